/*
 * Forwards each View click unchanged to onViewClick, so a subclass implements that one method
 * instead of onClick.
 */
package com.prisavan.utils;

import android.view.View;

/**
 * A click listener whose clicks arrive in onViewClick.
 */
public abstract class AdClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View view);
}
