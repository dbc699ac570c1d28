/*
 * Main-screen page that shows its name and asks for ads of type "10".
 */
package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.PageFragment;

public class MyBKTKFragment extends PageFragment {

    public MyBKTKFragment() {
        super("我的", "10");
    }
}
