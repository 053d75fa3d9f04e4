/*
 * Gives TrackerActivity one row of three strings: the heading, the single value's name and its
 * unit, L/min.
 */
package com.prinotro.drgts.activities.healthvitals.lung;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Peak expiratory flow; started without TypeId.
 */
public class LungActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Peak Expiratory Flow", "Peak expiratory flow", "L/min" } };
	}
}
