/*
 * Lists token transactions, one row per entry, showing the amount with its unit, the category, and
 * the creation text split into a date and a time. The caller's list is kept as given and read on
 * each bind, so the count and the contents follow whatever it holds then.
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

public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.WithdrawalHolder> {

    private ArrayList<TransactionResponse.TokenTransaction> mWithdrawalList;
    private Context mContext;

    public WithdrawalAdapter(Context context, ArrayList<TransactionResponse.TokenTransaction> list) {
        mWithdrawalList = list;
        mContext = context;
    }

    @Override
    public WithdrawalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdrawal, parent, false);
        return new WithdrawalHolder(view);
    }

    @Override
    public void onBindViewHolder(WithdrawalHolder holder, int position) {
        // Amount and unit are joined by one space, so an amount of 5 with unit "T" reads "5 T".
        holder.tvAmount.setText(mWithdrawalList.get(position).getAmount() + " " + mWithdrawalList.get(position).getTranUnit());
        // The category is shown exactly as stored, with no formatting applied.
        holder.tvCategory.setText(mWithdrawalList.get(position).getCategory());

        // The text before the first comma becomes the date and the next part the time, so "D, T"
        // gives "D" and "T". With no comma the time is empty; text after a second comma is dropped.
        String[] values = mWithdrawalList.get(position).getCreatedAt().split(",");
        holder.tvDate.setText(values[0].trim());
        holder.tvTime.setText(values.length > 1 ? values[1].trim() : "");
   }

    @Override
    public int getItemCount() {
        // One row per transaction, so an empty list shows nothing.
        return mWithdrawalList.size();
    }

    /**
     * Holds the four text views of one item_withdrawal row, so each bind only sets text and does
     * no lookups.
     */
    public class WithdrawalHolder extends RecyclerView.ViewHolder {

        private TextView tvAmount, tvCategory, tvTime, tvDate;

        /**
         * The four views are found once, when the row is inflated, by their ids in
         * item_withdrawal.
         */
        public WithdrawalHolder(View itemView) {
            super(itemView);
            tvAmount = (TextView)itemView.findViewById(R.id.tv_amount);
            tvCategory = (TextView)itemView.findViewById(R.id.tv_category);
            tvTime = (TextView)itemView.findViewById(R.id.tv_time);
            tvDate = (TextView)itemView.findViewById(R.id.tv_date);
        }
    }

}
