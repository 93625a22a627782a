/*
 * Lists the surveys in the customer profile passed as the "Customer" argument, or shows a
 * no-surveys message when there are none. Picking a row in SurveyAdapter calls back
 * getSurveyDetails. That method stores the survey's id under "surveyIdToBeEdited" in the shared
 * "quaraVik" preferences and switches the singleton ProfileFragment to another tab.
 * SurveyDetailsFragment and SurveyEditFragment later read that same key to choose which survey to
 * show.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.adapter.SurveyAdapter;
import com.quaravik.android.interfaces.SurveyListener;
import com.quaravik.android.responsemodels.CustomerProfileResponse;

import java.util.ArrayList;

public class SurveysFragment extends BaseFragment implements SurveyListener, View.OnClickListener{

    private static final String TAG = SurveysFragment.class.getSimpleName();
    private SharedPreferences mSharedPreferences;
    /**
     * The editor is opened once in initViews and reused for every selection.
     */
    private SharedPreferences.Editor mEditor;
    private RecyclerView mRviewSurvey;
    /**
     * Created in initViews and handed to the RecyclerView in setAdapter.
     */
    private LinearLayoutManager mLayoutManager;
    private SurveyAdapter mSurveyAdapter;
    private RelativeLayout mLayoutSurveyList;
    private TextView mTvNoSurveyAdded;
    private TextView mTvSurveyNote;
    private int customerId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public SurveysFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_survey, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        mRviewSurvey = (RecyclerView) view.findViewById(R.id.rview_survey);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mTvSurveyNote = (TextView) view.findViewById(R.id.tv_survey_label);
        mLayoutSurveyList = (RelativeLayout) view.findViewById(R.id.layout_survey_list);
        mTvNoSurveyAdded = (TextView) view.findViewById(R.id.tv_no_survey_added);
    }

    @Override
    protected void initParams() {
        customerId = mSharedPreferences.getInt("customerId", 0);
        ((BaseActivity)getActivity()).showLoading();
        Bundle bundle = getArguments();
        // When the profile is present, loading is cancelled inside setSurveyList instead of here.
        if(bundle != null && bundle.containsKey("Customer")) {
            CustomerProfileResponse customerProfileResponse = bundle.getParcelable("Customer");
            if (customerProfileResponse != null) {
                setSurveyList(customerProfileResponse.getCustomer());
            }
        } else {
            ((BaseActivity)getActivity()).cancelLoading();
        }
    }

    private void setSurveyList(CustomerProfileResponse.Customer customer) {
        ArrayList<CustomerProfileResponse.Survey> surveyList = customer.getSurveys();

        // A null or empty list swaps the list layout for the no-surveys text, and the two views
        // are always toggled as a pair.
        if (surveyList != null && surveyList.size() > 0) {
            mLayoutSurveyList.setVisibility(View.VISIBLE);
            mTvNoSurveyAdded.setVisibility(View.GONE);
            setAdapter(surveyList);
        } else {
            mLayoutSurveyList.setVisibility(View.GONE);
            mTvNoSurveyAdded.setVisibility(View.VISIBLE);
            mTvNoSurveyAdded.setText(getResources().getString(R.string.no_surveys));
        }
        ((BaseActivity)getActivity()).cancelLoading();
    }

    private void setAdapter(ArrayList<CustomerProfileResponse.Survey> surveyList) {

        // The fragment passes itself as SurveyListener, so row picks reach getSurveyDetails.
        mSurveyAdapter = new SurveyAdapter(getActivity(), surveyList, this);
        mRviewSurvey.setLayoutManager(mLayoutManager);
        mRviewSurvey.setAdapter(mSurveyAdapter);
        mSurveyAdapter.notifyDataSetChanged();
        ((BaseActivity)getActivity()).cancelLoading();
    }

    @Override
    public void getSurveyDetails(int position, CustomerProfileResponse.Survey survey) {

        // commit writes synchronously, so the id is saved before the tab switch below; picking
        // survey 12 stores 12 for the next screen to match.
        mEditor.putInt("surveyIdToBeEdited", survey.getId());
        mEditor.commit();
        // Switches the tab on the shared ProfileFragment rather than adding a new fragment.
        ProfileFragment.getInstance().setCurrentTab(8);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
