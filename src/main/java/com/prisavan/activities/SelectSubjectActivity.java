/*
 * Lets the user tick subjects and saves the choice as App_category in the default preferences.
 * Subjects come either as a JSON list from the caller or from the /exam/findCategorySubject
 * request; the outcome of confirm depends on which. A fetched category gets its course list
 * replaced by the ticked courses and goes either to the caller's handler as message 1824 or to a
 * new main screen. Given courses are merged by id into the saved category, which is then handed to
 * the main screen.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cloudquestionbank_fund.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.HttpHelper;
import com.prisavan.utils.SharedPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subject selection. The user checks the subjects to study and confirms; the choice is saved as
 * App_category in the default preferences, where the main screen reads it.
 */
public class SelectSubjectActivity extends BaseActivity {
    /**
     * Static, so the handler given to start is still there when the new activity confirms.
     */
    private static Handler resultHandler;
    /**
     * Set only after a successful fetch; it stays null when courses were passed in, which makes
     * confirm merge instead of replace.
     */
    private HomeSelectCourse category;
    private List<HomeSelectCourse.CourseListBean> courses = new ArrayList<>();
    /**
     * Filled in the same order as courses, so index i of each list is the same subject.
     */
    private final List<CheckBox> boxes = new ArrayList<>();

    /**
     * Lists the category's subjects from the server; the confirmed choice goes to the handler as
     * message 1824.
     */
    public static void start(Context context, Handler handler, String categoryId) {
        resultHandler = handler;
        context.startActivity(new Intent(context, SelectSubjectActivity.class).putExtra("categoryId", categoryId));
    }

    /**
     * Lists the given courses; the confirmed ones are added to the saved category and the main
     * screen comes back. The two numbers are the caller's and are not used here.
     */
    public static void start(Context context, List<HomeSelectCourse.CourseListBean> courses, String categoryId, int position, int type) {
        // The list goes into the intent as JSON and is parsed back in onCreate.
        context.startActivity(new Intent(context, SelectSubjectActivity.class).putExtra("categoryId", categoryId)
                .putExtra("courses", new Gson().toJson(courses)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject);
        findViewById(R.id.subject_confirm).setOnClickListener(v -> confirm());
        String given = getIntent().getStringExtra("courses");
        if (given != null) {
            // With given courses no request is made and category stays null.
            showCourses(new Gson().fromJson(given, new TypeToken<List<HomeSelectCourse.CourseListBean>>() {}.getType()));
            return;
        }
        String categoryId = getIntent().getStringExtra("categoryId");
        if (categoryId == null) {
            // Started bare (the boot screen's "selectSubject" target): the app's category, and
            // the choice opens the main screen.
            categoryId = "1187";
            // A bare start also clears any handler left by an earlier start, so confirm opens the
            // main screen.
            resultHandler = null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        // The loading dialog can't be cancelled and is hidden in both the response and error
        // callbacks.
        showLoading(false);
        HttpHelper.post(context, requestTag, App.baseUrl + "/exam/findCategorySubject", "【选择科目】获取考试的科目", params, response -> {
            hideLoading();
            try {
                if (new JSONObject(response).optInt("errcode") == 0) {
                    // With errcode 0 the whole response is parsed as the category, and its course
                    // list is listed.
                    category = new Gson().fromJson(response, HomeSelectCourse.class);
                    showCourses(category.getCourseList());
                } else {
                    showToast(R.string.unknown_error);
                }
            } catch (JSONException e) {
                // A response that is not JSON only logs the error; the list stays empty.
                e.printStackTrace();
            }
        }, error -> {
            hideLoading();
            showToast(R.string.network_error);
        });
    }

    private void showCourses(List<HomeSelectCourse.CourseListBean> list) {
        courses = list;
        LinearLayout listLayout = findViewById(R.id.subject_list);
        for (HomeSelectCourse.CourseListBean course : list) {
            CheckBox box = new CheckBox(this);
            box.setText(course.getName());
            listLayout.addView(box);
            boxes.add(box);
        }
    }

    private void confirm() {
        List<HomeSelectCourse.CourseListBean> chosen = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                // Ticked boxes map to courses by index.
                chosen.add(courses.get(i));
            }
        }
        if (chosen.isEmpty()) {
            // Nothing ticked: a hint is shown and nothing is saved.
            showToast(R.string.select_subject_hint);
            return;
        }
        SharedPrefsHelper prefs = new SharedPrefsHelper(context, null, MODE_PRIVATE);
        if (category != null) {
            // The fetched category is saved with only the ticked courses, replacing its full list.
            category.setCourseList(chosen);
            String json = new Gson().toJson(category);
            prefs.edit().putString("App_category", json).apply();
            if (resultHandler != null) {
                resultHandler.obtainMessage(1824, category).sendToTarget();
            } else {
                startActivity(new Intent(context, MainActivity.class).putExtra("homeSelectCourse", json));
            }
        } else {
            String saved = prefs.getString("App_category", null);
            // The saved category is used if there is one, otherwise the main screen's current
            // category.
            HomeSelectCourse course = saved != null ? new Gson().fromJson(saved, HomeSelectCourse.class) : MainActivity.homeSelectCourse;
            List<HomeSelectCourse.CourseListBean> all = new ArrayList<>();
            if (course.getCourseList() != null) {
                all.addAll(course.getCourseList());
            }
            for (HomeSelectCourse.CourseListBean bean : chosen) {
                boolean known = false;
                for (HomeSelectCourse.CourseListBean old : all) {
                    // Ids are compared one by one and the result is ORed, so a course is known if
                    // any saved course has its id.
                    known |= old.getId().equals(bean.getId());
                }
                if (!known) {
                    // New ids are added at the end: saved a,b with ticked b,c gives a,b,c.
                    all.add(bean);
                }
            }
            course.setCourseList(all);
            String json = new Gson().toJson(course);
            prefs.edit().putString("App_category", json).apply();
            startActivity(new Intent(context, MainActivity.class).putExtra("homeSelectCourse", json));
        }
        // Runs after either branch, so the screen closes once the choice is saved.
        finish();
    }
}
