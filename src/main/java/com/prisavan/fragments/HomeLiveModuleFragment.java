/*
 * Main-screen page that shows its name and asks for ads of type "18".
 */
package com.prisavan.fragments;

public class HomeLiveModuleFragment extends PageFragment {

    public HomeLiveModuleFragment() {
        super("直播课", "18");
    }
}
