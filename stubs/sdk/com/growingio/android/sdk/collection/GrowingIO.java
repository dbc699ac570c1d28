// Stand-in for the GrowingIO analytics client (its SDK is not served here): it keeps the user id
// in memory and logs it; nothing is sent anywhere.
package com.growingio.android.sdk.collection;

import android.util.Log;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    private String userId;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        Log.d("GrowingIO", "userId " + userId);
    }
}
