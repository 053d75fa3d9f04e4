/*
 * Shows the signed-in patient's most recent health tracker readings on one screen. On creation it
 * binds every row, container, date label and value view from the layout, and loads the stored
 * tracker categories from preferences into a header list and a header-to-children map. When a
 * connection is available, it then asks the server for the latest record per tracker. The response
 * is flattened into RecentTrackerModel objects held in a shared list. setValues walks that list,
 * matching header and child type names to reveal the matching rows and fill in each date,
 * reformatted by modifyDateFormat, and each value with its unit.
 */
package com.prinotro.drgts.activities.healthsummary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.RecentTrackerModel;
import com.prinotro.drgts.models.TrackerTypeModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the support ActionBarActivity so getSupportActionBar can host the custom header built in
 * setActionBar.
 */
public class RecentHealthTrackerListActivity extends ActionBarActivity implements APIConstants
{

	/**
	 * Set to this activity in onCreate and used as the Context for preferences, connectivity
	 * checks, toasts and the keyboard helper, including inside the anonymous listeners where this
	 * would refer to the listener.
	 */
	private Activity mActivity;
	/**
	 * mTitleTextView1 lives in the content layout and gets the summary title; mTitleTextView2
	 * lives in the inflated action bar header and gets the patient's dashboard title.
	 */
	private TextView mTitleTextView1, mTitleTextView2;
	/**
	 * Rebuilt from scratch on every successful response and then read in order by setValues; it
	 * stays null until the first response has been parsed.
	 */
	private ArrayList<RecentTrackerModel> recentTrackerModelArrayList;
	private TrackerTypeModel trackerTypeParentModel;

	private ListView lvListVital, lvListFitness;
	/**
	 * Container views; in setValues the vital sign and fitness rows reveal one of these alongside
	 * the matching row layout, while the later sections reveal only their row layout.
	 */
	RelativeLayout relBP, relSugar, relOPRT1, relOPRT2, relOPRT3, relOPRT4, relExercise, relHeight, relSleep, relWaist,
			relWeight, relPhosphate, relCalcium;
	/**
	 * One row layout per tracker; setValues only ever sets these to VISIBLE, so a row keeps
	 * whatever state the layout declares unless a matching record arrives.
	 */
	RelativeLayout BPLayout, SugarLayout, OxygenLayout, PulseLayout, RespirationLayout, TemperatureLayout,
			ExcerciseLayout, HeightLayout, SleepLayout, WaistLayout, WeightLayout, CalciumLayout, PhosphateLayout;
	RelativeLayout BicarbonateLayout, ChlorideLayout, PotassiumLayout, SodiumLayout;
	RelativeLayout ProteinLayout, BloodUreaLayout, CreatinineLayout, UPCLayout, UreaLayout, UricAcidLayout;
	RelativeLayout CholestrolLayout,AlbuminLayout, AlkalineLayout, BilirubinLayout, CGTLayout, SGOTLayout, SGPTLayout, TotalProteinLayout, PeakFlowLayout, ThyroidLayout;
	/**
	 * Date labels numbered in the order setValues fills them: 1 to 6 vital signs, 7 to 11 fitness,
	 * 12 and 13 bone, 14 to 17 electrolytes, 18 to 23 kidney, 24 lipid profile, 25 to 31 liver, 32
	 * lung and 33 thyroid.
	 */
	TextView lblDate1, lblDate2, lblDate3, lblDate4, lblDate5, lblDate6, lblDate7, lblDate8, lblDate9, lblDate10,
			lblDate11, lblDate12, lblDate13, lblDate14, lblDate15, lblDate16, lblDate17, lblDate18, lblDate19, lblDate20,
			lblDate21, lblDate22, lblDate23, lblDate24,lblDate25, lblDate26, lblDate27, lblDate28, lblDate29, lblDate30,lblDate31,lblDate32,lblDate33;
	/**
	 * Value views receive the reading text plus its unit, and the label views such as
	 * txtVitalLabel are revealed when any record of their section arrives. txtOPRT1 to txtOPRT4
	 * hold oxygen level, pulse, respiratory rate and temperature in that order.
	 */
	TextView txtSystolic, txtDiastolic, txtFasting, txtAfterFood, txtRandom, txtOPRT1, txtOPRT2, txtOPRT3, txtOPRT4,
			txtCalcium, txtPhosphate, txtVitalLabel, txtFitnessLabel, txtExercise, txtHeight, txtSleep, txtWeight,
			txtBoneLabel, txtWaist, txtElectrolyteLabel, txtUrineProtein, txtBloodUrea, txtUrine, txtSerum, txtegFR,
			txtBicarbonate, txtChloride, txtPotassium, txtSodium, txtClearance, txtKidneyLabel, txtUPC, txtUrea,
			txtUricAcid, txtLiquidProfileLabel, txtCholestrol, txtHDLC, txtLDLC, txtTriglyceride, txtVLDL,txtLiverLabel, txtAlbumin, txtAlkaline, txtBilirubin, txtCGT, txtSGOT, txtSGPT, txtTotalProtein,txtLungLabel,txtPeakFlow, txtThyroidLabel, txtTSH, txtTotalT4, txtFreeT4, txtTotalT3, txtFreeT3, txtThyroGlobin, txtAntiThyroGlobin, txtAntiTPO, txtOPRTLabel1, txtOPRTLabel2, txtOPRTLabel3, txtOPRTLabel4;
	ImageView imgListIcon1;

