/*
 * Shows a list of TestReportModel objects held by reference, so later changes the caller makes to
 * the same ArrayList appear once the list refreshes. Each bind reuses or inflates a row, fills in
 * the fixed icon, the test name and a reformatted date, and attaches a fresh click handler for
 * that position.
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
import com.prinotro.drgts.activities.healthrecord.TestReportDetailActivity;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.TestReportModel;

import java.util.ArrayList;

/**
 * Binds each test report to a list row (name and date). Tapping a row opens
 * TestReportDetailActivity with that row's model under the "model" key.
 */
public class MedicalReportAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<TestReportModel> mListItems;

	public MedicalReportAdapter(Activity mActivity, ArrayList<TestReportModel> mListItems) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old listener and colors until the steps below replace them.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.custom_lv_medicalreports, parent, false);

		TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
		TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
		ImageView view = (ImageView) convertView.findViewById(R.id.imgIcon);

		view.setBackgroundResource(R.drawable.gv_testreports);
		txtTitle.setText(mListItems.get(position).getmTestName());
		// The stored date is read as year-month-day, a literal T and the time. It is written as an
		// abbreviated month, a two-digit day, a comma with no space and a four-digit year.
		txtDate.setText(Utils.dateFormatConversion(mListItems.get(position).getmDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd,yyyy"));
		// A new listener is set on every bind because recycled rows would otherwise open the
		// report of the position they first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("model", mListItems.get(position));
				Intent mIntent = new Intent(mActivity, TestReportDetailActivity.class);
				mIntent.putExtras(mBundle);
				mActivity.startActivity(mIntent);
			}
		});

		// Even positions use listtransparency_odd and odd positions use listtransparency.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency_odd));
		} else {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
		}
		return convertView;
	}
}
