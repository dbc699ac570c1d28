/*
 * Main-screen page for ads of type "12" that can carry a showBack flag.
 */
package com.prisavan.fragments;

import android.os.Bundle;

public class MyQuestionsFragment extends PageFragment {

    public MyQuestionsFragment() {
        super("我的题库", "12");
    }

    /**
     * The flag is only shown as a line of the page text, for example "showBack: true".
     */
    public static MyQuestionsFragment newInstance(boolean showBack) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", showBack);
        fragment.setArguments(bundle);
        return fragment;
    }
}
