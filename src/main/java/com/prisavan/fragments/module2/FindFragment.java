/*
 * Passes "首页" and "1" to PageFragment; PageTypeUtil maps "1" back to "首页".
 */
package com.prisavan.fragments.module2;

import com.prisavan.fragments.PageFragment;

public class FindFragment extends PageFragment {

    public FindFragment() {
        super("首页", "1");
    }
}
