/*
 * Base of the main screen's pages, each given a display name and an ad page type. When its view is
 * created it fills page_tv with the name and one line per argument. On every resume it collects
 * the current category id, course id and app version and calls MainActivity.fetchAdList with them
 * and its page type, so the ads are requested again each time the page returns.
 */
package com.prisavan.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_fund.R;
import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;

/**
 * A page of the main screen: it shows its name and what it was handed, and asks for its page's
 * ads once shown.
 */
public abstract class PageFragment extends Fragment {
    private final String pageName;
    private final String pageType;

    /**
     * @param pageType the page's code for the server's ads (see PageTypeUtil)
     */
    protected PageFragment(String pageName, String pageType) {
        this.pageName = pageName;
        this.pageType = pageType;
    }

    /**
     * Subclasses may use another layout, but it must contain page_tv, which onCreateView looks up.
     */
    protected int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        StringBuilder text = new StringBuilder(pageName);
        Bundle args = getArguments();
        if (args != null) {
            // Each argument adds a line after the name: with showBack true the text is the name, a
            // newline and "showBack: true".
            for (String key : args.keySet()) {
                Object value = args.get(key);
                if ("courseListBean".equals(key)) {
                    // The course argument is JSON; its name is shown instead, or an empty value if
                    // it parses to null.
                    HomeSelectCourse.CourseListBean course = new Gson().fromJson((String) value, HomeSelectCourse.CourseListBean.class);
                    value = course == null ? "" : course.getName();
                }
                text.append('\n').append(key).append(": ").append(value);
            }
        }
        ((TextView) view.findViewById(R.id.page_tv)).setText(text);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeSelectCourse category = App.getInstance().homeSelectCourse;
        // A missing category or category id is sent as an empty string, and so is a missing
        // course.
        String categoryId = category == null || category.getCategoryId() == null ? "" : category.getCategoryId();
        String courseId = MainActivity.courseListBean == null ? "" : MainActivity.courseListBean.getId();
        String version = "";
        try {
            // If the package info can't be read, the version is sent as an empty string.
            version = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MainActivity.fetchAdList("2", categoryId, courseId, version, pageType, requireActivity());
    }
}
