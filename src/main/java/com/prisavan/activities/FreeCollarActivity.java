/*
 * Shows the free-course screen with the categoryId extra added to its title.
 */
package com.prisavan.activities;

import android.os.Bundle;

/**
 * The free courses of a category; this program holds only the screen, which shows its title and
 * the category it got.
 */
public class FreeCollarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitle() + " " + getIntent().getStringExtra("categoryId"));
    }
}
