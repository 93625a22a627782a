/*
 * Lets the user change answers to profile questions, with one row per question holding a label,
 * the question text and a spinner of its answer texts. On bind, the spinner is filled with the
 * answers and preset to the stored selected answer id. It then gets a listener that maps a picked
 * text back to its answer id. The listener reports the position, text, answer id and question id
 * to the QuestionInterface. The adapter itself never changes the stored selection; recording a
 * choice is left to that listener.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.interfaces.QuestionInterface;
import com.quaravik.android.responsemodels.CustomerProfileResponse;

import java.util.ArrayList;

public class QuestionEditAdapter extends RecyclerView.Adapter<QuestionEditAdapter.QuestionHolder> {

    /**
     * Questions with their answers and stored selected answer id, read both when binding and when
     * a choice is made.
     */
    private ArrayList<CustomerProfileResponse.Question> mQuestionsList;
    private Context mContext;
    /**
     * Receives each picked answer; supplied by the owning screen.
     */
    private QuestionInterface mListener;

    public QuestionEditAdapter(Context context,
                               ArrayList<CustomerProfileResponse.Question> questionsList,
                               QuestionInterface listener) {
        mQuestionsList = questionsList;
        mContext = context;
        mListener = listener;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_question_edit, parent, false);
        return new QuestionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, final int position) {

        // A recycled row's listener is replaced by one that does nothing while the row is bound
        holder.spAnswer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The label is the question string resource plus a one-based number, so position 2 gives
        // the label followed by " 3".
        holder.tvQuestionLabel.setText(mContext.getResources().getString(R.string.question) + " " + (position + 1));
        holder.tvQuestionValue.setText(mQuestionsList.get(position).getQuestion().getQuestions());
        ArrayList<CustomerProfileResponse.Answer> answersList = mQuestionsList.get(position).getAnswers();
        // Spinner items follow answer order, so spinner index i matches answersList index i. The
        // selection loop below relies on this.
        ArrayList<String> answersArray = new ArrayList<>();

        if (answersList != null && answersList.size() > 0) {

            for (int i = 0; i < answersList.size(); i++) {
                // Prefixing "" shows a missing answer text as "null" instead of failing.
                answersArray.add("" + answersList.get(i).getAText());

                // A new adapter is built and set on each pass over the same growing list. The
                // adapter left on the spinner is the one from the last pass, and it holds every
                // answer text.
                ArrayAdapter<String> answersAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner, answersArray);
                answersAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
                holder.spAnswer.setAdapter(answersAdapter);
            }
        } else {
            // With no answers, the spinner is emptied so a recycled row shows none of its previous
            // question's choices.
            holder.spAnswer.setAdapter(null);
        }

        int selectedAnswer = mQuestionsList.get(position).getSelectedAnswer();
        // Moves the spinner to the index whose answer id equals the stored selection. With no
        // match, the selection is left unchanged. The null check skips the loop when there are no
        // answers.
        for (int i = 0; answersList != null && i < answersList.size(); i++) {
            if (selectedAnswer == answersList.get(i).getId())
                holder.spAnswer.setSelection(i);

        }

        holder.spAnswer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The spinner holds only texts, so the picked answer's id is recovered by
                // comparing the text against this question's answers.
                String answerText = (String) adapterView.getItemAtPosition(i);
                ArrayList<CustomerProfileResponse.Answer> answersList = mQuestionsList.get(position).getAnswers();
                for (CustomerProfileResponse.Answer answer : answersList) {
                    // Every answer with an equal text triggers a callback, so two answers with the
                    // same text report twice, once for each id.
                    if (answerText.equals(answer.getAText())) {
                        int selectedAnswerId = answer.getId();
                        mListener.getAnswerDetails(position, answerText, selectedAnswerId, mQuestionsList.get(position).getQuestion().getId());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mQuestionsList.size();
    }

    public class QuestionHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestionLabel, tvQuestionValue;
        private Spinner spAnswer;

        public QuestionHolder(View view) {
            super(view);
            tvQuestionLabel = view.findViewById(R.id.tv_question_label);
            tvQuestionValue = view.findViewById(R.id.tv_question_value);
            spAnswer = view.findViewById(R.id.spinner_answer);
        }
    }

}
