/*
 * Lists authorization records: each row shows the creation date reformatted through Utils, a
 * status word and the provider organization name. Tapping a row opens the authorization detail
 * screen with the record and an extra marking that it came from the list view.
 */
package com.prinotro.drgts.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.drgts.R;
import com.prinotro.drgts.activities.authorization.AuthDetailActivity;
import com.prinotro.drgts.manager.Utils;
import com.prinotro.drgts.models.AuthorizationModel;

import java.util.ArrayList;

public class AuthListAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<AuthorizationModel> authorizationModelArrayList;


    Integer mListIcons[];

    public AuthListAdapter(Activity mContext, ArrayList<AuthorizationModel> arrayList) {
        this.mContext = mContext;
        this.authorizationModelArrayList = arrayList;

        mInflater = mContext.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return authorizationModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return authorizationModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_authlist, parent,
                    false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);

        // setTextSize with a plain number uses scaled pixels, so the title is 14sp on every bind.
        txtTitle.setTextSize(14);
        // Utils gets the stored date with the input pattern yyyy-MM-dd'T'HH:mm:ss and the output
        // pattern yyyy-MM-dd HH:mm, which has no seconds.
        txtTitle.setText(Utils.dateFormatConversion(authorizationModelArrayList.get(position).getAuthCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm"));

        TextView txtDesscription = (TextView) convertView
                .findViewById(R.id.txtDescription);

        // Only the exact text "false" counts as pending; any other status string, such as "true"
        // or "False", shows Approved.
        if (authorizationModelArrayList.get(position).getAuthStatus().equals("false")) {
            txtDesscription.setText("Pending");
        } else {
            txtDesscription.setText("Approved");
        }

        TextView txtPayer = (TextView) convertView.findViewById(R.id.txtPayer);
        txtPayer.setText(authorizationModelArrayList.get(position).getProviderOrgName());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(mContext, AuthDetailActivity.class);
                // Besides the record under "data", the intent carries "intentFrom" with the value
                // "listview".
                mIntent.putExtra("intentFrom", "listview");
                mIntent.putExtra("data", authorizationModelArrayList.get(position));
                mContext.startActivity(mIntent);

            }
        });

        return convertView;
    }

}
