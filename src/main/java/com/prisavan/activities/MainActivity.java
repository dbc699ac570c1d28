/*
 * Hosts the app's main screen: a bottom tab bar sits over one content container, and the fragment
 * in that container is swapped by a tab type number. On creation the activity gets the exam data
 * from the intent, from cached preferences or from a server call. applyCourseSelection then builds
 * the tab list for the exam's template, resolves the requested tab to one the bar holds, picks the
 * current course and calls showFragment, which replaces the content fragment. Much of the state is
 * static or lives on App, such as the selected course, the exam data, the bar adapter, App.jumpTab
 * and App.currentTab, so fragments and other screens read and steer it directly. Static helpers
 * also fetch and show ads, record ad events and answer build-group questions from fixed strings.
 */
package com.prisavan.activities;

import adapter.MainBarAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeMicroClassFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.AttendClassFragment;
import com.prisavan.fragments.bktk_module.DiscoverFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.NetworkUtil;
import com.prisavan.utils.PageTypeUtil;
import com.prisavan.utils.SharedPrefsHelper;
import com.prisavan.utils.HttpHelper;
import com.prisavan.utils.ListUtil;
import com.prisavan.utils.JumpHelper;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.CustomToast;
import com.prisavan.view.AlertDialogHelper;
import com.cloudquestionbank_fund.R;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;

