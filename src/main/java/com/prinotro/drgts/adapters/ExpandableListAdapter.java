/*
 * Feeds an ExpandableListView whose group headers come from a list of titles and whose child rows
 * are looked up in a map keyed by those same titles. Each child row gets an icon, an alternating
 * background and a click listener, and all three are chosen from hard-coded (group, child)
 * positions rather than from the row text. On a click the listener matches the row text
 * case-insensitively against the tracker models to find a tracker id. It then starts the activity
 * tied to that position, passing the id as "TrackerId" and, for activities that serve several
 * metrics, a "TypeId". The caller's header order and child order must therefore line up with the
 * position tables in getChildView.
 */
package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.healthvitals.bone.CAndPActivity;
import com.prinotro.drgts.activities.healthvitals.electrolyte.ElectrolyteActivity;
import com.prinotro.drgts.activities.healthvitals.fitness.ExerciseAndSleepActivity;
import com.prinotro.drgts.activities.healthvitals.fitness.HeightWeightAndWaistActivity;
import com.prinotro.drgts.activities.healthvitals.kidney.CreatineActivity;
import com.prinotro.drgts.activities.healthvitals.kidney.KidneyActivity;
import com.prinotro.drgts.activities.healthvitals.lipid.CholestrolActivity;
import com.prinotro.drgts.activities.healthvitals.liver.LiverActivity;
import com.prinotro.drgts.activities.healthvitals.lung.LungActivity;
import com.prinotro.drgts.activities.healthvitals.thyroid.ThyroidActivity;
import com.prinotro.drgts.activities.healthvitals.vitalsigns.BloodPressureActivity;
import com.prinotro.drgts.activities.healthvitals.vitalsigns.BloodSugarActivity;
import com.prinotro.drgts.activities.healthvitals.vitalsigns.OxygenLevelActivity;
import com.prinotro.drgts.activities.healthvitals.vitalsigns.PulseActivity;
import com.prinotro.drgts.activities.healthvitals.vitalsigns.RespiratoryActivity;
import com.prinotro.drgts.activities.healthvitals.vitalsigns.TemperatureActivity;
import com.prinotro.drgts.models.TrackerTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Group and child ids are plain positions, so every lookup and every branch here depends on the
 * order of the supplied lists.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Used for three things: getting the layout inflater, reading colour resources, and starting
	 * the tracker activities.
	 */
	private Activity mActivity;
	/**
	 * The index of a title in this list is the groupPosition that getChildView switches on, so
	 * reordering headers changes which icons and activities a group uses.
	 */
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * One field shared by every row's click listener and overwritten on each click, so it only
	 * ever holds the id for the most recent click.
	 */
	private String trackerId;
	/**
	 * Searched linearly on every click; entries are compared by tracker name against the text
	 * shown in the row.
	 */
	private ArrayList<TrackerTypeModel> trackerTypeModelArrayList;

	/**
	 * Stores the given references as they are, with no null checks; a null tracker list only fails
	 * later, when a row is clicked.
	 */
	public ExpandableListAdapter(Activity mActivity, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData,ArrayList<TrackerTypeModel> trackerTypeModelArrayList) {
		this.mActivity = mActivity;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.trackerTypeModelArrayList=trackerTypeModelArrayList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Two-step lookup: group position to header title, then title to child list, then child
		// index into that list. An out-of-range index throws IndexOutOfBoundsException.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only unique within a group, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Declared final so the anonymous click listener below can capture the row text and match
		// it later.
		final String childText = (String) getChild(groupPosition, childPosition);

		// Reuses a recycled row when one is offered and inflates only when none is. Inflating with
		// a null root means the layout's root layout params are not applied.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.custom_healthtracker, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
		ImageView imgListIcon=(ImageView)convertView.findViewById(R.id.imgListIcon);
		txtListChild.setText(childText);
		// Icon table keyed by position; for example group 0, child 2 gets oxygenlevel and group 4,
		// child 3 gets upcratio. Only groups 0 to 8 are covered, and for any pair outside the
		// listed cases the icon is not touched.
		if (groupPosition == 0) {

			if (childPosition == 0) {
				imgListIcon.setBackgroundResource(R.drawable.bloodpressure);
			} else if (childPosition == 1) {
				imgListIcon.setBackgroundResource(R.drawable.bloodsugar);

			} else if (childPosition == 2) {
				imgListIcon.setBackgroundResource(R.drawable.oxygenlevel);
			} else if (childPosition == 3) {
				imgListIcon.setBackgroundResource(R.drawable.pulse);
			} else if (childPosition == 4) {
				imgListIcon.setBackgroundResource(R.drawable.respiratoryrates);
			} else if (childPosition == 5) {
				imgListIcon.setBackgroundResource(R.drawable.temperature);
			}

		} else if (groupPosition == 1) {
			if (childPosition == 0) {
				imgListIcon.setBackgroundResource(R.drawable.excercise);
			} else if (childPosition == 1) {
				imgListIcon.setBackgroundResource(R.drawable.height);

			} else if (childPosition == 2) {
				imgListIcon.setBackgroundResource(R.drawable.sleep);
			} else if (childPosition == 3) {
				imgListIcon.setBackgroundResource(R.drawable.waistmeasurement);
			} else if (childPosition == 4) {
				imgListIcon.setBackgroundResource(R.drawable.weight);
			}
		} else if (groupPosition == 2) {
			if (childPosition == 0) {
				imgListIcon.setBackgroundResource(R.drawable.calcium);
			} else if (childPosition == 1) {
				imgListIcon.setBackgroundResource(R.drawable.phosphate);

			}
		} else if (groupPosition == 3) {
			if (childPosition == 0) {
				imgListIcon.setBackgroundResource(R.drawable.bicarbonate);
			} else if (childPosition == 1) {
				imgListIcon.setBackgroundResource(R.drawable.chloride);

			} else if (childPosition == 2) {
				imgListIcon.setBackgroundResource(R.drawable.pottassium);
			} else if (childPosition == 3) {
				imgListIcon.setBackgroundResource(R.drawable.sodium);

			}
		}
		else if (groupPosition == 4) {
			if (childPosition == 0) {
				imgListIcon.setBackgroundResource(R.drawable.twentyfourhrurineprotein);
			} else if (childPosition == 1) {
				imgListIcon.setBackgroundResource(R.drawable.bloodurinenitrogen);

			} else if (childPosition == 2) {
				imgListIcon.setBackgroundResource(R.drawable.creatine);
			} else if (childPosition == 3) {
				imgListIcon.setBackgroundResource(R.drawable.upcratio);

			}
			else if (childPosition == 4) {
				imgListIcon.setBackgroundResource(R.drawable.urea);
			} else if (childPosition == 5) {
				imgListIcon.setBackgroundResource(R.drawable.uricacidinblood);

			}
		}
		else if (groupPosition == 5) {
			if (childPosition == 0) {
				imgListIcon.setBackgroundResource(R.drawable.cholestrol);

			}
		}
		else if (groupPosition == 6) {
			if (childPosition == 0) {
				imgListIcon.setBackgroundResource(R.drawable.albumin);

			} else if (childPosition == 1) {
				imgListIcon.setBackgroundResource(R.drawable.alkalinephosphate);

			}
			else if (childPosition == 2) {
				imgListIcon.setBackgroundResource(R.drawable.bilirubin);

			}else if (childPosition == 3) {
				imgListIcon.setBackgroundResource(R.drawable.ggt);

			}else if (childPosition == 4) {
				imgListIcon.setBackgroundResource(R.drawable.sgot);

			}else if (childPosition == 5) {
				imgListIcon.setBackgroundResource(R.drawable.sgpt);

			}else if (childPosition == 6) {
				imgListIcon.setBackgroundResource(R.drawable.totalprotein);

			}
		}
		else if (groupPosition == 7) {
			if (childPosition == 0) {
				imgListIcon.setBackgroundResource(R.drawable.peakexpiratoryflow);

			}
		}
		else if (groupPosition == 8) {
			if (childPosition == 0) {
				imgListIcon.setBackgroundResource(R.drawable.thyroid);

			}
		}

		// Set on every bind, so a recycled view drops the listener from its previous row and the
		// captured positions always belong to the row now shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reset before the search, so a click whose text matches no model sends null as
				// "TrackerId" rather than the id left over from an earlier click.
				trackerId = null;
				// The first model whose name equals the row text, ignoring case, wins. A model
				// with a null name before the match would throw here.
				for (int i = 0; i < trackerTypeModelArrayList.size(); i++) {

					if (trackerTypeModelArrayList.get(i).getmTrackerName().equalsIgnoreCase(childText)) {
						trackerId=trackerTypeModelArrayList.get(i).getmTrackerId();
						break;
					}
				}

				// The destination is picked by position again, not by the tracker that was found,
				// so the id and the screen only agree if the list order matches the model names.
				if (groupPosition == 0) {

					if (childPosition == 0) {

						// Prints the resolved id to standard output; only the six group 0 branches
						// do this.
						System.out.println("05082015 Health Tracker ID:" + trackerId);


						Intent mIntent = new Intent(mActivity, BloodPressureActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 1) {

						System.out.println("05082015 Health Tracker ID:" + trackerId);


						Intent mIntent = new Intent(mActivity, BloodSugarActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					} else if (childPosition == 2) {


						System.out.println("05082015 Health Tracker ID:" + trackerId);
						Intent mIntent = new Intent(mActivity, OxygenLevelActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					} else if (childPosition == 3) {

						System.out.println("05082015 Health Tracker ID:" + trackerId);
						Intent mIntent = new Intent(mActivity, PulseActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					} else if (childPosition == 4) {

						System.out.println("05082015 Health Tracker ID:" + trackerId);
						Intent mIntent = new Intent(mActivity, RespiratoryActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					} else if (childPosition == 5) {

						System.out.println("05082015 Health Tracker ID:" + trackerId);
						Intent mIntent = new Intent(mActivity, TemperatureActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					}

				} else if (groupPosition == 1) {
					// Two shared activities tell metrics apart by "TypeId".
					// ExerciseAndSleepActivity gets "1" for child 0 and "2" for child 2.
					// HeightWeightAndWaistActivity gets "1", "2" and "3" for children 1, 3 and 4.
					if (childPosition == 0) {

						Intent mIntent = new Intent(mActivity, ExerciseAndSleepActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 1) {

						Intent mIntent = new Intent(mActivity, HeightWeightAndWaistActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 2) {


						Intent mIntent = new Intent(mActivity, ExerciseAndSleepActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 3) {

						Intent mIntent = new Intent(mActivity, HeightWeightAndWaistActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 4) {

						Intent mIntent = new Intent(mActivity, HeightWeightAndWaistActivity.class);
						mIntent.putExtra("TypeId","3");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					}
				}

				else if (groupPosition == 2) {
					// Both children open CAndPActivity, and "TypeId" is "1" or "2" to pick between
					// them.
					if (childPosition == 0) {

						Intent mIntent = new Intent(mActivity, CAndPActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 1) {

						Intent mIntent = new Intent(mActivity, CAndPActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);


					}
				}
				else if (groupPosition == 3) {
					// Every child opens ElectrolyteActivity with "TypeId" set to childPosition
					// plus one; for example child 3 sends "4".
					if (childPosition == 0) {

						Intent mIntent = new Intent(mActivity, ElectrolyteActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					} else if (childPosition == 1) {

						Intent mIntent = new Intent(mActivity, ElectrolyteActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 2) {

						Intent mIntent = new Intent(mActivity, ElectrolyteActivity.class);
						mIntent.putExtra("TypeId","3");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 3) {

						Intent mIntent = new Intent(mActivity, ElectrolyteActivity.class);
						mIntent.putExtra("TypeId","4");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					}
				}
				else if (groupPosition == 4) {
					// Child 2 goes to CreatineActivity with no "TypeId". The other five children
					// open KidneyActivity with type ids "1", "2", "3", "4" and "5" for children 0,
					// 1, 3, 4 and 5, so from child 3 on the id no longer equals childPosition plus
					// one.
					if (childPosition == 0) {

						Intent mIntent = new Intent(mActivity, KidneyActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					} else if (childPosition == 1) {

						Intent mIntent = new Intent(mActivity, KidneyActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 2) {

						Intent mIntent = new Intent(mActivity, CreatineActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 3) {

						Intent mIntent = new Intent(mActivity, KidneyActivity.class);
						mIntent.putExtra("TypeId","3");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					}
					else if (childPosition == 4) {

						Intent mIntent = new Intent(mActivity, KidneyActivity.class);
						mIntent.putExtra("TypeId","4");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					}
					else if (childPosition == 5) {

						Intent mIntent = new Intent(mActivity, KidneyActivity.class);
						mIntent.putExtra("TypeId","5");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					}
				}
				else if (groupPosition == 5) {
					// The only child opens CholestrolActivity, still passing "TypeId" "1".
					if (childPosition == 0) {

						Intent mIntent = new Intent(mActivity, CholestrolActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					}
				}
				else if (groupPosition == 6) {
					// Every child opens LiverActivity with "TypeId" set to childPosition plus one;
					// for example child 6 sends "7".
					if (childPosition == 0) {

						Intent mIntent = new Intent(mActivity, LiverActivity.class);
						mIntent.putExtra("TypeId","1");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					} else if (childPosition == 1) {

						Intent mIntent = new Intent(mActivity, LiverActivity.class);
						mIntent.putExtra("TypeId","2");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 2) {

						Intent mIntent = new Intent(mActivity, LiverActivity.class);
						mIntent.putExtra("TypeId","3");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 3) {

						Intent mIntent = new Intent(mActivity, LiverActivity.class);
						mIntent.putExtra("TypeId","4");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					} else if (childPosition == 4) {

						Intent mIntent = new Intent(mActivity, LiverActivity.class);
						mIntent.putExtra("TypeId","5");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					}
					else if (childPosition == 5) {

						Intent mIntent = new Intent(mActivity, LiverActivity.class);
						mIntent.putExtra("TypeId","6");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					}
					else if (childPosition == 6) {

						Intent mIntent = new Intent(mActivity, LiverActivity.class);
						mIntent.putExtra("TypeId","7");
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);

					}
				}

				else if (groupPosition == 7) {
					// Single-child group; LungActivity receives only the tracker id.
					if (childPosition == 0) {

						Intent mIntent = new Intent(mActivity, LungActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					}
				}
				else if (groupPosition == 8) {
					// Single-child group; ThyroidActivity receives only the tracker id.
					if (childPosition == 0) {

						Intent mIntent = new Intent(mActivity, ThyroidActivity.class);
						mIntent.putExtra("TrackerId",trackerId);
						mActivity.startActivity(mIntent);
					}
				}
			}
		});
		// Alternates the row colours by child index within the group. Children 0, 2 and 4 get
		// listtransparency_odd and children 1, 3 and 5 get listtransparency, and the pattern
		// restarts at child 0 in every group.
		if (childPosition % 2 == 0) {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency_odd));
		} else {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same title-keyed lookup as getChild, so a header with no map entry throws here
		// when the group is measured or expanded.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the header title, which getGroupView casts back to String.
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// The number of headers alone decides the group count; map keys that appear in no header
		// are never shown.
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Plain position, not stable across changes to the header list.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Recycles the header view the same way getChildView does, inflating list_group only when
		// no view is offered.
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// Applied on every bind, so recycled headers are bold too; the null typeface means the
		// default family with bold style.
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because both id methods return positions, which shift whenever the lists change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Keeps every child row selectable; the navigation itself comes from the OnClickListener
		// set on each row view.
		return true;
	}	
}
