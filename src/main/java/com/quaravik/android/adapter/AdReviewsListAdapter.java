/*
 * Shows a list of reviews in a RecyclerView, one row per entry of the list handed to the
 * constructor. Each row is inflated from reviews_item and gets the customer name, the review text,
 * a star rating, and a "days ago" label built from the review's creation time.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.responsemodels.AdReviewsResponse;
import com.quaravik.android.util.CommonUtils;

import java.util.ArrayList;

public class AdReviewsListAdapter extends RecyclerView.Adapter<AdReviewsListAdapter.ReviewHolder> {

    private Context con;
    /**
     * The caller's list is kept by reference and not copied, so later changes to it appear only
     * once RecyclerView is told the data changed.
     */
    private ArrayList<AdReviewsResponse.Review> allReviews;

    public AdReviewsListAdapter(Context con, ArrayList<AdReviewsResponse.Review> allReviews) {
        this.con = con;
        this.allReviews = allReviews;
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reviews_item, parent, false);
        return new ReviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        // Concatenating with "" turns a null name or review into the text "null" rather than
        // passing null to setText.
        holder.tvCustomerName.setText("" + allReviews.get(position).getCustomerName());
        holder.tvReview.setText("" + allReviews.get(position).getReview());
        // If CommonUtils gives back null or an empty string, the label falls back to "0", so the
        // row reads "0", a space, then the daysago string resource.
        String daysAgoCount = CommonUtils.getDaysGapTrim(allReviews.get(position).getCreatedAt());
        if (daysAgoCount != null && !TextUtils.isEmpty(daysAgoCount)) {
        } else {
            daysAgoCount = "0";
        }
        holder.tvCreatedAt.setText(daysAgoCount + " " + con.getResources().getString(R.string.daysago));
        holder.rbReviews.setRating(allReviews.get(position).getRating());
    }

    @Override
    public int getItemCount() {
        return allReviews.size();
    }

    public class ReviewHolder extends RecyclerView.ViewHolder {
        TextView tvCustomerName, tvCreatedAt, tvReview;
        RatingBar rbReviews;

        public ReviewHolder(View view) {
            super(view);
            tvCustomerName = view.findViewById(R.id.tv_customer_name);
            tvCreatedAt = view.findViewById(R.id.tv_created_at);
            tvReview = view.findViewById(R.id.tv_reviews);
            rbReviews = view.findViewById(R.id.rb_rating);
        }
    }
}
