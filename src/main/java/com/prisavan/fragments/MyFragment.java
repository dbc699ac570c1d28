/*
 * Main-screen page that shows its name and asks for ads of type "10".
 */
package com.prisavan.fragments;

public class MyFragment extends PageFragment {

    public MyFragment() {
        super("我的", "10");
    }
}
