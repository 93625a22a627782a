/*
 * Lists survey questions, each with a spinner of its possible answers, and reports the answer
 * picked for a question, together with that question's id, to the AdminQuestionInterface listener.
 * Each row is inflated from item_question_survey. The grey divider is hidden on the last row only.
 * Binding follows a set order. First the spinner's listener is replaced with one that does
 * nothing. Then the question text and the spinner's answer adapter are set. Last, the reporting
 * listener is attached for the row's current position.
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
import com.quaravik.android.interfaces.AdminQuestionInterface;
import com.quaravik.android.responsemodels.SurveyByIdResponse;

import java.util.ArrayList;

public class AdminSurveyAdapter extends RecyclerView.Adapter<AdminSurveyAdapter.QuestionHolder> {

    /**
     * The list is held by reference. The click listeners read it again when they fire, so a
     * question's answers are looked up at selection time, not at bind time.
     */
    private ArrayList<SurveyByIdResponse.QuestionsAndAnswer_> mQuestionAnswerList;
    private Context mContext;
    private AdminQuestionInterface mListener;

    public AdminSurveyAdapter(Context context, ArrayList<SurveyByIdResponse.QuestionsAndAnswer_> questionsList, AdminQuestionInterface listener) {
        mQuestionAnswerList = questionsList;
        mContext = context;
        mListener = listener;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question_survey, parent, false);
        return new QuestionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionHolder holder, final int position) {
        // The check is redone on every bind because rows are recycled. With three questions,
        // positions 0 and 1 show the divider and position 2 hides it.
        if (position == mQuestionAnswerList.size() - 1) {
            holder.viewGray.setVisibility(View.GONE);
        } else {
            holder.viewGray.setVisibility(View.VISIBLE);
        }
        // This swaps out the listener left by the row's previous binding, which captured a
        // different position, before the spinner's adapter is changed below.
        holder.spAnswer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        holder.tvQuestionValue.setText(mQuestionAnswerList.get(position).getQuestion().getQuestions());
        ArrayList<SurveyByIdResponse.Answer_> answersList = mQuestionAnswerList.get(position).getAnswers();
        ArrayList<String> answersArray = new ArrayList<>();
        // With a null or empty answer list the spinner's adapter is cleared, so a recycled row
        // does not keep the answers of the question it showed before.
        if (answersList != null && answersList.size() > 0) {
            for (int i = 0; i < answersList.size(); i++) {
                // Answer texts go in the same order as getAnswers(), so a spinner index maps
                // straight to the answer at that index. A null text shows as "null".
                answersArray.add("" + answersList.get(i).getAText());

                ArrayAdapter<String> answersAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner, answersArray);
                answersAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
                holder.spAnswer.setAdapter(answersAdapter);
            }
        } else {
            holder.spAnswer.setAdapter(null);
        }
        holder.spAnswer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Here pos is the spinner index and position is the row index captured at bind
                // time. With answers [A, B, C], picking the second entry gives pos 1 and reports
                // B.
                ArrayList<SurveyByIdResponse.Answer_> answersList = mQuestionAnswerList.get(position).getAnswers();
                mListener.getAdminAnswers(answersList.get(pos), mQuestionAnswerList.get(position).getQuestion().getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return mQuestionAnswerList.size();
    }


    public class QuestionHolder extends RecyclerView.ViewHolder {

        private TextView tvQuestionValue;
        private Spinner spAnswer;
        private View viewGray;

        public QuestionHolder(final View view) {
            super(view);
            tvQuestionValue = view.findViewById(R.id.tv_question_value);
            spAnswer = view.findViewById(R.id.spinner_answer);
            viewGray = view.findViewById(R.id.view_gray);
        }
    }
}
