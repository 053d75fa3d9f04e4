/*
 * Gives TrackerActivity one row of three strings: heading, value name and the unit, a degree sign
 * followed by F.
 */
package com.prinotro.drgts.activities.healthvitals.vitalsigns;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Body temperature; started without TypeId.
 */
public class TemperatureActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Temperature", "Temperature", "\u00B0F" } };
	}
}
