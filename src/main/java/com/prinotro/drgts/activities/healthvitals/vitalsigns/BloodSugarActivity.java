/*
 * Gives TrackerActivity one row: a heading, then fasting, after food and random readings as name
 * and mg/dL pairs.
 */
package com.prinotro.drgts.activities.healthvitals.vitalsigns;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Blood sugar; started without TypeId.
 */
public class BloodSugarActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Blood Sugar", "Fasting", "mg/dL", "After food", "mg/dL", "Random", "mg/dL" } };
	}
}
