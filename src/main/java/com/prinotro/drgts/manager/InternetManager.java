/*
 * Sends Volley requests to the one URL given at construction and reports each outcome to a
 * ResponseListener as a string. Entry points that take a listener store it in the shared
 * mResponseListener field, then call a request method that builds a cached GET, a form POST or a
 * JSON POST, queues it through AppController, and in its callbacks passes the body or the error
 * message to that field's listener. Some variants show a non-cancelable animated progress dialog
 * that both callbacks dismiss. A later call on the same instance replaces the listener that
 * still-pending requests will report to.
 */
package com.prinotro.drgts.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.prinotro.drgts.R;
import com.prinotro.drgts.controller.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternetManager {
	/**
	 * Read inside each callback when the response arrives, not captured when the request is
	 * queued, so it must be set before a request method runs; a null field makes the callback
	 * throw NullPointerException.
	 */
	ResponseListener mResponseListener;
	final String TAG = "InternetManager";
	/**
	 * Target of every request made by this instance; set once by the constructor and never
	 * changed.
	 */
	String mRequestUrl;

	public InternetManager(String requestUrl) {
		this.mRequestUrl = requestUrl;
		System.out.println("27022015 RequestUrl:" + requestUrl);
	}

	/**
	 * Same flow as getResponseGETNoProgressBar: a cacheable GET with no dialog; the Activity
	 * parameter is not used.
	 */
	public void getResponseGETHomeGrid(Activity mActivity) {
		// Tag used to cancel the request
		String tag_string_req = "string_req";

		StringRequest strReq = new StringRequest(Method.GET, mRequestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.v(TAG, "InternetManager " + response.toString());

				mResponseListener.responseSuccess(response.toString());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "InternetManager Error: " + error.getMessage());
				mResponseListener.responseFailure(error.getMessage());
			}
		});
		// Marks the response as cacheable by Volley, so a repeated GET to the same URL may be
		// answered from the cache, subject to the server's cache headers.
		strReq.setShouldCache(true);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * The listener is stored before the request is built because the callbacks read the field
	 * rather than a parameter.
	 */
	public void getResponseHome(Activity mActivity, ResponseListener mResponseListener) {
		this.mResponseListener = mResponseListener;
		getResponseGETHomeGrid(mActivity);
	}

	public void getResponseGET(Activity mActivity) {
		// Tag used to cancel the request
		String tag_string_req = "string_req";

		// Built and shown before the request is queued and dismissed in both callbacks, so it
		// covers the screen until Volley answers.
		final Dialog pDialog = new Dialog(mActivity);

		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.dailog_progress);

		ImageView progressImage = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
		progressImage.setBackgroundResource(R.drawable.my_progress_indeterminate);

		// The background set above must be an AnimationDrawable resource or this cast throws
		// ClassCastException; start() runs its frames while the dialog is shown.
		AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getBackground();
		frameAnimation.start();

		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so back does not close it; only the success or error callback dismisses
		// it.
		pDialog.setCancelable(false);

		pDialog.show();

		StringRequest strReq = new StringRequest(Method.GET, mRequestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.v(TAG, "InternetManager " + response.toString());

				mResponseListener.responseSuccess(response.toString());
				pDialog.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "InternetManager Error: " + error.getMessage());
				mResponseListener.responseFailure(error.getMessage());
				pDialog.dismiss();
			}
		});
		strReq.setShouldCache(true);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	public void getResponseGETNoProgressBar(Activity mActivity) {
		// Tag used to cancel the request
		String tag_string_req = "string_req";

		StringRequest strReq = new StringRequest(Method.GET, mRequestUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.v(TAG, "InternetManager " + response.toString());

				mResponseListener.responseSuccess(response.toString());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "InternetManager Error: " + error.getMessage());
				mResponseListener.responseFailure(error.getMessage());
			}
		});
		strReq.setShouldCache(true);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
	}

	/**
	 * Listener-taking entry for the GET that shows the progress dialog.
	 */
	public void getResponse(Activity mActivity, ResponseListener mResponseListener) {
		this.mResponseListener = mResponseListener;
		getResponseGET(mActivity);
	}

	/**
	 * Listener-taking entry for the GET without a dialog; the two differ only in the request
	 * method they call.
	 */
	public void getResponseNoProgressBar(Activity mActivity, ResponseListener mResponseListener) {
		this.mResponseListener = mResponseListener;
		getResponseGETNoProgressBar(mActivity);

	}

	/**
	 * Despite the POST name this sends a JSON body through jsonObjectRequestPost, not the
	 * form-encoded StringRequest of the three-argument overload.
	 */
	public void getResponsePOST(Activity mActivity, String[] name, String[] value,
			ResponseListener mResponseListener) {
		this.mResponseListener = mResponseListener;
		jsonObjectRequestPost(mActivity, name, value);
	}

	/**
	 * Sends the same JSON body but expects a JSON array back, through CustomRequest, and shows no
	 * dialog.
	 */
	public void getArrayResponsePOST(Activity mActivity, String[] name, String[] value,
			ResponseListener mResponseListener) {
		this.mResponseListener = mResponseListener;
		jsonArrayRequestPost(mActivity, name, value);
	}

	/**
	 * Sends name[i]=value[i] pairs as a form-encoded POST body and passes the raw response text
	 * on. It does not set mResponseListener, so one must already be stored. The arrays are paired
	 * by index: getParams walks name.length and the logging loops walk value.length, so arrays of
	 * unequal length throw ArrayIndexOutOfBoundsException in one of them.
	 */
	public void getResponsePOST(Activity mActivity, final String[] name, final String[] value) {
		// Tag used to cancel the request
		String tag_json_obj = "string_req";

		// This request is given a 20000 ms timeout with 0 retries and backoff multiplier 1.0
		// before it is queued, so one timeout goes straight to the error callback.
		StringRequest sr = new StringRequest(Method.POST, mRequestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						for (int i = 0; i < value.length; i++) {
							System.out.println("Name:" + name[i]);
							System.out.println("Value:" + value[i]);
						}

						Log.v("LOG", "9122014 " + response);
						mResponseListener.responseSuccess(response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						for (int i = 0; i < value.length; i++) {
							System.out.println("Name:" + name[i]);
							System.out.println("Value:" + value[i]);
						}

						VolleyLog.d(TAG, "Error: " + error.getMessage());
						mResponseListener.responseFailure(error.getMessage());
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				// A repeated name keeps only its last value because HashMap.put replaces: names
				// {a, a} with values {1, 2} send a=2.
				for (int i = 0; i < name.length; i++) {
					params.put(name[i], value[i]);
				}
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Declares the encoding Volley uses for the body it builds from getParams.
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};

		// To prevent the volley double request. Setting retries count as 0
		sr.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr, tag_json_obj);
	}

	/**
	 * Converts the paired arrays into one JSON object, POSTs it and reports the response object's
	 * string form, with a progress dialog over the request; like the other request methods it
	 * relies on mResponseListener already being set.
	 */
	public void jsonObjectRequestPost(Activity mActivity, final String[] name, final String[] value) {

		final Dialog pDialog = new Dialog(mActivity);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.dailog_progress);

		ImageView progressImage = (ImageView) pDialog.findViewById(R.id.imageView_progressbar_circle);
		progressImage.setBackgroundResource(R.drawable.my_progress_indeterminate);

		AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getBackground();
		frameAnimation.start();

		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.setCancelable(false);

		pDialog.show();

		Map<String, Object> params = new HashMap<String, Object>();

		// Values that look like JSON arrays or objects are sent as nested JSON
		for (int i = 0; i < name.length; i++) {
			Log.v("LOG", "name " + name[i]);
			Log.v("LOG", "value " + value[i]);

			// A null value throws NullPointerException here. Example: "[1,2]" becomes a JSONArray,
			// while "[oops" fails to parse, prints its stack trace and falls through, ending as a
			// plain string.
			if (value[i].startsWith("[")) {
				try {
					params.put(name[i], new JSONArray(value[i]));
					continue;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			if (value[i].startsWith("{")) {
				try {
					params.put(name[i], new JSONObject(value[i]));
					continue;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Reached when a value looks like neither form or its parse failed, so the original
			// text is sent as a JSON string.
			params.put(name[i], value[i]);
		}

		Log.v("LOG", "17022015 Request parameters" + new JSONObject(params));

		// Volley's JsonObjectRequest uses POST for this constructor because the body is non-null;
		// the body is built from the map a second time, separately from the one logged above.
		JsonObjectRequest req = new JsonObjectRequest(mRequestUrl, new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("17072015 Response:" + response);
						mResponseListener.responseSuccess(response.toString());

						pDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("17072015 Response failure:" + error.getMessage());
						mResponseListener.responseFailure(error.getMessage());

						pDialog.dismiss();
					}
				});

		// To prevent the volley double request. Setting retries count as 0
		req.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * Same parameter conversion as jsonObjectRequestPost, but no dialog is shown and no retry
	 * policy is set here.
	 */
	public void jsonArrayRequestPost(Activity mActivity, final String[] name, final String[] value) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Values that look like JSON arrays or objects are sent as nested JSON
		for (int i = 0; i < name.length; i++) {
			Log.v("LOG", "name " + name[i]);
			Log.v("LOG", "value " + value[i]);

			if (value[i].startsWith("[")) {
				try {
					params.put(name[i], new JSONArray(value[i]));
					continue;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			if (value[i].startsWith("{")) {
				try {
					params.put(name[i], new JSONObject(value[i]));
					continue;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			params.put(name[i], value[i]);
		}

		Log.v("LOG", "17022015 Request parameters" + new JSONObject(params));

		// CustomRequest takes the JSONObject body and hands a JSONArray to the listener, whose
		// string form goes to responseSuccess.
		CustomRequest req = new CustomRequest(Method.POST, mRequestUrl, new JSONObject(params),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray jsonArray) {

						System.out.println("07082015 Response:" + jsonArray.toString());
						mResponseListener.responseSuccess(jsonArray.toString());

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

						System.out.println("07082015 Response failure:" + volleyError.getMessage());
						mResponseListener.responseFailure(volleyError.getMessage());

					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * Callback contract for every request: responseSuccess gets the body text, responseFailure
	 * gets VolleyError.getMessage(), which may be null.
	 */
	public interface ResponseListener {
		void responseSuccess(String result);

		void responseFailure(String result);
	}

}
