/*
 * Drives AdvertisementOneActivity under Robolectric against the test server. The ad list arrives
 * as a JSON "banner" extra. It is either the intent SplashActivity really sends, or a version of
 * it trimmed, emptied or set to null. The "act" extra names the screen to open afterwards. tick()
 * advances the main looper's clock, so the 5 s countdown and the 3 s auto-scroll run on demand.
 * Results are read from the next started intent, from isFinishing and from the ad records the
 * server has stored.
 */
package com.prisavan.loginandregister;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloudquestionbank_fund.R;
import com.prisavan.App;
import com.prisavan.AppTestBase;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.activities.SplashActivity;
import com.prisavan.view.RootAdsViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.StringJoiner;

public class AdvertisementOneActivityTest extends AppTestBase {

    @Implements(MainActivity.class)
    public static class SingleMode {
        @Implementation
        protected static boolean isSingleBootAdMode() {
            return true;
        }
    }

    /** Splash hands the server's boot ads to the ad screen, which shows them and skips to the main screen, recording event "3". */
    @Test
    public void bootAdsFromSplashShowAndSkipToMain() {
        AdvertisementOneActivity a = Robolectric.buildActivity(AdvertisementOneActivity.class, splash()).setup().get();
        idle();
        assertEquals(3, dots(a).getChildCount());
        assertEquals("新人专享题库,考前押题活动,会员限时优惠", pages(a));
        assertEquals("跳过5s", text(a, R.id.id_jump));
        assertEquals("基金从业资格考试", text(a, R.id.id_tv_title));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年基金从业考试，刷题就用云题库", text(a, R.id.id_tv_content));
        assertEquals(View.GONE, a.findViewById(R.id.default_ad).getVisibility());
        a.findViewById(R.id.id_jump).performClick();
        assertStarted(MainActivity.class, a);
        // The record is sent in the background, so the test waits until the server holds ad 9001
        // with event "3".
        await(() -> has("9001", "3"));
    }

    /** The countdown runs 5 s down, ignores back, then opens the act target; no ads or showBootAd false go straight to it. */
    @Test
    public void countdownAndTargetByAct() throws Exception {
        String banner = splash().getStringExtra("banner");
        AdvertisementOneActivity a = start("login", one(banner)).get();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The label drops by one each second. After 4500 ms four steps have run, taking it from 5
        // to 1, and the fifth step, which leaves the screen, is still 500 ms away.
        tick(4500);
        assertEquals("跳过1s", text(a, R.id.id_jump));
        assertNull(shadowOf(app()).getNextStartedActivity());
        tick(1000);
        assertStarted(ChooseLoginModeActivity.class, a);
        // With a null banner the screen finishes in onCreate and opens its target at once, so
        // start() never resumes it.
        assertStarted(SelectSubjectActivity.class, start("selectSubject", null).get());
        assertStarted(SelectExaminActivity.class, start("selectExamin", "{\"errcode\":0,\"list\":[]}").get());
        // With showBootAd off, the ads are skipped even though the banner holds three, and
        // bootAdShown is not set.
        App.showBootAd = App.bootAdShown = false;
        assertStarted(MainActivity.class, start("main", banner).get());
        assertFalse(App.bootAdShown);
    }

    /** Dots follow the auto-scrolled page until a touch stops the scrolling; one ad gets no dots and stays. */
    @Test
    public void dotsFollowPageAndScrollStopsOnTouch() throws Exception {
        String banner = splash().getStringExtra("banner");
        AdvertisementOneActivity a = start("main", banner).get();
        // The pager starts on an item whose index modulo 3 is 1, which is the second ad. One 3000
        // ms scroll step moves the selection to 2.
        assertSelectedDot(a, 1);
        tick(3000);
        assertSelectedDot(a, 2);
        // A press with no release is enough to stop auto-scroll, and five more seconds leave the
        // dot where it was.
        touch(a, MotionEvent.ACTION_DOWN);
        tick(5000);
        assertSelectedDot(a, 2);
        a = start("main", one(banner)).get();
        tick(5000);
        assertEquals(0, dots(a).getChildCount());
        assertEquals(0, pager(a).getCurrentItem());
        assertEquals("新人专享题库", pages(a));
    }

