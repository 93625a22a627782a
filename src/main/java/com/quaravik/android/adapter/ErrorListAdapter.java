/*
 * Shows one item_error row per ErrorsResponse, with the field name made readable and put before
 * the error details. onBindViewHolder does all the formatting, and ErrorListAdapterHolder only
 * caches tv_error. getItemCount reads the list the caller passed in, so changes to that list need
 * a notify call.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.responsemodels.ErrorsResponse;
import com.quaravik.android.util.CommonUtils;

import java.util.ArrayList;

public class ErrorListAdapter extends RecyclerView.Adapter<ErrorListAdapter.ErrorListAdapterHolder> {

    private Context con;
    private ArrayList<ErrorsResponse> errorItemList;

    public ErrorListAdapter(Context con, ArrayList<ErrorsResponse> errorItemList) {
        this.con = con;
        this.errorItemList = errorItemList;
    }

    @Override
    public ErrorListAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_error, parent, false);

        return new ErrorListAdapterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ErrorListAdapterHolder holder, int position) {

        // Underscores become spaces before the capital-letter step, so "first_name" becomes "first
        // name".
        String fieldName = this.errorItemList.get(position).getFieldName().replace("_", " ");
        // An empty field name, as for a general error, shows only the details and no " : " prefix.
        if (fieldName.length() > 0) {
            fieldName = CommonUtils.firtLetterCapital(fieldName);
            holder.tv_error.setText(fieldName + " : " + this.errorItemList.get(position).getDetails());
        } else {
            holder.tv_error.setText(this.errorItemList.get(position).getDetails());
        }
    }


    @Override
    public int getItemCount() {
        return errorItemList.size();
    }


    public class ErrorListAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_error;

        public ErrorListAdapterHolder(View view) {
            super(view);
            tv_error = (TextView) view.findViewById(R.id.tv_error);

        }
    }
}