	TextView lblListItem1;

	/**
	 * Filled from the stored tracker list in initialiseUI: header names in stored order, and for
	 * each header the list of its child type names.
	 */
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;

	/**
	 * The layout must be set before initialiseUI because every findViewById there resolves against
	 * it. mActivity must be assigned first because initialiseUI reads preferences and may start
	 * the request with it. The action bar is configured last, after the request may already be
	 * under way.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_recentlist);
		mActivity = this;
		initialiseUI();
		setActionBar();
	}

	/**
	 * Binds all views, builds the tracker header and child lists from preferences, then either
	 * fetches the latest records or, with no connection, shows the common error toast and leaves
	 * the screen as the layout declares it.
	 */
	private void initialiseUI()
	{
		lblListItem1 = (TextView) findViewById(R.id.lblListItem1);
		imgListIcon1 = (ImageView) findViewById(R.id.imgListIcon1);

		relBP = (RelativeLayout) findViewById(R.id.relBP);
		txtSystolic = (TextView) findViewById(R.id.txtSystolic);
		txtDiastolic = (TextView) findViewById(R.id.txtDiastolic);
		txtVitalLabel = (TextView) findViewById(R.id.txtVitalLabel);
		lblDate1 = (TextView) findViewById(R.id.lblDate1);
		lblDate2 = (TextView) findViewById(R.id.lblDate2);
		lblDate3 = (TextView) findViewById(R.id.lblDate3);
		lblDate4 = (TextView) findViewById(R.id.lblDate4);
		lblDate5 = (TextView) findViewById(R.id.lblDate5);
		lblDate6 = (TextView) findViewById(R.id.lblDate6);

		relSugar = (RelativeLayout) findViewById(R.id.relSugar);
		txtFasting = (TextView) findViewById(R.id.txtFasting);
		txtAfterFood = (TextView) findViewById(R.id.txtAfterFood);
		txtRandom = (TextView) findViewById(R.id.txtRandom);

		relOPRT1 = (RelativeLayout) findViewById(R.id.relOPRT1);
		txtOPRT1 = (TextView) findViewById(R.id.txtOPRT1);
		txtOPRTLabel1 = (TextView) findViewById(R.id.txtOPRTLabel1);

		relOPRT2 = (RelativeLayout) findViewById(R.id.relOPRT2);
		txtOPRT2 = (TextView) findViewById(R.id.txtOPRT2);
		txtOPRTLabel2 = (TextView) findViewById(R.id.txtOPRTLabel2);

		relOPRT3 = (RelativeLayout) findViewById(R.id.relOPRT3);
		txtOPRT3 = (TextView) findViewById(R.id.txtOPRT3);
		txtOPRTLabel3 = (TextView) findViewById(R.id.txtOPRTLabel3);

		relOPRT4 = (RelativeLayout) findViewById(R.id.relOPRT4);
		txtOPRT4 = (TextView) findViewById(R.id.txtOPRT4);
		txtOPRTLabel4 = (TextView) findViewById(R.id.txtOPRTLabel4);

		BPLayout = (RelativeLayout) findViewById(R.id.BPLayout);
		SugarLayout = (RelativeLayout) findViewById(R.id.SugarLayout);
		OxygenLayout = (RelativeLayout) findViewById(R.id.OxygenLayout);
		PulseLayout = (RelativeLayout) findViewById(R.id.PulseLayout);
		RespirationLayout = (RelativeLayout) findViewById(R.id.RespirationLayout);
		TemperatureLayout = (RelativeLayout) findViewById(R.id.TemperatureLayout);

		ExcerciseLayout = (RelativeLayout) findViewById(R.id.ExcerciseLayout);
		HeightLayout = (RelativeLayout) findViewById(R.id.HeightLayout);
		SleepLayout = (RelativeLayout) findViewById(R.id.SleepLayout);
		WaistLayout = (RelativeLayout) findViewById(R.id.WaistLayout);
		WeightLayout = (RelativeLayout) findViewById(R.id.WeightLayout);

		// relExercise is bound to the view whose id is relFitness, so a change to the exercise row
		// must look for that id in the layout.
		relExercise = (RelativeLayout) findViewById(R.id.relFitness);
		relHeight = (RelativeLayout) findViewById(R.id.relHeight);
		relSleep = (RelativeLayout) findViewById(R.id.relSleep);
		relWaist = (RelativeLayout) findViewById(R.id.relWaist);
		relWeight = (RelativeLayout) findViewById(R.id.relWeight);
		txtExercise = (TextView) findViewById(R.id.txtExercise);
		txtHeight = (TextView) findViewById(R.id.txtHeight);
		txtSleep = (TextView) findViewById(R.id.txtSleep);
		txtWaist = (TextView) findViewById(R.id.txtWaist);
		txtWeight = (TextView) findViewById(R.id.txtWeight);
		txtFitnessLabel = (TextView) findViewById(R.id.txtFitnessLabel);

		lblDate7 = (TextView) findViewById(R.id.lblDate7);
		lblDate8 = (TextView) findViewById(R.id.lblDate8);
		lblDate9 = (TextView) findViewById(R.id.lblDate9);
		lblDate10 = (TextView) findViewById(R.id.lblDate10);
		lblDate11 = (TextView) findViewById(R.id.lblDate11);

		CalciumLayout = (RelativeLayout) findViewById(R.id.CalciumLayout);
		PhosphateLayout = (RelativeLayout) findViewById(R.id.PhosphateLayout);
		lblDate12 = (TextView) findViewById(R.id.lblDate12);
		lblDate13 = (TextView) findViewById(R.id.lblDate13);
		txtCalcium = (TextView) findViewById(R.id.txtCalcium);
		txtPhosphate = (TextView) findViewById(R.id.txtPhosphate);
		txtBoneLabel = (TextView) findViewById(R.id.txtBoneLabel);

		// The id here is BiCarbonateLayout with a capital C, unlike the field name, and must stay
		// in step with the layout.
		BicarbonateLayout = (RelativeLayout) findViewById(R.id.BiCarbonateLayout);
		ChlorideLayout = (RelativeLayout) findViewById(R.id.ChlorideLayout);
		PotassiumLayout = (RelativeLayout) findViewById(R.id.PotassiumLayout);
		SodiumLayout = (RelativeLayout) findViewById(R.id.SodiumLayout);
		lblDate14 = (TextView) findViewById(R.id.lblDate14);
		lblDate15 = (TextView) findViewById(R.id.lblDate15);
		lblDate16 = (TextView) findViewById(R.id.lblDate16);
		lblDate17 = (TextView) findViewById(R.id.lblDate17);
		txtElectrolyteLabel = (TextView) findViewById(R.id.txtElectrolyteLabel);
		txtBicarbonate = (TextView) findViewById(R.id.txtBicarbonate);
		txtChloride = (TextView) findViewById(R.id.txtChloride);
		txtPotassium = (TextView) findViewById(R.id.txtPotassium);
		txtSodium = (TextView) findViewById(R.id.txtSodium);

		ProteinLayout = (RelativeLayout) findViewById(R.id.ProteinLayout);
		BloodUreaLayout = (RelativeLayout) findViewById(R.id.BloodUreaLayout);
		CreatinineLayout = (RelativeLayout) findViewById(R.id.CreatinineLayout);
		UPCLayout = (RelativeLayout) findViewById(R.id.UPCLayout);
		UreaLayout = (RelativeLayout) findViewById(R.id.UreaLayout);
		UricAcidLayout = (RelativeLayout) findViewById(R.id.UricAcidLayout);
		lblDate18 = (TextView) findViewById(R.id.lblDate18);
		lblDate19 = (TextView) findViewById(R.id.lblDate19);
		lblDate20 = (TextView) findViewById(R.id.lblDate20);
		lblDate21 = (TextView) findViewById(R.id.lblDate21);
		lblDate22 = (TextView) findViewById(R.id.lblDate22);
		lblDate23 = (TextView) findViewById(R.id.lblDate23);
		
		txtKidneyLabel= (TextView) findViewById(R.id.txtKidneyLabel);
		txtUrineProtein = (TextView) findViewById(R.id.txtUrineProtein);
		txtBloodUrea = (TextView) findViewById(R.id.txtBloodUrea);
		txtSerum = (TextView) findViewById(R.id.txtSerum);
		txtegFR = (TextView) findViewById(R.id.txtegFR);
		txtUrine = (TextView) findViewById(R.id.txtUrine);
		txtClearance = (TextView) findViewById(R.id.txtClearance);
		txtUPC = (TextView) findViewById(R.id.txtUPC);
		txtUrea = (TextView) findViewById(R.id.txtUrea);
		txtUricAcid = (TextView) findViewById(R.id.txtUricAcid);
		
		CholestrolLayout=(RelativeLayout) findViewById(R.id.CholestrolLayout);
		lblDate24 = (TextView) findViewById(R.id.lblDate24);
		txtLiquidProfileLabel = (TextView) findViewById(R.id.txtLiquidProfileLabel);
		txtCholestrol = (TextView) findViewById(R.id.txtCholestrol);
		txtHDLC = (TextView) findViewById(R.id.txtHDLC);
		txtLDLC = (TextView) findViewById(R.id.txtLDLC);
		txtTriglyceride = (TextView) findViewById(R.id.txtTriglyceride);
		txtVLDL = (TextView) findViewById(R.id.txtVLDL);
		
		AlbuminLayout = (RelativeLayout) findViewById(R.id.AlbuminLayout);
		lblDate25 = (TextView) findViewById(R.id.lblDate25);
		txtLiverLabel = (TextView) findViewById(R.id.txtLiverLabel);
		txtAlbumin = (TextView) findViewById(R.id.txtAlbumin);
		
		AlkalineLayout = (RelativeLayout) findViewById(R.id.AlkalineLayout);
		lblDate26 = (TextView) findViewById(R.id.lblDate26);
		txtAlkaline = (TextView) findViewById(R.id.txtAlkaline);
		
		BilirubinLayout = (RelativeLayout) findViewById(R.id.BilirubinLayout);
		lblDate27 = (TextView) findViewById(R.id.lblDate27);
		txtBilirubin = (TextView) findViewById(R.id.txtBilirubin);
		
		CGTLayout = (RelativeLayout) findViewById(R.id.CGTLayout);
		lblDate28 = (TextView) findViewById(R.id.lblDate28);
		txtCGT = (TextView) findViewById(R.id.txtCGT);
		
		SGOTLayout = (RelativeLayout) findViewById(R.id.SGOTLayout);
		lblDate29 = (TextView) findViewById(R.id.lblDate29);
		txtSGOT = (TextView) findViewById(R.id.txtSGOT);
		
		SGPTLayout = (RelativeLayout) findViewById(R.id.SGPTLayout);
		lblDate30 = (TextView) findViewById(R.id.lblDate30);
		txtSGPT = (TextView) findViewById(R.id.txtSGPT);
		
		TotalProteinLayout 	= (RelativeLayout) findViewById(R.id.TotalProteinLayout);
		lblDate31 = (TextView) findViewById(R.id.lblDate31);
		txtTotalProtein = (TextView) findViewById(R.id.txtTotalProtein);
		
		PeakFlowLayout 	= (RelativeLayout) findViewById(R.id.PeakFlowLayout);
		lblDate32 = (TextView) findViewById(R.id.lblDate32);
		txtLungLabel 	= (TextView) findViewById(R.id.txtLungLabel);
		txtPeakFlow 	= (TextView) findViewById(R.id.txtPeakFlow);
		
		ThyroidLayout 	= (RelativeLayout) findViewById(R.id.ThyroidLayout);
		lblDate33 = (TextView) findViewById(R.id.lblDate33);
		txtThyroidLabel 	= (TextView) findViewById(R.id.txtThyroidLabel);
		txtTSH 	= (TextView) findViewById(R.id.txtTSH);
		txtTotalT4 	= (TextView) findViewById(R.id.txtTotalT4);
		txtFreeT4 	= (TextView) findViewById(R.id.txtFreeT4);
		txtTotalT3 	= (TextView) findViewById(R.id.txtTotalT3);
		txtFreeT3 = (TextView) findViewById(R.id.txtFreeT3);
		txtThyroGlobin = (TextView) findViewById(R.id.txtThyroGlobin);
		txtAntiThyroGlobin = (TextView) findViewById(R.id.txtAntiThyroGlobin);
		txtAntiTPO = (TextView) findViewById(R.id.txtAntiTPO);

		// Created here before parsing, so a parse failure leaves empty collections rather than
		// null fields.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// This title view is looked up in the content layout, not in the action bar header that
		// setActionBar inflates later.
		mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
		mTitleTextView1.setText(getResources().getString(R.string.more_healthsummary));

		// The stored string is read as a JSON array of objects, each with a TypeName and a
		// ChildType array of objects that carry their own TypeName.
		String trackerList = PrefernceManager.getHealthTrackers(mActivity);
		// Any failure ends the parse without a message, for example a missing ChildType array,
		// which getJSONArray rejects. Headers and children added before the failure stay in place.
		try
		{
			JSONArray jsonArray = new JSONArray(trackerList);
			System.out.println("07102015:jsonArray" + jsonArray);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				// A new list per header, so each map entry owns its own children.
				List<String> childItems = new ArrayList<String>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				System.out.println("07102015:jsonObject" + jsonObject);

				// Adding the header before reading ChildType keeps listDataHeader.get(i) equal to
				// this object's name inside the inner loop.
				listDataHeader.add(jsonObject.optString("TypeName"));
				JSONArray childType = jsonObject.getJSONArray("ChildType");
				System.out.println("07102015: JSONArray childType " + childType);

				for (int j = 0; j < childType.length(); j++)
				{
					JSONObject object = childType.getJSONObject(j);
					System.out.println("07102015: JSONObject object " + object);
					childItems.add(object.optString("TypeName"));
					// Putting the same list again for each child only replaces the entry with
					// itself. A header with an empty ChildType array therefore gets no map entry
					// at all, although its name is still in listDataHeader.
					listDataChild.put(listDataHeader.get(i), childItems);
				}
			}
		}
		catch (Exception e)
		{

		}

