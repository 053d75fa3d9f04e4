package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.appoinments.AppoinmentDetailActivity;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists appointments; tapping a row opens AppoinmentDetailActivity with that appointment under the
 * "model" extra.
 */
public class AppoinmentListAdapter extends BaseAdapter implements APIConstants,
        JsonTagConstants {
    private Activity mContext;
    private LayoutInflater mInflater;
    ArrayList<AppoinmentModel> apptModelArrayList;

    public AppoinmentListAdapter(Activity mContext, ArrayList<AppoinmentModel> arrayList) {
        this.mContext = mContext;
        this.apptModelArrayList = arrayList;

        mInflater = mContext.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return apptModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return apptModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_new_appointment_list, parent,
                    false);
        }

        TextView txtDptName = (TextView) convertView
                .findViewById(R.id.txtTitle);


        TextView txtDocName = (TextView) convertView
                .findViewById(R.id.txtDocName);
        Button txtapptdate = (Button) convertView
                .findViewById(R.id.txtApptDate);


        TextView txtApptStaus = (TextView) convertView.findViewById(R.id.txtApptStaus);
        txtDptName.setText(apptModelArrayList.get(position)
                .getmPatientName());
        // Only the literal text "null" becomes an empty label; a real null record number would
        // throw here.
        if (!apptModelArrayList.get(position)
                .getmPatientRecordNumber().equals("null")) {
            txtDocName.setText(apptModelArrayList.get(position)
                    .getmPatientRecordNumber());
        } else {
            txtDocName.setText("");
        }
        // The raw date is set first so that it stays on screen if the formatting below throws
        // ParseException.
        txtapptdate.setText(apptModelArrayList.get(position)
                .getmAppointmentDate());

        String apptstatus = apptModelArrayList.get(position)
                .getmAppointmentStatus();

        // Status matching ignores case. Only these five values set a background; any other value
        // clears the background a recycled view may still have.
        if (apptstatus.equalsIgnoreCase("Cancelled")) {
            txtApptStaus.setBackgroundColor(mContext.getResources().getColor(R.color.appt_cancelled));

        } else if (apptstatus.equalsIgnoreCase("Approved")) {
            txtApptStaus.setBackgroundColor(mContext.getResources().getColor(R.color.appt_approved));

        } else if (apptstatus.equalsIgnoreCase("Requested")) {
            txtApptStaus.setBackgroundColor(mContext.getResources().getColor(R.color.appt_requested));

        } else if (apptstatus.equalsIgnoreCase("Rejected")) {
            txtApptStaus.setBackgroundColor(mContext.getResources().getColor(R.color.appt_rejected));

        } else if (apptstatus.equalsIgnoreCase("Completed")) {
            txtApptStaus.setBackgroundColor(mContext.getResources().getColor(R.color.appt_completed));

        } else {
            txtApptStaus.setBackgroundResource(0);
        }


        txtApptStaus.setText(apptstatus);

        try {
            txtapptdate.setText(formatDate(apptModelArrayList.get(position).getmAppointmentDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("model", apptModelArrayList.get(position));
                Intent mIntent = new Intent(mContext,
                        AppoinmentDetailActivity.class);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);

            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView txtDptName;
        TextView txtDocName;
        TextView txtapptdate;
    }

    /**
     * Converts an ISO-style timestamp to a display date, e.g. "2015-11-24T09:30:00" becomes "24
     * Nov 2015". Both formats use the default time zone, so the day is not shifted. Text after the
     * seconds is ignored, but input that does not match the pattern from its start throws
     * ParseException. Month names follow the default locale.
     */
    public String formatDate(String inputDate) throws ParseException {
        Date date = null;
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df_output = new SimpleDateFormat("dd MMM yyyy");
        date = df_input.parse(inputDate);
        outputDate = df_output.format(date);
        return outputDate;
    }
}
