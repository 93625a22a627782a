/*
 * Shows a list of businesses as cards. Each card has the name, ad count, industry, email, address,
 * contact name, phone number and distance. A tap on a card passes the Businesses object to the
 * BusinessItemClick callback given to the constructor. Fields are read directly from the
 * Businesses objects. The contact name, phone and distance are each set inside their own try
 * block.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.pojos.Businesses;

import java.util.ArrayList;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.AdsListHolder> {

    private ArrayList<Businesses> businesses;
    private Context con;
    private BusinessItemClick businessItemClick;


    public BusinessListAdapter(Context con, ArrayList<Businesses> businesses, BusinessItemClick businessItemClick) {
        this.businesses = businesses;
        this.con = con;
        this.businessItemClick = businessItemClick;
    }

    @NonNull
    @Override
    public AdsListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.business_item, parent, false);
        return new AdsListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdsListHolder holder, final int position) {

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the position is read from the holder when the tap happens, not the one
                // captured at bind. If rows were inserted or removed without a rebind, the tap
                // still reports the business the card now sits at.
                businessItemClick.businessItemClick(businesses.get(holder.getAdapterPosition()));
            }
        });

        holder.tvBusinessTitle.setText(businesses.get(position).business_name);
        // The count is padded with a space on each side. A count of 4 shows as " 4 ".
        holder.tvAdCount.setText(" " + businesses.get(position).ad_count + " ");
        // Concatenating with "" turns a null industry, email or address into the text "null".
        holder.tvIndustry.setText("" + businesses.get(position).industry);
        holder.tvEmail.setText("" + businesses.get(position).email);
        holder.tvAddress.setText("" + businesses.get(position).address);

        // Each field has its own empty catch, so an exception on one does not stop the others from
        // being set. After a failure that view keeps whatever text it had before.
        try {
            holder.tvName.setText(businesses.get(position).contact_name);
        } catch (Exception e) {
        }
        try {
            holder.tvContactNo.setText("" + businesses.get(position).main_phone_number);
        } catch (Exception e) {
        }
        try {
            // The distance gets a trailing space. A null distance shows as "null ".
            holder.tvDistance.setText(businesses.get(position).distance + " ");
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }


    public interface BusinessItemClick {
        void businessItemClick(Businesses business);
    }


    /**
     * Holds the card and its eight text views, looked up once per inflated row and reused on every
     * rebind.
     */
    class AdsListHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView tvBusinessTitle, tvAdCount, tvIndustry, tvEmail, tvAddress, tvName, tvContactNo, tvDistance;

        AdsListHolder(View view) {
            super(view);
            cv = view.findViewById(R.id.card_view);
            tvBusinessTitle = view.findViewById(R.id.tv_business_title);
            tvAdCount = view.findViewById(R.id.tv_ad_count);
            tvIndustry = view.findViewById(R.id.tv_industry);
            tvEmail = view.findViewById(R.id.tv_email);
            tvAddress = view.findViewById(R.id.tv_address);
            tvName = view.findViewById(R.id.tv_name);
            tvContactNo = view.findViewById(R.id.tv_contact_number);
            tvDistance = view.findViewById(R.id.tv_distance);
        }
    }

}
