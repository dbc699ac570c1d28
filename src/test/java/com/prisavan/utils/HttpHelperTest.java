/*
 * Checks HttpHelper.post against the test server at App.baseUrl, and checks the server's ad rules.
 * It also follows two app paths that use it: an ad request from MainActivity that ends in an
 * AdDialog, and an ad event sent to an unreachable server that ends in a network_error toast.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cloudquestionbank_fund.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisavan.App;
import com.prisavan.AppTestBase;
import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import androidx.viewpager.widget.ViewPager;
import dialog.AdDialog;

public class HttpHelperTest extends AppTestBase {

    private static JsonObject post(String path, String... kv) {
        Map<String, String> p = new HashMap<>();
        // Varargs are read as key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        AtomicReference<String> r = new AtomicReference<>();
        // Success stores the body and failure stores "{}". Either way await ends, and an error
        // parses to an empty object.
        HttpHelper.post(app(), "t", App.baseUrl + path, "t", p, r::set, e -> r.set("{}"));
        await(() -> r.get() != null);
        return JsonParser.parseString(r.get()).getAsJsonObject();
    }

    private static String ads(String type, String pageType, String categoryid) {
        StringBuilder ids = new StringBuilder();
        post("/userInfo/getAdList", "type", type, "pageType", pageType, "categoryid", categoryid)
                .getAsJsonArray("list").forEach(ad -> ids.append(ad.getAsJsonObject().get("id").getAsString()).append(' '));
        // Ids are space separated, and no match gives an empty string.
        return ids.toString().trim();
    }

    /** A page's ad request reaches the server and its answer opens the ad dialog with the matching ad. */
    @Test
    public void adRequestRoundTrip() {
        FreeCollarActivity a = Robolectric.buildActivity(FreeCollarActivity.class).setup().get();
        MainActivity.fetchAdList("2", "1187", "101", "1", "1", a);
        // The request and the dialog are both asynchronous, so the test waits for the dialog and
        // then for its pager's pages.
        await(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.ad_dialog_pager);
        await(() -> pager.getChildCount() > 0);
        assertEquals("基金从业直播课", ((TextView) pager.getChildAt(0)).getText().toString());
    }

    /** getAdList matches type, pageType and categoryid (empty categoryid: any); addAdRecord stores known ids only. */
    @Test
    public void serverRules() {
        assertEquals("9101", ads("2", "1", "1187"));
        assertEquals("9201", ads("2", "1", "1190"));
        assertEquals("", ads("2", "12", "1190"));
        assertEquals("", ads("3", "1", "1187"));
        // Type 1 with an empty pageType returns all three boot ads in order.
        assertEquals("9001 9002 9003", ads("1", "", "1187"));
        // An unknown id answers errcode 1 and is not stored. A known one answers 0, leaving
        // exactly one record.
        assertEquals(1, post("/userInfo/addAdRecord", "id", "9999").get("errcode").getAsInt());
        assertEquals(0, post("/userInfo/addAdRecord", "id", "9102").get("errcode").getAsInt());
        assertEquals(1, server.adRecords().size());
        assertEquals("9102", server.adRecords().get(0).get("id"));
    }

    /** A server that does not answer ends in the error listener, which shows network_error. */
    @Test
    public void noAnswerShowsNetworkError() {
        // The test relies on nothing listening at port 1 of the loopback address, so the error
        // listener runs.
        App.baseUrl = "http://127.0.0.1:1";
        MainActivity.reportAdEvent("9101", "1", "1", app(), "t");
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
