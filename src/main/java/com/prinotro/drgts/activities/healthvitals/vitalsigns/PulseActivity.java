/*
 * Gives TrackerActivity one row of three strings: heading, value name and its unit, bpm.
 */
package com.prinotro.drgts.activities.healthvitals.vitalsigns;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Pulse; started without TypeId.
 */
public class PulseActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Pulse", "Pulse", "bpm" } };
	}
}
