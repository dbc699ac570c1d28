/*
 * Passes "我的" and "10" to PageFragment; PageTypeUtil maps "10" back to "我的".
 */
package com.prisavan.fragments.module2;

import com.prisavan.fragments.PageFragment;

public class MTowMineFragment extends PageFragment {

    public MTowMineFragment() {
        super("我的", "10");
    }
}
