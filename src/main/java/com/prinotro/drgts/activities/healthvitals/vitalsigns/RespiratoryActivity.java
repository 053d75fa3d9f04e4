/*
 * Gives TrackerActivity one row of three strings: the heading, the value name and its unit,
 * breaths per minute.
 */
package com.prinotro.drgts.activities.healthvitals.vitalsigns;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Respiratory rate; started without TypeId.
 */
public class RespiratoryActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Respiratory Rates", "Respiratory rate", "breaths/min" } };
	}
}
