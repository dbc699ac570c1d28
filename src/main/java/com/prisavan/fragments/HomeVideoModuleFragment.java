/*
 * Main-screen page that shows its name and asks for ads of type "14".
 */
package com.prisavan.fragments;

public class HomeVideoModuleFragment extends PageFragment {

    public HomeVideoModuleFragment() {
        super("视频课程", "14");
    }
}
