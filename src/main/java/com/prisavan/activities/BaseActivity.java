/*
 * Base of the screens: the shared handler, the loading dialog, toasts and alert dialogs. Messages
 * are sent to handler and handed to handleMessage on the main thread. While the fragment manager
 * has saved its state they are held and then replayed in onResume. Every dialog made here is
 * listed, so dismissAll and onDestroy can close them all, and onDestroy also drops pending handler
 * messages.
 */
package com.prisavan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prisavan.view.AlertDialogHelper;
import com.prisavan.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' base: a main-thread handler whose messages go to handleMessage, the loading
 * dialog, toasts and alert dialogs.
 */
public class BaseActivity extends FragmentActivity {
    protected Context context;
    protected Activity activityContext;
    /**
     * The simple class name, for example "SplashActivity", passed as the tag of this screen's
     * requests.
     */
    protected String requestTag;
    // Messages that arrive while the screen's state is saved (stopped under another screen) wait
    // here until it is resumed, when its fragments can change again.
    private final List<Message> heldMessages = new ArrayList<>();
    /**
     * Always returns true, so each message is either handled now or held, and is never handed on.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (getSupportFragmentManager().isStateSaved()) {
            // A copy is kept, because the looper recycles the original message once this callback
            // returns.
            heldMessages.add(Message.obtain(msg));
        } else {
            handleMessage(msg);
        }
        return true;
    });
    private ProgressDialog loading;
    private final List<Dialog> dialogs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so both fields already hold the activity when subclasses run
        // their own code.
        context = activityContext = this;
        requestTag = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty by default; subclasses override it to react to their messages.
     */
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Held messages are replayed in the order they arrived, each removed before it is handled.
        while (!heldMessages.isEmpty()) {
            handleMessage(heldMessages.remove(0));
        }
    }

    public void showLoading(boolean cancelable) {
        // One progress dialog is made on the first call and reused, so it goes into the dialog
        // list only once.
        if (loading == null) {
            loading = new ProgressDialog(this);
            dialogs.add(loading);
        }
        loading.setCancelable(cancelable);
        // Already showing: only the cancelable flag changes.
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void showToast(int resId) {
        Toast toast = CustomToast.makeText(this, resId, Toast.LENGTH_SHORT);
        toast.show();
        // Reports the shown toast to the VdsAgent analytics agent.
        VdsAgent.showToast(toast);
    }

    public void showAlertDialog(String title, String message, String leftText, AlertDialogHelper.ButtonClickListener leftListener,
                                String rightText, AlertDialogHelper.ButtonClickListener rightListener) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message).create();
        // The left text is the negative button and the right text the positive one; each listener
        // gets the button id and the Button view.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, leftText, (d, which) -> leftListener.onButtonClick(which, dialog.getButton(which)));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, rightText, (d, which) -> rightListener.onButtonClick(which, dialog.getButton(which)));
        dialogs.add(dialog);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void dismissAll() {
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
    }

    public void releaseResources() {
        dismissAll();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Dialogs and messages are released before the platform tears the activity down.
        releaseResources();
        super.onDestroy();
    }
}
