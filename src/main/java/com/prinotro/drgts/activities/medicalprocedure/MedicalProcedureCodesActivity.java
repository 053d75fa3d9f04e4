/*
 * Shows medical procedure codes in a spinner and, for the chosen code, its name and description.
 * On create the views are found and, when a connection is available, the code list is requested.
 * The success callback turns each entry of the response's "data" array into a CPTModel and a code
 * string, then fills the spinner. The model list and the code list are appended together, so a
 * spinner position indexes the model list directly. The name and description labels stay hidden
 * until the spinner adapter has been set.
 */
package com.prinotro.drgts.activities.medicalprocedure;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.manager.InternetManager;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.CPTModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicalProcedureCodesActivity extends AppCompatActivity implements APIConstants
{

    private Spinner spnCtpCode;
    private TextView txtCtpDescription, txtLctpDescrition,txtLabelName,txtCtpName;
    private Activity mActivity;
    /**
     * Models parsed from the response, kept in the same order as cptCodes; the selection listener
     * reads this list by spinner position.
     */
    private ArrayList<CPTModel> cptModelArrayList;
    /**
     * Code strings shown in the spinner; setModel appends one here for every model it builds, so
     * both lists keep the same length.
     */
    private ArrayList<String> cptCodes;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpcodes);
        // Assigned before initialiseUI, because the connection check and the request made there
        // use it.
        mActivity = this;
        initialiseUI();
        setActionBar();
    }

    /**
     * @method declaration:initializing xml components
     */
    private void initialiseUI()
    {
        TextView mTitleTextView = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.mpcode));
        spnCtpCode=(Spinner)findViewById(R.id.spnCtpcode);
        txtCtpDescription=(TextView)findViewById(R.id.txtctpvalue);
        txtLctpDescrition=(TextView)findViewById(R.id.txtLctpDescrition);
        txtLabelName=(TextView)findViewById(R.id.txtctpName);
        txtCtpName=(TextView)findViewById(R.id.txtctpNamevalue);
        // Both labels stay hidden until setSpinnerAdapter shows them after a successful parse, so
        // an empty screen shows no captions.
        txtLctpDescrition.setVisibility(View.GONE);
        txtLabelName.setVisibility(View.GONE);
        // Without a connection only a toast is shown: the lists are never created and the spinner
        // gets no items.
        if (Utils.checkInternetConnection(mActivity))
        {
            getCPTCodeAPI();
        }
        else
        {
            Utils.showtoast(mActivity, getResources().getString(R.string.common_error_msg));
        }
        spnCtpCode.setSelection(1);
        spnCtpCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner position matches the model index because setModel appends to both
                // lists in step, so the third code in the spinner reads the third model.
                txtCtpDescription.setText(cptModelArrayList.get(position).getCptDescription());
                txtCtpName.setText(cptModelArrayList.get(position).getCptName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

    }

    /**
     * @method declaration:setActionBar
     * @description:setting custom actionbar with title and back icon
     */
    public void setActionBar()
    {
        // Clearing the default title and home elements leaves only the inflated custom header
        // visible.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.app_name1));
        final ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                Utils.hideKeyBoard(mActivity);
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /**
     * @method declaration:getCPTCodeAPI
     * @description:fetches the medical procedure codes from the API
     */

    public void getCPTCodeAPI()
    {
        // Each call starts new lists, so entries from an earlier call are not carried into the new
        // adapter.
        cptModelArrayList = new ArrayList<CPTModel>();
        cptCodes=new ArrayList<String>();
        InternetManager manager = new InternetManager("https://gtsapi.example/api/PokitDok/MedicalProcedureCode");
        manager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse)
            {
                System.out.println("Response: 10212016" + successResponse);
                try
                {
                    // If the response is not an object with a "data" array, or an entry cannot be
                    // read, the exception is printed below and setSpinnerAdapter is skipped,
                    // leaving the spinner unchanged.
                    JSONArray jsonArray = new JSONObject(successResponse).getJSONArray("data");
                    for(int i =0; i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        cptModelArrayList.add(setModel(jsonObject1));
                    }
                    setSpinnerAdapter();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored: no message is shown and the spinner stays empty.
            @Override
            public void responseFailure(String failureResponse)
            {

            }
        });
    }

    /**
     * @method declaration:setModel
     * @description:builds a model from one code entry and collects its code for the spinner
     */
    private CPTModel setModel( JSONObject jsonObject)
    {
        CPTModel cptModel=new CPTModel();
        // optString turns a missing key into an empty string instead of throwing, so an incomplete
        // entry still produces a model.
        cptModel.setCptCode(jsonObject.optString("code"));
        cptModel.setCptName(jsonObject.optString("name"));
        cptModel.setCptDescription(jsonObject.optString("description"));
        // The code is collected here so that each model added by the caller has its spinner entry
        // at the same index.
        cptCodes.add(cptModel.getCptCode());
        return cptModel;
    }

    /**
     * @method declaration:setSpinnerAdapter
     * @description:setting values to the spinner components
     */
    public void setSpinnerAdapter()
    {
        // The adapter wraps cptCodes itself, so each spinner row is the code string at the
        // matching model index.
        ArrayAdapter<String> codeAdapter=new ArrayAdapter<String>(mActivity,android.R.layout.simple_list_item_1,cptCodes);
        spnCtpCode.setAdapter(codeAdapter);
        // Selects the first code; the selection listener then shows that model's name and
        // description.
        spnCtpCode.setSelection(0);
        txtLctpDescrition.setVisibility(View.VISIBLE);
        txtLabelName.setVisibility(View.VISIBLE);

    }

}
