/*
 * Turns a JumpParam into one of two results: the tab goes into App.jumpTab, plus an intent that
 * brings a live main screen forward, or an ACTION_VIEW intent opens the url. Keeps no state of its
 * own beyond the one shared instance.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.JumpParam;

/**
 * Follows an ad: an in-app page (pageId "16") becomes the main screen's next tab, any other
 * pageId opens the ad's url. It may be called from a worker thread.
 */
public class JumpHelper {
    private static final JumpHelper INSTANCE = new JumpHelper();

    public static JumpHelper getInstance() {
        return INSTANCE;
    }

    public void jump(Context context, JumpParam param) {
        // TextUtils.equals accepts a null page id, which then takes the url branch.
        if (TextUtils.equals(param.getPageId(), "16")) {
            App.jumpTab = param.getTab();
            // A live main screen is brought forward; its onNewIntent shows the tab. Otherwise the
            // main screen shows it when it starts.
            if (MainActivity.isResumed) {
                // FLAG_ACTIVITY_NEW_TASK is set on both intents because starting an activity from
                // a context that is not an activity requires it.
                context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(param.getUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
