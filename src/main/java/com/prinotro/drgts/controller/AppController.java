package com.prinotro.drgts.controller;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The application: holds the one Volley request queue that every screen sends through.
 * When the system property clinic.api is set (for instance http://127.0.0.1:8089), each request's
 * scheme and host are rewritten to it and its path and query are kept; unset, URLs go out as written.
 */
public class AppController extends Application {

	public static final String TAG = AppController.class.getSimpleName();

	private RequestQueue mRequestQueue;

	private static AppController mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String originalUrl) {
					return rewrite(originalUrl);
				}
			});
			mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(stack));
			mRequestQueue.start();
		}
		return mRequestQueue;
	}

	/** The URL as the clinic.api setting points it; unchanged when the setting is not given. */
	public static String rewrite(String url) {
		String base = System.getProperty("clinic.api");
		if (TextUtils.isEmpty(base)) {
			return url;
		}
		int hostStart = url.indexOf("://");
		int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
		String rest = pathStart < 0 ? "/" : url.substring(pathStart);
		return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}
}
