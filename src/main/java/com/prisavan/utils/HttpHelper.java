/*
 * Sends form-encoded POST requests through one lazily created Volley queue shared by the whole
 * process. Each request, answer and failure is logged through FileLogger before it reaches the
 * caller's listener.
 */
package com.prisavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Form POSTs to the app's server, all through one Volley queue.
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";
    private static RequestQueue queue;

    public static void post(Context context, String tag, String url, String desc, Map<String, String> params,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The queue is built on the first post and then reused; building it from the application
        // context keeps the static queue from holding on to the caller's activity.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        FileLogger.info(TAG, desc + " " + url + " " + params);
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            FileLogger.info(TAG, desc + " <- " + response);
            listener.onResponse(response);
        }, error -> {
            FileLogger.error(TAG, desc + " " + url + " failed: " + error);
            errorListener.onErrorResponse(error);
        }) {
            // StringRequest encodes these params as the URL-encoded POST body; null or empty
            // params send no body at all.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(tag);
        queue.add(request);
    }
}
