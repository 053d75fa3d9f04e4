/*
 * Base screen for a numeric health tracker. Subclasses supply only the trackers() table; this
 * class builds one decimal input per value, posts a reading and lists earlier readings.
 * initialiseUI chooses a table row from TypeId, creates the inputs in row order, prefills today's
 * date and loads the log when online. A successful save clears the inputs and reloads the log. The
 * same spec row supplies the input hints and the history labels, so the i-th label always pairs
 * with Value i.
 */
package com.prinotro.drgts.activities.healthvitals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One health tracker of the selected patient: records a reading (Value1..Value8 in the order of
 * the fields) and lists the earlier readings. The TrackerId extra is the tracker's server id; the
 * TypeId extra, when given, picks the row of trackers() ("1" is the first row).
 */
public abstract class TrackerActivity extends ActionBarActivity implements APIConstants {

	private Activity mActivity;
	private String trackerId;
	/**
	 * The chosen row: spec[0] is the title, followed by label/unit pairs at indices 1-2, 3-4 and
	 * so on. The length must be odd; { "Calcium", "Calcium", "mg/dL" } yields one input.
	 */
	private String[] spec;
	/**
	 * Inputs in the order they were created; the input at index i is sent as Value(i+1).
	 */
	private ArrayList<EditText> edtValues = new ArrayList<EditText>();
	private EditText edtDate;
	private ListView lvHistory;
	private int year, month, day;

