/*
 * Runs a launch splash screen that shows boot advertisements in a looping pager with a skip
 * countdown and then opens the screen named by the intent. onCreate calls initViews, which first
 * reads preferences and the intent (parseIntent), then either sets up the pager or jumps at once
 * when there are no ads to show. The countdown handler, the skip button, an ad tap and onResume
 * can each reach jumpToTarget, and the isJumping flag lets only the first of them start the next
 * screen. The shared fields bannerData, autoJumpEnabled and touching link these callbacks to the
 * pager listeners and the auto-scroll runnable.
 */
package com.prisavan.loginandregister;

import adapters.AdsPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import converters.BannerConverter;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.activities.BaseActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.AdClickListener;
import com.prisavan.utils.SharedPrefsHelper;
import com.prisavan.utils.JumpHelper;
import com.prisavan.view.RootAdsViewPager;
import com.cloudquestionbank_fund.R;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Calendar;

public class AdvertisementOneActivity extends BaseActivity {

    /**
     * Updated by the pager's touch listener and read by the auto-scroll runnable, so the pager
     * does not advance while a finger is on it.
     */
    private boolean touching = false;
    private RootAdsViewPager adsPager;
    private TextView jumpButton, titleView, contentView;
    /**
     * countdown holds the seconds shown on the skip button and starts at 5. bootAdPosition is the
     * stored index of the next ad shown in single-ad mode.
     */
    private int countdown = 5, bootAdPosition;
    /**
     * autoJumpEnabled becomes false once the user skips or taps an ad, which stops the countdown
     * from jumping and makes onResume jump instead. isJumping stops a second jumpToTarget call
     * from starting another activity.
     */
    private boolean autoJumpEnabled = true, isJumping = false, loggedIn = false;
    private LinearLayout indicatorLayout;
    /**
     * Only its class is used: jumpToTarget builds the intent from targetActivity.getClass().
     */
    private Activity targetActivity;
    private HomeSelectCourse homeCourse;
    private ADMData bannerData = null;
    private Context context;
    private SharedPrefsHelper prefs;
    private SharedPrefsHelper.Editor editor;
    private View fireControlAdView, defaultAdView;
    /**
     * Filled at the end of parseIntent from the user's default course, or else from the first
     * course in the saved category list. It stays empty when neither exists.
     */
    private String courseId = "";

