/*
 * A Toast subclass whose factory sets text and duration on a directly constructed toast rather
 * than using Toast.makeText.
 */
package com.prisavan.view;

import android.content.Context;
import android.widget.Toast;

public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast makeCustomText(Context context, String text, int duration) {
        CustomToast toast = new CustomToast(context);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }
}
