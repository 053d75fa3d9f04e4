package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the file names of a test report, one a row. Row taps are left to the screen's
 * OnItemClickListener, so no listener is set here.
 */
public class PDFlistAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mListItems;

	public PDFlistAdapter(Activity mActivity, ArrayList<String> mListItems) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		TextView txtTitle = (TextView) convertView.findViewById(android.R.id.text1);
		txtTitle.setText(mListItems.get(position));
		return convertView;
	}
}
