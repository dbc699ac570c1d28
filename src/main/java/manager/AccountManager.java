/*
 * Reads and writes flags in the default preferences file, building a new SharedPrefsHelper on
 * every call, so the instance holds no state. Flags are stored as ints, 1 for set and 0 for clear,
 * and count as set only when exactly 1.
 */
package manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.SharedPrefsHelper;

/**
 * Account state kept in the default preferences: the jump that waits for sign-in (stored there
 * by sign-in) and whether the user was asked to allow notifications.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private static final String PENDING_JUMP = "pending_jump";
    private static final String PENDING_JUMP_PARAM = "pending_jump_param";
    private static final String NOTIFICATION_PROMPTED = "notification_prompted";

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private SharedPrefsHelper prefs(Context context) {
        return new SharedPrefsHelper(context, null, Context.MODE_PRIVATE);
    }

    public boolean hasPendingJump(Context context) {
        return prefs(context).getInt(PENDING_JUMP, 0) == 1;
    }

    public JumpParam getPendingJumpParam(Context context) {
        String json = prefs(context).getString(PENDING_JUMP_PARAM, null);
        // A missing key and the empty string left by onAppExit both yield null.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, JumpParam.class);
    }

    /**
     * Clearing the flag leaves the stored param in place; only onAppExit empties both.
     */
    public void setPendingJump(Context context, boolean pending) {
        prefs(context).edit().putInt(PENDING_JUMP, pending ? 1 : 0).apply();
    }

    /**
     * Nothing here resets this mark once it is written.
     */
    public void markNotificationPrompted(Context context) {
        prefs(context).edit().putInt(NOTIFICATION_PROMPTED, 1).apply();
    }

    public boolean isNotificationPrompted(Context context) {
        return prefs(context).getInt(NOTIFICATION_PROMPTED, 0) == 1;
    }

    /**
     * The app is leaving: the pending jump is forgotten.
     */
    public void onAppExit(Context context) {
        prefs(context).edit().putInt(PENDING_JUMP, 0).putString(PENDING_JUMP_PARAM, "").apply();
    }
}