    /**
     * Handles the skip button. It reports an event for the first ad in the list, turns off
     * auto-jump and leaves at once.
     */
    private AdClickListener jumpClickListener = new AdClickListener() {

        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.id_jump) {
                MainActivity.reportAdEvent(bannerData.getList().get(0).getId(), "3", "", context, getClass().getSimpleName());
                autoJumpEnabled = false;
                jumpToTarget();
            }
        }
    };

    /**
     * Drives the skip countdown. Each message with this id is one tick, and updateCountdown
     * schedules the next one a second later.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0x3E9)
                if (countdown == 1) {
                    if (autoJumpEnabled)
                        jumpToTarget();
                } else {
                    countdown--;
                    updateCountdown();
                }
            // Returning false lets the Handler's own handleMessage run after this callback, as
            // Handler.Callback specifies.
            return false;
        }
    });

    /**
     * Sets the title and the year-prefixed content text, then chooses which of the two ad layouts
     * is visible. Each setVisibility call is paired with the matching VdsAgent call.
     */
    private void applyAppAdText() {
        String contentText;
        // The application id is fixed at build time; the listed apps show the yearly ad text
        switch ("com.cloudquestionbank_fund") {
            case "com.cloudquestionbank_futures":
            case "cn.bkw_futures":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            // The switch literal equals this label, so this case is the one that runs. It sets the
            // texts and then falls through to the visibility swap after the switch.
            case "com.cloudquestionbank_fund":
                // The current calendar year is put before the content string. For example, in 2030
                // the text reads "2030" followed by the advertisement_content resource.
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.cloudquestionbank_bankrecruit":
            case "com.bkquestionbank_bankrecruit":
            case "com.cloudquestionbank_bank":
            case "cn.bkw_bank":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "cn.bkw_Junior_accountant":
            case "com.cloudquestionbank_junioraccountant":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "cn.yutk_fire":
            case "com.cloudquestionbank_institute":
            case "com.bkquestionbank_institute":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "cn.bkw_middle_economists":
            case "cn.bkw_middle_accounts":
            case "com.cloudquestionbank_health":
            case "cn.bkw_cpa":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_abuilding":
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_fund":
            case "cn.bkw_securities":

            case "cn.bkw_builderstw":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;
            case "com.bkquestionbank_teacher":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;
            case "cn.bkw_fire_control":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;
            case "com.tfking_teacher":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;
            case "com.tfking_institute":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;
            case "com.tfking_health":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;
            case "com.tfking_junioraccountant":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.tfking_maccounting":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.tfking_meconomist":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.tfking_securities":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.tfking_erjian":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.tfking_fund":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.tfking_bank":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.tfking_bankrecruit":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.tfking_futures":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            case "com.prisavan_registaccountanttfw":
                contentText = Calendar.getInstance().get(Calendar.YEAR)
                        + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                break;

            // Any id that matches no label keeps the texts as they are. It shows the default ad
            // view, hides the other one and returns before the swap below.
            default:
                fireControlAdView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(fireControlAdView, View.GONE);
                defaultAdView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(defaultAdView, View.VISIBLE);
                return;
        }
        // Reached only through a case's break. It hides the default view and shows the view that
        // holds the texts just set.
        defaultAdView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(defaultAdView, View.GONE);
        fireControlAdView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(fireControlAdView, View.VISIBLE);
    }


    /**
     * Supplies the pager pages from bannerData's list. It is attached only when there are ads to
     * show.
     */
    private AdsPagerAdapter adapter;

    /**
     * 页面加载，最先执行的方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        // Stored so that the listeners and reportAdEvent calls have a context after setup.
        context = activityContext;
        initViews();
    }

    private void initViews() {
        prefs = new SharedPrefsHelper(activityContext, null, Context.MODE_PRIVATE);
        loggedIn = prefs.getBoolean("login_state", false);
        // The index read here is changed and written back by parseIntent when single-ad mode
        // rotates the ad.
        bootAdPosition = prefs.getInt("CurBootAdPosition", 0);
        editor = prefs.edit();
        adapter = new AdsPagerAdapter();
        indicatorLayout = findViewById(R.id.root_ad_pager_indicator);
        adsPager = findViewById(R.id.root_ad_pager);
        // Must come after prefs, editor, indicatorLayout and adsPager are assigned, because
        // parseIntent writes CurBootAdPosition, hides the indicator and may lock scrolling.
        parseIntent();
        if (App.showBootAd) {
            if (bannerData != null && bannerData.getList().size() > 0) {
                // Records that a boot ad was shown before the pager is filled.
                App.bootAdShown = true;
                adsPager.setAdapter(adapter);
                adapter.setData(bannerData.getList());
                buildIndicatorDots();
                if (bannerData != null && bannerData.getList().size() > 1) {
                    // Counts down to the largest multiple of the list size so that position modulo
                    // size is 0 and the first ad shows first. With 2 ads, 1073741823 is odd, so
                    // the loop stops at 1073741822.
                    for (int i = 1073741823; i > bannerData.getList().size(); i--)
                        if (i % bannerData.getList().size() == 0) {
                            adsPager.setCurrentItem(i);
                            break;
                        }
                } else {
                    // With a single ad there is nothing to loop, so the pager starts at position
                    // 0.
                    adsPager.setCurrentItem(0);
                }
            } else {
                jumpToTarget();
            }
        } else {
            jumpToTarget();
        }
        // Tapping an ad turns off auto-jump. A user who is not logged in goes straight to the
        // target; otherwise the ad's link is followed.
        adsPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnRootAdsPagerItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Maps the looping pager position back to a list index. For example, with 3 ads,
                // position 1073741825 gives index 2.
                int index = position % bannerData.getList().size();
                autoJumpEnabled = false;
                if (!loggedIn) {
                    jumpToTarget();
                    return;
                }
                if (bannerData == null || bannerData.getList().size() <= 0)
                    return;
                ADMData.ListBean adItem = bannerData.getList().get(index);
                if (adItem == null)
                    return;
                // Reports the tap for the ad item that was tapped.
                MainActivity.reportAdEvent(adItem.getId(), "2", "", context, getClass().getSimpleName());
                ViewPagerBanner banner = BannerConverter.toBanner(adItem);
                JumpParam jumpParams = new JumpParam(banner);
                // The jump runs on a new thread. Because auto-jump is now off, coming back to this
                // screen triggers jumpToTarget in onResume.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        JumpHelper.getInstance().jump(activityContext, jumpParams);
                    }
                }).start();
                // For a page id of "16", the target screen is also opened straight away.
                if (TextUtils.equals(jumpParams.getPageId(), "16"))
                    jumpToTarget();
            }
        });
        adsPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnRootAdsViewPagerTouchListener() {

            @Override
            public void onTouchChanged(boolean isTouching) {
                touching = isTouching;
            }
        });
        adsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Maps the selected position to a list index for the indicator dots. It stays 0 when
            // the list is empty, which avoids dividing by zero.
            @Override
            public void onPageSelected(int position) {
                int pos = 0;
                if (bannerData.getList().size() != 0)
                    pos = position % bannerData.getList().size();
                updateSelectedDot(pos);
            }
        });
        // These views are looked up after the pager setup. updateCountdown and applyAppAdText use
        // them, so those two calls come last.
        defaultAdView = findViewById(R.id.default_ad);
        fireControlAdView = findViewById(R.id.bkw_firecontrol_ad);
        jumpButton = findViewById(R.id.id_jump);
        jumpButton.setOnClickListener(jumpClickListener);
        titleView = findViewById(R.id.id_tv_title);
        contentView = findViewById(R.id.id_tv_content);
        // Shows the first countdown value and queues the first one-second tick.
        updateCountdown();
        applyAppAdText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-jump is off only after a skip or an ad tap. Returning from an opened ad therefore
        // moves on to the target screen instead of staying on the splash.
        if (!autoJumpEnabled)
            jumpToTarget();
    }

    /**
     * Reads the target screen, the optional course and the ad list from the intent. It may narrow
     * the list to one rotating ad, and it works out courseId from the stored preferences.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        // The "act" extra chooses the next screen. For "main", an optional JSON course is kept so
        // it can be passed on.
        if (intent != null)
            switch (intent.getStringExtra("act")) {
                case "selectSubject":
                    targetActivity = new SelectSubjectActivity();
                    break;
                case "main":
                    targetActivity = new MainActivity();
                    if (intent.getStringExtra("homeSelectCourse") != null && !intent.getStringExtra("homeSelectCourse").isEmpty())
                        homeCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                    break;
                case "selectExamin":
                    targetActivity = new SelectExaminActivity();
                    if ("com.bkquestionbank".equals("com.cloudquestionbank_fund"))
                        targetActivity = new SelectExaminTwoActivity();
                    break;
                case "login":
                    targetActivity = new ChooseLoginModeActivity();
                    break;
            }
        if (intent != null) {
            // Parses the "banner" extra as JSON. A missing or empty list leads to an immediate
            // jump.
            bannerData = new Gson().fromJson(intent.getStringExtra("banner"), ADMData.class);
            if (bannerData != null && bannerData.getList().size() != 0) {
                // In single-boot-ad mode only one ad is kept, and it rotates across launches. With
                // 3 ads and a stored index of 3, the index wraps to 0, item 0 is shown and 1 is
                // saved for the next launch.
                if (MainActivity.isSingleBootAdMode() && bannerData.getList() != null && bannerData.getList().size() > 0) {
                    if (bootAdPosition > bannerData.getList().size() - 1)
                        bootAdPosition = 0;
                    ADMData.ListBean item = bannerData.getList().get(bootAdPosition);
                    bannerData.getList().clear();
                    bannerData.getList().add(item);
                    bootAdPosition++;
                    editor.putInt("CurBootAdPosition", bootAdPosition);
                    editor.apply();
                    indicatorLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(indicatorLayout, View.GONE);
                    // With one ad left, swiping is turned off on the pager.
                    if (bannerData.getList().size() == 1)
                        adsPager.setNoScroll(true);
                }
            } else {
                jumpToTarget();
            }
        }
        // Reads "default_course" from a per-user preferences file named with the user's uid. That
        // value takes priority over the saved category list.
        String defaultCourseStr = new SharedPrefsHelper(activityContext, "user_" + App.getUser(activityContext).getUid(), Context.MODE_PRIVATE).getString("default_course", "");
        String saveCourseList = prefs.getString("App_category", null);
        HomeSelectCourse info = null;
        if (!TextUtils.isEmpty(saveCourseList))
            info = new Gson().fromJson(saveCourseList, HomeSelectCourse.class);
        if (!TextUtils.isEmpty(defaultCourseStr)) {
            HomeSelectCourse.CourseListBean course = new Gson().fromJson(defaultCourseStr, HomeSelectCourse.CourseListBean.class);
            courseId = course.getId();
        } else if (info != null && info.getCourseList() != null && info.getCourseList().size() > 0) {
            HomeSelectCourse.CourseListBean course = info.getCourseList().get(0);
            courseId = course.getId();
        }
    }

    /**
     * Starts the target activity once and closes this screen. It is guarded so that the countdown,
     * skip, tap and resume paths cannot start the target twice.
     */
    private void jumpToTarget() {
        if (isJumping)
            return;
        // Passes the course from the incoming intent back out as JSON under the same key.
        Intent targetIntent = new Intent(this, targetActivity.getClass());
        if (homeCourse != null)
            targetIntent.putExtra("homeSelectCourse", new Gson().toJson(homeCourse));
        // The flag is set before startActivity, so any later call returns early.
        isJumping = true;
        startActivity(targetIntent);
        finish();
    }

    /**
     * Shows the remaining seconds on the skip button and queues the next tick. After onDestroy the
     * handler is null and nothing is queued.
     */
    private void updateCountdown() {
        jumpButton.setText("跳过" + countdown + "s");
        if (countdownHandler != null)
            countdownHandler.sendEmptyMessageDelayed(0x3E9, 1000L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the splash can be left only by the countdown, skip or an ad
        // tap.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick and clears the handler, so that neither a queued tick nor
        // updateCountdown runs after destruction.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0x3E9);
            countdownHandler = null;
        }
    }

    /**
     * 设置小圆点
     */
    private void updateSelectedDot(int pos) {
        // Highlights the dot whose index equals pos and resets all the others. With no dots built,
        // it does nothing.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View dotView = indicatorLayout.getChildAt(i);
            if (i == pos)
                dotView.setBackground(getResources().getDrawable(
                        R.drawable.shape_rootads_point_selected));
            else
                dotView.setBackground(getResources().getDrawable(
                        R.drawable.shape_rootads_point_normal));
        }
    }

    /**
     * Adds one dot per ad, but only when there are at least two ads. The dots start unselected
     * until the first page-selected event.
     */
    private void buildIndicatorDots() {
        if (bannerData != null && bannerData.getList().size() > 1)
            for (int i = 0; i < bannerData.getList().size(); i++) {
                View dotView = new View(this);
                dotView.setBackground(getResources().getDrawable(
                        R.drawable.shape_rootads_point_normal));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        20, 20);
                params.setMargins(10, 0, 10, 0);
                dotView.setLayoutParams(params);
                indicatorLayout.addView(dotView);
            }
    }

    /**
     * 自动滚动当前页面轮播图
     */
    private Handler scrollHandler = new Handler(Looper.getMainLooper());
    /**
     * Advances the pager by one page and reschedules itself every 2000 ms while more than one ad
     * exists. If it runs while the pager is touched, it does not post itself again.
     */
    private Runnable autoScrollRunnable = new Runnable() {

        @Override
        public void run() {
            if (!touching) {
                if (bannerData.getList().size() > 1) {
                    int current = adsPager.getCurrentItem();
                    adsPager.setCurrentItem(++current, true);
                    scrollHandler.postDelayed(this, 2000);
                }
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollRunnable != null && scrollHandler != null) {
            // Starts auto-scrolling once the window is attached.
            scrollHandler.post(autoScrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollRunnable != null && scrollHandler != null) {
            // Removes any queued auto-scroll step when the window detaches.
            scrollHandler.removeCallbacks(autoScrollRunnable);
        }
    }
}
