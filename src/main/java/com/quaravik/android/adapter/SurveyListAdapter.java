/*
 * Lists available surveys with a title, description, creation date and a seen or unseen icon, and
 * opens a survey on tap. A tap packs the survey's id into a Bundle under "SURVEY_ID" and attaches
 * it to a new TakeSurveyFragment. It then asks the hosting HomeScreenActivity to show that
 * fragment with the tag "TAKESURVEY". The context passed in must therefore be that activity, since
 * it is cast when a card is tapped.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.fragment.TakeSurveyFragment;
import com.quaravik.android.pojos.Survey;

import java.util.ArrayList;

public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.AdsListHolder> {

    private ArrayList<Survey> allSurvey;
    /**
     * Cast to HomeScreenActivity on tap; no other use is made of it.
     */
    private Context con;

    public SurveyListAdapter(Context con, ArrayList<Survey> allSurvey) {
        this.allSurvey = allSurvey;
        this.con = con;
    }
    @NonNull
    @Override
    public AdsListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_item, parent, false);
        return new AdsListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdsListHolder holder, final int position) {
       // Each bind sets a fresh listener that captures this position, and the survey id is read
       // only when the card is tapped.
       holder.cv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Bundle bundle = new Bundle();
               // The id is stored with putSerializable and reaches the fragment through
               // setArguments on the next lines.
               bundle.putSerializable("SURVEY_ID", allSurvey.get(position).getId());
               Fragment takeSurveyFragment = new TakeSurveyFragment();
               takeSurveyFragment.setArguments(bundle);
               ((HomeScreenActivity)con).openFragment(takeSurveyFragment, "TAKESURVEY");
           }
       });
       holder.tvSurveyTitle.setText(allSurvey.get(position).getSurveyTitle());
       holder.tvDescription.setText(allSurvey.get(position).getDescription());
       // Shows the first ten characters of the creation string. A string shorter than ten
       // characters makes substring throw.
       holder.tvCreatedAt.setText(allSurvey.get(position).getCreated().substring(0, 10));
        // Both branches set an icon, ic_seen when the survey was taken and ic_hide otherwise. A
        // recycled row therefore never keeps the previous survey's seen state.
        if(allSurvey.get(position).getTakenSurvey()){
            holder.ivSeenHide.setImageResource(R.drawable.ic_seen);
        }
        else
           holder.ivSeenHide.setImageResource(R.drawable.ic_hide);
    }

    @Override
    public int getItemCount() {
        return allSurvey.size();
    }

    /**
     * Holds the card and the views filled on bind, found once by id.
     */
    public class AdsListHolder extends RecyclerView.ViewHolder{
        private TextView tvSurveyTitle;
        private TextView tvDescription;
        private TextView tvCreatedAt;
        private ImageView ivSeenHide;
        private CardView cv;

        public AdsListHolder(View view){
            super(view);
            cv = view.findViewById(R.id.card_view);
            tvSurveyTitle = view.findViewById(R.id.tv_survey_title);
            tvDescription = view.findViewById(R.id.tv_description);
            tvCreatedAt = view.findViewById(R.id.tv_createdat);
            ivSeenHide = view.findViewById(R.id.iv_seen_hide);
        }
    }
}
