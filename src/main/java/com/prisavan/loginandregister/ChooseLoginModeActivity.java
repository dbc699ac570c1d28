package com.prisavan.loginandregister;

import com.prisavan.activities.BaseActivity;

/**
 * Sign-in; this program holds only the screen, which shows its title.
 */
public class ChooseLoginModeActivity extends BaseActivity {
}
