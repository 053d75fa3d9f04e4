/*
 * Shows one investigation record as read-only text. onCreate sets the layout, then inti reads a
 * serialized InvestigationsModel from the launching intent's extras, looks up three text views and
 * fills them from the model's fields. setActionBar then swaps the support action bar for a custom
 * header whose back image closes the screen.
 */
package com.prinotro.drgts.activities.SOAP;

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

public class InverstigationDetailView extends AppCompatActivity implements APIConstants, JsonTagConstants{

    private Activity mActivity;

    private TextView mTitleTextView1;

    /**
     * Set once in getIntentValue and read only by setValues.
     */
    private InvestigationsModel investigationsModel;
    private TextView edtInverst;
    private TextView edtRemark;
    private TextView txtSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewinverstigation);

        mActivity = this;
        // inti must run after setContentView, because its findViewById calls need the inflated
        // layout.
        inti();
        setActionBar();

    }

    /**
     * The model is read first, so setValues, which runs last, has both the model and all three
     * view fields ready.
     */
    public  void inti(){

        getIntentValue();
        mTitleTextView1 = (TextView) findViewById(R.id.custom_header_title_text);
        mTitleTextView1.setText(getResources().getString(R.string.txtInvestigations));
        edtInverst = (TextView)findViewById(R.id.edtInvers);
        edtRemark = (TextView)findViewById(R.id.edttxtRemark);
        txtSearch=(TextView)findViewById(R.id.txtSearch);
        setValues();

    }

    public void setValues(){

        edtInverst.setText(investigationsModel.getMinvestigations());
        edtRemark.setText(investigationsModel.getMremark());
        txtSearch.setText(investigationsModel.getMcategoryName());

    }
    public void getIntentValue(){

        Bundle bundle = getIntent().getExtras();
        // The caller must store the model in the extras under the key "model". The cast assumes an
        // InvestigationsModel was stored there.
        investigationsModel = (InvestigationsModel) bundle.getSerializable("model");
    }

    public void setActionBar() {
        // Clearing the default title and home controls leaves only the custom view showing in the
        // bar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        View mCustomView = LayoutInflater.from(this)
                .inflate(R.layout.custom_header, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.custom);
        mTitleTextView.setText(getResources()
                .getString(R.string.visithistory_details));
        ImageView imgView = (ImageView) mCustomView
                .findViewById(R.id.custom_header_iv_left);
        imgView.setBackgroundResource(R.drawable.back);

        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setCustomView(mCustomView);
        // Without this flag the custom view set above would not be displayed.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    }
}
