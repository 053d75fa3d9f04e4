/*
 * Gives TrackerActivity one row of three strings: heading, value name and its unit, a percent
 * sign.
 */
package com.prinotro.drgts.activities.healthvitals.vitalsigns;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Oxygen level; started without TypeId.
 */
public class OxygenLevelActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Oxygen Level", "Oxygen level", "%" } };
	}
}
