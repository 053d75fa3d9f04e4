/*
 * Feeds a list from a label array and an icon array that share indices. Only the label array sets
 * the row count, so the icon array must be at least as long or getView fails on the extra
 * positions. Rows are inflated once, then recycled, and every visible property is rewritten on
 * each bind.
 */
package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.drgts.R;

/**
 * Rows of the health profile menu: an icon and a label from the parallel arrays. Taps are handled
 * by the list's item click listener in HealthProfileActivity.
 */
public class HealthListAdapter extends BaseAdapter {

	/**
	 * Kept only to reach resources for the row background colors.
	 */
	private Activity mActivity;
	private LayoutInflater mInflater;
	private String[] mListItems;
	private Integer[] mListIcons;

	public HealthListAdapter(Activity mActivity, String[] mListItems, Integer[] mListIcons) {
		this.mActivity = mActivity;
		this.mListItems = mListItems;
		this.mListIcons = mListIcons;
		this.mInflater = mActivity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return mListItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mListItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.custom_lv_health, parent, false);

		TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
		txtTitle.setText(mListItems[position]);
		imgIcon.setBackgroundResource(mListIcons[position]);

		// Colors alternate by position: 0, 2 and 4 take listtransparency_odd, while 1, 3 and 5
		// take listtransparency. Setting a color on every bind keeps recycled rows from carrying
		// the wrong shade.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency_odd));
		} else {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
		}
		return convertView;
	}
}
