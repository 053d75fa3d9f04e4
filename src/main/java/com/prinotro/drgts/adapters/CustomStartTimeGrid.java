package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.availabilityslots.AvailabilitySlotsActivity;
import com.prinotro.drgts.models.ScheduleModel;

import java.util.ArrayList;

/**
 * Class Name: CustomStartTimeGrid.java . This class acts as an adapter class
 * for AvailabilitySlotsActivity.
 *
 * @see {@link com.prinotro.drgts.activities.availabilityslots.AvailabilitySlotsActivity}
 */

public class CustomStartTimeGrid extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<ScheduleModel> shdlModelArrayList;   //def shdule list


    /**
     * Start times selected through this adapter. AvailabilitySlotsActivity.timesloteArray holds
     * the matching time ids and is static, so it is shared with other screens and outlives this
     * adapter. The code keeps both lists in step.
     */
    private ArrayList<String> timeslotarray = new ArrayList<String>(); //schedule starttimr list
    ArrayList<String> savedTimes, isBooked;
    private int dateId;

    public CustomStartTimeGrid(Activity c, ArrayList<ScheduleModel> arrayList,
                               ArrayList<String> savedTimes, ArrayList<String> ISboooked) {

        this.shdlModelArrayList = arrayList;
        this.savedTimes = savedTimes;
        this.isBooked = ISboooked;

        this.mActivity = c;
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return shdlModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return shdlModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each position is its own view type, so a recycled view only ever comes back to the position
     * that created it, and button colors never carry over between slots. The number of types
     * follows the list size (at least one, as the grid requires, when the list is empty), so the
     * list must not change size while the adapter is attached.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final View view;
        final Button btntextView;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.grid_starttime_single, parent,
                    false);
        } else {
            view = convertView;
        }

        btntextView = (Button) view.findViewById(R.id.btn_grid_text);


        if (shdlModelArrayList.size() == 0) {
            btntextView.setText(R.string.doctor_appt_not_avail);
            btntextView.setEnabled(false);

            System.out.println(""
                    + "24112015:shdlModelArrayList.size()"
                    + shdlModelArrayList.size());

        } else {


            // Start times in savedTimes are preselected on first display. The contains checks keep
            // repeated binds from adding the same time or id twice; the local list gets the start
            // time even if the shared list already holds the id.
            if (savedTimes.contains(shdlModelArrayList.get(position).getmStartTime())) {

                btntextView
                        .setBackgroundColor(mActivity.getResources()
                                .getColor(R.color.app_darkgreen));

                btntextView.setEnabled(true);

                if (!timeslotarray.contains(shdlModelArrayList.get(position).getmStartTime())) {
                    if (!AvailabilitySlotsActivity.timesloteArray
                            .contains(shdlModelArrayList.get(position).getmTimeid())) {
                        AvailabilitySlotsActivity.timesloteArray
                                .add(shdlModelArrayList.get(position).getmTimeid());
                    }

                    timeslotarray.add(shdlModelArrayList.get(position)
                            .getmStartTime());
                }

            }

            // This check runs after the preselection, so a booked slot ends up gray and disabled
            // even if it is also in savedTimes.
            if (isBooked.contains(shdlModelArrayList.get(position).getmStartTime())) {
                btntextView
                        .setBackgroundColor(mActivity
                                .getResources()
                                .getColor(
                                        R.color.listtransparency_odd));
                // A disabled button gets no clicks, so the toggle below never fires for booked
                // slots.
                btntextView.setEnabled(false);
            }

            btntextView.setText(shdlModelArrayList.get(position)
                    .getmStartTime());
        }


        // Toggle the selection of this slot on click
        btntextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on a slot marks the grid as touched, whether it selects or deselects.
                AvailabilitySlotsActivity.gridstatus = "yes";


                // A tap toggles the slot. With nothing selected it is added. If it is already
                // selected it is removed from both lists and turned gray. Otherwise it is added.
                // The shared list gets the id only if it does not hold it yet.
                if (timeslotarray.isEmpty()) {
                    btntextView
                            .setBackgroundColor(mActivity.getResources()
                                    .getColor(R.color.app_darkgreen));

                    timeslotarray.add(shdlModelArrayList.get(position)
                            .getmStartTime());
                    if (!AvailabilitySlotsActivity.timesloteArray
                            .contains(shdlModelArrayList.get(position).getmTimeid())) {
                        AvailabilitySlotsActivity.timesloteArray
                                .add(shdlModelArrayList.get(position).getmTimeid());
                    }

                } else {
                    if (timeslotarray.contains(shdlModelArrayList.get(position)
                            .getmStartTime())) {

                        //delete;
                        timeslotarray.remove(shdlModelArrayList.get(position)
                                .getmStartTime());
                        AvailabilitySlotsActivity.timesloteArray
                                .remove(shdlModelArrayList.get(position).getmTimeid());

                        btntextView
                                .setBackgroundColor(mActivity.getResources()
                                        .getColor(R.color.app_darkgray));

                    } else {
                        btntextView
                                .setBackgroundColor(mActivity.getResources()
                                        .getColor(R.color.app_darkgreen));

                        if (!AvailabilitySlotsActivity.timesloteArray
                                .contains(shdlModelArrayList.get(position).getmTimeid())) {

                            AvailabilitySlotsActivity.timesloteArray
                                    .add(shdlModelArrayList.get(position).getmTimeid());
                        }

                        timeslotarray.add(shdlModelArrayList.get(position)
                                .getmStartTime());


                    }

                }

            }
        });

        return view;
    }

    public class ViewHolder {
        Button btntextView;
    }

}
