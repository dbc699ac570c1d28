/*
 * Main-screen page that shows its name and asks for ads of type "18".
 */
package com.prisavan.fragments;

public class LiveFragmentNew extends PageFragment {

    public LiveFragmentNew() {
        super("直播", "18");
    }
}
