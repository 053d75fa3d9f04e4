/*
 * Gives TrackerActivity one thyroid row of seventeen strings: a heading, then eight name and unit
 * pairs running from TSH through Anti-TPO.
 */
package com.prinotro.drgts.activities.healthvitals.thyroid;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Thyroid panel, eight values; started without TypeId.
 */
public class ThyroidActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Thyroid", "TSH", "mIU/L", "Total T4", "\u00B5g/dL", "Free T4", "ng/dL", "Total T3", "ng/dL",
				"Free T3", "ng/dL", "Thyroglobulin", "ng/mL", "Anti-thyroglobulin", "IU/mL", "Anti-TPO", "IU/mL" } };
	}
}
