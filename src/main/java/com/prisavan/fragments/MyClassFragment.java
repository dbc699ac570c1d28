/*
 * Main-screen page that shows its name and asks for ads of type "18".
 */
package com.prisavan.fragments;

public class MyClassFragment extends PageFragment {

    public MyClassFragment() {
        super("我的班次", "18");
    }
}
