/*
 * Main-screen page that shows its name and asks for ads of type "18".
 */
package com.prisavan.fragments.bktk_module;

import com.prisavan.fragments.PageFragment;

public class AttendClassFragment extends PageFragment {

    public AttendClassFragment() {
        super("上课", "18");
    }
}
