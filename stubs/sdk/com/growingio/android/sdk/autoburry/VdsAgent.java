// Stand-in for the GrowingIO analytics agent's static hooks (its SDK is not served here):
// each hook only writes the event to logcat under the tag "VdsAgent".
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * GrowingIO's own agent uses these hooks to collect clicks, page and view events for its
 * analytics, while this class records nothing and keeps no state.
 */
public class VdsAgent {
    private static final String TAG = "VdsAgent";

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        Log.d(TAG, "broadcast " + intent.getAction());
    }

    public static void onSetViewVisibility(View view, int visibility) {
        Log.d(TAG, "visibility " + view.getId() + " " + visibility);
    }

    public static void onNewIntent(Object activity, Intent intent) {
        Log.d(TAG, "newIntent " + activity.getClass().getSimpleName());
    }

    public static FragmentTransaction onFragmentTransactionReplace(FragmentTransaction transaction, int containerId, Fragment fragment, FragmentTransaction result) {
        Log.d(TAG, "replace " + fragment.getClass().getSimpleName());
        return result;
    }

    public static void showToast(Toast toast) {
        Log.d(TAG, "toast");
    }

    public static void showDialog(Dialog dialog) {
        Log.d(TAG, "dialog " + dialog.getClass().getSimpleName());
    }

    public static void onClick(Object listener, View view) {
        Log.d(TAG, "click " + view.getId());
    }

    public static void lambdaOnClick(View view) {
        Log.d(TAG, "click " + view.getId());
    }
}
