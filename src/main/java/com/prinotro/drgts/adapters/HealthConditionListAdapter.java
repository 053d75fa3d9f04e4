/*
 * Shows health condition records as clickable list rows. For each position, getView reuses the
 * recycled row or inflates a new one, then fills in the condition name and the diagnosed date
 * converted to a display pattern. It also sets a fixed icon, stripes the background by position,
 * and attaches a click listener. The listener opens the detail screen with that row's record. The
 * adapter keeps the caller's list reference rather than a copy, so rows reflect whatever that list
 * holds when the view is next redrawn.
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
import com.prinotro.drgts.activities.healthprofile.healthcondition.HealthConditionDetailActivity;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.HealthConditionModel;

import java.util.ArrayList;

public class HealthConditionListAdapter extends BaseAdapter {

	/**
	 * Private variables
	 */
	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<HealthConditionModel> mListItems;
	private Integer[] mListIcons;

	/**
	 * Define the constructor
	 * 
	 * @param mActivity
	 */
	public HealthConditionListAdapter(Activity mActivity, ArrayList<HealthConditionModel> mListItems) {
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
		// The id is just the position, so if the list is reordered the same record reports a
		// different id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/**
		 * Inflate the layout
		 */
		if (convertView == null)
			convertView =  mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);

		/**
		 * Initialize the views
		 */
		TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
		TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
		ImageView view = (ImageView) convertView.findViewById(R.id.imgIcon);

		view.setBackgroundResource(R.drawable.health_conditions);
		/**
		 * Set the values to the views
		 */
		txtTitle.setText(mListItems.get(position).getmName());
		// The first pattern describes how the diagnosed date is stored and the second is how it is
		// shown, so the stored text must match the first pattern for the conversion to apply.
		txtDate.setText(Utils.dateFormatConversion(mListItems.get(position).getmDiagnosedDate(),"yyyy-MM-dd'T'HH:mm:ss","MMM dd,yyyy"));
		// The listener is set again on every bind because a recycled row may still carry the
		// listener of the record it showed before; the final position is captured for the click.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle mBundle = new Bundle();
				// The detail screen reads it back under the "model" key.
				mBundle.putSerializable("model", mListItems.get(position));
				Intent mIntent = new Intent(mActivity, HealthConditionDetailActivity.class);
				mIntent.putExtras(mBundle);
				mActivity.startActivity(mIntent);
			}
		});

		// Position 0 is even, so the first row gets listtransparency_odd and rows alternate from
		// there. Both branches set a colour because a recycled row keeps its old background.
		if(position%2==0){
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency_odd));
		} else {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
		}

		return convertView;
	}
}
