/*
 * Binds a list of allergy models to rows showing the allergy name, a fixed trigger label and the
 * trigger value, all with the same icon. Tapping a row opens the allergy detail screen with that
 * row's model, and rows alternate between two background colors by position.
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
import com.prinotro.drgts.activities.healthprofile.allergies.AllergyDetailActivity;
import com.prinotro.drgts.models.AllergyModel;

import java.util.ArrayList;

public class AllergyListAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<AllergyModel> mListItems;

    private Integer mListIcons[];

    public AllergyListAdapter(Activity mContext, ArrayList<AllergyModel> listItems) {
        this.mActivity = mContext;
        this.mListItems = listItems;
        mInflater = mContext.getLayoutInflater();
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

        if (convertView == null) {
            // Only a row's first use inflates the layout; the parent supplies layout params but
            // the row is not attached to it here.
            convertView = mInflater.inflate(R.layout.custom_lv_health_noicn, parent,
                    false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtbfrcolun = (TextView) convertView
                .findViewById(R.id.txtDate);
        TextView txtaftrcolun = (TextView) convertView.findViewById(R.id.txtaftrcolun);

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        imgIcon.setBackgroundResource(R.drawable.health_conditions);

        txtTitle.setText(mListItems.get(position).getmName());

        // The view with id txtDate holds this fixed label, not a date; the value after it comes
        // from the model's trigger.
        txtbfrcolun.setText(R.string.allergy_trigger);
        txtaftrcolun.setText(mListItems.get(position).getmTrigger());

        // A new listener is set on each bind, so a recycled row opens the model at its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("model", mListItems.get(position));
                Intent mIntent = new Intent(mActivity,
                        AllergyDetailActivity.class);
                mIntent.putExtras(bundle);
                mActivity.startActivity(mIntent);

            }
        });

        // Even positions (0, 2, 4) get listtransparency_odd and odd ones listtransparency; both
        // branches set a color, so a recycled row never keeps its old one.
        if (position % 2 == 0) {
            convertView
                    .setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency_odd));
        } else {

            convertView
                    .setBackgroundColor(mActivity.getResources().getColor(R.color.listtransparency));
        }

        return convertView;
    }

}
