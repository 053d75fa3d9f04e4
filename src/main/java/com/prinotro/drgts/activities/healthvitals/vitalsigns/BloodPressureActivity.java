/*
 * Gives TrackerActivity one row: the heading followed by two name and unit pairs, systolic and
 * diastolic, both in mmHg.
 */
package com.prinotro.drgts.activities.healthvitals.vitalsigns;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Blood pressure; started without TypeId.
 */
public class BloodPressureActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Blood Pressure", "Systolic", "mmHg", "Diastolic", "mmHg" } };
	}
}
