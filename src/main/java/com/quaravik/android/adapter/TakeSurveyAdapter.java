/*
 * Shows a survey's questions as a scrolling list, one row per question, each with a drop-down of
 * that question's answer texts. The adapter keeps the list and listener it was given and reads
 * them on every bind. When the user picks an answer, the listener receives that answer and the
 * question's id, so the caller collects the choices while the list only displays them.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.interfaces.SurveyQuestionInterface;
import com.quaravik.android.responsemodels.SurveyByIdResponse;

import java.util.ArrayList;

/**
 * Rows come from item_question_survey, and each is filled from the question at the same index in
 * mQuestionAnswerList.
 */
public class TakeSurveyAdapter extends RecyclerView.Adapter<TakeSurveyAdapter.QuestionHolder> {

    private Context mContext;
    /**
     * The caller's list itself, not a copy, so changes the caller makes to it show on later binds
     * and counts.
     */
    private ArrayList<SurveyByIdResponse.QuestionsAndAnswer> mQuestionAnswerList;
    private SurveyQuestionInterface mListener;

    public TakeSurveyAdapter(Context ctx, ArrayList<SurveyByIdResponse.QuestionsAndAnswer> questionsList, SurveyQuestionInterface listener) {
        mQuestionAnswerList = questionsList;
        mContext = ctx;
        mListener = listener;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_survey, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, final int position) {
        // The gray divider is hidden only under the last row, so a list of three shows dividers
        // under rows 0 and 1 only.
        if (position == mQuestionAnswerList.size() - 1) {
            holder.viewGray.setVisibility(View.GONE);
        } else {
            holder.viewGray.setVisibility(View.VISIBLE);
        }
        holder.tvQuestionValue.setText(mQuestionAnswerList.get(position).getQuestion().getQuestions());

        final ArrayList<SurveyByIdResponse.Answer> answersList = mQuestionAnswerList.get(position).getAnswers();

        ArrayList<String> answersArray = new ArrayList<>();
        if (answersList != null && answersList.size() > 0) {
            for (int i = 0; i < answersList.size(); i++) {
                // Concatenating with "" means a null answer text appears as "null" rather than
                // failing.
                answersArray.add("" + answersList.get(i).getAText());
                // By the end of the loop the spinner's adapter holds every answer text in list
                // order, so spinner index pos matches answersList index pos.
                ArrayAdapter<String> answersAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner, answersArray);
                answersAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
                holder.spAnswer.setAdapter(answersAdapter);
            }
        } else {
            // A recycled row must not keep the answers of the question it showed before.
            holder.spAnswer.setAdapter(null);
        }

        // The listener keeps the position from this bind and looks the question up again when an
        // answer is picked. It passes the Answer at the picked index and that question's id.
        holder.spAnswer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                ArrayList<SurveyByIdResponse.Answer> answersList = mQuestionAnswerList.get(position).getAnswers();
                mListener.getSurveyAnswers(answersList.get(pos), mQuestionAnswerList.get(position).getQuestion().getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per question, so an empty list shows no rows.
        return mQuestionAnswerList.size();
    }

    public class QuestionHolder extends RecyclerView.ViewHolder {

        private TextView tvQuestionValue;
        private Spinner spAnswer;
        private View viewGray;

        /**
         * Views are looked up once when a row is inflated and then reused on every bind of that
         * row.
         */
        public QuestionHolder(View itemView) {
            super(itemView);
            tvQuestionValue = (TextView) itemView.findViewById(R.id.tv_question_value);
            spAnswer = (Spinner) itemView.findViewById(R.id.spinner_answer);
            viewGray = itemView.findViewById(R.id.view_gray);
        }
    }
}
