/*
 * Shows a list of ads as cards. Each card has the title, the creator, the creation date, a seen or
 * hidden icon, and the first image loaded with Glide. Rows are inflated from ad_item. A tap on a
 * card passes the whole Ads object for that row to the AdsItemClick callback given to the
 * constructor. The adapter only reads the list it is given.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaravik.android.R;
import com.quaravik.android.pojos.Ads;

import java.util.ArrayList;

public class AdsListAdapter extends RecyclerView.Adapter<AdsListAdapter.AdsListHolder> {

    private ArrayList<Ads> allAds;
    private Context con;
    private AdsItemClick adsItemClick;

    public AdsListAdapter(Context con, ArrayList<Ads> allAds, AdsItemClick adsItemClick) {
        this.allAds = allAds;
        this.con = con;
        this.adsItemClick = adsItemClick;

    }

    @Override
    public AdsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_item, parent, false);
        return new AdsListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdsListAdapter.AdsListHolder holder, final int position) {
        // The listener captures the position from bind time, so a tap reports the ad that was at
        // that index when the row was bound.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsItemClick.adsItemClick(allAds.get(position));
            }
        });

        holder.tvAdTitle.setText(allAds.get(position).getAdTitle());
        holder.tvCreatedBy.setText(allAds.get(position).getCreatedBy());
        // Only the first ten characters of createdAt are shown. A value shorter than ten
        // characters throws StringIndexOutOfBoundsException, and a null value throws
        // NullPointerException.
        holder.tvCreatedAt.setText(allAds.get(position).getCreatedAt().substring(0, 10));
        // One of the two icons is set on every bind, so a recycled card never keeps the seen state
        // of the ad it showed before.
        if (allAds.get(position).getSeenAd()) {
            holder.ivSeenHide.setImageResource(R.drawable.ic_seen);
        } else {
            holder.ivSeenHide.setImageResource(R.drawable.ic_hide);
        }

        // Glide is tied to the adapter's context and loads the ad's first image into the card's
        // product image view.
        Glide.with(con).load(allAds.get(position).getFirstImage()).into(holder.productImage);
    }

    @Override
    public int getItemCount() {
        return allAds.size();
    }

    /**
     * Gets the full Ads object of the tapped card, not its position.
     */
    public interface AdsItemClick {
        void adsItemClick(Ads ads);
    }

    public class AdsListHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView tvAdTitle;
        TextView tvCreatedBy;
        TextView tvCreatedAt;
        ImageView productImage;
        ImageView ivSeenHide;

        public AdsListHolder(View view) {
            super(view);
            cv = view.findViewById(R.id.card_view);
            tvAdTitle = view.findViewById(R.id.tv_ad_title);
            tvCreatedBy = view.findViewById(R.id.tv_createdby);
            tvCreatedAt = view.findViewById(R.id.tv_createdat);
            productImage = view.findViewById(R.id.product_image);
            ivSeenHide = view.findViewById(R.id.iv_seen);
        }
    }
}
