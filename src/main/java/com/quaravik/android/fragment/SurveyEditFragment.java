/*
 * Lets the customer change an answer in one survey of their profile and send the change to the
 * server. The survey is picked by the "surveyIdToBeEdited" id in the shared preferences, and its
 * fields are filled from the "Customer" argument. Its questions are listed through
 * QuestionEditAdapter, which reports each selection back through getAnswerDetails. Those callbacks
 * leave the latest answer and question ids in fields, and handleSaveClick packs them with surveyId
 * into an EditSurveyRequest. Cancel right away, and Save on success, replace this screen with a
 * new ProfileFragment whose "tabIndexProfile" argument is 3.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.adapter.QuestionEditAdapter;
import com.quaravik.android.interfaces.QuestionInterface;
import com.quaravik.android.requestmodels.EditSurveyRequest;
import com.quaravik.android.responsemodels.CustomerProfileResponse;
import com.quaravik.android.responsemodels.EditSurveyResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyEditFragment extends BaseFragment implements View.OnClickListener, QuestionInterface {

    private static final String TAG = SurveyEditFragment.class.getSimpleName();
    private TextView mTvDescription;
    private TextView mTvCategory;
    private TextView mTvEditLabel;
    private TextView mTvVotingDate;
    private RecyclerView mRviewEditQuestion;
    private SharedPreferences mSharedPreferences;
    /**
     * Set in setSurveyDetails only when the customer has surveys, otherwise it stays 0; it is used
     * for both the request path and the body.
     */
    private int surveyId;
    private TextView mBtnCancel;
    private TextView mBtnSave;
    private RelativeLayout mLayoutCancel;
    private RelativeLayout mLayoutSave;
    /**
     * Together with mQuestionId, holds the latest selection reported by the adapter; both are 0
     * before any selection.
     */
    private int mSelectedAnswerId;
    private int mQuestionId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public SurveyEditFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_survey_edit, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mTvEditLabel = (TextView) view.findViewById(R.id.tv_edit_survey_label);
        mTvDescription = (TextView) view.findViewById(R.id.tv_description);
        mTvVotingDate = (TextView) view.findViewById(R.id.tv_voting_date);
        mTvCategory = (TextView) view.findViewById(R.id.tv_category);
        mLayoutCancel = (RelativeLayout) view.findViewById(R.id.layout_btn_cancel);
        mLayoutSave = (RelativeLayout) view.findViewById(R.id.layout_btn_save);
        mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        mBtnSave = (TextView) view.findViewById(R.id.btn_save);
        mRviewEditQuestion = (RecyclerView) view.findViewById(R.id.rview_question_edit);
        // Each button and its surrounding layout are wired separately, and onClick maps both to
        // the same handler.
        mLayoutCancel.setOnClickListener(this);
        mLayoutSave.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    protected void initParams() {
        ((BaseActivity)getActivity()).showLoading();

        // Loading ends once the fields are filled; without the "Customer" argument none is.
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey("Customer")) {
            CustomerProfileResponse customerProfileResponse = bundle.getParcelable("Customer");
            if (customerProfileResponse != null) {
                setSurveyDetails(customerProfileResponse.getCustomer());
            }
        }
        ((BaseActivity)getActivity()).cancelLoading();
    }

    private void setSurveyDetails(CustomerProfileResponse.Customer customer) {

        ArrayList<CustomerProfileResponse.Survey> surveyList = customer.getSurveys();

        if (surveyList != null && surveyList.size() > 0) {
            // The key is written by SurveysFragment.getSurveyDetails, and a missing key gives 0.
            surveyId = mSharedPreferences.getInt("surveyIdToBeEdited", 0);
            for(CustomerProfileResponse.Survey survey : surveyList) {
                // Only the survey whose id matches fills the views, and the loop keeps going after
                // a match.
                if (survey.getId() == surveyId) {
                    mTvDescription.setText(survey.getDescription());
                    mTvCategory.setText(survey.getCategory());
                    // The label joins the edit_survey string, ">>  " and the description, with no
                    // space before the arrows.
                    mTvEditLabel.setText(getResources().getString(R.string.edit_survey) +">>  "+survey.getDescription());
                    mTvVotingDate.setText(survey.getVotingDate());
                    ArrayList<CustomerProfileResponse.Question> questions = survey.getQuestions();
                    if (questions != null && questions.size() > 0) {
                        // The fragment passes itself as the QuestionInterface, so answer picks
                        // arrive in getAnswerDetails.
                        QuestionEditAdapter questionEditAdapter = new QuestionEditAdapter(getActivity(), questions, this);
                        mRviewEditQuestion.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRviewEditQuestion.setAdapter(questionEditAdapter);
                        questionEditAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * A dialog whose single button only dismisses it; the button label comes from R.string.ok.
     */
    private void showAlert(String title, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before either action so that it does not stay open over the next
        // screen or dialog.
        switch (view.getId()) {
            case R.id.btn_cancel:
                hideSoftKeyboard();
                handleCancelClick();
                break;
            case R.id.btn_save:
                hideSoftKeyboard();
                handleSaveClick();
                break;
            case R.id.layout_btn_cancel:
                hideSoftKeyboard();
                handleCancelClick();
                break;
            case R.id.layout_btn_save:
                hideSoftKeyboard();
                handleSaveClick();
                break;
            default:
                break;
        }
    }

    private void handleSaveClick() {

        ((BaseActivity)getActivity()).showLoading();
        // The request carries the ids from the latest getAnswerDetails call plus surveyId.
        // surveyId also goes into the path: survey 7 gives
        // /api/v1/survey_forms/7/update_answer?locale= followed by the locale string.
        EditSurveyRequest editSurveyRequest = new EditSurveyRequest();
        editSurveyRequest.setAnswerId(mSelectedAnswerId);
        editSurveyRequest.setQuestionId(mQuestionId);
        editSurveyRequest.setSurveyId(surveyId);
        Call<EditSurveyResponse> editSurveyResponseCall = ApiClient.getInstance(getActivity())
                .editSurvey("/api/v1/survey_forms/"+surveyId+"/update_answer?locale="+getResources().getString(R.string.locale), editSurveyRequest);
        editSurveyResponseCall.enqueue(new Callback<EditSurveyResponse>() {
            @Override
            public void onResponse(Call<EditSurveyResponse> call, Response<EditSurveyResponse> response) {
                // The reply may arrive after the fragment is detached, when getActivity returns
                // null and getResources would throw, so the guard drops the reply then.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity)getActivity()).cancelLoading();
                // The session check runs before the body check, so an expired session takes
                // priority over any body.
                EditSurveyResponse editSurveyResponse = response.body();
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity)getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (editSurveyResponse != null) {
                    // A non-null body counts as success, and the new ProfileFragment gets
                    // "tabIndexProfile" 3, exactly as it does on Cancel.
                    Toast.makeText(getActivity(), R.string.survey_updated, Toast.LENGTH_LONG).show();
                    Bundle bundle = new Bundle();
                    ProfileFragment profileFragment = new ProfileFragment();
                    bundle.putInt("tabIndexProfile", 3);
                    profileFragment.setArguments(bundle);
                    ((HomeScreenActivity)getActivity()).selectFragment(profileFragment);
                } else {
                    // Without a body, control ends in the nested catch, which reads the "errors"
                    // array from the raw error body, with a generic alert as the last resort.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception e) {

                        try {
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList((new JSONObject(response.errorBody().string()).getJSONArray("errors"))));
                        } catch (Exception c) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<EditSurveyResponse> call, Throwable t) {
                // The same detach guard as in onResponse, for failures that produce no HTTP
                // response.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity)getActivity()).cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Leaves without sending a request, so nothing chosen in the list is sent, and the profile
     * opens on the same tab index as after a save.
     */
    private void handleCancelClick() {
        Bundle bundle = new Bundle();
        ProfileFragment profileFragment = new ProfileFragment();
        bundle.putInt("tabIndexProfile", 3);
        profileFragment.setArguments(bundle);
        ((HomeScreenActivity)getActivity()).selectFragment(profileFragment);
    }

    @Override
    public void getAnswerDetails(int position, String answerText, int answerId, int questionId) {
        mSelectedAnswerId = answerId;
        mQuestionId = questionId;
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getActivity().getCurrentFocus();
        // Nothing to hide when no view holds the focus
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
}
