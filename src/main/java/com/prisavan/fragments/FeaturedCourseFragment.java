/*
 * Main-screen page that shows its name and asks for ads of type "9".
 */
package com.prisavan.fragments;

public class FeaturedCourseFragment extends PageFragment {

    public FeaturedCourseFragment() {
        super("精选", "9");
    }
}
