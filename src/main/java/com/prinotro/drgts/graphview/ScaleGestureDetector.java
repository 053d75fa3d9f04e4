package com.prinotro.drgts.graphview;

/**
 * This package's own scale detector type, which RealScaleGestureDetector hands to its listener in
 * place of the platform detector.
 */
public class ScaleGestureDetector {

	public static class SimpleOnScaleGestureListener {
		public boolean onScale(ScaleGestureDetector detector) {
			return false;
		}
	}
}
