/*
 * Lists product reviews with the reviewer name, review text, a star rating and how many days ago
 * each was written. The day count comes from CommonUtils.getDaysGapTrim applied to the review's
 * creation value, then is joined with the "days ago" string resource. All values are set again on
 * every bind, so recycled rows carry nothing over.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.responsemodels.ReviewListResponse;
import com.quaravik.android.util.CommonUtils;

import java.util.ArrayList;

public class ReviewsListAdapter extends RecyclerView.Adapter<ReviewsListAdapter.ReviewHolder> {

    private ArrayList<ReviewListResponse.Review> allReviews;
    private Context con;

    public ReviewsListAdapter(Context con, ArrayList<ReviewListResponse.Review> allReviews) {
        this.con = con;
        this.allReviews = allReviews;
    }

    @NonNull
    @Override
    public ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviews_item, parent, false);
        return new ReviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewHolder holder, int position) {
        // Prefixing "" turns a missing name or review into the text "null" rather than passing
        // null to setText.
        holder.tvCustomerName.setText("" + allReviews.get(position).getCustomerName());
        holder.tvReview.setText("" + allReviews.get(position).getReview());
        String daysAgoCount = CommonUtils.getDaysGapTrim(allReviews.get(position).getCreatedAt());
        // A null or empty day count falls back to "0". The line then reads "0 " plus the days-ago
        // text instead of starting blank.
        if (daysAgoCount == null || TextUtils.isEmpty(daysAgoCount)) {
            daysAgoCount = "0";
        }
        // For example, a count of "5" shows as "5 " followed by the days-ago string.
        holder.tvCreatedAt.setText(daysAgoCount + " " + con.getResources().getString(R.string.daysago));
        // The review's rating is set directly on the RatingBar on every bind, replacing any rating
        // a recycled row showed.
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
