package com.prinotro.drgts.graphview;

/**
 * Implemented by callers to replace the graph's label text for each value.
 */
public interface CustomLabelFormatter {
	/**
	 * @param value x and y values will be formatted as well
	 * @param isValueX true if it is a x value, otherwise false
	 * @return formatted string or null if you want to use the default formatter
	 */
	String formatLabel(double value, boolean isValueX);
}
