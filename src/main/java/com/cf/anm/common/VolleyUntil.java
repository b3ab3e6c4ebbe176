/*
 * Holds one shared Volley RequestQueue and sends GET, signed POST and image requests through it;
 * GET and POST requests share the same timeout and retry policy. init must run once with a Context
 * before any other method, because the static queue starts out null. Api uses the POST path, which
 * sends the JSON string as a form field together with a digest and a timestamp.
 */
package com.cf.anm.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VolleyUntil {

    private static RequestQueue mQueue;
    private static final int TIMEOUT = 7000;

    public static void init(Context context) {
        mQueue = Volley.newRequestQueue(context);
    }



    /**
     * get to request
     *
     * @param url
     * @param listener
     * @param errorListener
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void getStringRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        StringRequest sq = new StringRequest(url, listener, errorListener);
        // First attempt times out after 7000 ms, with one retry and a backoff multiplier of 1.0;
        // Volley adds timeout × multiplier before retrying, so the retry waits up to 14000 ms.
        sq.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1, 1.0f));
        mQueue.add(sq);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void postStringRequest(final String url, final String postParam, Response.Listener listener, Response.ErrorListener errorListener) {
        StringRequest sq = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The digest input is the JSON string followed by the shop key and secret. The
                // result's bytes are Base64-encoded, and trim drops the trailing newline that
                // Base64.DEFAULT adds.
                final String signString = new String(OrderCodeMD5.GetMD5Code(postParam + Constants.APP_KEY_SHOP + Constants.APP_SECRET_SHOP));
                Map<String, String> params = new HashMap<>();
                params.put("digest", new String(Base64.encode(signString.getBytes(), Base64.DEFAULT)).trim());
                params.put("params", postParam);
                // Volley calls getParams while building the body, so this is the send time in
                // epoch milliseconds, not the time the request was queued.
                params.put("timestamp", String.valueOf(new Date().getTime()));

                return params;
            }
        };
        sq.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1, 1.0f));
        Log.i("postStringRequest", sq.getUrl());
        mQueue.add(sq);
    }


    /**
     * get bitmap
     *
     * @param url
     * @param maxWidth
     * @param maxHeight
     * @param listener
     */
    public static void getBitmap(String url, int maxWidth, int maxHeight, final ImageLoader.ImageListener listener) {
        // This cache stores nothing and always misses, and each call builds a new loader, so no
        // bitmap is kept in memory between calls.
        ImageLoader mImageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {

            @Override
            public void putBitmap(String url, Bitmap bitmap) {

            }

            @Override
            public Bitmap getBitmap(String url) {
                return null;
            }
        });
        // Both bounds 0 uses the unscaled get. Otherwise both bounds are passed, and a 0 there
        // means no limit on that side, e.g. 200 × 0 caps only the width.
        if (maxWidth == 0 && maxHeight == 0) {
            mImageLoader.get(url, listener);
        } else {
            mImageLoader.get(url, listener, maxWidth, maxHeight);
        }

    }

}
