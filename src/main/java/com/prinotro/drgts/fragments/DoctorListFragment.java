/*
 * Shows a list of doctors fetched from the server, leaving out the entry whose DoctorId matches
 * the stored doctor ID. onCreateView calls initialiseUI, which sets the title and, when online,
 * calls getDoctorListAPI. Each element of the reply array is turned into a model by
 * getModelValues, and the models are bound to the ListView through a DoctorListAdapter once per
 * reply.
 */
package com.prinotro.drgts.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.drgts.R;
import com.prinotro.drgts.adapters.DoctorListAdapter;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.PrefernceManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.DoctorListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorListFragment extends Fragment implements APIConstants, JsonTagConstants {

    private View mRootView;
    private Activity mActivity;
    private ListView lvList;
    private ArrayList<DoctorListModel> doctorListModelArrayList;
    private DoctorListModel doctorModel;
    private DoctorListAdapter doctorListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_doctorlist, container, false);
        mActivity = getActivity();
        initialiseUI();
        return mRootView;
    }

    /**
     * Runs once per view creation; when offline only a toast is shown and the list gets no
     * adapter.
     */
    public void initialiseUI() {

        TextView mTitleTextView = (TextView) mRootView.findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.doctor_list));
        lvList = (ListView) mRootView.findViewById(R.id.lvList);

        if (Utils.checkInternetConnection(mActivity)) {
            getDoctorListAPI();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The list is replaced before each request, so entries from an earlier reply are not carried
     * over. The reply is expected to be a top-level JSON array.
     */
    public void getDoctorListAPI() {
        doctorListModelArrayList = new ArrayList<>();
        InternetManager manager = new InternetManager("https://api.clinic.example/api/Doctor/LoggedInDocters");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String successResponse) {


            System.out.println("11012016:getSearchListApi:Response:"+successResponse);
            try {


                JSONArray jsonArray = new JSONArray(successResponse);

                // An empty array sets no adapter, so whatever the ListView showed before stays;
                // only the keyboard is hidden.
                if (jsonArray.length() > 0) {


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jList = jsonArray.getJSONObject(i);
                        // Skip the logged-in doctor
                        if(!PrefernceManager.getDoctorID(mActivity).equals(jList.optString("DoctorId"))) {
                            doctorListModelArrayList.add(getModelValues(jList));
                        }
                    }
                    // A fresh adapter is made after the loop, so the list updates once with all
                    // kept entries.
                    doctorListAdapter = new DoctorListAdapter(mActivity, doctorListModelArrayList);
                    lvList.setAdapter(doctorListAdapter);
                } else {
                    Utils.hideKeyBoard(mActivity);

                }

            } catch (Exception e) {
                // If parsing fails part-way, the rows already added are kept in the list but never
                // bound, because the adapter line is skipped.
                e.printStackTrace();

            }

            }

            @Override
            public void responseFailure(String failureResponse) {


            }
        });
    }
    /**
     * Copies the doctor fields as text, with IsDeviceActive stored as the status; optString means
     * a missing key does not throw. Each call makes a new model even though the field is reused.
     */
    private DoctorListModel getModelValues(JSONObject jsonObject){

        doctorModel = new DoctorListModel();
        doctorModel.setmDocId(jsonObject.optString("DoctorId"));
        doctorModel.setmDocName(jsonObject.optString("DoctorName"));
        doctorModel.setmDocSpecialities(jsonObject.optString("DepartmentName"));
        doctorModel.setmDocImage(jsonObject.optString("Image"));
        doctorModel.setmDocStatus(jsonObject.optString("IsDeviceActive"));

        return doctorModel;
    }

}
