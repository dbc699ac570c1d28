/*
 * Main-screen page that shows its name and asks for ads of type "8".
 */
package com.prisavan.fragments;

public class ClassFragment extends PageFragment {

    public ClassFragment() {
        super("章节课", "8");
    }
}
