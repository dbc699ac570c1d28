/*
 * Drives MainActivity under Robolectric from course JSON, given either as an intent extra or
 * stored in preferences. The tests then read the bottom bar's titles and icon resources, the text
 * of the page in main_content_fl, started intents, shown dialogs and toasts, and the requests
 * StubServer recorded. Each launch replaces controller, so resume and newIntent act on the latest
 * activity; settle after each action lets posted and delayed main-thread work finish before the
 * assertions run.
 */
package com.prisavan.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloudquestionbank_fund.R;
import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.AppTestBase;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.loginandregister.AdvertisementOneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dialog.AdDialog;

public class MainActivityTest extends AppTestBase {
    /**
     * Controller of the most recently launched activity; each launch overwrites it.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Builds course JSON with category 1187, two courses (101/c101 and 102/c102) and one bar entry
     * per type, titled "t" plus the type; course(2, "1", "6") gives entries t1 and t6, and
     * course(2) gives an empty bar list.
     */
    private static String course(int template, String... types) {
        List<String> bars = new ArrayList<>();
        for (String t : types) {
            bars.add("{\"title\":\"t" + t + "\",\"type\":\"" + t + "\"}");
        }
        return "{\"categoryId\":\"1187\",\"templateId\":" + template + ",\"courseList\":[{\"id\":\"101\",\"name\":\"c101\"},"
                + "{\"id\":\"102\",\"name\":\"c102\"}],\"appTabbarList\":[" + String.join(",", bars) + "]}";
    }

    private static Intent main() {
        return new Intent(app(), MainActivity.class);
    }

    private MainActivity start(String json) {
        return launch(main().putExtra("homeSelectCourse", json));
    }

    private MainActivity launch(Intent intent) {
        // setup runs create through resume and makes the window visible, so the bar is laid out
        // before settle.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    private void resume() {
        // Pausing first makes resume call onResume again on the same activity.
        controller.pause().resume();
        settle();
    }

