/*
 * Passes "学习" and "14" to PageFragment; PageTypeUtil maps "14" back to "学习".
 */
package com.prisavan.fragments.module2;

import com.prisavan.fragments.PageFragment;

public class StudyFragment extends PageFragment {

    public StudyFragment() {
        super("学习", "14");
    }
}