    /** Logged out a tap opens the target; logged in it records "2", a url opens and return moves on, pageId 16 sets the tab. */
    @Test
    public void tapByLoginAndPageId() {
        String banner = splash().getStringExtra("banner");
        AdvertisementOneActivity a = start("main", banner).get();
        tap(a);
        assertStarted(MainActivity.class, a);
        prefs().edit().putBoolean("login_state", true).commit();
        ActivityController<AdvertisementOneActivity> c = start("main", banner);
        tap(c.get());
        // The tapped page is ad 9002, the one shown at start. Its url opens in an ACTION_VIEW
        // intent while the ad screen stays alive.
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/ad/9002", view.getDataString());
        assertFalse(c.get().isFinishing());
        // Pausing and resuming stands in for coming back from the browser, and that resume moves
        // on to the target.
        c.pause().resume();
        assertStarted(MainActivity.class, c.get());
        a = start("main", banner).get();
        // After one scroll step the third ad, 9003, is on screen. Tapping it sets App.jumpTab to 6
        // before MainActivity opens, as the await below checks.
        tick(3000);
        tap(a);
        assertStarted(MainActivity.class, a);
        await(() -> App.jumpTab == 6 && has("9003", "2") && has("9002", "2"));
    }

    /** Single boot ad mode shows one ad per launch from the stored position, wrapping, without dots or scrolling. */
    @Test
    @Config(shadows = SingleMode.class, instrumentedPackages = "com.prisavan.activities")
    public void singleModeRotates() {
        String banner = splash().getStringExtra("banner");
        // Stored position 2 shows the third ad and stores 3. The next launch reads 3, wraps to
        // index 0 (3 mod 3) and stores 1, so here the saved value is the shown index plus one.
        prefs().edit().putInt("CurBootAdPosition", 2).commit();
        AdvertisementOneActivity a = start("main", banner).get();
        tick(3000);
        assertEquals("会员限时优惠", pages(a));
        assertEquals(3, prefs().getInt("CurBootAdPosition", 0));
        assertEquals(View.GONE, dots(a).getVisibility());
        a = start("main", banner).get();
        assertEquals("新人专享题库", pages(a));
        assertEquals(1, prefs().getInt("CurBootAdPosition", 0));
    }

    /**
     * Runs the real splash screen, which asks the server for boot ads and starts this screen with
     * the banner JSON.
     */
    private static Intent splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent i = next();
        assertEquals("main", i.getStringExtra("act"));
        return i;
    }

    /**
     * Polls because the splash starts the next screen only after its request answers. The one-slot
     * array lets the lambda hand the intent out.
     */
    private static Intent next() {
        Intent[] i = new Intent[1];
        await(() -> (i[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return i[0];
    }

    /**
     * As on a device, a screen that finishes in onCreate is not driven through start and resume.
     */
    private ActivityController<AdvertisementOneActivity> start(String act, String banner) {
        Intent i = new Intent(app(), AdvertisementOneActivity.class).putExtra("act", act).putExtra("banner", banner);
        ActivityController<AdvertisementOneActivity> c = Robolectric.buildActivity(AdvertisementOneActivity.class, i).create();
        if (!c.get().isFinishing()) c.start().postCreate(null).resume().visible();
        idle();
        return c;
    }

    private static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String one(String banner) throws Exception {
        JSONObject o = new JSONObject(banner);
        return o.put("list", new JSONArray().put(o.getJSONArray("list").get(0))).toString();
    }

    private static RootAdsViewPager pager(AdvertisementOneActivity a) {
        return a.findViewById(R.id.root_ad_pager);
    }

    private static ViewGroup dots(AdvertisementOneActivity a) {
        return a.findViewById(R.id.root_ad_pager_indicator);
    }

    private static String pages(AdvertisementOneActivity a) {
        StringJoiner j = new StringJoiner(",");
        for (int i = 0; i < pager(a).getChildCount(); i++) j.add(((TextView) pager(a).getChildAt(i)).getText());
        return j.toString();
    }

    private static void assertSelectedDot(AdvertisementOneActivity a, int selected) {
        // Built for three ads. Each dot is identified by the drawable resource its background was
        // created from.
        assertEquals(selected, pager(a).getCurrentItem() % 3);
        for (int i = 0; i < 3; i++)
            assertEquals(i == selected ? R.drawable.shape_rootads_point_selected : R.drawable.shape_rootads_point_normal,
                    shadowOf(dots(a).getChildAt(i).getBackground()).getCreatedFromResId());
    }

    private static String text(AdvertisementOneActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void touch(AdvertisementOneActivity a, int action) {
        long t = SystemClock.uptimeMillis();
        pager(a).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private static void tap(AdvertisementOneActivity a) {
        touch(a, MotionEvent.ACTION_DOWN);
        touch(a, MotionEvent.ACTION_UP);
    }

    private static boolean has(String id, String event) {
        for (Map<String, String> r : server.adRecords())
            if (id.equals(r.get("id")) && event.equals(r.get("event"))) return true;
        return false;
    }

    private static void assertStarted(Class<?> target, AdvertisementOneActivity a) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so successive calls check launches in order.
        // If nothing was started, this throws a NullPointerException.
        assertEquals(target.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
