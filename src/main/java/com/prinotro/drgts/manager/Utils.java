/*
 * Static helpers that keep no state between calls, so each can be called directly from any screen.
 * setImageFromUrl sends its request through AppController's shared queue, and generateNotification
 * builds a notification whose tap opens one of two message screens.
 */
package com.prinotro.drgts.manager;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.prinotro.drgts.R;
import com.prinotro.drgts.controller.AppController;
import com.prinotro.drgts.gcm.VideoGcmMeassage;
import com.prinotro.drgts.gcm.ViewGcmMessage;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: network state, keyboard, dates, toasts, images, list sizes
 * and local notifications.
 */
public class Utils {

	/**
	 * Gives false when there is no connectivity service or no active network, and also while the
	 * active network exists but is not yet connected.
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token, so the keyboard is left alone.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Re-formats a date; a value that does not parse comes back unchanged. */
	public static String dateFormatConversion(String value, String inPattern, String outPattern) {
		try {
			// Locale.US keeps month names and digits the same whatever the device locale is.
			Date date = new SimpleDateFormat(inPattern, Locale.US).parse(value);
			return new SimpleDateFormat(outPattern, Locale.US).format(date);
		} catch (Exception e) {
			// A parse failure, a bad pattern and a null value all land here; null comes back as an
			// empty string.
			return value == null ? "" : value;
		}
	}

	public static void showtoast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Loads an image through the app's Volley queue; the progress bar hides when it is done. */
	public static void setImageFromUrl(Activity activity, String url, final ImageView imageView, final ProgressBar progressBar) {
		// The progress bar is optional, so every use is null-checked.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the ImageView keeps whatever it was already showing.
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		// The one-argument overload tags the request with AppController.TAG.
		AppController.getInstance().addToRequestQueue(request);
	}

	public static void setErrorForEditText(EditText editText, String message) {
		editText.setError(message);
		// Focus is moved to the field so its error popup is shown.
		editText.requestFocus();
	}

	public static boolean isValidEmail(CharSequence email) {
		// Null or empty input fails before the pattern is tried.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** The device's ANDROID_ID; never null, since it goes into request bodies. */
	public static String getDeviceID(Activity activity) {
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings.Secure can return null, which becomes an empty string here.
		return id == null ? "" : id;
	}

	/** The first IPv4 address of a network interface that is up; never null. */
	public static String getDeviceIPAddress(Activity activity) {
		try {
			// Interfaces and addresses are walked in the order the system lists them; the first
			// IPv4 address that is not loopback is returned, and IPv6 addresses are skipped.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a null interface list, falls through to the empty result.
			e.printStackTrace();
		}
		return "";
	}

	/** Now, as the reminder and push code compare it: yyyy-MM-dd'T'HH:mm a. */
	public static String getCurrentDateandtime() {
		// Locale.US keeps the AM/PM marker in English.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm a", Locale.US).format(new Date());
	}

	/** Today as dd/MM/yyyy. */
	public static String getCurrentDateFromDay() {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
	}

	/** Today as it is shown beside a draft investigation. */
	public static String getCurrentDate() {
		return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		// A new row view is built for every item with no recycling, so the cost grows with the
		// number of rows.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Each row is measured with no width or height limit.
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The row heights are summed and dividers are added between rows only: 3 rows of 100 px
		// with a 2 px divider give 300 + 2 × 2 = 304. Math.max keeps an empty list at 0 rather
		// than going negative.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
		ListAdapter adapter = gridView.getAdapter();
		// An empty grid keeps its current height.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Only the first item is measured, and every row is assumed to have that height.
		View item = adapter.getView(0, null, gridView);
		item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows. columns must be at least 1,
		// or the division throws ArithmeticException.
		int rows = (adapter.getCount() + columns - 1) / columns;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// No vertical spacing between rows is added.
		params.height = item.getMeasuredHeight() * rows;
		gridView.setLayoutParams(params);
	}

	/**
	 * A local notification, as the push service makes them: a video call reminder rings and opens
	 * VideoGcmMeassage, any other opens ViewGcmMessage.
	 */
	public static void generateNotification(Context context, String message, String type) {
		// The match is exact and case-sensitive, so only "videocall" picks the video screen and
		// the ringtone.
		boolean video = "videocall".equals(type);
		Intent intent = new Intent(context, video ? VideoGcmMeassage.class : ViewGcmMessage.class);
		intent.putExtra("message", message);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_ONE_SHOT makes the pending intent usable only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		// The video ringtone comes from the app's own raw resource; every other type uses the
		// default notification sound.
		Uri sound = video ? Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.apple_ring)
				: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.appicon_new)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setSound(sound)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 makes each new notification replace the one shown before.
		manager.notify(1, builder.build());
	}
}
