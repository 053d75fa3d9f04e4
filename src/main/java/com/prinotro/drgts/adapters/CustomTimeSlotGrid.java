/*
 * Fills a grid with one cell per schedule model, each showing the model's time slot text on a
 * background that alternates between light gray and white.
 */
package com.prinotro.drgts.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.models.ScheduleModel;

import java.util.ArrayList;

/**
 * Class Name: CustomTimeSlotGrid.java . This class acts as an
 * adapter class for a grid of time slots.
 */

public class CustomTimeSlotGrid extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ScheduleModel> shdlModelArrayList;

    public CustomTimeSlotGrid(Context c, ArrayList<ScheduleModel> arrayList) {
        this.mContext = c;
        this.shdlModelArrayList = arrayList;

    }

    public int getCount() {
        return shdlModelArrayList.size();
    }

    public Object getItem(int position) {
        return shdlModelArrayList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh cell and does not use convertView, so nothing carries over
        // from recycled cells; the holder stays local and is not kept on the view.
        ViewHolder holder = new ViewHolder();
        // The inflater is fetched from the context on each bind, so the field stays null until the
        // first getView call.
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mInflater.inflate(R.layout.grid_ts_single, parent,
                false);

        holder.textView = (TextView) view
                .findViewById(R.id.grid_text);

        holder.textView.setText(shdlModelArrayList.get(position)
                .getmTimeSlot());

        // Even positions get rgb(239, 239, 239) and odd ones white, so position 0 is gray, 1
        // white, 2 gray.
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.rgb(239, 239, 239));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

        return view;
    }

    public class ViewHolder {
        TextView textView;

    }
}
