/*
 * Tests NetworkReceiver by setting ConnectivityManager state through its Robolectric shadow and
 * then sending CONNECTIVITY_ACTION. One test goes through the App hooks that the main screen calls
 * and counts toasts. The other builds a receiver with a callback and lists every connection type
 * it reports.
 */
package com.prisavan.utils;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import com.cloudquestionbank_fund.R;
import com.prisavan.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkReceiverTest extends AppTestBase {

    private static NetworkInfo net(int type, boolean connected) {
        // The arguments are the state, the type, subtype 0, available (always true) and connected.
        return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                type, 0, true, connected);
    }

    private static void broadcast(NetworkInfo mobile, NetworkInfo wifi, NetworkInfo active) {
        var cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // The state is set before sending, because the receiver reads it when the broadcast
        // arrives.
        cm.setActiveNetworkInfo(active);
        cm.setNetworkInfo(TYPE_MOBILE, mobile);
        cm.setNetworkInfo(TYPE_WIFI, wifi);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** While the main screen lives a lost connection shows network_error; after onMainDestroy nothing is told. */
    @Test
    public void mainScreenTellsLostConnection() {
        app().onMainCreate();
        broadcast(net(TYPE_MOBILE, true), net(TYPE_WIFI, false), net(TYPE_MOBILE, true));
        assertEquals(0, ShadowToast.shownToastCount());
        // A null active network counts as disconnected, which shows the toast.
        broadcast(net(TYPE_MOBILE, false), net(TYPE_WIFI, false), null);
        assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        app().onMainDestroy();
        broadcast(net(TYPE_MOBILE, false), net(TYPE_WIFI, false), null);
        // Still one toast: after onMainDestroy the same broadcast is ignored.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** -1 without a connected active network, mobile before wifi, one radio alone (Wi-Fi only) counts, nothing after unregister. */
    @Test
    public void connectionTypeRules() {
        List<Integer> got = new ArrayList<>();
        // Building the receiver is enough for it to receive broadcasts, and no separate register
        // call is made.
        NetworkReceiver receiver = new NetworkReceiver(app(), got::add);
        // In order: no active network gives -1, and an active but disconnected Wi-Fi gives -1.
        // With both up the result is mobile, which is checked first. Mobile down gives Wi-Fi, no
        // mobile info gives Wi-Fi, and no Wi-Fi info gives mobile. After unregister nothing is
        // added, so there are six values.
        broadcast(net(TYPE_MOBILE, true), net(TYPE_WIFI, true), null);
        broadcast(net(TYPE_MOBILE, false), net(TYPE_WIFI, false), net(TYPE_WIFI, false));
        broadcast(net(TYPE_MOBILE, true), net(TYPE_WIFI, true), net(TYPE_WIFI, true));
        broadcast(net(TYPE_MOBILE, false), net(TYPE_WIFI, true), net(TYPE_WIFI, true));
        broadcast(null, net(TYPE_WIFI, true), net(TYPE_WIFI, true));
        broadcast(net(TYPE_MOBILE, true), null, net(TYPE_MOBILE, true));
        receiver.unregister();
        broadcast(net(TYPE_MOBILE, true), net(TYPE_WIFI, true), net(TYPE_MOBILE, true));
        assertEquals(Arrays.asList(-1, -1, TYPE_MOBILE, TYPE_WIFI, TYPE_WIFI, TYPE_MOBILE), got);
    }
}
