/*
 * Home page that uses its own layout, which must still hold page_tv for PageFragment, and asks for
 * ads of type "1". Once its view exists it asks the main screen to show the notification dialog,
 * but only when notifications are off and AccountManager has no record of an earlier prompt.
 */
package com.prisavan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cloudquestionbank_fund.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.utils.SharedPrefsHelper;

import manager.AccountManager;

/**
 * The home page. When notifications are off and the user was not asked yet, it asks.
 */
public class HomeFragment extends PageFragment {

    public HomeFragment() {
        super("首页", "1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page must be hosted in MainActivity, or this cast fails.
        MainActivity main = (MainActivity) requireActivity();
        if (!main.isNotificationEnabled(main) && !AccountManager.getInstance().isNotificationPrompted(main)) {
            main.showNotificationDialog();
        }
    }

    /**
     * Keeps whether the user's notice setting is on ("1") or off ("0").
     */
    public void setNoticeSetting(String isOpen) {
        new SharedPrefsHelper(requireContext(), null, Context.MODE_PRIVATE).edit().putString("isOpenNoticeAuthority", isOpen).apply();
    }
}
