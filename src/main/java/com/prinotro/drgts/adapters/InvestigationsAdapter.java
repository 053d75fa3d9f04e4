/*
 * Lists investigation records as plain rows showing category name and date, with striped
 * backgrounds. Rows are not clickable. The list passed in is held by reference, so later changes
 * to it appear once the list view redraws.
 */
package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.models.InvestigationsModel;

import java.util.ArrayList;

public class InvestigationsAdapter extends BaseAdapter implements APIConstants,JsonTagConstants {

    private LayoutInflater mInflater;
    private Activity mContext;
    ArrayList<InvestigationsModel> investigationsModelArrayList;

    public InvestigationsAdapter(Activity context,ArrayList<InvestigationsModel> investigationsModelArrayList) {
        this.mContext=context;
        this.investigationsModelArrayList=investigationsModelArrayList;
        this.mInflater=context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return investigationsModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return investigationsModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so any list callback that passes an item id cannot tell rows
        // apart; callers must use the position instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // These start as null only to be declared; both are reassigned from the row view before
        // use.
        TextView txtTitle = null;
        TextView txtDate = null;
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.adapter_investigations, parent, false);
        // Views are looked up on every bind, so each call costs two findViewById searches even for
        // recycled rows.
        txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        txtDate = (TextView) convertView.findViewById(R.id.txtDate);

        txtTitle.setText(investigationsModelArrayList.get(position).getMcategoryName());
        // The date text is shown exactly as the model stores it, with no reformatting.
        txtDate.setText(investigationsModelArrayList.get(position).getMdate());
        // Even positions, starting at 0, get the listtransparency_odd colour. Setting it in both
        // branches clears the colour a recycled row had.
        if(position%2==0){
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listtransparency_odd));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listtransparency));
        }

        return convertView;
    }
}
