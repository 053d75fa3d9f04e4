/*
 * Subclasses the platform scale detector so pinch gestures reach a listener written for this
 * package's ScaleGestureDetector type; only onScale is relayed, and begin and end keep the
 * platform defaults.
 */
package com.prinotro.drgts.graphview;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("NewApi")
public class RealScaleGestureDetector extends android.view.ScaleGestureDetector {

	// Forwards scale events from the platform detector to this package's ScaleGestureDetector listener
	public RealScaleGestureDetector(Context context, final ScaleGestureDetector fakeScaleGestureDetector, final ScaleGestureDetector.SimpleOnScaleGestureListener fakeListener) {
		super(context, new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(android.view.ScaleGestureDetector detector) {
				// The listener receives the package detector rather than the platform one, and its
				// boolean result goes straight back to the platform.
				return fakeListener.onScale(fakeScaleGestureDetector);
			}
		});
	}
	
}
