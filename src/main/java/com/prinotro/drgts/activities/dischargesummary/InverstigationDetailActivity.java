/*
 * Shows one investigation record read-only. onCreate calls inti, which reads the
 * InvestigationsModel passed in the "model" extra and copies its investigations text, remark and
 * category name into three text views. setActionBar then replaces the action bar with a custom
 * header whose back image finishes the activity. The model is read once, when the activity is
 * created, and nothing is written back to it.
 */
package com.prinotro.drgts.activities.dischargesummary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.constants.APIConstants;
import com.prinotro.drgts.constants.JsonTagConstants;
import com.prinotro.drgts.models.InvestigationsModel;

public class InverstigationDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {


    /**
     * Title view inside the activity's own layout. It is separate from the title inside the custom
     * action bar view built in setActionBar.
     */
    private TextView mTitleTextView1;
    private InvestigationsModel investigationsModel;
    private Activity mActivity;
    private TextView edtInverst, edtRemark, txtSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewinverstigation);
        mActivity = this;
        inti();
        // Runs after inti, so the in-layout header text and the action bar title are set
        // independently of each other.
        setActionBar();

    }

    /**
     * getIntentValue must run first because setValues reads investigationsModel. The three views are
     * looked up before setValues writes into them.
     */
    public void inti() {
        getIntentValue();
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.txtInvestigations));
        edtInverst = (TextView) findViewById(R.id.edtInvers);
        edtRemark = (TextView) findViewById(R.id.edttxtRemark);
        txtSearch = (TextView) findViewById(R.id.txtSearch);
        setValues();


    }

    /**
     * Assumes investigationsModel is non-null. With a missing model, the first getter call throws
     * NullPointerException.
     */
    public void setValues() {
        edtInverst.setText(investigationsModel.getMinvestigations());
        edtRemark.setText(investigationsModel.getMremark());
        txtSearch.setText(investigationsModel.getMcategoryName());
    }


    public void getIntentValue() {
        // getExtras returns null when the intent carries no extras, so the launching screen must
        // supply a Bundle. The Bundle must hold a Serializable InvestigationsModel under "model";
        // any other type stored there makes the cast throw.
        investigationsModel = (InvestigationsModel) getIntent().getExtras().getSerializable("model");
    }


    /**
     * Turns off the default title and the home/up affordances so that only the inflated custom
     * header shows. setDisplayShowCustomEnabled(true) is what makes the view passed to
     * setCustomView visible.
     */
    public void setActionBar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
        mTitleTextView.setText(getResources().getString(R.string.discharge_details));
        ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns the user to the screen that launched this one, the same as a
                // system back press.
                InverstigationDetailActivity.this.finish();
            }
        });
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

}
