/*
 * Gives the shared tracker screen two single-value rows, each with one input counted in minutes.
 */
package com.prinotro.drgts.activities.healthvitals.fitness;

import com.prinotro.drgts.activities.healthvitals.TrackerActivity;

/**
 * Exercise (TypeId 1) and sleep (TypeId 2).
 */
public class ExerciseAndSleepActivity extends TrackerActivity {

	@Override
	protected String[][] trackers() {
		return new String[][] {
				{ "Exercise", "Exercise", "Minutes" },
				{ "Sleep", "Sleep", "Minutes" } };
	}
}