import dialog.AdDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.AccountManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Implements View.OnClickListener only for the two offline tab layouts bound in bindViews; online
 * tabs are clicked through the RecyclerView adapter instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

    //将各屏幕尺寸参数设置成全局变量
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static int screenHeightDp;
    //屏幕密度
    public static float screenDensity;
    public static int screenDensityDpi;

    //其他页面传递而来的tag值，默认为：2
    public int tag;
    //当前选中的科目
    public static HomeSelectCourse.CourseListBean courseListBean;
    public static int tabIndex;
    //底部菜单
    public static LinearLayout mMainMenu;
    //离线布局
    public static LinearLayout offlineLayout;

    private SharedPrefsHelper userXMLHP;
    public SharedPrefsHelper defaultXMLHP;
    /**
     * Set to true in onCreate; nothing in this class sets it back.
     */
    public static boolean isLaunch = false;

    /**
     * Static so other screens can reach the bar; setupMainBar replaces it with a new adapter on
     * every rebuild, and fetchClassTabbarByType pushes the red-dot state into whichever instance
     * is current when its reply arrives.
     */
    public static MainBarAdapter mainBarAdapter;

    /**
     * Held statically and read by showNotificationDialog, which calls setNoticeSetting on it; it
     * is only assigned when tab 1 is shown with a template other than 1, 3 or 4.
     */
    public static HomeFragment homeFragment;
    public static ClassFragment classFragment;
    public static MyClassFragment myClassFragment;
    public ModuleHomeFragment1 moduleHomeFragment;
    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    public LiveFragmentNew liveFragment;
    private MyFragment myFragment;
    private BkktMyFragment bkktMyFragment;
    private MineFragment mineFragment;
    private FrameLayout frameLayout;
    /**
     * Exam data for the session: tab template, course list and server tab list. It is replaced by
     * intent extras, cached JSON, server replies or message 1824, and getTemplateId fills it with
     * an empty template-0 instance when it is null.
     */
    public static HomeSelectCourse homeSelectCourse;

    private int showtag = Integer.MIN_VALUE;

    /**
     * True from the first onResume until onDestroy; onPause leaves it unchanged.
     */
    public static boolean isResumed = false;
    public static boolean isInit = true;
    /**
     * Course list of the exam last applied by applyCourseSelection, read from it when picking the
     * current course.
     */
    private List<HomeSelectCourse.CourseListBean> courseList;

    /**
     * Tabs shown in the bottom bar, in order. Each entry's type is a numeric string that doubles
     * as the showFragment position, e.g. type "6" shows the 我的 page. applyCourseSelection either
     * refills this list for fixed templates or points it at the exam's own list.
     */
    public List<MainBarList> mainBarList = new ArrayList<>();

    /**
     * One flag per page name, all starting true. consumeTabFlag reads and clears them, so an ad
     * fetch for a page goes out once until App.resetTabFlags is raised. Static, so the flags
     * outlive a single activity instance.
     */
    public static Map<String, Boolean> tab = new HashMap<String, Boolean>() {{
        put("首页", true);
        put("考点练习", true);
        put("历年真题", true);
        put("模拟测试", true);
        put("每日一练", true);
        put("考前押题", true);
        put("高频题库", true);
        put("章节课", true);
        put("精选", true);
        put("我的", true);
        put("推广中心", true);
        put("题库", true);
        put("热卖", true);
        put("学习", true);
        put("发现", true);
        put("0元课", true);
        put("干货", true);
        put("上课", true);
        put("练习", true);
    }};

    //拉取底部菜单失败后的重试次数
    private int barReloadCount = 0;
    /**
     * Grid of tabs rebuilt by setupMainBar; its column count equals the tab count.
     */
    private RecyclerView mainBarRecycler;
    /**
     * The offline tab views last passed to setSelectedTab, kept so the next call can deselect
     * them.
     */
    private LinearLayout lastTabLayout;
    private ImageView lastTabImage;
    private TextView lastTabTextView;
    /**
     * Fixed home and my tabs used by the offline layout; their clicks go through onClick.
     */
    private LinearLayout tabHomeLL;
    private LinearLayout tabMyLL;

    public static boolean allowed = true;
    private long mExitTime = 0;       //同按两次后退键，退出的实现的时间变量
    /**
     * Category and course ids from the launching or newest intent; courseId is also the id
     * applyCourseSelection looks for when message 1824 arrives with a pending category.
     */
    private String categoryid;
    private String courseId;
    //待显示的分区，-1表示无
    private int pendingCategory = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags analytics with the logged-in user id before any view is built.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);

        //动态获取屏幕宽高数值
        //获取屏幕DisplayMetrics类的对象displayMetrics
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensityDpi= displayMetrics.densityDpi;
        screenDensity = displayMetrics.density;
        // Density-independent sizes are pixels divided by density and truncated, e.g. 1080 px at
        // density 3.0 gives 360 dp, and 1080 px at 2.75 gives 392 because 392.7 is cut down.
        screenWidthDp = (int)(screenWidth/screenDensity);
        screenHeightDp = (int)(screenHeight/screenDensity);

        // Per-user preferences, named by uid, hold the saved default course; handleMessage also
        // writes the exam data here.
        userXMLHP = new SharedPrefsHelper(context,"user_"+ App.getUser(context).getUid(), Context.MODE_PRIVATE);
        String defaultCourseJson = userXMLHP.getString("default_course","");
        // Restores the saved default course; when nothing was saved courseListBean may be null,
        // which the later id checks allow for.
        courseListBean = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class);

        // Defaults when the launcher sets no extra: tag 2, not offline, and tab 1, which later
        // resolves to the bar's first tab.
        tag = this.getIntent().getIntExtra("tag", 2);
        isLaunch=true;
        App.offlineTag = this.getIntent().getBooleanExtra("offlineTag", false);
        int showTab = this.getIntent().getIntExtra("showtag", 1);
        // An offline start skips all exam loading: it reuses the exam data App already holds,
        // shows the offline banner and opens the my page at once, with no server tab bar.
        if (App.offlineTag) {
            bindViews();
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;
            showFragment(6);
        }else{
            // Default (unnamed) preferences, which also hold App_category, login_state and the
            // notice setting.
            defaultXMLHP = new SharedPrefsHelper(context, null, Context.MODE_PRIVATE);
            String json = this.getIntent().getStringExtra("homeSelectCourse");
            homeSelectCourse = new Gson().fromJson(json, HomeSelectCourse.class);
            bindViews();
            // App is told of the new main screen and then given this activity through
            // registerMainActivity; onDestroy undoes both.
            App.getInstance().onMainCreate();
            if (App.isSpecialAccount){
                App.getInstance().initSpecialAccount();
            }
            //注册监听
            App.getInstance().registerMainActivity(this);
            // Intent data is used as it is only if it has both courses and a tab list; otherwise
            // showHomeTab restores or fetches the exam data before any tab is shown.
            if (homeSelectCourse != null && !ListUtil.isEmpty(homeSelectCourse.getCourseList()) && !homeSelectCourse.isEmptyBarList()){
                applyDefaultCourse(showTab);
            }else {
                //为空则重新拉取
                showHomeTab(showTab);
            }
            // The analytics binding is reported only when App asks for it.
            if (App.getInstance().reportGio) {
                reportGioMessage();
            }
        }
        categoryid = getIntent().getStringExtra("categoryId");
        courseId = getIntent().getStringExtra("courseId");

        // Only when a categoryId extra is present and course data is held (a first start has none
        // yet). The loop has no break, so the last course with a matching id wins. The first
        // fragment already got the earlier courseListBean in its arguments, so this affects only
        // later reads.
        if (!TextUtils.isEmpty(categoryid)) {
            if (homeSelectCourse != null && homeSelectCourse.getCourseList() != null && (courseListBean == null || !courseListBean.getId().equals(courseId))) {
                for (HomeSelectCourse.CourseListBean bean : homeSelectCourse.getCourseList()) {
                    if (bean.getId().equals(courseId)) {
                        courseListBean = bean;
                    }
                }
            }
        }

    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Reuses this instance: the bottom bar is shown again, the exam data is replaced from the
        // new intent (null when it carries none) and the tab is rebuilt through showHomeTab.
        VdsAgent.onNewIntent(this, intent);
        int showType = intent.getIntExtra("showtag", 1);
        mMainMenu.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mMainMenu, View.VISIBLE);
        String json = intent.getStringExtra("homeSelectCourse");
        homeSelectCourse = new Gson().fromJson(json, HomeSelectCourse.class);
        categoryid = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");
        // App.jumpTab 9528 overrides any requested tab; showFragment later shows it as the same
        // page as 5.
        if (App.jumpTab == 9528) {
            showType = 9528;
        }
        showHomeTab(showType);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1824 carries a HomeSelectCourse in obj. It is saved as JSON under
            // App_category in the per-user preferences before being applied; a message with a null
            // obj is ignored.
            case 1824: {
                if (msg.obj != null) {
                    homeSelectCourse = (HomeSelectCourse) msg.obj;
                    SharedPrefsHelper.Editor user = userXMLHP.edit();
                    user.putString("App_category", new Gson().toJson(homeSelectCourse));
                    user.apply();
                    // A pending category, if set, is applied once with the current courseId and
                    // then cleared; otherwise the bar's first tab and the default or first course
                    // are used.
                    if (pendingCategory != -1) {
                        applyCourseSelection(pendingCategory, courseId);
                        pendingCategory = -1;
                    } else {
                        applyDefaultCourse(1);
                    }
                }
            } break;
            default:{
                // Any other message goes to BaseActivity.
                super.handleMessage(msg);
            } break;
        }
    }

    /**
     * 判断该上什么页面
     * @param position
     */
    public void showHomeTab(int position) {
        // When the category list holds no comma (a single id), the exam comes from local cache or
        // the subject picker instead of the server: an empty App_category in the default
        // preferences opens SelectSubjectActivity, handing it this activity's handler, while a
        // cached value is applied at once.
        if (!"1187".contains(",")){
            String appCategory = new SharedPrefsHelper(context, null, Context.MODE_PRIVATE).getString("App_category", null);
            if (TextUtils.isEmpty(appCategory)) {
                SelectSubjectActivity.start(context, handler, "1187");
            }else {
                homeSelectCourse = new Gson().fromJson(appCategory, HomeSelectCourse.class);
                applyDefaultCourse(position);
            }
            return;
        }
        // Otherwise the server returns the user's exam, membership flags and tab list in one call;
        // the loading view stays up until one of the two callbacks hides it.
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUser(context).getSessionid());
        params.put("uid", App.getUser(context).getUid());
        params.put("market", App.market);
        showLoading(false);
        HttpHelper.post(context, requestTag, App.baseUrl + "/exam/findUserInterestCourse", "【首页】第四步_获取首页顶部选择的考试及科目", params, response -> {
            hideLoading();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A nonzero errcode leaves the screen as it is and shows nothing.
                int errcode = jsonObject.optInt("errcode");
                if (errcode == 0){
                    //遍历判断当前会员状态
                    JSONArray courseListJson = jsonObject.optJSONArray("courseList");
                    // Only the entry whose id matches App's current course updates the member
                    // flags, and entries without isMember leave them untouched. E.g. current
                    // course "12" with isMember "1" sets isMember true and memberCourseId "12";
                    // any other isMember value clears both.
                    if (courseListJson.length() > 0){
                        for (int i = 0 ; i < courseListJson.length(); i ++){
                            JSONObject courseListObj = courseListJson.getJSONObject(i);
                            String courseId = courseListObj.optString("id");
                            if (App.getInstance().currentCourse != null && !TextUtils.isEmpty(App.getInstance().currentCourse.getId()) && courseId.equals(App.getInstance().currentCourse.getId())){
                                //判断当前账户是否当前科目的会员
                                if (courseListObj.has("isMember")){
                                    if ( courseListObj.optString("isMember").equals("1") ){
                                        App.isMember = true;
                                        App.memberCourseId = courseId;
                                    }else {
                                        App.isMember = false;
                                        App.memberCourseId = "";

                                    }
                                }
                            }
                        }
                    }
                    // The exam object replaces homeSelectCourse, with isShowUnit copied from the
                    // top level of the reply.
                    JSONObject interestExam = jsonObject.optJSONObject("interestExam");
                    homeSelectCourse = new Gson().fromJson(interestExam.toString(), HomeSelectCourse.class);
                    homeSelectCourse.setIsShowUnit(jsonObject.optInt("isShowUnit"));
                    //解析返回的mainBarList数据，便于后面的底部菜单应用
                    JSONArray appTabbarListJsonObject = jsonObject.optJSONArray("appTabbarList");
                    // A non-empty server tab list replaces mainBarList and is also stored on the
                    // exam, so applyCourseSelection finds it there for templates without a fixed
                    // bar.
                    if (appTabbarListJsonObject != null && appTabbarListJsonObject.length() > 0) {
                        mainBarList.clear();
                        for (int i = 0; i < appTabbarListJsonObject.length(); i++) {
                            MainBarList barItem = new Gson().fromJson(appTabbarListJsonObject.opt(i).toString(), MainBarList.class);
                            mainBarList.add(barItem);
                        }
                        homeSelectCourse.setAppTabbarList(mainBarList);
                    }
                    // With several comma-separated ids the exam's category must be one of them,
                    // e.g. "5,9" accepts category 9 but not 7; a single id accepts any exam. A
                    // rejected exam sends the user to choose an exam instead of showing tabs.
                    boolean isInCategory = false;
                    if ("1187".contains(",")) {
                        String[] categories = "1187".split(",");
                        for (String category : categories) {
                            if (category.equals(String.valueOf(homeSelectCourse.getCategoryId()))) {
                                isInCategory = true;
                                break;
                            }
                        }
                    } else {
                        isInCategory = true;
                    }
                    if (!isInCategory && "1187".contains(",")) {
                        Intent selectExaminIntent = new Intent(context, SelectExaminActivity.class);
                        if ("com.bkquestionbank".equals("com.cloudquestionbank_fund")) {
                            selectExaminIntent = new Intent(context, SelectExaminTwoActivity.class);
                        }
                        startActivity(selectExaminIntent);
                        return;
                    }
                    // Applying is posted to the handler, so the tab build runs after this callback
                    // has returned.
                    handler.post(() ->{applyDefaultCourse(
                            position);
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // On a network failure no tab is built; only a toast is shown.
            hideLoading();
            showToast(R.string.network_error);
        });
    }

    /**
     * 拉取题库后显示不同显示效果的布局
     * @param position 要显示的页面类型
     * @param courseListBeanId 要选中的科目ID，为空或"0"时选择第一个
     */
    private void applyCourseSelection(int position, String courseListBeanId) {

        // Without courses nothing can be selected, so the user is sent to choose an exam and no
        // tab is shown.
        if (homeSelectCourse == null || ListUtil.isEmpty(homeSelectCourse.getCourseList())) {
            FileLogger.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            startActivity(new Intent(context, SelectExaminActivity.class));
            return;
        }
        // Templates 4, 3 and 1 use fixed bars whose numbers are showFragment positions; any other
        // template takes the server list from the exam, which may be null.
        if (homeSelectCourse.getTemplateId() == 4){//当前App为新模板，则显示新布局
            mainBarList.clear();
            mainBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
            mainBarList.add(new MainBarList(R.drawable.main_icon_attend_class_selector, "上课", 20));
            mainBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
            mainBarList.add(new MainBarList(R.drawable.main_icon_gan_huo_selector, "发现", 16));
            mainBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
        } else if (homeSelectCourse.getTemplateId() == 3){//当前App为新模板，则显示新布局
            mainBarList.clear();
            mainBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "首页", 1));
            mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
            mainBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
            mainBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
        } else if (homeSelectCourse.getTemplateId() == 1){
            mainBarList.clear();
            mainBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "练习", 1));
            mainBarList.add(new MainBarList(R.drawable.main_icon_micro_class_selector, "0元课", 14));
            mainBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
        }else {
            mainBarList = homeSelectCourse.getAppTabbarList();

        }

        // A missing list triggers a refetch through showHomeTab, up to two times; barReloadCount
        // is not reset anywhere, so the third null list in this activity only shows an error.
        if (mainBarList == null) {
            if (barReloadCount >= 2) {
                showToast(R.string.unknown_error);
                return;
            }
            barReloadCount++;
            showHomeTab(1);
            return;
        }
        // The requested tab is kept only if the bar has a tab of that type, and 1 always means the
        // bar's first tab. E.g. template 3 bar types 1, 15, 4, 6: request 4 stays 4, request 7
        // becomes 1. Every type must parse as an integer.
        if (mainBarList.size() > 0) {
            if (position == 1) {
                position = Integer.parseInt(mainBarList.get(0).getType());
            } else {
                boolean hasType = false;
                for (int i = 0; i < mainBarList.size(); i++) {
                    if (position == Integer.parseInt(mainBarList.get(i).getType())) {
                        hasType = true;
                        break;
                    }
                }
                if (!hasType) {
                    position = Integer.parseInt(mainBarList.get(0).getType());
                }
            }
            // Rebuilds the bar with the resolved tab selected before the fragment is shown.
            setupMainBarTab(position);
        } else {
            showToast(R.string.unknown_error);
        }

        // Shared through App so fragments read the same exam; showFragment cases 11 to 14 read its
        // category id from there.
        App.getInstance().homeSelectCourse = homeSelectCourse;

        courseList = homeSelectCourse.getCourseList();
        int selectedIndex = 0;
        //未指定科目时默认显示首位订阅科目
        if (!"0".equals(courseListBeanId) && !TextUtils.isEmpty(courseListBeanId)) {
            for (int i = 0; i < courseList.size(); i++) {
                if (courseListBeanId.equals(courseList.get(i).getId())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // The chosen course becomes both App's current course and the static courseListBean.
        App.getInstance().currentCourse = courseListBean = courseList.get(selectedIndex);

        //本地保存的默认科目仍在科目列表中时优先使用
        String defaultCourseJson = new SharedPrefsHelper(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE).getString("default_course", null);
        // A saved default course that is still in this exam's list wins over the id match, unless
        // the tab is 9528. The saved object itself is kept, not the list entry with the same id.
        if (!TextUtils.isEmpty(defaultCourseJson) && position != 9528) {
            HomeSelectCourse.CourseListBean userCourseListBean = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class);
            for (HomeSelectCourse.CourseListBean bean : homeSelectCourse.getCourseList()) {
                if (bean.getId().equals(userCourseListBean.getId())) {
                    App.getInstance().currentCourse = userCourseListBean;
                    courseListBean = userCourseListBean;
                    break;
                }
            }
        }

        // Each listed position shows the fragment of the same number; 9528 shows the 5 page, and
        // anything else, including 3, shows the home page.
        switch (position) {
            case 2: {  //章节课
                showFragment(2);
            }
            break;
            case 4: { // 精选课
                showFragment(4);
            }
            break;
            case 5: {//我的班次
                showFragment(5);
            }
            break;
            case 6: { //我的
                showFragment(6);
            }
            break;
            case 7: {  // 直播
                showFragment(7);
            }
            break;
            case 8: {
                showFragment(8);
            }
            break;
            case 9: {  //公开班次
                showFragment(9);
            }
            break;
            case 10: {
                showFragment(10);
            }
            break;
            case 11: {
                showFragment(11);
            }
            break;
            case 12: {
                showFragment(12);
            }
            break;
            case 13: {
                showFragment(13);
            }
            break;
            case 14: {
                showFragment(14);
            }
            break;
            case 15: {
                showFragment(15);
            }
            break;
            case 16: {
                showFragment(16);
            }
            break;
            case 19: {
                showFragment(19);
            }
            break;
            case 20: {
                showFragment(20);
            }
            break;
            default: {
                if (position == 9528) {
                    showFragment(5);
                    break;
                }
                showFragment(1);
            }
            break;
        }
        // Runs after the tab is shown, so a pending jump opens on top of it.
        checkPendingJump();
    }

    /**
     * 已登录且有待处理的跳转时执行跳转
     */
    private void checkPendingJump() {
        // Jumps only for a logged-in non-visitor with a pending jump; the flag is cleared before
        // jumping, so each pending jump fires once.
        if (AccountManager.getInstance().hasPendingJump(this) && new SharedPrefsHelper(context, null, Context.MODE_PRIVATE).getBoolean("login_state", false) && !App.isVisitor) {
            JumpParam param = AccountManager.getInstance().getPendingJumpParam(context);
            if (param != null) {
                AccountManager.getInstance().setPendingJump(context, false);
                JumpHelper.getInstance().jump(context, param);
            }
        }
    }

    /**
     * Selects the saved default course or else the first one, with no specific course id.
     */
    private void applyDefaultCourse(int position) {
        applyCourseSelection(position, "0");
    }

    private void reportGioMessage() {
        // The report is sent without waiting on the result: success is ignored and a failure only
        // dismisses open dialogs.
        Map<String, String> params = new HashMap<>(8);
        params.put("phone_uuid", App.getPhoneUuid(context));
        params.put("userid", App.getUser(context).getUid());
        params.put("package_name", "com.cloudquestionbank_fund");
        params.put("market", App.market);
        params.put("is_visitor", App.isVisitor ? "1" : "0");
        params.put("platform", "2");
        HttpHelper.post(context, requestTag, App.baseUrl + "/index/addGIOMsg", "添加gio绑定信息", params, response -> {
        }, error -> {
            dismissAll();
        });
    }


    @Override
    protected void onDestroy() {
        // Clears the resumed flag and detaches from App and from the update download listener,
        // undoing the registration made in onCreate.
        super.onDestroy();
        isResumed = false;
        App.getInstance().onMainDestroy();
        App.getInstance().unregisterMainActivity();
        Beta.unregisterDownloadListener();
    }

    /**
     * 返回该页面的标记并将其置为false，App.resetTabFlags为真时先重置所有标记
     */
    public static boolean consumeTabFlag(String tabName) {
        // Unknown names return false and change nothing. A known name returns its flag and clears
        // it, e.g. the first call for 首页 returns true and the next one false, until
        // App.resetTabFlags sets every flag back to true.
        if (tab.containsKey(tabName)) {
            // The reset request is used up by the first known-name call after it is raised.
            if (App.resetTabFlags) {
                for (String key : tab.keySet()) {
                    tab.put(key, true);
                }
                App.resetTabFlags = false;
            }
            for (String key : tab.keySet()) {
                if (key.equals(tabName)) {
                    boolean tabFlag = tab.get(key);
                    tab.put(key, false);
                    return tabFlag;
                }
            }
        }
        return false;
    }

    /**
     * 获取广告列表
     */
    public static void fetchAdList(String type, String categoryid, String courseid, String version, final String pageType, final Context context) {
        // The request tag comes from the page type and is also the key into the tab flags.
        String requestTag = PageTypeUtil.getPageTag(pageType);
        Map<String, String> params = new HashMap<>(16);
        params.put("type", type);
        params.put("market", App.market);
        params.put("categoryid", categoryid);
        params.put("courseid", courseid);
        params.put("uid", App.getUser(context).getUid());
        params.put("version", version);
        params.put("pageType", pageType);
        // A changed ad list forces a fetch marked isChange 1 and clears the change flag. Otherwise
        // the fetch is sent, marked 0, only if this page's flag was still set, so each page asks
        // once per reset; tags not in the map never fetch.
        if (App.adListChanged) {
            params.put("isChange", "1");
            App.adListChanged = false;
        } else {
            if (consumeTabFlag(requestTag)) {
                params.put("isChange", "0");
            } else {
                return;
            }
        }
        HttpHelper.post(context, requestTag, App.baseUrl + "/userInfo/getAdList", "【首页】获取广告列表", params, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int errcode = jsonObject.optInt("errcode");
                if (errcode == 0) {
                    ADMData adData = new Gson().fromJson(response, ADMData.class);
                    // The dialog shows only when the reply holds at least one ad.
                    if (adData != null && adData.getList().size() > 0) {
                        MainActivity.showAdDialog(adData.getList(), context);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });
    }

    /**
     * 界面广告列表dialog
     *
     * @param list
     * @param context
     */
    public static void showAdDialog(List<ADMData.ListBean> list, Context context) {
        // Null or empty lists and a null context show nothing.
        if (list != null && list.size() > 0 && context != null) {
            AdDialog dialog = new AdDialog(context, list);
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 添加广告记录
     */
    public static void reportAdEvent(String id, String event, String type, final Context context, String requestTag) {
        // Records one ad event; the reply is only parsed as JSON and its errcode is not acted on.
        Map<String, String> params = new HashMap<>(16);
        params.put("market", App.market);
        params.put("uid", App.getUser(context).getUid());
        params.put("id", id);
        params.put("event", event);
        params.put("pageType", type);
        HttpHelper.post(context, requestTag, App.baseUrl + "/userInfo/addAdRecord", "添加广告记录", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    new JSONObject(response).optInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> {
            Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // App.jumpTab -1 means no pending tab. 9527 asks the server whether the pending exam has
        // classes; 9528 returns and leaves the value set, so showFragment shows it as the 5 page
        // later; any other value is shown now and then cleared.
        isResumed = true;
        if (App.jumpTab != -1) {
            if (App.jumpTab == 9527) {
                if (App.pendingExam != null && App.pendingExam.getCategoryId() != null) {
                    // jumpTab stays 9527 here; fetchClassTabbar clears it depending on the reply.
                    fetchClassTabbar(App.pendingExam.getCategoryId());
                }
            } else {
                if (App.jumpTab == 9528) {
                    return;
                }
                showFragment(App.jumpTab);
                App.jumpTab = -1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void bindViews() {
        // The static views are overwritten by each new instance.
        mMainMenu = findViewById(R.id.main_menu);
        mainBarRecycler = findViewById(R.id.mainbar_rv);
        frameLayout = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);

        tabHomeLL = findViewById(R.id.main_homebar_ll);
        tabMyLL = findViewById(R.id.main_mybar_ll);

        // Only these two tabs use onClick; the online bar handles its clicks in MainBarAdapter.
        tabHomeLL.setOnClickListener(this);
        tabMyLL.setOnClickListener(this);
    }

    public void showFragment(int position) {
        //有待跳转的页面时优先显示该页面
        if (App.jumpTab != -1) {
            position = App.jumpTab;
        }
        if (App.jumpTab == 9528) {
            position = 5;
        }

        // Each case that shows a page replaces whatever is in main_content_fl and sets
        // App.currentTab to its position, which the bar's click handler compares against. Unknown
        // positions commit an empty transaction.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 1: {  // 首页
                App.currentTab = 1;
                Bundle homeBundle = new Bundle();
                // The selected course is passed as JSON; only ModuleHomeFragment1 and HomeFragment
                // receive it.
                homeBundle.putString("courseListBean", new Gson().toJson(courseListBean));
                if (getTemplateId() == 1){//当前App为新模板，则显示新布局
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(homeBundle);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, moduleHomeFragment, fragmentTransaction.replace(R.id.main_content_fl, moduleHomeFragment));

                }else if (getTemplateId() == 3){//当前App为新模板，则显示新布局
                    //发现
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, findFragment, fragmentTransaction.replace(R.id.main_content_fl, findFragment));
                } else if (getTemplateId() == 4){//当前App为新模板，则显示新布局
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, homeFragmentTwo, fragmentTransaction.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(homeBundle);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, homeFragment, fragmentTransaction.replace(R.id.main_content_fl, homeFragment));
                }
                // In offline mode the static tabs stand in for the bar, so their selection is set
                // here by hand.
                if (App.offlineTag) {
                    //设置菜单按钮的选中状态
                    setSelectedTab(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
            }
            break;
            case 2: {  // 章节课

                App.currentTab = 2;
                classFragment = new ClassFragment();
                //建立跳转标记
                Bundle bundle = new Bundle();
                //获取跳转信息
                int isClass = getIntent().getIntExtra("isClass", 0);
                //携带标记
                bundle.putInt("isClass", isClass);
                classFragment.setArguments(bundle);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, classFragment, fragmentTransaction.replace(R.id.main_content_fl, classFragment));
            }
            break;
            case 3: {  // 0元课
                // Position 3 opens a separate activity and leaves the current page and
                // App.currentTab unchanged.
                startActivity(new Intent(this, FreeCollarActivity.class).putExtra("categoryId", homeSelectCourse.getCategoryId()));
            }
            break;
            case 4: {  // 精选课
                App.currentTab = 4;

                Bundle bundle = new Bundle();
                // A pending course id is passed once and then reset to -1.
                if (App.jumpCourseId != -1) {
                    bundle.putInt("courseId", App.jumpCourseId);
                    App.jumpCourseId = -1;
                }

                // The title defaults to 购买 and is taken from the bar tab of type 4 when there is
                // one, e.g. a server tab titled 热卖 makes that the page title.
                String title = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if ( String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title =  mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle.putString("title",title);
                if (getTemplateId() == 1){
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseOneFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseOneFragment));

                }else if (getTemplateId() == 3){//当前App为新模板，则显示新布局
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseTowFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseTowFragment));

                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
            }
            break;
            case 5: {  // 我的班次

                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, myClassFragment, fragmentTransaction.replace(R.id.main_content_fl, myClassFragment));
            }
            break;
            case 6: {  // 我的
                App.currentTab = 6;
                if (getTemplateId() == 1){//当前App为新模板，则显示新布局
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, mineFragment, fragmentTransaction.replace(R.id.main_content_fl, mineFragment));

                }else if (getTemplateId() == 3){//当前App为新模板，则显示新布局
                    MTowMineFragment mTowMineFragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, mTowMineFragment, fragmentTransaction.replace(R.id.main_content_fl, mTowMineFragment));

                } else if (getTemplateId() == 4){
                    MyBKTKFragment fragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, fragment, fragmentTransaction.replace(R.id.main_content_fl, fragment));
                } else {
                    if (isBkClassroomBuild()){
                        bkktMyFragment = new BkktMyFragment();
                        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, bkktMyFragment, fragmentTransaction.replace(R.id.main_content_fl, bkktMyFragment));

                    }else {
                        myFragment = new MyFragment();
                        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, myFragment, fragmentTransaction.replace(R.id.main_content_fl, myFragment));
                    }
                }
                if (App.offlineTag) {
                    //设置菜单按钮的选中状态
                    setSelectedTab(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
            }
            break;
            case 7: {  // 直播

                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, liveFragmentNew, fragmentTransaction.replace(R.id.main_content_fl, liveFragmentNew));
            }
            break;
            case 8: {

                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, myQuestionsFragment, fragmentTransaction.replace(R.id.main_content_fl, myQuestionsFragment));
            }
            break;
            case 9: {  // 公开班次
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, publicClassFragment, fragmentTransaction.replace(R.id.main_content_fl, publicClassFragment));
            }
            break;
            case 10: {

                // Position 10 builds the same page as 4, with the same type-4 title lookup, but
                // records 10 as the current tab.
                App.currentTab = 10;

                Bundle bundle = new Bundle();
                if (App.jumpCourseId != -1) {
                    bundle.putInt("courseId", App.jumpCourseId);
                    App.jumpCourseId = -1;
                }

                String title = "购买";

                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if ( String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title =  mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle.putString("title",title);
                if (getTemplateId() == 1){
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseOneFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseOneFragment));

                }else if (getTemplateId() == 3){//当前App为新模板，则显示新布局
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseTowFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseTowFragment));

                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }

            }
            break;
            case 11: {  // 视频课程

                App.currentTab = 11;
                Bundle bundle = new Bundle();
                // Here the pending course id is passed without being reset, and -1 is passed when
                // none is pending.
                bundle.putInt("courseId", App.jumpCourseId);
                // Reads the exam from App, which applyCourseSelection sets; these cases rely on
                // that having run.
                bundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment homeVideoModuleFragment = new HomeVideoModuleFragment();
                homeVideoModuleFragment.setArguments(bundle);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, homeVideoModuleFragment, fragmentTransaction.replace(R.id.main_content_fl, homeVideoModuleFragment));
            }
            break;
            case 12: {  // 题库课程

                App.currentTab = 12;
                Bundle bundle = new Bundle();
                bundle.putInt("courseId", App.jumpCourseId);
                bundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionBankCourseFragment = new QuestionBankCourseFragment();
                questionBankCourseFragment.setArguments(bundle);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, questionBankCourseFragment, fragmentTransaction.replace(R.id.main_content_fl, questionBankCourseFragment));
            }
            break;
            case 13: {  // 直播

                App.currentTab = 13;
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment homeLiveModuleFragment = new HomeLiveModuleFragment();
                homeLiveModuleFragment.setArguments(bundle);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, homeLiveModuleFragment, fragmentTransaction.replace(R.id.main_content_fl, homeLiveModuleFragment));
            }
            break;
            case 14: {  // 微课
                App.currentTab = 14;
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeMicroClassFragment homeMicroClassFragment = new HomeMicroClassFragment();
                homeMicroClassFragment.setArguments(bundle);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, homeMicroClassFragment, fragmentTransaction.replace(R.id.main_content_fl, homeMicroClassFragment));
            }
            break;
            case 15: {
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, studyFragment, fragmentTransaction.replace(R.id.main_content_fl, studyFragment));

            }
            break;
            case 16: {
                App.currentTab = 16;
                DiscoverFragment discoverFragment = new DiscoverFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, discoverFragment, fragmentTransaction.replace(R.id.main_content_fl, discoverFragment));

            }
            break;
            case 19: {
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, questionBankFragment, fragmentTransaction.replace(R.id.main_content_fl, questionBankFragment));

            }
            break;
            case 20: {
                App.currentTab = 20;
                AttendClassFragment attendClassFragment = new AttendClassFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, attendClassFragment, fragmentTransaction.replace(R.id.main_content_fl, attendClassFragment));

            }
            break;
            default:break;}
        // With a pending jump the bar is rebuilt with that tab selected, then the jump is cleared
        // so later calls use their own position.
        fragmentTransaction.commit();
        if (App.jumpTab != -1) {
            setupMainBarTab(App.jumpTab);
            App.jumpTab = -1;
        }
    }

    /**
     * 设置底部bar选择的状态
     *
     * @param layoutId
     * @param imageId
     * @param textId
     */
    public void setSelectedTab(int layoutId, int imageId, int textId) {

        // Deselects the previous tab before selecting the new one. The three ids must exist in
        // this layout, or the setSelected calls fail.
        if (lastTabLayout != null) {
            lastTabLayout.setSelected(false);
        }
        if (lastTabImage != null) {
            lastTabImage.setSelected(false);
        }
        if (lastTabTextView != null) {
            lastTabTextView.setSelected(false);
        }

        lastTabLayout = findViewById(layoutId);
        lastTabImage = findViewById(imageId);
        lastTabTextView = findViewById(textId);
        lastTabLayout.setSelected(true);
        lastTabImage.setSelected(true);
        lastTabTextView.setSelected(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.main_homebar_ll://首页点击
                showFragment(1);
                break;
            case R.id.main_mybar_ll://我的点击
                showFragment(6);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit, e.g. presses at 0 ms and 1500 ms exit, while presses at
        // 0 ms and 2500 ms show the hint twice, each press restarting the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            CustomToast toast = CustomToast.makeCustomText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            mExitTime = System.currentTimeMillis();   //将系统当前的时间赋值给exitTime
        } else {
            // Exit runs in this order: account exit hook, normal back handling, release of the
            // video SDK, App.exit, then finish.
            AccountManager.getInstance().onAppExit(context);
            super.onBackPressed();
            VodSite.release();
            App.exit();
            finish();
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
    }

    /**
     * mainBarIndex is the tab marked as selected; isSetHomeTab and isOffline are passed straight
     * to the adapter. An empty or null list shows an error and leaves the old bar.
     */
    public void setupMainBar(int mainBarIndex, boolean isSetHomeTab, boolean isOffline) {
        if (mainBarList != null && mainBarList.size() > 0) {
            // One equal column per tab, e.g. 5 tabs make 5 columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, mainBarList.size());
            mainBarRecycler.setLayoutManager(gridLayoutManager);
            //设置Recycler缓存的View的个数
            RecyclerView.RecycledViewPool recycledViewPool = mainBarRecycler.getRecycledViewPool();
            // Keeps up to 10 spare tab views of view type 0.
            recycledViewPool.setMaxRecycledViews(0, 10);
            mainBarRecycler.setRecycledViewPool(recycledViewPool);

            mainBarAdapter = new MainBarAdapter(mainBarIndex, context, mainBarList, getTemplateId(), isSetHomeTab, isOffline);
            mainBarRecycler.setAdapter(mainBarAdapter);
            // Each rebuild also asks the server again for the red dot with type 8, so
            // homeSelectCourse must be set before this runs.
            fetchClassTabbarByType(String.valueOf(homeSelectCourse.getCategoryId()), "8");
            mainBarAdapter.setOnItemClickListener(new MainBarAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Clicking the tab already shown does nothing here; onItemReselected handles
                    // that case.
                    if (App.currentTab != Integer.valueOf(mainBarList.get(position).getType())) {
                        mainBarAdapter.setSelectedType(Integer.valueOf(mainBarList.get(position).getType()));
                        showFragment(Integer.valueOf(mainBarList.get(position).getType()));
                    }
                }

                @Override
                public void onItemReselected(View view) {
                    //重复点击了当前选中的Item，滚动回顶部
                    Fragment mainContent = getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
                    View rootView = mainContent.getView();
                    MyScrollView scrollView = rootView.findViewById(R.id.home_scrollview);
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                }
            });

        } else {
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Rebuilds the online bar, with home-tab mode and offline mode both off.
     */
    public void setupMainBarTab(int mainBarIndex) {
        setupMainBar(mainBarIndex, false, false);
    }

    public MainBarAdapter getMainBarAdapter() {
        return mainBarAdapter;
    }

    /**
     * 获取该考试是否有班级
     */
    public void fetchClassTabbar(String categoryId) {
        // Used for App.jumpTab 9527. isShow 1 with a pending course opens subject selection for
        // that course alone and clears it, leaving jumpTab as is; isShow 1 without one clears
        // jumpTab. Any other isShow shows a dialog offering the support chat and clears jumpTab. A
        // reply without isShow changes nothing.
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        showLoading(false);
        HttpHelper.post(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", params, response -> {
            hideLoading();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int errcode = jsonObject.optInt("errcode");
                if (errcode == 0) {
                    if (jsonObject.has("isShow")) {
                        if ("1".equals(jsonObject.optString("isShow"))) {
                            List<HomeSelectCourse.CourseListBean> courseListBeans = new ArrayList<>();
                            if (App.pendingCourse != null) {
                                courseListBeans.add(App.pendingCourse);
                                SelectSubjectActivity.start(context, courseListBeans, categoryId,  0, -2);
                                App.pendingCourse = null;
                            } else {
                                App.jumpTab = -1;
                            }

                        } else {
                            //没有班级时提示用户
                            showAlertDialog(null, "暂无班级学习功能模块，如有疑问请联系客服", "联系客服", new AlertDialogHelper.ButtonClickListener() {
                                @Override
                                public void onButtonClick(int which, View view) {
                                    // The chat opens with the user's id, nickname and username as
                                    // the support profile; without a network it only shows a
                                    // toast.
                                    if (NetworkUtil.isConnected(MainActivity.this)) {
                                        String uid = App.getUser(context).getUid();
                                        Map<String,String> userinfo = new HashMap<>();
                                        userinfo.put("sdk_token",uid);
                                        userinfo.put("nick_name",App.getUser(context).getNickname());
                                        userinfo.put("cellphone",App.getUser(context).getUsername());
                                        userinfo.put("description","用户");
                                        UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                        builder.setdefaultUserInfo(userinfo);
                                        UdeskSDKManager.getInstance().entryChat(context, builder.build(), uid);
                                    } else {
                                        hideLoading();
                                        showToast(R.string.network_error);
                                    }
                                }
                            }, "我知道了", new AlertDialogHelper.ButtonClickListener() {
                                @Override
                                public void onButtonClick(int which, View view) {
                                    hideLoading();
                                }
                            });
                            App.jumpTab = -1;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            hideLoading();
            showToast(R.string.network_error);
        });
    }

    /**
     * 获取底部菜单是否显示小红点
     */
    public void fetchClassTabbarByType(String categoryId, String type) {
        // Same endpoint as fetchClassTabbar but sent with type, uid and session, and only redDot
        // is read. A missing redDot or any value but "1" turns the dot off, and the adapter that
        // is current at reply time gets the result.
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        params.put("type", type);
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        showLoading(false);
        HttpHelper.post(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", params, response -> {
            hideLoading();
            try {
                JSONObject jsonObject = new JSONObject(response);
                int errcode = jsonObject.optInt("errcode");
                if (errcode == 0) {
                    if (jsonObject.has("redDot") && "1".equals(jsonObject.optString("redDot"))) {
                        redDotShown = true;
                    }else {
                        redDotShown = false;
                    }
                    if (mainBarAdapter != null) {
                        mainBarAdapter.setRedDotShown(redDotShown);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            hideLoading();
            showToast(R.string.network_error);
        });
    }
    //底部菜单是否显示小红点
    private boolean redDotShown = false;


    /**
     * Prompts the user to turn on notifications and, before showing, brings the notice setting in
     * line with the system state through homeFragment.
     */
    public void showNotificationDialog(){
        final Dialog mDialogAlert = new Dialog(context, R.style.dialog_style);

        Window dialogWindow = mDialogAlert.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            // No title, a transparent, padding-free decor and full-width attributes make the
            // layout span the screen width.
            mDialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialogWindow.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        // The dialog cannot be cancelled by back or outside touches; only its two buttons close
        // it.
        mDialogAlert.setCancelable(false);
        mDialogAlert.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg,null);

        view.findViewById(R.id.close_iv).setOnClickListener((View v) ->{
            VdsAgent.lambdaOnClick(v);
            mDialogAlert.dismiss();
            // Closing records that the user was prompted; the go button does not.
            AccountManager.getInstance().markNotificationPrompted(context);
        });
        View button = view.findViewById(R.id.btn_go);
        button.setSelected(true);
        button.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mDialogAlert.dismiss();
            Intent localIntent = new Intent();
            //直接跳转到应用通知设置的代码：
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("app_package", getPackageName());
                localIntent.putExtra("app_uid", getApplicationInfo().uid);
            } else{
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localIntent);
        });
        SharedPrefsHelper mSharedHelper = new SharedPrefsHelper(context, null, Context.MODE_PRIVATE);
        String isOpenNoticeAuthority = mSharedHelper.getString("isOpenNoticeAuthority", "");

        //根据通知权限状态同步通知设置
        if (isNotificationEnabled(this) && !TextUtils.isEmpty(isOpenNoticeAuthority) ) {
            if ("0".equals(isOpenNoticeAuthority)){
                homeFragment.setNoticeSetting("1");
            }
        }else {
            if ("1".equals(isOpenNoticeAuthority)){
                homeFragment.setNoticeSetting("0");
            }
        }
        mDialogAlert.setContentView(view);
        mDialogAlert.show();
        VdsAgent.showDialog(mDialogAlert);
    }

    //判断是否开启通知权限
    public boolean isNotificationEnabled(Context context) {
        // Any failure to read the state counts as disabled.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    /**
     * Never works from null data: a missing exam is replaced with an empty template-0 one, which
     * also makes homeSelectCourse non-null for later checks.
     */
    public static int getTemplateId() {
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    public static boolean isBkClassroomBuild() {
        // Compares two fixed strings, so the result is set for the build; with these literals it
        // is false.
        return "com.bkclassroom".equals("com.cloudquestionbank_fund");
    }

    /**
     * 检测当前包名是否属于A组App
     */
    public static boolean isSupportedBuildA() {
        // The switch is on a fixed package string, so the result is set for the build; this
        // literal matches none of these cases, so it returns false.
        switch ("com.cloudquestionbank_fund") {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
            case "com.bkquestionbank_secondfire":
                return true;
            default:
                return false;
        }
    }

    /**
     * 检测当前包名是否属于B组App
     */
    public static boolean isSupportedBuildB() {
        // The switched literal is listed here, so this build returns true.
        switch ("com.cloudquestionbank_fund") {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                return true;
            default:
                return false;
        }
    }

    /**
     * 检测当前包名是否属于C组App
     */
    public static boolean isSupportedBuildC() {
        // This build's literal is not listed, so it returns false.
        switch ("com.cloudquestionbank_fund") {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_fund":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                return  true;
            default:
                return false;
        }
    }

    public static boolean isLegacyBuild() {
        return false;
    }

    /**
     * 启动页每次只显示一个广告（轮流显示）
     */
    public static boolean isSingleBootAdMode() {
        // Reads a boolean resource through the xUtils application context, so it works without an
        // activity.
        return x.app().getResources().getBoolean(R.bool.single_boot_ad_mode);
    }


}
