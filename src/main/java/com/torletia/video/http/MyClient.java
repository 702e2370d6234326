/*
 * Builds Volley requests and adds them to the queue held by BaseApplication. The string get
 * overloads put params in the query string through withQuery, post hands them to Volley through
 * getParams as a form body, and upLoadImgpost sends raw bytes. Every path ends in add, which tags
 * the request with the calling context.
 */
package com.torletia.video.http;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.torletia.video.base.BaseApplication;

import java.util.Map;

import org.json.JSONObject;

/**
 * Transport of the http layer on the application's Volley queue: get sends the params as a query
 * string, post as a form body. Each request is tagged with the context that made it.
 */
public class MyClient {
    private static MyClient mInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MyClient getInstance() {
        if (mInstance == null) {
            mInstance = new MyClient();
        }
        return mInstance;
    }

    /**
     * The handler is passed as both the success and the error listener, so QGHttpHandler must
     * implement both Volley listener interfaces.
     */
    public void get(Context context, String url, Map<String, String> params, QGHttpHandler<?> handler) {
        get(context, url, params, handler, handler);
    }

    public void get(Context context, String url, Map<String, String> params,
                    Response.Listener<String> listener, Response.ErrorListener errorListener) {
        add(context, new StringRequest(Request.Method.GET, withQuery(url, params), listener, errorListener));
    }

    /**
     * JSON GET without params.
     */
    public void get(Context context, String url, Response.Listener<JSONObject> listener,
                    Response.ErrorListener errorListener) {
        add(context, new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener));
    }

    public void post(Context context, String url, final Map<String, String> params, QGHttpHandler<?> handler) {
        add(context, new StringRequest(Request.Method.POST, url, handler, handler) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this map when it builds the body, not at this call, and sends no
                // body if the map is null or empty.
                return params;
            }
        });
    }

    /**
     * POSTs the image bytes as the raw body.
     */
    public void upLoadImgpost(Context context, String url, final byte[] data, QGHttpHandler<Object> handler) {
        add(context, new StringRequest(Request.Method.POST, url, handler, handler) {
            @Override
            public String getBodyContentType() {
                return "application/octet-stream";
            }

            @Override
            public byte[] getBody() {
                return data;
            }
        });
    }

    /**
     * Appends each entry with Uri encoding after any query already in url: "/list?x=2" with
     * {page=3} gives "/list?x=2&page=3", and a value "a b" becomes "a%20b".
     */
    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private void add(Context context, Request<?> request) {
        // Tagging with the context lets RequestQueue.cancelAll(context) drop all of its pending
        // requests. The queue keeps the context reachable until each request ends.
        request.setTag(context);
        BaseApplication.getInstance().getmRequestQueue().add(request);
    }
}
