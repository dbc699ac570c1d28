/*
 * Main-screen page that shows its name and asks for ads of type "16".
 */
package com.prisavan.fragments;

public class PublicClassFragment extends PageFragment {

    public PublicClassFragment() {
        super("公开班次", "16");
    }
}
