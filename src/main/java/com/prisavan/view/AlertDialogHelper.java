/*
 * Only a holder for ButtonClickListener, the callback type that receives dialog button taps.
 */
package com.prisavan.view;

import android.view.View;

public class AlertDialogHelper {

    /**
     * A tap on a button of BaseActivity.showAlertDialog; which is the dialog's button constant.
     */
    public interface ButtonClickListener {
        void onButtonClick(int which, View view);
    }
}
