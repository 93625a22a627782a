/*
 * Lists redeem codes, showing for each the business name, the number, the creation time and the
 * status. The status text gets a colour that depends on its value. A tap on a card wraps that code
 * entry in a Bundle and opens AllCodeDetailsFragment through the hosting HomeScreenActivity, under
 * the tag "ALLCODEDETAILS". Rows are inflated from all_code_item and bound by position.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.fragment.AllCodeDetailsFragment;
import com.quaravik.android.responsemodels.AllCodeResponse;

import java.util.ArrayList;

public class AllCodesAdapter extends RecyclerView.Adapter<AllCodesAdapter.AllCodeHolder> {

    private ArrayList<AllCodeResponse.RedeemNumber> mAllCodeList;
    /**
     * This must be a HomeScreenActivity, because the click handler casts it to reach openFragment.
     */
    private Context mContext;

    public AllCodesAdapter(Context context, ArrayList<AllCodeResponse.RedeemNumber> allCodeList) {
        mAllCodeList = allCodeList;
        mContext = context;
    }

    @Override
    public AllCodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_code_item, parent, false);
        return new AllCodeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AllCodeHolder holder, final int position) {
        holder.tvTitle.setText(mAllCodeList.get(position).getBusinessName());
        holder.tvNumber.setText(mAllCodeList.get(position).getNumber());
        holder.tvCreatedAt.setText(mAllCodeList.get(position).getCreatedAt());
        // The status must not be null: a switch on a null String throws NullPointerException.
        String status = mAllCodeList.get(position).getStatus();
        holder.tvStatus.setText(mAllCodeList.get(position).getStatus());

        // Only the exact, case-sensitive values Expired (red), Redeemed (colorPrimaryDark) and
        // Pending (black) set a colour. Any other value leaves the text colour as the reused row
        // last had it.
        switch (status) {
            case "Expired":
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                break;

            case "Redeemed":
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                break;

            case "Pending":
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The receiver has to read it under the key "ALL_CODE_DETAILS".
                bundle.putParcelable("ALL_CODE_DETAILS", mAllCodeList.get(position));
                // A fresh fragment is built on each tap. It gets the entry at the bind-time
                // position as its arguments before being handed to the activity, and the cast
                // throws ClassCastException if the context is not a HomeScreenActivity.
                AllCodeDetailsFragment allCodeDetailsFragment = new AllCodeDetailsFragment();
                allCodeDetailsFragment.setArguments(bundle);
                ((HomeScreenActivity) mContext).openFragment(allCodeDetailsFragment, "ALLCODEDETAILS");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAllCodeList.size();
    }

    public class AllCodeHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvStatus, tvNumber, tvCreatedAt;
        private CardView cardView;

        public AllCodeHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvStatus = view.findViewById(R.id.tv_status);
            tvNumber = view.findViewById(R.id.tv_number);
            tvCreatedAt = view.findViewById(R.id.tv_created_at);
            cardView = view.findViewById(R.id.card_view);

        }
    }
}
