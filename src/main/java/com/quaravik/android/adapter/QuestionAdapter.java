/*
 * Lists profile questions read-only, each with a numbered question text and the text of the answer
 * the user chose. The chosen answer is stored as an id on the question. Binding therefore searches
 * that question's answers for the matching id to find the text to show.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.responsemodels.CustomerProfileResponse;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder>{

    private ArrayList<CustomerProfileResponse.Question> mQuestionsList;
    private Context mContext;

    public QuestionAdapter(Context context, ArrayList<CustomerProfileResponse.Question> questionsList){
        mQuestionsList = questionsList;
        mContext = context;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_question, parent, false);
        return new QuestionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, final int position) {
        // Numbering is one-based: position 0 shows "Q 1.  " before the question text.
        holder.tvQuestion.setText("Q " + (position + 1) + ".  " + mQuestionsList.get(position).getQuestion().getQuestions());

        ArrayList<CustomerProfileResponse.Answer> answersList = mQuestionsList.get(position).getAnswers();
        int selectedAnswer = mQuestionsList.get(position).getSelectedAnswer();
        // Stays empty when no answer's id equals the selected id. The answer line is then cleared
        // rather than keeping a recycled row's text.
        String selectedAnswerString = "";
        // The loop does not stop at a match, so if several answers share the id, the last one's
        // text is shown.
        for(CustomerProfileResponse.Answer answer: answersList){
            if(selectedAnswer == answer.getId()){
                selectedAnswerString = answer.getAText();
            }
        }
        holder.tvAnswer.setText(selectedAnswerString);

    }

    @Override
    public int getItemCount() {
        return mQuestionsList.size();
    }

    public class QuestionHolder extends RecyclerView.ViewHolder{
        private TextView tvQuestion, tvAnswer;

        public QuestionHolder(View view){
            super(view);
            tvQuestion = view.findViewById(R.id.tv_question);
            tvAnswer = view.findViewById(R.id.tv_answer);
        }
    }

}
