/*
 * Main-screen page that shows its name and asks for ads of type "10".
 */
package com.prisavan.fragments;

public class BkktMyFragment extends PageFragment {

    public BkktMyFragment() {
        super("我的", "10");
    }
}
