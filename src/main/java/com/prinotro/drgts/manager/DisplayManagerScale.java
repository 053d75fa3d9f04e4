/*
 * Reports the default display's size in pixels, height from getDeviceHeight and width from
 * getDeviceWidth, each read fresh through the stored context's window manager; the context must be
 * an Activity, or the cast throws ClassCastException.
 */
package com.prinotro.drgts.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplayManagerScale {
	Context cont;
	float TAB_COUNT_DIN;

	public DisplayManagerScale(Context context) {
		this.cont = context;
	}

	@SuppressLint("NewApi")
	public int getDeviceHeight() {
		Point size = new Point();
		WindowManager w = ((Activity) cont).getWindowManager();
		w.getDefaultDisplay().getSize(size);

		return size.y;
	}

	@SuppressLint("NewApi")
	public int getDeviceWidth() {
		Point size = new Point();
		WindowManager w = ((Activity) cont).getWindowManager();
		w.getDefaultDisplay().getSize(size);

		return size.x;
	}
}
