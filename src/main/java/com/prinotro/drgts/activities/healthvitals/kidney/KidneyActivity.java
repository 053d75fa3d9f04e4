package com.prinotro.drgts.activities.healthvitals.kidney;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Urine protein, blood urea nitrogen, UPC ratio, urea and uric acid (TypeId 1 to 5); creatinine has its own screen.
 */
public class KidneyActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "24 hour Urine Protein", "Urine protein", "mg/24 hrs" },
				{ "Blood Urea Nitrogen", "Blood urea nitrogen", "mg/dL" },
				{ "UPC Ratio", "UPC ratio", "gms protein/gms creatinine" },
				{ "Urea", "Urea", "mg/dL" },
				{ "Uric Acid in blood", "Uric acid", "mg/dL" } };
	}
}
