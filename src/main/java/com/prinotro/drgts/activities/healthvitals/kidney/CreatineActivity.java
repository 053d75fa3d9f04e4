/*
 * Gives TrackerActivity one creatinine row: a heading followed by four name and unit pairs, nine
 * strings in all.
 */
package com.prinotro.drgts.activities.healthvitals.kidney;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Creatinine, four values; started without TypeId.
 */
public class CreatineActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Creatinine", "Serum creatinine", "mg/dL", "eGFR", "mL/min/1.73m2", "Urine creatinine", "g/24 hrs",
				"Creatinine clearance", "mL/min" } };
	}
}
