/*
 * Fills list rows with each doctor's name, specialities and photo from a list of DoctorListModel.
 * getView reuses recycled rows and hides the call icon on every row. It builds the photo URL from
 * a fixed base plus the model's image field and hands it to Utils.setImageFromUrl with the row's
 * image view and progress bar. No click handling is attached to rows here.
 */
package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.DoctorListModel;

import java.util.ArrayList;

public class DoctorListAdapter extends BaseAdapter implements APIConstants, JsonTagConstants {

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Held by reference from the caller, so the count and row contents follow whatever the list
     * holds at each call.
     */
    private ArrayList<DoctorListModel> doctorListModelArrayList;


    public DoctorListAdapter(Activity mActivity, ArrayList<DoctorListModel> doctorListModelArrayList) {
        super();

        this.mActivity = mActivity;
        this.doctorListModelArrayList = doctorListModelArrayList;
        mInflater = mActivity.getLayoutInflater();


    }

    @Override
    public int getCount() {
        return doctorListModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return doctorListModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled view is given; reused rows have every field overwritten
        // below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_doctor, parent, false);

        }
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        TextView txtDocName = (TextView) convertView.findViewById(R.id.txtName);
        TextView txtDocDepartment = (TextView) convertView.findViewById(R.id.txtDepartment);
        txtDocName.setText(doctorListModelArrayList.get(position).getmDocName());
        txtDocDepartment.setText(doctorListModelArrayList.get(position).getmDocSpecialities());
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
        ImageView imgCall = (ImageView) convertView.findViewById(R.id.imgCall);
        // The call icon is hidden again on each bind, so a reused row never shows it.
        imgCall.setVisibility(View.GONE);

        // Prints to standard output a URL with an extra suffix appended; the URL loaded on the
        // next line has no such suffix.
        System.out.println("https://images.example/" + doctorListModelArrayList.get(position).getmDocImage()+"1272017");
        // The image field is appended directly to the base URL with no separator or encoding, and
        // the row's progress bar is passed along with the target image view.
        Utils.setImageFromUrl(mActivity, "https://images.example/" + doctorListModelArrayList.get(position).getmDocImage(), imgIcon, progressBar);


        return convertView;
    }





}
