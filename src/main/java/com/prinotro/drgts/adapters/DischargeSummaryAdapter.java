/*
 * Binds a list of DischargeSummaryModel entries to list rows and opens a DischargeSummary screen
 * for the row that is tapped. getView reuses recycled rows, writes the visit purpose and creation
 * date, and shows the name unless it is the text "null". It picks one of two icons from the
 * created type id. The click handler puts that row's model into the Intent extras under the key
 * "model".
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
import com.prinotro.drgts.activities.dischargesummary.DischargeSummary;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.models.DischargeSummaryModel;

import java.util.ArrayList;

public class DischargeSummaryAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    /**
     * An Activity is kept rather than a plain Context because the constructor takes its layout
     * inflater and the row click starts the next screen from it.
     */
    private Activity mContext;
    private LayoutInflater mInflater;

    /**
     * Shared with the caller by reference, not copied, so every getCount and getView call reads
     * its current contents.
     */
    ArrayList<DischargeSummaryModel> dischargeSummaryModelArrayList;

    public DischargeSummaryAdapter(Activity context, ArrayList<DischargeSummaryModel> dischargeSummaryModelArrayList) {
        super();
        this.mContext=context;
        this.dischargeSummaryModelArrayList =dischargeSummaryModelArrayList;
        mInflater = context.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return dischargeSummaryModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return dischargeSummaryModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered; a reused row keeps its old values, so
        // every field below is rewritten, and the name view is set visible or gone in both
        // branches.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adaptervisityhistory, parent, false);
        }
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        TextView txtName = (TextView) convertView.findViewById(R.id.txtDocName);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtApptDate);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

        // Only the literal text "null" hides the name; an actual Java null name would throw
        // NullPointerException on this call.
        if (!dischargeSummaryModelArrayList.get(position).getName().equals("null")) {
            // recycled rows may have had the name hidden
            txtName.setVisibility(View.VISIBLE);
            txtName.setText(dischargeSummaryModelArrayList.get(position).getName());
        } else {
            txtName.setVisibility(View.GONE);
        }
        txtTitle.setText(dischargeSummaryModelArrayList.get(position).getVisitPurpose());
        txtDate.setText(dischargeSummaryModelArrayList.get(position).getCreatedDate());
        // A created type id of exactly "2" gets the call-centre icon; any other value, for example
        // "1", gets the doctor icon.
        if (dischargeSummaryModelArrayList.get(position).getCreatedTypeId().equals("2")) {
            imgIcon.setImageResource(R.drawable.visitcallcentre);
        } else {
            imgIcon.setImageResource(R.drawable.visitdoctor);

        }
        // The listener is replaced on every bind, so a recycled row opens the model at its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The whole model travels as a Serializable extra under the key "model", which is
                // why the model class must implement Serializable.
                bundle.putSerializable("model", dischargeSummaryModelArrayList.get(position));
                Intent mIntent = new Intent(mContext, DischargeSummary.class);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
            }
        });

        return convertView;
    }

}
