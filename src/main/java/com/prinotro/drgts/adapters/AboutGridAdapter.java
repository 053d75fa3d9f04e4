/*
 * Feeds a grid with one cell per drawable resource id in the given array, showing only the icon
 * and hiding the cell's text label.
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

public class AboutGridAdapter extends BaseAdapter {
    private Activity mContext;
    private int mGridIcons[];
    private LayoutInflater mInflater;

    public AboutGridAdapter(Activity mContext, int[] icons) {
        this.mContext = mContext;
        this.mGridIcons = icons;
        mInflater = mContext.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return mGridIcons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id boxed as an Integer, not a view or model.
        return mGridIcons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View mRootView;
        // A recycled cell is reused when the grid offers one; a new cell is inflated without a
        // parent.
        if (convertView == null) {
            mRootView = mInflater.inflate(R.layout.custom_abputgrid, null);
        } else {
            mRootView = convertView;
        }

        TextView txtLabel = (TextView) mRootView.findViewById(R.id.txtLabel);
        // The label is hidden on every bind, so a cell only ever shows its icon, set as the
        // background.
        txtLabel.setVisibility(View.GONE);
        ImageView imgIcon = (ImageView) mRootView.findViewById(R.id.imgIcon);
        imgIcon.setBackgroundResource(mGridIcons[position]);
        return mRootView;
    }
}
