/*
 * Lists the user's surveys as cards showing the description, category and voting date. It passes a
 * tapped card's position and survey to a SurveyListener. Each bind replaces the card's click
 * listener, capturing the position being bound. The list is held by reference and indexed by
 * adapter position.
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
import com.quaravik.android.interfaces.SurveyListener;
import com.quaravik.android.responsemodels.CustomerProfileResponse;

import java.util.ArrayList;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyHolder> {

    private ArrayList<CustomerProfileResponse.Survey> mSurveysList;
    private Context mContext;
    /**
     * Receives every card tap; supplied by the owning screen.
     */
    private SurveyListener mSurveyListener;

    public SurveyAdapter(Context context, ArrayList<CustomerProfileResponse.Survey> surveysList, SurveyListener listener){
        mSurveysList = surveysList;
        mContext = context;
        mSurveyListener = listener;
    }

    @NonNull
    @Override
    public SurveyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_survey_item, parent, false);
        return new SurveyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyHolder holder, final int position) {
        holder.tvDescription.setText(mSurveysList.get(position).getDescription());
        holder.tvCategory.setText(mSurveysList.get(position).getCategory());
        // The voting date goes, unformatted, into the view with the tv_last_modified id.
        holder.tvLastModified.setText(mSurveysList.get(position).getVotingDate());
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
              // The survey is looked up in the list at tap time using the captured position. If
              // that entry is replaced without a rebind, the new object is sent with the old
              // position.
              mSurveyListener.getSurveyDetails(position, mSurveysList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSurveysList.size();
    }

    /**
     * Holds the card and its three text views, found once by id.
     */
    public class SurveyHolder extends RecyclerView.ViewHolder{
        private TextView tvDescription, tvCategory, tvLastModified;
        private CardView cardView;

        public SurveyHolder(View view){
            super(view);
            cardView = view.findViewById(R.id.card_view);
            tvDescription = view.findViewById(R.id.tv_description);
            tvCategory = view.findViewById(R.id.tv_category);
            tvLastModified = view.findViewById(R.id.tv_last_modified);
        }
    }

}
