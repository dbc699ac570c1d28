// Stand-in for the Udesk customer-service chat SDK (not served here; the chat is a remote
// service that is not rebuilt): entering the chat only logs who enters it, under the tag "Udesk".
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Log.i("Udesk", "entryChat " + sdkToken + " " + config.defaultUserInfo);
    }
}
