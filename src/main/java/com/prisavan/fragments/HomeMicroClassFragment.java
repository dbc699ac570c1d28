/*
 * Main-screen page that shows its name and asks for ads of type "16".
 */
package com.prisavan.fragments;

public class HomeMicroClassFragment extends PageFragment {

    public HomeMicroClassFragment() {
        super("0元课", "16");
    }
}
