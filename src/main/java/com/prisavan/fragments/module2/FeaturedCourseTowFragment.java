/*
 * Passes "热卖" and "13" to PageFragment; PageTypeUtil maps "13" back to "热卖".
 */
package com.prisavan.fragments.module2;

import com.prisavan.fragments.PageFragment;

public class FeaturedCourseTowFragment extends PageFragment {

    public FeaturedCourseTowFragment() {
        super("热卖", "13");
    }
}
