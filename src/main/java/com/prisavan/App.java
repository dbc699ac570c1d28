/*
 * Holds the state that every screen of one launch reads and writes through static fields, plus the
 * current exam category and course on the instance. At start it sets up xUtils, reads the server
 * base url and decides from the saved sign-in flag whether the user is a visitor. Users and the
 * device id are read from the default preferences through SharedPrefsHelper. The main screen
 * registers itself so that exit can close it, and starts and stops the network-loss toast through
 * onMainCreate and onMainDestroy.
 */
package com.prisavan;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cloudquestionbank_fund.R;
import com.google.gson.Gson;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.UserInfo;
import com.prisavan.utils.NetworkReceiver;
import com.prisavan.utils.SharedPrefsHelper;
import com.prisavan.view.CustomToast;

import org.xutils.x;

import java.util.UUID;

/**
 * The application: state shared by the screens of one launch, and the signed-in user.
 */
public class App extends Application {
    public static boolean offlineTag;
    public static boolean isSpecialAccount;
    public static boolean isMember;
    public static String memberCourseId = "";
    public static String market = "android";
    /**
     * Read from a string resource in onCreate and used as the prefix of every request url.
     */
    public static String baseUrl;
    // The tab to show next; -1 = none, 9527 = check the pending exam's classes, 9528 = My classes.
    public static int jumpTab = -1;
    public static HomeSelectCourse pendingExam;
    public static HomeSelectCourse.CourseListBean pendingCourse;
    public static int currentTab;
    public static int jumpCourseId = -1;
    public static boolean resetTabFlags;
    public static boolean adListChanged;
    public static boolean isVisitor = true;
    public static boolean showBootAd = true;
    public static boolean bootAdShown;

    /**
     * Set in onCreate; getInstance and exit depend on it.
     */
    private static App instance;
    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    public boolean reportGio = true;
    private NetworkReceiver networkReceiver;
    private MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        baseUrl = getString(R.string.base_url);
        // With no saved login_state the default false makes the user a visitor.
        isVisitor = !new SharedPrefsHelper(this, null, MODE_PRIVATE).getBoolean("login_state", false);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The user that sign-in keeps in the default preferences (JSON under "userInfo"), or an empty
     * visitor.
     */
    public static UserInfo getUser(Context context) {
        String json = new SharedPrefsHelper(context, null, MODE_PRIVATE).getString("userInfo", null);
        // Missing or empty JSON gives a new UserInfo, whose fields are all empty strings.
        return TextUtils.isEmpty(json) ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * This device's id, made once and kept.
     */
    public static String getPhoneUuid(Context context) {
        SharedPrefsHelper prefs = new SharedPrefsHelper(context, null, MODE_PRIVATE);
        String uuid = prefs.getString("phone_uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID is stored on the first call and returned unchanged by every later one.
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("phone_uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Ends the launch: the next one starts with fresh ad flags, the boot ad and no jump.
     */
    public static void exit() {
        resetTabFlags = true;
        bootAdShown = false;
        jumpTab = -1;
        // Only a registered main screen is closed; with none registered, only the flags are reset.
        if (instance.mainActivity != null) {
            instance.mainActivity.finish();
        }
    }

    /**
     * While the main screen lives, a lost connection is told to the user.
     */
    public void onMainCreate() {
        // Any earlier receiver is unregistered first, so there is at most one and the toast is not
        // shown twice.
        onMainDestroy();
        networkReceiver = new NetworkReceiver(this, connectionType -> {
            // The receiver's -1 type is the one that shows the network error toast.
            if (connectionType == -1) {
                CustomToast.makeCustomText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onMainDestroy() {
        if (networkReceiver != null) {
            networkReceiver.unregister();
            networkReceiver = null;
        }
    }

    /**
     * A special account is used as a signed-in one; its membership and purchases are unchanged.
     */
    public void initSpecialAccount() {
        isVisitor = false;
    }

    public void registerMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public void unregisterMainActivity() {
        mainActivity = null;
    }
}
