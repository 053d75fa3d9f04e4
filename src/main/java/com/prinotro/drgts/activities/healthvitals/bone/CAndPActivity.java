/*
 * Supplies two single-value rows to the shared tracker screen, calcium and phosphate, each
 * measured in mg/dL.
 */
package com.prinotro.drgts.activities.healthvitals.bone;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Calcium (TypeId 1) and phosphate (TypeId 2).
 */
public class CAndPActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Calcium", "Calcium", "mg/dL" },
				{ "Phosphate", "Phosphate", "mg/dL" } };
	}
}
