/*
 * Fills a grid from two parallel arrays: one label and one icon resource per cell, using the home
 * grid cell layout. The cell count comes from the label array, so the icon array needs at least
 * that many entries, or getView throws ArrayIndexOutOfBoundsException.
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

public class MoreGridAdapter extends BaseAdapter{

	private Activity mContext;
	private LayoutInflater mInflater;
	private String[] mGridLabels;
	private int[] mGridIcons;
	
	public MoreGridAdapter(Activity mContext, String[] mGridLabels,int[] mGridIcons){
		this.mContext = mContext;
		this.mGridLabels = mGridLabels;
		this.mGridIcons = mGridIcons;
		this.mInflater = mContext.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return mGridLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return mGridLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mRootView = convertView;
		if(convertView==null){
			// With a null parent, the root attributes of the cell layout are not applied, and the
			// grid supplies default layout params.
			mRootView = mInflater.inflate(R.layout.custom_home_gridcell, null);
		}
		
		TextView txtLabel = (TextView)mRootView.findViewById(R.id.txtLabel);
		txtLabel.setText(mGridLabels[position]);
		
		ImageView imgIcon = (ImageView)mRootView.findViewById(R.id.imgIcon);
		// The icon array holds drawable resource ids, set as the image background rather than its
		// content.
		imgIcon.setBackgroundResource(mGridIcons[position]);
		
		return mRootView;
	}
}
