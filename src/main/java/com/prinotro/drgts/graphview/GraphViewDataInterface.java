package com.prinotro.drgts.graphview;

/**
 * Template for a custom data point with x and y values
 *
 */
public interface GraphViewDataInterface {
	/**
	 * Points are plotted from these two coordinates only.
	 */
	public double getX();
	public double getY();
}
