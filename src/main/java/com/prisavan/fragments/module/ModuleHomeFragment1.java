/*
 * Passes "练习" and "19" to PageFragment; PageTypeUtil maps "19" back to "练习".
 */
package com.prisavan.fragments.module;

import com.prisavan.fragments.PageFragment;

public class ModuleHomeFragment1 extends PageFragment {

    public ModuleHomeFragment1() {
        super("练习", "19");
    }
}
