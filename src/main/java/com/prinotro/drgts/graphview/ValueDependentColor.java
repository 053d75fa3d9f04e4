package com.prinotro.drgts.graphview;

/**
 * Called once per data point, so the colour can differ from point to point.
 */
public interface ValueDependentColor {
	/**
	 * should return the color by the value
	 *
	 * @param data value
	 * @return color
	 */
	int get(GraphViewDataInterface data);
}
