/*
 * Requests the boot ads, then opens the boot ad screen with "act" set to "main" and finishes. A
 * response, whatever its content, is passed on raw as the "banner" extra; after a network error
 * the same screen opens without it. The signed-in user's uid is sent, and it is empty for a
 * visitor.
 */
package com.prisavan.activities;

import android.content.Intent;
import android.os.Bundle;

import com.prisavan.App;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: asks for the boot ads and hands them to the boot ad screen, which then opens the
 * main screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("pageType", "");
        params.put("market", App.market);
        params.put("uid", App.getUser(context).getUid());
        // The intent is built before the request, so both callbacks start the same screen.
        Intent intent = new Intent(context, AdvertisementOneActivity.class).putExtra("act", "main");
        HttpHelper.post(context, requestTag, App.baseUrl + "/userInfo/getAdList", "启动页广告", params, response -> {
            startActivity(intent.putExtra("banner", response));
            // Finishing here takes the launcher off the back stack.
            finish();
        }, error -> {
            startActivity(intent);
            finish();
        });
    }
}
