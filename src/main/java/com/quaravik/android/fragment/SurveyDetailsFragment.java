/*
 * Shows one survey from the customer profile passed in the arguments, read-only, with its
 * questions in a list. The survey is picked by the id stored under "surveyIdToBeEdited" in the
 * shared "quaraVik" preferences, which SurveysFragment writes when a survey is chosen. initViews
 * opens the preferences and binds the views, and then initParams reads the arguments and fills the
 * views through setSurveyDetails. The edit icon switches the singleton ProfileFragment to another
 * tab instead of opening a screen itself.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.adapter.QuestionAdapter;
import com.quaravik.android.responsemodels.CustomerProfileResponse;

import java.util.ArrayList;

public class SurveyDetailsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = SurveyDetailsFragment.class.getSimpleName();
    private ImageView mIvEdit;
    private RecyclerView mRviewQuestions;
    private TextView mTvSurveyName;
    private TextView mTvLastModified;
    private TextView mTvCategory;
    private TextView mTvDescription;
    private int customerId;
    private SharedPreferences mSharedPreferences;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public SurveyDetailsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_survey_details, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mIvEdit = (ImageView) view.findViewById(R.id.iv_edit);
        mRviewQuestions = (RecyclerView) view.findViewById(R.id.rview_question);
        mTvSurveyName = (TextView) view.findViewById(R.id.tv_survey_name);
        mTvDescription = (TextView) view.findViewById(R.id.tv_description);
        mTvCategory = (TextView) view.findViewById(R.id.tv_category);
        mTvLastModified = (TextView) view.findViewById(R.id.tv_last_modified);
        // Only the edit icon is clickable on this screen.
        mIvEdit.setOnClickListener(this);
    }

    @Override
    protected void initParams() {
        customerId = mSharedPreferences.getInt("customerId", 0);
        ((BaseActivity)getActivity()).showLoading();
        Bundle bundle = getArguments();
        // When the profile is present, loading is cancelled at the end of setSurveyDetails rather
        // than here.
        if(bundle != null && bundle.containsKey("Customer")) {
            CustomerProfileResponse customerProfileResponse = bundle.getParcelable("Customer");
            if (customerProfileResponse != null) {
                setSurveyDetails(customerProfileResponse.getCustomer());
            }
        } else {
            ((BaseActivity)getActivity()).cancelLoading();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Changes the tab on the shared ProfileFragment instance rather than replacing
                // this fragment; SurveyEditFragment reads the same stored survey id.
                ProfileFragment.getInstance().setCurrentTab(9);
                break;
            default:
                break;
        }
    }


    private void setSurveyDetails(CustomerProfileResponse.Customer customer) {

        ArrayList<CustomerProfileResponse.Survey> surveyList = customer.getSurveys();

        if (surveyList != null && surveyList.size() > 0) {
            // 0 is used when no id is stored, so unless some survey has id 0 nothing is shown.
            int surveyId = mSharedPreferences.getInt("surveyIdToBeEdited", 0);
            // The loop does not stop at a match; if two surveys shared the id, the later one's
            // values would remain.
            for(CustomerProfileResponse.Survey survey : surveyList) {
                if (survey.getId() == surveyId) {
                    // The name field shows the description after a "  >>  " prefix, so "Diet"
                    // becomes "  >>  Diet".
                    mTvSurveyName.setText("  >>  " + survey.getDescription());
                    mTvDescription.setText(survey.getDescription());
                    mTvCategory.setText(survey.getCategory());
                    mTvLastModified.setText(survey.getVotingDate());
                    ArrayList<CustomerProfileResponse.Question> questions = survey.getQuestions();
                    // The question list is left unset when the survey has no questions.
                    if (questions != null && questions.size() > 0) {
                        setQuestionsAdapter(questions);
                    }
                }
            }
        }
        ((BaseActivity)getActivity()).cancelLoading();
    }

    private void setQuestionsAdapter(ArrayList<CustomerProfileResponse.Question> questions) {

        // The adapter holds the list passed in, and the RecyclerView gets a vertical linear layout
        // built for this call.
        QuestionAdapter questionAdapter = new QuestionAdapter(getActivity(), questions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRviewQuestions.setLayoutManager(layoutManager);
        mRviewQuestions.setAdapter(questionAdapter);
        questionAdapter.notifyDataSetChanged();
    }

}
