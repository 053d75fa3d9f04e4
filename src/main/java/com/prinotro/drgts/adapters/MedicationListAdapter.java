/*
 * Shows medication records as clickable rows. Each row has the medicine name, a fixed "medicine
 * for" label and the illness. getView reuses or inflates a row, binds the three texts, stripes the
 * background and sets a click listener. The listener opens the medication detail screen with that
 * record serialized into the intent. The caller's list is held by reference, not copied.
 */
package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.ePrescription.MedicationDetailActivity;
import com.prinotro.drgts.models.MedicationModel;

import java.util.ArrayList;

public class MedicationListAdapter extends BaseAdapter {

	/**
	 * Private variables
	 */
	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<MedicationModel> mListItems;
	
	/**
	 * Define the constructor
	 * @param mActivity
	 */
	public MedicationListAdapter(Activity mActivity, ArrayList<MedicationModel> mListItems){
		this.mActivity = mActivity;
		this.mListItems = mListItems;
		this.mInflater = mActivity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it follows the row's place in the list rather than the
		// record.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/**
		 * Inflate the layout
		 */
		if(convertView==null)
			convertView = mInflater.inflate(R.layout.custom_lv_health_noicn, parent, false);
		
		/**
		 * Initialize the views
		 */
		TextView txtTitle 		 = (TextView)convertView.findViewById(R.id.txtTitle);
		// This view uses the txtDate id but holds the fixed label, not a date.
		TextView txtbfrcolun 		 = (TextView)convertView.findViewById(R.id.txtDate);
		TextView txtaftrcolun 		 = (TextView)convertView.findViewById(R.id.txtaftrcolun);
		ImageView view = (ImageView)convertView.findViewById(R.id.imgIcon);

		/**
		 * Set the values to the views
		 */
		txtTitle.setText(mListItems.get(position).getmName());
		// The int overload looks up a string resource, so every row shows the same label text.
		txtbfrcolun.setText(R.string.medicine_for);
		txtaftrcolun.setText(mListItems.get(position).getmIllness());
		// The listener is replaced on each bind so a recycled row opens the record now at this
		// position, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle mBundle = new Bundle();
				// The detail screen reads it under the "model" key.
				mBundle.putSerializable("model", mListItems.get(position));
				Intent mIntent = new Intent(mActivity,MedicationDetailActivity.class);
				mIntent.putExtras(mBundle);
				mActivity.startActivity(mIntent);
			}
		});
		
		// Position 0 is even and gets listtransparency_odd; the two branches together reset any
		// colour left on a recycled row.
		if(position%2==0){
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency_odd));
		} else {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
		}

		return convertView;
	}
}
