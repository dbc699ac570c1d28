package com.prisavan.activities;

/**
 * Exam selection; this program holds only the screen, which shows its title.
 */
public class SelectExaminTwoActivity extends BaseActivity {
}
