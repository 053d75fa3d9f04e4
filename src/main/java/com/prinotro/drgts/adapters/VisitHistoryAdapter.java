/*
 * Lists visit history records and lets them be narrowed by name through a Filter. getView shows
 * the purpose and created date, and shows the name unless it is the text "null". It picks an icon
 * from the creator type id and makes the row open the visit screen with that record. Two list
 * fields are kept. mStringFilterList is the full set the filter searches, and
 * visitHistoryModelArrayList is what the rows show. publishResults swaps the second one and
 * redraws. An empty or null constraint puts the full list back.
 */
package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.SOAP.VisitHistory;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.models.VisitHistoryModel;

import java.util.ArrayList;

public class VisitHistoryAdapter extends BaseAdapter implements APIConstants,JsonTagConstants ,Filterable {

    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * The rows currently displayed; getCount, getItem, getView and the click listener all read
     * this field, which publishResults replaces.
     */
    ArrayList<VisitHistoryModel> visitHistoryModelArrayList;
    /**
     * The unfiltered source. It starts as the same list reference as the displayed list, and every
     * filter pass searches it, so filters never narrow cumulatively: typing "ab" then "a" still
     * searches all records.
     */
    ArrayList<VisitHistoryModel> mStringFilterList;
    /**
     * Created on first getFilter call and reused after that, so one adapter has one filter.
     */
    ValueFilter valueFilter;

    public VisitHistoryAdapter(Activity context,ArrayList<VisitHistoryModel> visitHistoryModelArrayList) {
        this.mContext=context;
        this.visitHistoryModelArrayList=visitHistoryModelArrayList;
        this.mStringFilterList=visitHistoryModelArrayList;
        this.mInflater=context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return visitHistoryModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return visitHistoryModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot distinguish rows; use the position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView txtTitle = null;
        TextView txtName = null;
        TextView txtDate = null;
        ImageView imgIcon=null;
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.adaptervisityhistory, parent, false);
        txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        txtName = (TextView) convertView.findViewById(R.id.txtDocName);
        txtDate = (TextView) convertView.findViewById(R.id.txtApptDate);
        imgIcon      = (ImageView) convertView.findViewById(R.id.imgIcon);
        // This compares against the four-letter text "null", not a null reference. Only that exact
        // text hides the name. GONE also removes the view's space, and VISIBLE is set explicitly
        // so a recycled row hidden earlier shows again.
        if(!visitHistoryModelArrayList.get(position).getName().equals("null")){
        txtName.setVisibility(View.VISIBLE);
        txtName.setText(visitHistoryModelArrayList.get(position).getName());
        } else {
            txtName.setVisibility(View.GONE);
        }
        txtTitle.setText(visitHistoryModelArrayList.get(position).getVisitPurpose());
        txtDate.setText(visitHistoryModelArrayList.get(position).getCreatedDate());
        // A creator type id of exactly "2" gets the visitcallcentre drawable, and any other value
        // gets visitdoctor.
        if(visitHistoryModelArrayList.get(position).getCreatedTypeId().equals("2")){
            imgIcon.setImageResource(R.drawable.visitcallcentre);
        } else {
            imgIcon.setImageResource(R.drawable.visitdoctor);
        }

        // On click, position indexes the displayed list as it is at that moment. After filtering,
        // that is the filtered list, which matches the rows on screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("model",visitHistoryModelArrayList.get(position));
                Intent mIntent = new Intent(mContext,VisitHistory.class);
                mIntent.putExtras(mBundle);
                mContext.startActivity(mIntent);
            }
        });


        // Position 0 is even and uses listtransparency_odd. Both colours are set explicitly so
        // recycled rows are restriped.
        if(position%2==0){
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listtransparency_odd));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listtransparency));
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Lazy creation means the filter exists only once a caller asks for it.
        if(valueFilter==null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if(constraint != null && constraint.length() > 0) {
                ArrayList<VisitHistoryModel> filterList = new ArrayList<VisitHistoryModel>();

                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if((mStringFilterList.get(i).getName().toUpperCase() )
                            .contains(constraint.toString().toUpperCase())){

                        // Each match is rebuilt from its seventeen getter values into a new model,
                        // so filtered rows and the records passed on click are new objects, not
                        // the entries of the source list.
                        VisitHistoryModel visitHistoryModel = new VisitHistoryModel(mStringFilterList.get(i).getPatientVisitHistoryId(),
                                mStringFilterList.get(i).getPatientRecordId(),
                                mStringFilterList.get(i).getCreatedBy(),
                                mStringFilterList.get(i).getCreatedTypeId(),
                                mStringFilterList.get(i).getCreatedByName(),
                                mStringFilterList.get(i).getVisitPurpose(),
                                mStringFilterList.get(i).getPatientFindings(),
                                mStringFilterList.get(i).getDiagnosis(),
                                mStringFilterList.get(i).getSignatureImage(),
                                mStringFilterList.get(i).getDescription(),
                                mStringFilterList.get(i).getCreatedDate(),
                                mStringFilterList.get(i).getName(),
                                mStringFilterList.get(i).getLicenceNumber(),
                                mStringFilterList.get(i).getPhoneNumber(),
                                mStringFilterList.get(i).getAddress(),
                                mStringFilterList.get(i).getInvestigationsModelArrayList(),
                                mStringFilterList.get(i).getPrescriptionModelArrayList());
                        filterList.add(visitHistoryModel);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty constraint returns the source list itself, so the displayed
                // field becomes the same reference as the caller's list again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Filter delivers results here after performFiltering has run on its worker thread;
            // swapping the field before notifyDataSetChanged makes the redraw read the new list.
            visitHistoryModelArrayList = (ArrayList<VisitHistoryModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
