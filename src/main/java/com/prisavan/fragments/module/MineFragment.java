/*
 * Passes "我的" and "10" to PageFragment; PageTypeUtil maps "10" back to "我的".
 */
package com.prisavan.fragments.module;

import com.prisavan.fragments.PageFragment;

public class MineFragment extends PageFragment {

    public MineFragment() {
        super("我的", "10");
    }
}
