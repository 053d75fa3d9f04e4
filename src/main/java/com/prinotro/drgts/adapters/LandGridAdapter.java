/*
 * Fills a grid from two parallel arrays: one label and one icon resource per cell. The cell count
 * comes from the label array, so the icon array must be at least as long, or getView throws
 * ArrayIndexOutOfBoundsException for the extra positions.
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

public class LandGridAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater mInflater;
	private String[] mGridLabels;
	private int[] mGridIcons;

	public LandGridAdapter(Activity mContext, String[] mGridLabels,int[] mGridIcons){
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
			// Inflating with a null parent means the layout root's own layout_ attributes are not
			// applied, and the grid gives the cell its default layout params.
			mRootView = mInflater.inflate(R.layout.custom_land_gridcell, null);
		}

		TextView txtLabel = (TextView)mRootView.findViewById(R.id.txtLabel);
		txtLabel.setText(mGridLabels[position]);
		
		ImageView imgIcon = (ImageView)mRootView.findViewById(R.id.imgIcon);
		// Each entry of mGridIcons is a drawable resource id, used as the cell background.
		imgIcon.setBackgroundResource(mGridIcons[position]);
		
		return mRootView;
	}

}