		// The request is only attempted when connected; otherwise no recent list is loaded and
		// nothing in this class retries later.
		if (Utils.checkInternetConnection(mActivity))
		{
			getRecentListAPI();
		}
		else
		{
			Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
		}
	}

	/**
	 * Requests the latest record per tracker for the patient id held in preferences, sent as the
	 * PatientrecordId query value, and hands the JSON body to the listener below.
	 */
	private void getRecentListAPI()
	{
		InternetManager internetManager = new InternetManager("https://api.example/api/HealthTracker/HealthTrackerLatestRecord?PatientrecordId="
				+ PrefernceManager.getSignUpUserId(mActivity));

		internetManager.getResponse(mActivity, new InternetManager.ResponseListener()
		{

			@Override
			public void responseSuccess(String successResponse)
			{
				System.out.println("06122016 Successresponse::" + successResponse);
				// Starting a new list on each response means a repeated call replaces, rather than
				// appends to, earlier results.
				recentTrackerModelArrayList = new ArrayList<RecentTrackerModel>();

				try
				{
					// The body is read as an array of header objects, each with TypeName and a
					// ChildType array whose entries may hold a HealthTrackerReportview object. For
					// example, a Vital Signs header with a Pulse child carrying Value1 72 and a
					// Temperature child without a report object yields one model, Vital
					// Signs/Pulse/72. setValues then shows 72 bpm.
					JSONArray jsonArray = new JSONArray(successResponse);

					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String headerType = jsonObject.optString("TypeName");

						// getJSONArray throws when ChildType is absent, which jumps to the catch
						// below, so setValues is not reached even for records gathered before that
						// header.
						JSONArray childArray = jsonObject.getJSONArray("ChildType");
						for (int j = 0; j < childArray.length(); j++)
						{
							JSONObject childObject = childArray.getJSONObject(j);
							String childType = childObject.optString("TypeName");

							// optJSONObject returns null for a missing or non-object field, so
							// trackers with no recorded reading produce no model and no row.
							JSONObject healthtracker = childObject.optJSONObject("HealthTrackerReportview");
							if (healthtracker != null)
							{
								recentTrackerModelArrayList.add(getRecentModel(healthtracker, headerType, childType));
							}

						}
					}

					// An empty list, such as one from a response with no report objects, shows the
					// no-records toast instead of touching the views.
					if (recentTrackerModelArrayList.size() > 0)
					{
						setValues();
					}
					else
					{
						Toast.makeText(mActivity, getResources().getString(R.string.norecords), Toast.LENGTH_LONG)
								.show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void responseFailure(String failureResponse)
			{
				// Failures are only printed to the console; the screen keeps its layout defaults
				// and no message is shown to the user.
				System.out.println("06122016 failureResponse::" + failureResponse);

			}
		});
	}

	/**
	 * Replaces the standard action bar content with the custom_header layout. The home and up
	 * affordances are turned off so only the custom view shows. The title reads the patient's
	 * stored first name followed by 's Dashboard, and the left image closes the screen.
	 */
	public void setActionBar()
	{
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// set your custom actionbar View
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);

		// The header was inflated with a null parent, so it is attached only when setCustomView is
		// called below.
		mTitleTextView2 = (TextView) mCustomView.findViewById(R.id.custom);

		mTitleTextView2.setText(PrefernceManager.getpatient_pref_fname(mActivity) + "'s Dashboard");

		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		ImageView view1 = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_right);

		imgView.setBackgroundResource(R.drawable.back);

		// Hides the keyboard through Utils and then finishes this activity, returning to whichever
		// screen started it.
		imgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});
		getSupportActionBar().setCustomView(mCustomView);
		// Without setDisplayShowCustomEnabled(true) the action bar would not display the custom
		// view set just above.
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	/**
	 * Copies one HealthTrackerReportview object into a model tagged with its header and child type
	 * names. TrackerDate is read with getString, which throws when the key is missing; the
	 * exception is printed and the model is still returned with its header and child type set but
	 * without the date or values assigned here. Value1 to Value8 use optString, so absent values
	 * do not fail. Eight slots are read because the thyroid panel uses all eight.
	 */
	private RecentTrackerModel getRecentModel(JSONObject jsonObject, String parent, String child)
	{
		RecentTrackerModel recentTrackerModel = new RecentTrackerModel();
		try
		{
			recentTrackerModel.setHeaderType(parent);
			recentTrackerModel.setChildType(child);
			recentTrackerModel.setTrackerDate(jsonObject.getString("TrackerDate"));
			recentTrackerModel.setValue1(jsonObject.optString("Value1"));
			recentTrackerModel.setValue2(jsonObject.optString("Value2"));
			recentTrackerModel.setValue3(jsonObject.optString("Value3"));
			recentTrackerModel.setValue4(jsonObject.optString("Value4"));
			recentTrackerModel.setValue5(jsonObject.optString("Value5"));
			recentTrackerModel.setValue6(jsonObject.optString("Value6"));
			recentTrackerModel.setValue7(jsonObject.optString("Value7"));
			recentTrackerModel.setValue8(jsonObject.optString("Value8"));
			

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return recentTrackerModel;
	}

	/**
	 * Walks every model once and routes it by header name to one section. Within a section each
	 * child type is checked on its own, revealing the section label, the row and any container,
	 * then writing the formatted date and the unit-suffixed values. Views are only made visible or
	 * given text, never hidden or cleared. If two models share a child type, the later one
	 * overwrites the date and any non-zero values, while a later 0 leaves the earlier value in
	 * place. A header matching none of the names here has no effect.
	 */
	private void setValues()
	{
		System.out.println("08122016 size::" + recentTrackerModelArrayList.size());
		for (int i = 0; i < recentTrackerModelArrayList.size(); i++)
		{
			// Header names are compared with equals, so any difference in case or spacing from the
			// server means the whole record is ignored.
			if (recentTrackerModelArrayList.get(i).getHeaderType().equals("Vital Signs"))
			{
				// The section label is revealed for any Vital Signs record, even one whose child
				// type matches no row below.
				txtVitalLabel.setVisibility(View.VISIBLE);
				// Blood Pressure, Blood Sugar and Oxygen Level are matched with contains, so a
				// child name that merely includes these words still fills the row; pulse,
				// respiratory rate and temperature need an exact match.
				if (recentTrackerModelArrayList.get(i).getChildType().contains("Blood Pressure"))
				{
					// Date formatting is wrapped on its own so a bad TrackerDate only leaves this
					// label unchanged; the row and values below are still shown.
					try
					{
						lblDate1.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					BPLayout.setVisibility(View.VISIBLE);
					relBP.setVisibility(View.VISIBLE);
					// A reading of exactly the string 0 is treated as not recorded and the view
					// keeps its previous text. A value such as 0.0 does not match and would
					// display as 0.0 mmHg.
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						// For example, Value1 120 displays as 120 mmHg, and Value2 80 below
						// displays as 80 mmHg.
						txtSystolic.setText(recentTrackerModelArrayList.get(i).getValue1() + " mmHg");
					}
					if (!recentTrackerModelArrayList.get(i).getValue2().equals("0"))
					{
						txtDiastolic.setText(recentTrackerModelArrayList.get(i).getValue2() + " mmHg");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().contains("Blood Sugar"))
				{
					try
					{
						lblDate2.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					SugarLayout.setVisibility(View.VISIBLE);
					relSugar.setVisibility(View.VISIBLE);
					// Sugar has three separate readings, fasting, after food and random, taken
					// from Value1 to Value3; each is shown or kept on its own.
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtFasting.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/dL");
					}
					if (!recentTrackerModelArrayList.get(i).getValue2().equals("0"))
					{
						txtAfterFood.setText(recentTrackerModelArrayList.get(i).getValue2() + " mg/dL");
					}
					if (!recentTrackerModelArrayList.get(i).getValue3().equals("0"))
					{
						txtRandom.setText(recentTrackerModelArrayList.get(i).getValue3() + " mg/dL");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().contains("Oxygen Level"))
				{
					try
					{
						lblDate3.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					OxygenLayout.setVisibility(View.VISIBLE);
					relOPRT1.setVisibility(View.VISIBLE);
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtOPRT1.setText(recentTrackerModelArrayList.get(i).getValue1() + " %");
					}
				}
				// Pulse, respiratory rate and temperature use the generic OPRT rows 2 to 4, with
				// oxygen level in row 1 above.
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Pulse"))
				{
					try
					{
						lblDate4.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					PulseLayout.setVisibility(View.VISIBLE);
					relOPRT2.setVisibility(View.VISIBLE);
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtOPRT2.setText(recentTrackerModelArrayList.get(i).getValue1() + " bpm");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Respiratory Rates"))
				{
					try
					{
						lblDate5.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					RespirationLayout.setVisibility(View.VISIBLE);
					relOPRT3.setVisibility(View.VISIBLE);
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtOPRT3.setText(recentTrackerModelArrayList.get(i).getValue1() + " breaths/min");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Temperature"))
				{
					try
					{
						lblDate6.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					TemperatureLayout.setVisibility(View.VISIBLE);
					relOPRT4.setVisibility(View.VISIBLE);
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						// The escape is the degree sign, so a Value1 of 98.6 shows as 98.6 °F.
						txtOPRT4.setText(recentTrackerModelArrayList.get(i).getValue1() + " \u00B0F");
					}
				}
			}

			// Exercise, Height and Sleep reveal their layouts before formatting the date, Waist
			// and Weight after it; since a date failure is caught either way, the order has no
			// visible effect.
			if (recentTrackerModelArrayList.get(i).getHeaderType().equals("Fitness"))
			{
				txtFitnessLabel.setVisibility(View.VISIBLE);
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Exercise"))
				{
					ExcerciseLayout.setVisibility(View.VISIBLE);
					relExercise.setVisibility(View.VISIBLE);
					try
					{
						lblDate7.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtExercise.setText(recentTrackerModelArrayList.get(i).getValue1() + " Minutes");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Height"))
				{
					HeightLayout.setVisibility(View.VISIBLE);
					relHeight.setVisibility(View.VISIBLE);
					try
					{
						lblDate8.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						// The height unit comes from a string resource rather than a literal, so
						// it follows the app's resources and is appended with no space of its own.
						txtHeight.setText(recentTrackerModelArrayList.get(i).getValue1() + mActivity.getResources().getString(R.string.fitness_heightunit));
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Sleep"))
				{
					SleepLayout.setVisibility(View.VISIBLE);
					relSleep.setVisibility(View.VISIBLE);
					try
					{
						lblDate9.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtSleep.setText(recentTrackerModelArrayList.get(i).getValue1() + " Minutes");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Waist Measurement"))
				{
					try
					{
						lblDate10.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					WaistLayout.setVisibility(View.VISIBLE);
					relWaist.setVisibility(View.VISIBLE);
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtWaist.setText(recentTrackerModelArrayList.get(i).getValue1() + " cm");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Weight"))
				{
					try
					{
						lblDate11.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					WeightLayout.setVisibility(View.VISIBLE);
					relWeight.setVisibility(View.VISIBLE);
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtWeight.setText(recentTrackerModelArrayList.get(i).getValue1() + " kg");
					}
				}
			}

			// From Bone onward the sections reveal only a row layout per child, without a separate
			// container view.
			if (recentTrackerModelArrayList.get(i).getHeaderType().equals("Bone"))
			{
				txtBoneLabel.setVisibility(View.VISIBLE);
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Calcium"))
				{
					CalciumLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate12.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtCalcium.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/dL");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Phosphate"))
				{
					PhosphateLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate13.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtPhosphate.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/dL");
					}
				}
			}

			if (recentTrackerModelArrayList.get(i).getHeaderType().equals("Electrolytes"))
			{
				txtElectrolyteLabel.setVisibility(View.VISIBLE);
				// All four electrolytes read only Value1 and share the mEq/L unit, so 140 shows as
				// 140 mEq/L.
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Bicarbonate"))
				{
					BicarbonateLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate14.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtBicarbonate.setText(recentTrackerModelArrayList.get(i).getValue1() + " mEq/L");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Chloride"))
				{
					ChlorideLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate15.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtChloride.setText(recentTrackerModelArrayList.get(i).getValue1() + " mEq/L");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Potassium"))
				{
					PotassiumLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate16.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtPotassium.setText(recentTrackerModelArrayList.get(i).getValue1() + " mEq/L");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Sodium"))
				{
					SodiumLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate17.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtSodium.setText(recentTrackerModelArrayList.get(i).getValue1() + " mEq/L");
					}
				}
			}

			if (recentTrackerModelArrayList.get(i).getHeaderType().equals("Kidney"))
			{
				txtKidneyLabel.setVisibility(View.VISIBLE);
				// Kidney child names must match exactly, including case and spacing, such as 24
				// hour Urine Protein and Uric Acid in blood.
				if (recentTrackerModelArrayList.get(i).getChildType().equals("24 hour Urine Protein"))
				{
					ProteinLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate18.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtUrineProtein.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/24 hrs");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Blood Urea Nitrogen"))
				{
					BloodUreaLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate19.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtBloodUrea.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/dL");
					}
				}
				// Creatinine carries four readings: Value1 serum in mg/dl, Value2 eGFR, Value3
				// urine in g/24 hrs and Value4 clearance in mL/min, each suppressed separately
				// when it is 0.
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Creatinine"))
				{
					CreatinineLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate20.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtSerum.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/dl");
					}
					if (!recentTrackerModelArrayList.get(i).getValue2().equals("0"))
					{
						txtegFR.setText(recentTrackerModelArrayList.get(i).getValue2() + " mL/min/1.73m2");
					}
					if (!recentTrackerModelArrayList.get(i).getValue3().equals("0"))
					{
						txtUrine.setText(recentTrackerModelArrayList.get(i).getValue3() + " g/24 hrs");
					}
					if (!recentTrackerModelArrayList.get(i).getValue4().equals("0"))
					{
						txtClearance.setText(recentTrackerModelArrayList.get(i).getValue4() + " mL/min");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("UPC Ratio"))
				{
					UPCLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate21.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtUPC.setText(recentTrackerModelArrayList.get(i).getValue1() + " gms protein/gms creatinine");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Urea"))
				{
					UreaLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate22.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtUrea.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/dl");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Uric Acid in blood"))
				{
					UricAcidLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate23.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtUricAcid.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/dL");
					}
				}

			}
			
			if (recentTrackerModelArrayList.get(i).getHeaderType().equals("Lipid Profile"))
			{
				txtLiquidProfileLabel.setVisibility(View.VISIBLE);
				// Only the Cholesterol child is handled here. Its five values fill txtCholestrol,
				// txtHDLC, txtLDLC, txtTriglyceride and txtVLDL in Value1 to Value5 order, all in
				// mg/dL.
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Cholesterol"))
				{
					CholestrolLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate24.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtCholestrol.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/dL");
					}
					if (!recentTrackerModelArrayList.get(i).getValue2().equals("0"))
					{
						txtHDLC.setText(recentTrackerModelArrayList.get(i).getValue2() + " mg/dL");
					}
					if (!recentTrackerModelArrayList.get(i).getValue3().equals("0"))
					{
						txtLDLC.setText(recentTrackerModelArrayList.get(i).getValue3() + " mg/dL");
					}
					if (!recentTrackerModelArrayList.get(i).getValue4().equals("0"))
					{
						txtTriglyceride.setText(recentTrackerModelArrayList.get(i).getValue4() + " mg/dL");
					}
					if (!recentTrackerModelArrayList.get(i).getValue5().equals("0"))
					{
						txtVLDL.setText(recentTrackerModelArrayList.get(i).getValue5() + " mg/dL");
					}
				}
			
			}
			
			if (recentTrackerModelArrayList.get(i).getHeaderType().equals("Liver"))
			{
				txtLiverLabel.setVisibility(View.VISIBLE);
				// Seven liver children each fill one value with their own unit; the GGT child
				// fills the CGT row and date label 28.
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Albumin"))
				{
					AlbuminLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate25.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtAlbumin.setText(recentTrackerModelArrayList.get(i).getValue1() + " g/dL");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Alkaline Phosphatase"))
				{
					AlkalineLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate26.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtAlkaline.setText(recentTrackerModelArrayList.get(i).getValue1() + " U/L");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Bilirubin"))
				{
					BilirubinLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate27.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtBilirubin.setText(recentTrackerModelArrayList.get(i).getValue1() + " mg/dL");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("GGT"))
				{
					CGTLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate28.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtCGT.setText(recentTrackerModelArrayList.get(i).getValue1() + " U/L");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("SGOT"))
				{
					SGOTLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate29.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtSGOT.setText(recentTrackerModelArrayList.get(i).getValue1() + " U/L");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("SGPT"))
				{
					SGPTLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate30.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtSGPT.setText(recentTrackerModelArrayList.get(i).getValue1() + " U/L");
					}
				}
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Total Protein"))
				{
					TotalProteinLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate31.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtTotalProtein.setText(recentTrackerModelArrayList.get(i).getValue1() + " g/dL");
					}
				}
			
			}
			
			if (recentTrackerModelArrayList.get(i).getHeaderType().equals("Lung"))
			{
				txtLungLabel.setVisibility(View.VISIBLE);
				// Only the Peak Expiratory Flow child is handled, with Value1 shown in L/min, so a
				// reading of 400 shows as 400 L/min.
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Peak Expiratory Flow"))
				{
					PeakFlowLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate32.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtPeakFlow.setText(recentTrackerModelArrayList.get(i).getValue1() + " L/min");
					}
				}
				
			
			}
			
			if (recentTrackerModelArrayList.get(i).getHeaderType().equals("Thyroid"))
			{
				txtThyroidLabel.setVisibility(View.VISIBLE);
				// The header and its only handled child share the name Thyroid. Its eight values
				// go to txtTSH, txtTotalT4, txtFreeT4, txtTotalT3, txtFreeT3, txtThyroGlobin,
				// txtAntiThyroGlobin and txtAntiTPO in Value1 to Value8 order.
				if (recentTrackerModelArrayList.get(i).getChildType().equals("Thyroid"))
				{
					ThyroidLayout.setVisibility(View.VISIBLE);
					try
					{
						lblDate33.setText(modifyDateFormat(recentTrackerModelArrayList.get(i).getTrackerDate()));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					if (!recentTrackerModelArrayList.get(i).getValue1().equals("0"))
					{
						txtTSH.setText(recentTrackerModelArrayList.get(i).getValue1()+" mIU/L");
					}
					
					if (!recentTrackerModelArrayList.get(i).getValue2().equals("0"))
					{
						// The escape is the micro sign, so a Value2 of 8.5 shows as 8.5 µg/dL.
						txtTotalT4.setText(recentTrackerModelArrayList.get(i).getValue2()+" \u00B5g/dL");
					}
					
					if (!recentTrackerModelArrayList.get(i).getValue3().equals("0"))
					{
						txtFreeT4.setText(recentTrackerModelArrayList.get(i).getValue3()+" ng/dL");
					}
					
					if (!recentTrackerModelArrayList.get(i).getValue4().equals("0"))
					{
						txtTotalT3.setText(recentTrackerModelArrayList.get(i).getValue4()+" ng/dL");
					}
					
					if (!recentTrackerModelArrayList.get(i).getValue5().equals("0"))
					{
						txtFreeT3.setText(recentTrackerModelArrayList.get(i).getValue5()+" ng/dL");
					}
					
					if (!recentTrackerModelArrayList.get(i).getValue6().equals("0"))
					{
						txtThyroGlobin.setText(recentTrackerModelArrayList.get(i).getValue6()+" ng/mL");
					}
					
					if (!recentTrackerModelArrayList.get(i).getValue7().equals("0"))
					{
						txtAntiThyroGlobin.setText(recentTrackerModelArrayList.get(i).getValue7()+" IU/mL");
					}
					
					if (!recentTrackerModelArrayList.get(i).getValue8().equals("0"))
					{
						txtAntiTPO.setText(recentTrackerModelArrayList.get(i).getValue8()+" IU/mL");
					}
					
				}
			
			}
		}
	}

	/**
	 * Parses a server timestamp of the form year-month-dayThour:minute:second and re-renders it as
	 * two-digit day, abbreviated month name and four-digit year. Both formatters use the default
	 * time zone, so the calendar day is kept as sent, and the month name follows the default
	 * locale. DateFormat.parse stops once the pattern is satisfied, so trailing text such as
	 * fractional seconds is ignored. A value without the T and time part throws ParseException,
	 * which every caller here catches.
	 */
	public String modifyDateFormat(String inputDate) throws ParseException
	{
		Date date;
		date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
		return format.format(date);
	}
}
