/*
 * Main-screen page that shows its name and asks for ads of type "9".
 */
package com.prisavan.fragments.module;

import com.prisavan.fragments.PageFragment;

public class FeaturedCourseOneFragment extends PageFragment {

    public FeaturedCourseOneFragment() {
        super("精选", "9");
    }
}
