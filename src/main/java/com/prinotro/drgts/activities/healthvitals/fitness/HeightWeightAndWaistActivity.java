/*
 * Gives the shared tracker screen three single-value rows. The height unit comes from a string
 * resource with surrounding spaces trimmed, while waist and weight use fixed units.
 */
package com.prinotro.drgts.activities.healthvitals.fitness;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Height (TypeId 1), waist (TypeId 2) and weight (TypeId 3).
 */
public class HeightWeightAndWaistActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Height", "Height", getString(R.string.fitness_heightunit).trim() },
				{ "Waist Measurement", "Waist", "cm" },
				{ "Weight", "Weight", "kg" } };
	}
}
