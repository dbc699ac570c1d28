/*
 * Main-screen page that shows its name and asks for ads of type "15".
 */
package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.PageFragment;

public class DiscoverFragment extends PageFragment {

    public DiscoverFragment() {
        super("发现", "15");
    }
}
