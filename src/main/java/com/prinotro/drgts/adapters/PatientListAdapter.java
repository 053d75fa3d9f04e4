/*
 * Binds an ArrayList of PatientsModel, held by reference rather than copied, to rows of the
 * custom_patient layout. getView reuses a recycled row when given one, then overwrites all three
 * text fields from the model at that position, so no earlier patient's data stays visible.
 */
package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.PatientsModel;

import java.util.ArrayList;

/**
 * Adapter over the patient search results. Each row shows the patient's name, record number and
 * date of birth; taps are handled by the list's item listener.
 */
public class PatientListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<PatientsModel> patientsModelArrayList;

    public PatientListAdapter(Activity mActivity, ArrayList<PatientsModel> patientsModelArrayList, String mode) {
        super();
        this.patientsModelArrayList = patientsModelArrayList;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return patientsModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return patientsModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list's order or size changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_patient, parent, false);
        }
        // The name shows the first and second names with one space between them. The date of birth
        // is read from the timestamp pattern and written as a two-digit day, an abbreviated month
        // and a four-digit year.
        PatientsModel model = patientsModelArrayList.get(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(model.getmPatientFirstName() + " " + model.getmPatientSecondName());
        ((TextView) convertView.findViewById(R.id.txtRecordNo)).setText(model.getmPatientRecordNumber());
        ((TextView) convertView.findViewById(R.id.txtDOB)).setText(Utils.dateFormatConversion(model.getmPatientDOB(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
        return convertView;
    }
}
