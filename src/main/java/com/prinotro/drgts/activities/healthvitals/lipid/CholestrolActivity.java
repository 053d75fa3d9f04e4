/*
 * Gives TrackerActivity a single lipid row made of a heading and five name and unit pairs, eleven
 * strings in all, each unit being mg/dL.
 */
package com.prinotro.drgts.activities.healthvitals.lipid;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Lipid profile, five values (TypeId 1).
 */
public class CholestrolActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Cholesterol", "Total cholesterol", "mg/dL", "HDL-C", "mg/dL", "LDL-C", "mg/dL", "Triglyceride", "mg/dL",
				"VLDL", "mg/dL" } };
	}
}
