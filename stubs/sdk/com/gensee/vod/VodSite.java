// Stand-in for the Gensee VOD player SDK (not served here): this app plays nothing, so release
// only logs.
package com.gensee.vod;

import android.util.Log;

public class VodSite {
    public static void release() {
        Log.d("VodSite", "release");
    }
}
