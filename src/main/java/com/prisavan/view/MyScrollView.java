/*
 * Adds nothing to ScrollView; its only constructor is the one that layout inflation calls.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The home page's scroll view (id home_scrollview), scrolled to the top when its tab is tapped
 * again.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