    private static void settle() {
        // Advances the main looper clock by one second, running both pending tasks and delayed
        // tasks that fall due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent started() {
        // A one-element array carries the intent out of the lambda; getNextStartedActivity removes
        // the intent it returns, so each call sees the next one.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String page(MainActivity a) {
        // requireView throws when the content fragment has no view yet.
        View v = a.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).requireView();
        return ((TextView) v.findViewById(R.id.page_tv)).getText().toString();
    }

    private static View item(MainActivity a, int i) {
        // Only laid-out positions have a holder; any other position gives null here, and the call
        // then throws.
        return ((RecyclerView) a.findViewById(R.id.mainbar_rv)).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String titles(MainActivity a) {
        RecyclerView bar = a.findViewById(R.id.mainbar_rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < bar.getAdapter().getItemCount(); i++) {
            out.add(((TextView) item(a, i).findViewById(R.id.bar_title_tv)).getText().toString());
        }
        return String.join(",", out);
    }

    private static List<Integer> icons(MainActivity a) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) a.findViewById(R.id.mainbar_rv)).getAdapter().getItemCount(); i++) {
            // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
            // compared as R.drawable ids.
            out.add(shadowOf(((ImageView) item(a, i).findViewById(R.id.bar_icon_iv)).getDrawable()).getCreatedFromResId());
        }
        return out;
    }

    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog shown later that holds the view replaces an earlier match, so the last one
            // wins; the result is null when no dialog holds it.
            found = d.findViewById(id) != null ? d : found;
        }
        return found;
    }

    /** Templates 4, 3, 1 show their fixed bars, others the server's with the placeholder; the stored course is current. */
    @Test
    public void barByTemplateAndDefaultCourse() {
        // The server bar has only type 1, yet template 4 shows five fixed items, so the bar does
        // not follow appTabbarList here.
        MainActivity a = start(course(4, "1"));
        assertEquals("首页,上课,题库,发现,我的", titles(a));
        assertEquals(Arrays.asList(R.drawable.main_homebar_selector3, R.drawable.main_icon_attend_class_selector,
                R.drawable.main_icon_tiku_selector, R.drawable.main_icon_gan_huo_selector, R.drawable.main_mybar_selector3), icons(a));
        assertEquals("首页", page(a));
        a = start(course(3, "1"));
        assertEquals("首页,学习,热卖,我的", titles(a));
        assertEquals(Arrays.asList(R.drawable.main_icon_find_selector, R.drawable.main_icon_study_selector,
                R.drawable.main_icon_hot_sale_selector, R.drawable.main_icon_my_selector), icons(a));
        a = start(course(1, "1"));
        assertEquals("练习,0元课,我的", titles(a));
        assertEquals(Arrays.asList(R.drawable.main_homebar_selector1, R.drawable.main_icon_micro_class_selector,
                R.drawable.main_mybar_selector1), icons(a));
        // No default course is stored, so the first course, c101, becomes the page's course.
        assertEquals("练习\ncourseListBean: c101", page(a));
        // A categoryId extra that matches the JSON leaves the result unchanged.
        a = launch(main().putExtra("homeSelectCourse", course(1, "1")).putExtra("categoryId", "1187"));
        assertEquals("练习\ncourseListBean: c101", page(a));
        // commit writes synchronously, so the next launch already reads c102 as default_course.
        app().getSharedPreferences("user_", 0).edit().putString("default_course", "{\"id\":\"102\",\"name\":\"c102\"}").commit();
        a = start(course(2, "1", "6"));
        assertEquals("t1,t6", titles(a));
        // Template 2 takes its titles from the server's entries and shows the placeholder icon for
        // both.
        assertEquals(Arrays.asList(R.drawable.main_bar_placeholder, R.drawable.main_bar_placeholder), icons(a));
        assertTrue(item(a, 0).isSelected());
        assertEquals("首页\ncourseListBean: c102", page(a));
    }

    /** Without course data subject selection covers the stopped main screen, lists 1187's subjects, refuses none; its answer is saved and shown on return; then the cache serves. */
    @Test
    public void startWithoutCourseSelectsSubjects() {
        // There is no homeSelectCourse extra and no stored App_category, so the main screen starts
        // subject selection.
        MainActivity a = launch(main().putExtra("categoryId", "1187"));
        Intent select = started();
        assertEquals("1187", select.getStringExtra("categoryId"));
        // Pausing and stopping main plays the part of subject selection covering it.
        controller.pause().stop();
        SelectSubjectActivity s = Robolectric.buildActivity(SelectSubjectActivity.class, select).setup().get();
        ViewGroup list = s.findViewById(R.id.subject_list);
        // The subject rows come from the server on another thread; three rows are expected for
        // 1187.
        await(() -> list.getChildCount() == 3);
        s.findViewById(R.id.subject_confirm).performClick();
        assertEquals(app().getString(R.string.select_subject_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        // Rows 1 and 2 are chosen; the regex below wants "102" before "103" in the stored
        // App_category.
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        s.findViewById(R.id.subject_confirm).performClick();
        settle();
        assertTrue(s.isFinishing());
        assertTrue(prefs().getString("App_category", "").matches(".*\"102\".*\"103\".*"));
        // restart followed by resume plays the return from subject selection.
        controller.restart().resume();
        settle();
        assertTrue(app().getSharedPreferences("user_", 0).getString("App_category", "").contains("\"102\""));
        assertEquals("首页,章节课,题库,精选,我的", titles(a));
        assertEquals("首页\ncourseListBean: 证券投资基金基础知识", page(a));
        // A second launch without extras uses the stored App_category and starts nothing, as the
        // null check shows.
        a = launch(main());
        assertEquals("首页,章节课,题库,精选,我的", titles(a));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The boot screen's bare "selectSubject" target lists 1187's subjects and opens the main screen with the choice. */
    @Test
    public void bootTargetSelectsSubjectsForMain() {
        // Only create runs on the boot screen; started() below still finds the subject screen's
        // intent.
        Robolectric.buildActivity(AdvertisementOneActivity.class, new Intent(app(), AdvertisementOneActivity.class).putExtra("act", "selectSubject")).create();
        SelectSubjectActivity s = Robolectric.buildActivity(SelectSubjectActivity.class, started()).setup().get();
        ViewGroup list = s.findViewById(R.id.subject_list);
        await(() -> list.getChildCount() == 3);
        // Choosing only the third row makes "103" the stored choice.
        list.getChildAt(2).performClick();
        s.findViewById(R.id.subject_confirm).performClick();
        assertTrue(s.isFinishing());
        // The intent that subject selection starts is launched as the main screen.
        MainActivity a = launch(started());
        assertTrue(prefs().getString("App_category", "").contains("\"103\""));
        assertEquals("首页,章节课,题库,精选,我的", titles(a));
        assertEquals("首页\ncourseListBean: 私募股权投资基金基础知识", page(a));
    }

    /** The offline bar opens on My; home and My switch pages and mark the tapped button selected. */
    @Test
    public void offlineBarSwitchesPages() {
        MainActivity a = launch(main().putExtra("offlineTag", true));
        assertEquals(View.VISIBLE, a.findViewById(R.id.offline_ll).getVisibility());
        // startsWith, because the page text can carry further lines, as in other tests.
        assertTrue(page(a).startsWith("我的"));
        assertTrue(a.findViewById(R.id.main_mybar_tv).isSelected());
        a.findViewById(R.id.main_homebar_ll).performClick();
        settle();
        assertTrue(page(a).startsWith("首页"));
        // The selected state is checked on the icon, the row and the text of the buttons in turn.
        assertTrue(a.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(a.findViewById(R.id.main_mybar_ll).isSelected());
        a.findViewById(R.id.main_mybar_ll).performClick();
        settle();
        assertTrue(page(a).startsWith("我的"));
        assertFalse(a.findViewById(R.id.main_homebar_tv).isSelected());
    }

    /** Tapping the current home item scrolls it to the top; every other item opens its type's page, 3 FreeCollarActivity. */
    @Test
    public void everyBarItemOpensItsPage() {
        // Expected start of the page text for item i. Item 2 (type 3) is null because it starts
        // FreeCollarActivity instead. Entry 0 is never compared, since item 0 is used for the
        // scroll check.
        String[] pages = {"首页", "章节课", null, "精选\ntitle: t4", "我的班次", "我的", "直播", "我的题库", "公开班次", "精选",
                "视频课程", "题库课程", "直播课\ncategoryId: 1187", "0元课", "学习", "发现", "题库", "上课"};
        // Eighteen types give eighteen items, matching pages.length; types 17 and 18 are absent.
        MainActivity a = start(course(2, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "19", "20"));
        ScrollView home = a.findViewById(R.id.home_scrollview);
        // A tall child lets the home scroll view really reach scrollY 3000 before the tap.
        home.getChildAt(0).setMinimumHeight(20000);
        home.requestLayout();
        settle();
        home.scrollTo(0, 3000);
        assertEquals(3000, home.getScrollY());
        item(a, 0).performClick();
        settle();
        View decor = a.getWindow().getDecorView();
        // One draw pass over the window lets any scroll that advances during drawing (ScrollView's
        // computeScroll runs in draw) land before getScrollY is read.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, home.getScrollY());
        for (int i = 1; i < pages.length; i++) {
            item(a, i).performClick();
            settle();
            if (pages[i] == null) {
                Intent free = started();
                assertEquals(FreeCollarActivity.class.getName(), free.getComponent().getClassName());
                assertEquals("1187", free.getStringExtra("categoryId"));
            } else {
                // The actual text serves as the failure message.
                assertTrue(page(a), page(a).startsWith(pages[i]));
            }
        }
    }

    /** A pending jump runs once when logged in; App.jumpTab opens its tab on resume; 9528 waits for onNewIntent and opens My classes. */
    @Test
    public void jumpsOpenTheirTabs() {
        // Stored course with types 1, 4 and 6, logged in, with a pending jump to pageId "16", tab
        // 4.
        prefs().edit().putString("App_category", course(2, "1", "4", "6")).putBoolean("login_state", true).putInt("pending_jump", 1)
                .putString("pending_jump_param", "{\"pageId\":\"16\",\"tab\":4}").commit();
        App.isVisitor = false;
        MainActivity a = launch(main());
        assertTrue(page(a).startsWith("精选"));
        // The flag is cleared once the jump has run, so the jump runs only once.
        assertEquals(0, prefs().getInt("pending_jump", 1));
        App.jumpTab = 6;
        resume();
        assertTrue(page(a).startsWith("我的"));
        // Type 6 is the third item, at index 2.
        assertTrue(item(a, 2).isSelected());
        // 9528 on its own does not change the page on resume; it acts only after newIntent.
        App.jumpTab = 9528;
        resume();
        assertTrue(page(a).startsWith("我的"));
        controller.newIntent(main());
        resume();
        assertTrue(page(a).startsWith("我的班次"));
        assertEquals(-1, App.jumpTab);
    }

    /** A pending jump waits while the user is a visitor; an url jump then opens the browser. */
    @Test
    public void pendingJumpWaitsForLogin() {
        // pageId "1" is not JumpHelper's in-app id, so this jump takes the url branch.
        prefs().edit().putString("App_category", course(2, "1")).putBoolean("login_state", true).putInt("pending_jump", 1)
                .putString("pending_jump_param", "{\"pageId\":\"1\",\"url\":\"http://x/ad\"}").commit();
        launch(main());
        assertNull(shadowOf(app()).getNextStartedActivity());
        App.isVisitor = false;
        controller.newIntent(main());
        // The url comes back as the data of JumpHelper's ACTION_VIEW intent.
        assertEquals("http://x/ad", started().getDataString());
    }

    /**
     * The recorded getAdList requests whose form fields have pageType "1" and type "2".
     */
    private static List<Map<String, String>> homeAds() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : server.requests("/userInfo/getAdList")) {
            if ("1".equals(r.get("pageType")) && "2".equals(r.get("type"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** A page asks its ads once (isChange 0), again only after a change (isChange 1); a tap in the ad dialog records it and jumps. */
    @Test
    public void pageAdsOpenTheAdDialog() {
        // The server lives for the whole class, so requests and records from earlier tests are
        // counted first and only the difference is checked.
        int n = homeAds().size();
        int r = server.adRecords().size();
        start(course(2, "1", "6"));
        await(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        resume();
        App.adListChanged = true;
        resume();
        await(() -> homeAds().size() == n + 2);
        assertEquals("0", homeAds().get(n).get("isChange"));
        assertEquals("1", homeAds().get(n + 1).get("isChange"));
        Dialog d = ShadowDialog.getLatestDialog();
        View pager = d.findViewById(R.id.ad_dialog_pager);
        // The down and the up are at the same point, (9, 9), and so within touchSlop, so
        // RootAdsViewPager reports a tap on the current ad.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, 9, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 9, 9, 0));
        assertFalse(d.isShowing());
        // The tapped ad is an in-app one with tab 2, so JumpHelper set App.jumpTab and, with the
        // main screen resumed, brought it forward.
        assertEquals(2, App.jumpTab);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // The ad event goes out over the network, so its record is awaited.
        await(() -> server.adRecords().size() == r + 1);
        assertEquals("9101", server.adRecords().get(r).get("id"));
        assertEquals("2", server.adRecords().get(r).get("event"));
    }

    /** The server's red dot shows on the type 8 item only, and the analytics binding is sent. */
    @Test
    public void redDotAndAnalyticsBinding() {
        int g = server.gioBindings().size();
        MainActivity a = start(course(2, "1", "8"));
        // The red dot needs both the server's answer and later main-thread work, so each poll also
        // settles the looper.
        await(() -> {
            settle();
            return item(a, 1).findViewById(R.id.bar_red_dot).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, item(a, 0).findViewById(R.id.bar_red_dot).getVisibility());
        // Earlier bindings are counted first because the server's records span the whole class.
        await(() -> server.gioBindings().size() > g);
        Map<String, String> b = server.gioBindings().get(g);
        assertEquals("com.cloudquestionbank_fund", b.get("package_name"));
        assertEquals(App.getPhoneUuid(a), b.get("phone_uuid"));
        assertEquals("1", b.get("is_visitor"));
    }

    /** With classes the pending course goes to subject selection, whose confirm brings main back with it added; without, the dialog's button enters Udesk. */
    @Test
    public void classCheck() {
        // userInfo supplies the uid, nickname and username that later appear in the Udesk log
        // line.
        prefs().edit().putString("App_category", course(2, "1"))
                .putString("userInfo", "{\"uid\":\"7\",\"sessionid\":\"s\",\"nickname\":\"Ann\",\"username\":\"138\"}").commit();
        launch(main());
        App.pendingExam = new Gson().fromJson("{\"categoryId\":\"1187\"}", HomeSelectCourse.class);
        App.pendingCourse = new Gson().fromJson("{\"id\":\"103\",\"name\":\"c103\"}", HomeSelectCourse.CourseListBean.class);
        // A pending exam, a pending course and jump tab 9527 together start the class check on the
        // next resume.
        App.jumpTab = 9527;
        resume();
        SelectSubjectActivity s = Robolectric.buildActivity(SelectSubjectActivity.class, started()).setup().get();
        ((ViewGroup) s.findViewById(R.id.subject_list)).getChildAt(0).performClick();
        s.findViewById(R.id.subject_confirm).performClick();
        Intent back = started();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getStringExtra("homeSelectCourse").matches(".*c101.*c102.*c103.*"));
        // Category 1190 has no classes, so the next resume shows the contact dialog instead.
        App.pendingExam = new Gson().fromJson("{\"categoryId\":\"1190\"}", HomeSelectCourse.class);
        resume();
        await(() -> "暂无班级学习功能模块，如有疑问请联系客服".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("联系客服", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // The first Udesk log entry records the chat entry with uid 7 and the user fields.
        String log = ShadowLog.getLogsForTag("Udesk").get(0).msg;
        assertTrue(log, log.startsWith("entryChat 7 ") && log.contains("nick_name=Ann") && log.contains("cellphone=138"));
        assertEquals(-1, App.jumpTab);
    }

    /** With notifications off home prompts; the button opens the app's notification settings, close marks the prompt, the notice setting follows. */
    @Test
    public void notificationDialog() {
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        // The shadow reports notifications off, so the launch prompts and stores "0" as the notice
        // setting.
        shadowOf(nm).setNotificationsEnabled(false);
        prefs().edit().putString("isOpenNoticeAuthority", "1").commit();
        MainActivity a = start(course(2, "1"));
        assertEquals("0", prefs().getString("isOpenNoticeAuthority", ""));
        Dialog d = dialogWith(R.id.btn_go);
        d.findViewById(R.id.btn_go).performClick();
        assertFalse(d.isShowing());
        Intent settings = started();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app().getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        // The go button does not mark the prompt; only close does, as checked at the end.
        assertEquals(0, prefs().getInt("notification_prompted", 0));
        shadowOf(nm).setNotificationsEnabled(true);
        // Called directly after notifications are enabled, which sets the notice setting back to
        // "1".
        a.showNotificationDialog();
        assertEquals("1", prefs().getString("isOpenNoticeAuthority", ""));
        dialogWith(R.id.close_iv).findViewById(R.id.close_iv).performClick();
        // notification_prompted is AccountManager's key, which markNotificationPrompted sets to 1.
        assertEquals(1, prefs().getInt("notification_prompted", 0));
    }

    /** Back shows a hint; only a second back within 2 s exits and ends the launch state. */
    @Test
    public void doubleBackExits() {
        MainActivity a = start(course(2, "1"));
        // pending_jump is set and resetTabFlags cleared so that the exit's effect on both can be
        // seen.
        prefs().edit().putInt("pending_jump", 1).commit();
        App.resetTabFlags = false;
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        long first = System.currentTimeMillis();
        // await serves as a timer here: the condition turns true only after 2100 ms, past the 2 s
        // window and within await's 5 s limit.
        await(() -> System.currentTimeMillis() - first > 2100);
        // This back starts a new pair, so the activity stays; the next one, right after it,
        // finishes the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(App.resetTabFlags);
        // Matches AccountManager.onAppExit, which writes 0 to pending_jump.
        assertEquals(0, prefs().getInt("pending_jump", 1));
    }

    /** The build checks: template 0 without course data, only group B matches, one boot ad mode off. */
    @Test
    public void buildChecks() {
        assertEquals(0, MainActivity.getTemplateId());
        // freshState sets homeSelectCourse to null, so finding it set now shows that getTemplateId
        // filled it in.
        assertNotNull(MainActivity.homeSelectCourse);
        assertTrue(MainActivity.isSupportedBuildB());
        assertFalse(MainActivity.isSupportedBuildA() || MainActivity.isSupportedBuildC() || MainActivity.isBkClassroomBuild()
                || MainActivity.isLegacyBuild() || MainActivity.isSingleBootAdMode());
    }

    /** consumeTabFlag: true once per known page until resetTabFlags, never for unknown names. */
    @Test
    public void consumeTabFlag() {
        assertFalse(MainActivity.consumeTabFlag("x"));
        assertTrue(App.resetTabFlags);
        // The first known name returns true and clears resetTabFlags; after that each name is
        // consumed only once.
        assertTrue(MainActivity.consumeTabFlag("我的"));
        assertFalse(App.resetTabFlags);
        assertFalse(MainActivity.consumeTabFlag("我的"));
        assertTrue(MainActivity.consumeTabFlag("首页"));
        App.resetTabFlags = true;
        // Setting resetTabFlags again makes "我的" consumable a second time.
        assertTrue(MainActivity.consumeTabFlag("我的"));
    }

    /** applyCourseSelection: a tab type is kept only when the bar has it; a stored course no longer listed yields the first; no courses opens exam selection; no bar items, or a reload that brings none, an error. */
    @Test
    public void courseSelectionRules() {
        // A stored default course, id 9, that the course list does not contain.
        app().getSharedPreferences("user_", 0).edit().putString("default_course", "{\"id\":\"9\",\"name\":\"gone\"}").commit();
        // showtag 6 is in the bar, so its page opens and item 1 is selected.
        MainActivity a = launch(main().putExtra("homeSelectCourse", course(2, "1", "6")).putExtra("showtag", 6));
        assertTrue(page(a).startsWith("我的"));
        assertTrue(item(a, 1).isSelected());
        // showtag 7 is not in the bar and course 9 is gone, so home opens with the first course.
        a = launch(main().putExtra("homeSelectCourse", course(2, "1", "6")).putExtra("showtag", 7));
        assertEquals("首页\ncourseListBean: c101", page(a));
        // course(2) has no bar entries, which ends in the unknown_error toast.
        prefs().edit().putString("App_category", course(2)).commit();
        launch(main());
        assertEquals(app().getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        prefs().edit().putString("App_category", "{\"categoryId\":\"1187\",\"templateId\":2,\"courseList\":[{\"id\":\"1\"}]}").commit();
        // Clearing toasts ensures the next check sees this launch's toast rather than the previous
        // one.
        ShadowToast.reset();
        launch(main());
        assertEquals(app().getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        // An empty course list starts exam selection.
        prefs().edit().putString("App_category", "{\"categoryId\":\"1187\",\"templateId\":2,\"courseList\":[]}").commit();
        launch(main());
        assertEquals(SelectExaminActivity.class.getName(), started().getComponent().getClassName());
    }

    /** A failing server request tells the user of the network error. */
    @Test
    public void networkErrorShowsToast() {
        // Requests go to port 1 instead of StubServer, so they fail.
        App.baseUrl = "http://127.0.0.1:1";
        start(course(2, "1"));
        await(() -> app().getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
