/*
 * Gives TrackerActivity seven rows, one per liver test. Each row holds three strings: a heading,
 * the value's name and its unit, which is g/dL or U/L.
 */
package com.prinotro.drgts.activities.healthvitals.liver;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Liver tests, one value each (TypeId 1 to 7).
 */
public class LiverActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Albumin", "Albumin", "g/dL" },
				{ "Alkaline Phosphatase", "Alkaline phosphatase", "U/L" },
				{ "Bilirubin", "Bilirubin", "mg/dL" },
				{ "GGT", "GGT", "U/L" },
				{ "SGOT", "SGOT", "U/L" },
				{ "SGPT", "SGPT", "U/L" },
				{ "Total Protein", "Total protein", "g/dL" } };
	}
}
