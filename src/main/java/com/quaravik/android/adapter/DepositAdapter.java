/*
 * Binds each TokenTransaction in mDepositList to an item_deposit row that shows the amount with
 * its unit, the category, and the created-at value split into a date and a time.
 * onCreateViewHolder inflates the row, and DepositHolder looks up its four TextViews once.
 * onBindViewHolder fills them by position, and getItemCount reads the size straight from
 * mDepositList.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.responsemodels.TransactionResponse;

import java.util.ArrayList;

public class DepositAdapter extends RecyclerView.Adapter<DepositAdapter.DepositHolder> {
    /**
     * Stored by reference from the constructor, so the caller owns this list and must notify the
     * adapter after adding or removing entries.
     */
    private ArrayList<TransactionResponse.TokenTransaction> mDepositList;
    private Context mContext;

    public DepositAdapter(Context mContext, ArrayList<TransactionResponse.TokenTransaction> mDepositList) {
        this.mDepositList = mDepositList;
        this.mContext = mContext;
    }

    @Override
    public DepositHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_deposit, parent, false);

        return new DepositHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DepositHolder holder, int position) {

        // Amount and unit are joined with one space, so an amount of 25 with unit X shows "25 X".
        holder.tvAmount.setText(mDepositList.get(position).getAmount()+" "+mDepositList.get(position).getTranUnit());
        holder.tvCategory.setText(mDepositList.get(position).getCategory());
        // getCreatedAt is read as "date, time". Text before the first comma goes to tvDate and
        // text after it goes to tvTime, both trimmed. A value with no comma leaves tvTime empty.
        String[] dateArray = mDepositList.get(position).getCreatedAt().split(",");
        holder.tvDate.setText(dateArray[0].trim());
        holder.tvTime.setText(dateArray.length > 1 ? dateArray[1].trim() : "");


    }


    @Override
    public int getItemCount() {
        return mDepositList.size();
    }


    /**
     * The views are found once per inflated row, so each rebind only sets text on the cached
     * TextViews.
     */
    public class DepositHolder extends RecyclerView.ViewHolder {
        private TextView tvAmount;
        private TextView tvCategory;
        private TextView tvTime;
        private TextView tvDate;

        public DepositHolder(View view) {
            super(view);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvDate = (TextView) view.findViewById(R.id.tv_date);

        }
    }
}
