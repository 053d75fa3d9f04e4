/*
 * Lists prescription records as non-clickable rows showing medicine name and illness, with striped
 * backgrounds. It reuses the investigations row layout, so the view with the date id carries the
 * illness text. The caller's list is held by reference.
 */
package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.models.PrescriptionModel;

import java.util.ArrayList;

public class PrescriptionAdapter  extends BaseAdapter {

    /**
     * Private variables
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<PrescriptionModel> mListItems;

    /**
     * Define the constructor
     * @param mActivity
     */
    public PrescriptionAdapter(Activity mActivity, ArrayList<PrescriptionModel> mListItems){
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
        // The id is the position, so it changes if rows move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        /**
         * Inflate the layout
         */
        if(convertView==null)
            convertView = mInflater.inflate(R.layout.adapter_investigations, parent, false);

        /**
         * Initialize the views
         */
        TextView txtTitle 		 = (TextView)convertView.findViewById(R.id.txtTitle);
        // The row layout comes from the investigations list, so the date slot is used for the
        // illness here.
        TextView txtIllness 		 = (TextView)convertView.findViewById(R.id.txtDate);

        /**
         * Set the values to the views
         */
        txtTitle.setText(mListItems.get(position).getMedicineName());
        // String concatenation turns a null illness into the text "null", so such a row reads "For
        // :  null".
        txtIllness.setText("For :  "+mListItems.get(position).getIllness());

        // Even positions from 0 get listtransparency_odd. Both branches set a colour so recycled
        // rows lose their previous stripe.
        if(position%2==0){
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency_odd));
        } else {
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
        }

        return convertView;
    }
}
