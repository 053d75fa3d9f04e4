/*
 * Gives the shared tracker screen four single-value rows, each measured in mEq/L, so every screen
 * shows one input field.
 */
package com.prinotro.drgts.activities.healthvitals.electrolyte;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Bicarbonate, chloride, potassium and sodium (TypeId 1 to 4).
 */
public class ElectrolyteActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Bicarbonate", "Bicarbonate", "mEq/L" },
				{ "Chloride", "Chloride", "mEq/L" },
				{ "Potassium", "Potassium", "mEq/L" },
				{ "Sodium", "Sodium", "mEq/L" } };
	}
}