	/** One row per TypeId: the title, then the label and unit of each value in order. */
	protected abstract String[][] trackers();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracker);
		mActivity = this;
		initialiseUI();
		setActionBar();
	}

	private void initialiseUI() {
		// A missing TrackerId becomes an empty string and is sent as TrackerTypeId in that form.
		trackerId = getIntent().getStringExtra("TrackerId") == null ? "" : getIntent().getStringExtra("TrackerId");
		String typeId = getIntent().getStringExtra("TypeId");
		// TypeId is 1-based: "2" selects row index 1, and an absent TypeId selects the first row.
		// The value must parse as a number from 1 to the row count, or parseInt or the array
		// access throws.
		spec = trackers()[typeId == null ? 0 : Integer.parseInt(typeId) - 1];

		TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView.setText(spec[0]);

		LinearLayout llValues = (LinearLayout) findViewById(R.id.llValues);
		// Walks the label/unit pairs: i = 1 uses spec[1] and spec[2], giving the hint "Calcium
		// (mg/dL)"; i = 3 would use spec[3] and spec[4].
		for (int i = 1; i < spec.length; i += 2) {
			EditText edtValue = new EditText(mActivity);
			edtValue.setHint(spec[i] + " (" + spec[i + 1] + ")");
			// A decimal keyboard without the signed flag, so a minus sign cannot be typed.
			edtValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			llValues.addView(edtValue);
			edtValues.add(edtValue);
		}

		edtDate = (EditText) findViewById(R.id.edtDate);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		showDate(year, month, day);
		edtDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(999);
			}
		});

		((Button) findViewById(R.id.btnSave)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save needs at least one non-blank input; the other inputs go out as "0".
				boolean hasValue = false;
				for (EditText edtValue : edtValues) {
					hasValue |= !edtValue.getText().toString().trim().equals("");
				}
				// The connection is checked before the inputs, so offline users get the connection
				// message even when every field is empty.
				if (!Utils.checkInternetConnection(mActivity))
					Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
				else if (hasValue)
					addTrackerAPI();
				else
					Toast.makeText(mActivity, getResources().getString(R.string.tracker_warningmsg), Toast.LENGTH_LONG).show();
			}
		});

		// The history loads once on open, and only when online; after that it reloads only after a
		// successful save.
		if (Utils.checkInternetConnection(mActivity))
			getTrackerLogAPI();
		else
			Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
	}

	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(PrefernceManager.getpatient_pref_fname(mActivity) + "'s Dashboard");
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		imgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			// The picker starts at the date stored at open, because year, month and day are never
			// updated.
			return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int iYear, int iMonth, int iDay) {
					showDate(iYear, iMonth, iDay);
				}
			}, year, month, day);
		}
		return null;
	}

	/** Shows the reading date as dd/MM/yyyy; a date after today is refused. */
	private void showDate(int iYear, int iMonth, int iDay) {
		// clear() zeroes every field, milliseconds included, so the comparison uses local midnight
		// of the chosen day: today passes, tomorrow is refused, and the field keeps its old text.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(iYear, iMonth, iDay);
		if (cal.getTimeInMillis() <= System.currentTimeMillis())
			edtDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime()));
		else
			Toast.makeText(mActivity, getResources().getString(R.string.appt_date_validationmsg), Toast.LENGTH_LONG).show();
	}

	/** Posts the reading; a blank value is sent as "0", which the summary reads as no reading. */
	private void addTrackerAPI() {
		// The chosen day is given the current clock time of saving, then converted from
		// "dd/MM/yyyy HH:mm:ss" to the server's form without a zone.
		String trackerDate = Utils.dateFormatConversion(edtDate.getText().toString()
				+ new SimpleDateFormat(" HH:mm:ss").format(new Date()), "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss");
		// name and value are parallel arrays of 11 entries: patient, tracker, date, then eight
		// value slots.
		String[] name = {"PatientRecordId", "TrackerTypeId", "TrackerDate", "Value1", "Value2", "Value3", "Value4",
				"Value5", "Value6", "Value7", "Value8"};
		String[] value = new String[name.length];
		value[0] = PrefernceManager.getSignUpUserId(mActivity);
		value[1] = trackerId;
		value[2] = trackerDate;
		// All eight slots are filled every time. With one input, as in Calcium, Value1 carries the
		// entry and Value2 to Value8 are "0".
		for (int i = 0; i < 8; i++) {
			String text = i < edtValues.size() ? edtValues.get(i).getText().toString().trim() : "";
			value[3 + i] = text.equals("") ? "0" : text;
		}
		InternetManager manager = new InternetManager(API_ADD_HEALTHTRACKER);
		manager.getResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				try {
					JSONObject mainObj = new JSONObject(successResponse);
					if (mainObj.optString("Message").equalsIgnoreCase("Success")) {
						Toast.makeText(mActivity, getResources().getString(R.string.health_successmsg), Toast.LENGTH_LONG).show();
						for (EditText edtValue : edtValues) {
							edtValue.setText("");
						}
						// The log is fetched again so the new reading appears in the list.
						getTrackerLogAPI();
					} else {
						Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity, getResources().getString(R.string.health_erroemsg), Toast.LENGTH_LONG).show();
			}
		});
	}

	/** Lists the patient's readings of this tracker, one row per reading: date, then each value. */
	private void getTrackerLogAPI() {
		InternetManager manager = new InternetManager(API_GETLOG_HEALTHTRACKER);
		String[] name = {"PatientRecordId", "TrackerTypeId"};
		String[] value = {PrefernceManager.getSignUpUserId(mActivity), trackerId};
		manager.getArrayResponsePOST(mActivity, name, value, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				// The list is built fresh for each response and the adapter is set after the
				// catch, so rows parsed before any error are still shown.
				ArrayList<String> readings = new ArrayList<String>();
				try {
					JSONArray jsonArray = new JSONArray(successResponse);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String reading = Utils.dateFormatConversion(jsonObject.optString("TrackerDate"),
								"yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
						// j runs over the odd label indices, and (j+1)/2 maps them to value
						// numbers: j = 1 gives Value1, j = 3 gives Value2. Value fields beyond
						// this row's pairs are not shown.
						for (int j = 1; j < spec.length; j += 2) {
							String v = jsonObject.optString("Value" + (j + 1) / 2);
							// A value that is empty or "0" is left out of the row, so a reading
							// with every value at "0" shows only its date.
							if (!v.equals("") && !v.equals("0"))
								reading += "\n" + spec[j] + ": " + v + " " + spec[j + 1];
						}
						readings.add(reading);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each call replaces the adapter, so the list always shows exactly the latest
				// response.
				lvHistory.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, readings));
				Utils.setListViewHeightBasedOnChildren(lvHistory);
			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
			}
		});
	}
}
