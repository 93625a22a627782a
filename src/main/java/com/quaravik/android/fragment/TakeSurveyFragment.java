/*
 * Loads one survey by id, shows its questions and, when present, an admin survey's questions in
 * two lists, records the answer chosen for each question and posts all answers as one JSON object.
 * initParams reads SURVEY_ID from the arguments and starts the fetch; the reply sets adminSurveyId
 * and normalSurveyId, which the answer callbacks use when they build keys. getAdminAnswers and
 * getSurveyAnswers keep per-question maps and rebuild their JSON object from them on every answer,
 * using prefix 1 for the admin survey and prefix 2 for the normal survey when an admin survey
 * exists. Clicking the submit button or its layout merges both objects, posts them, and on success
 * opens the inbox.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.adapter.AdminSurveyAdapter;
import com.quaravik.android.adapter.TakeSurveyAdapter;
import com.quaravik.android.interfaces.AdminQuestionInterface;
import com.quaravik.android.interfaces.SurveyQuestionInterface;
import com.quaravik.android.pojos.QuestionAnswer;
import com.quaravik.android.responsemodels.AddSurveyResponse;
import com.quaravik.android.responsemodels.SurveyByIdResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeSurveyFragment extends BaseFragment implements View.OnClickListener,AdminQuestionInterface,SurveyQuestionInterface {
    private static final String TAG = TakeSurveyFragment.class.getSimpleName();
    /**
     * Keys are the admin question ids answered so far; their iteration order numbers the answer1_N
     * keys.
     */
    private Map<Integer, Integer> adminSurveyQuetionsAnswerKeys;
    /**
     * Admin question id to chosen answer id; choosing again for the same question overwrites the
     * earlier answer.
     */
    private Map<Integer, Integer> adminSurveyQuetionsAnswerValue;
    /**
     * Normal question id to chosen answer id, overwritten when a question is answered again.
     */
    private Map<Integer, Integer> normalSurveyQuetionsAnswerValue;
    private Map<String, String> adminSurveyQuetionsAnswer;
    /**
     * Keys are the normal question ids answered so far; their iteration order numbers the
     * answerN_M keys.
     */
    private Map<Integer, Integer> normalSurveyQuetionsAnswerKeys;
    private Map<String, String> customerSurveyQuetionsAnswer;
    /**
     * Rebuilt from the maps on every answer and read only at submit; an empty object means that
     * survey has no answers yet.
     */
    private JSONObject adminSurveyObject, normalSurveyObject;
    private ArrayList<QuestionAnswer> adminQuestionAnswerList, normalQuestionAnswerList;
    private RecyclerView mRviewQuestions,mRviewAdminQuestions;
    private SharedPreferences mSharedPreferences;
    private SurveyByIdResponse surveyByIdResponse;
    private TextView mBtnSubmit,mTvAdminSurvey,mTvSurvey;
    private RelativeLayout mLayoutAdminSurvey,mLayoutSurvey, mLayoutSubmit;
    /**
     * 0 means the id is not known; an adminSurveyId of 0 also makes normal answers use prefix 1
     * instead of 2.
     */
    private int adminSurveyId = 0,normalSurveyId = 0;

    public TakeSurveyFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflate(R.layout.fragment_take_survey, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        // Same preferences file the survey list reads, so customerId here matches the one used
        // there.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik",Context.MODE_PRIVATE);
        mRviewQuestions = (RecyclerView) view.findViewById(R.id.rview_questions);
        mRviewAdminQuestions = (RecyclerView) view.findViewById(R.id.rview_admin_questions);
        mTvAdminSurvey = (TextView) view.findViewById(R.id.tv_admin_survey);
        mTvSurvey = (TextView) view.findViewById(R.id.tv_survey);
        mLayoutAdminSurvey = (RelativeLayout) view.findViewById(R.id.layout_admin_survey);
        mLayoutSurvey = (RelativeLayout) view.findViewById(R.id.layout_survey);
        mBtnSubmit = (TextView) view.findViewById(R.id.btn_submit);
        mLayoutSubmit = (RelativeLayout) view.findViewById(R.id.layout_btn_submit);
        adminSurveyQuetionsAnswerKeys = new HashMap<>();
        adminSurveyQuetionsAnswerValue = new HashMap<>();
        normalSurveyQuetionsAnswerValue = new HashMap<>();
        normalSurveyQuetionsAnswerKeys = new HashMap<>();
        adminSurveyObject = new JSONObject();
        normalSurveyObject = new JSONObject();
        adminQuestionAnswerList = new ArrayList<>();
        normalQuestionAnswerList = new ArrayList<>();
        // Both the button and its surrounding layout listen, so a tap on either submits.
        mBtnSubmit.setOnClickListener(this);
        mLayoutSubmit.setOnClickListener(this);

    }

    @Override
    protected void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without SURVEY_ID nothing is fetched and both question lists stay empty.
            if (bundle.containsKey("SURVEY_ID")) {
                int surveyId = bundle.getInt("SURVEY_ID");
                Log.d(TAG, surveyId + " ");
                getSurveyById(surveyId);
            }

        }
    }


    private void getSurveyById(int surveyId) {
        ((BaseActivity)getActivity()).showLoading();
        // customerId falls back to 0 when none is stored, and that 0 goes into the path.
        int customerId = mSharedPreferences.getInt("customerId",0);
        ApiClient.getInstance(getActivity()).getSurveyById("/api/v1/customers/"+customerId+"/survey_forms/" + surveyId + "?locale="+getResources().getString(R.string.locale)).enqueue(new Callback<SurveyByIdResponse>() {
            @Override
            public void onResponse(Call<SurveyByIdResponse> call, Response<SurveyByIdResponse> response) {
                // The reply can come after the fragment is detached; the UI calls below would then
                // fail, so it returns early.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity)getActivity()).cancelLoading();
                surveyByIdResponse = response.body();
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity)getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {

                    // The admin form may be absent; the exception from reading its id is
                    // swallowed, leaving adminSurveyId unchanged, which is 0 on the first load.
                    try {
                        adminSurveyId = response.body().getAdminSurveyForm().getId();
                    } catch (Exception e) {
                    }
                    // Both ids are set before the lists are built, so answers recorded through the
                    // adapters get the right survey ids and prefixes.
                    normalSurveyId = response.body().getSurveyForm().getId();
                    setQuestionsList(surveyByIdResponse);

                } else {
                    // Errors are tried in order: the body's error list, then the "errors" array
                    // parsed from the error body, then a generic alert.
                    try {
                        ((BaseActivity)getActivity()).showErrorList(response.body().getError());
                    } catch (Exception e) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            ((BaseActivity)getActivity()).showErrorList(CommonUtils.getErrorList(jObjError.getJSONArray("errors")));


                        } catch (Exception e1) {
                            ((BaseActivity)getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<SurveyByIdResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity)getActivity()).cancelLoading();
                // Uses this class's own dialog rather than the activity's alert.
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));

            }
        });
    }

    /**
     * Shows the admin survey section when present and fills both question lists.
     */
    private void setQuestionsList(SurveyByIdResponse surveyByIdResponse) {
        // With no admin form, its header and section are hidden and only the normal questions are
        // shown.
        if (surveyByIdResponse.getAdminSurveyForm() == null) {
            mTvAdminSurvey.setVisibility(View.GONE);
            mLayoutAdminSurvey.setVisibility(View.GONE);
        } else {
            mTvAdminSurvey.setVisibility(View.VISIBLE);
            mLayoutAdminSurvey.setVisibility(View.VISIBLE);
            ArrayList<SurveyByIdResponse.QuestionsAndAnswer_> questionAnswerList = surveyByIdResponse.getAdminSurveyForm().getQuestionsAndAnswers();
            // An adapter is set only when there are questions; otherwise the RecyclerView is left
            // without one.
            if (questionAnswerList != null && questionAnswerList.size() > 0) {
                // The fragment is passed as the AdminQuestionInterface listener that receives
                // admin answer choices.
                AdminSurveyAdapter adminSurveyAdapter = new AdminSurveyAdapter(getActivity(), surveyByIdResponse.getAdminSurveyForm().getQuestionsAndAnswers(), this);
                mRviewAdminQuestions.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRviewAdminQuestions.setAdapter(adminSurveyAdapter);
                adminSurveyAdapter.notifyDataSetChanged();
            }
        }
        // The normal form is read without a null check, unlike the admin form.
        ArrayList<SurveyByIdResponse.QuestionsAndAnswer> questionAnswerList = surveyByIdResponse.getSurveyForm().getQuestionsAndAnswers();
        if (questionAnswerList != null && questionAnswerList.size() > 0) {
            // The fragment is passed as the SurveyQuestionInterface listener that receives normal
            // answer choices.
            TakeSurveyAdapter takeSurveyAdapter = new TakeSurveyAdapter(getActivity(), surveyByIdResponse.getSurveyForm().getQuestionsAndAnswers(), this);
            mRviewQuestions.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRviewQuestions.setAdapter(takeSurveyAdapter);
            takeSurveyAdapter.notifyDataSetChanged();
        }

    }


    /**
     * A plain dialog whose OK button only dismisses it.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });

        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                handleSubmitClick();
                break;
            case R.id.layout_btn_submit:
                handleSubmitClick();
                break;

        }


    }

    private void handleSubmitClick() {
        {
            Log.d(TAG, adminQuestionAnswerList.toString());
            Log.d(TAG, normalQuestionAnswerList.toString());
            int customerId = mSharedPreferences.getInt("customerId",0);

            // If building the JSON throws, body stays null and the request below is still made
            // with that value.
            RequestBody body = null;
            try {
                String jsonString;
                // Merge the admin and normal answer objects into one JSON object
                if (adminSurveyObject.length() > 0 && normalSurveyObject.length() > 0) {
                    // This joins two JSON objects as text. For example,
                    // {"survey1_id":5,"answer1_1":9} becomes {"survey1_id":5,"answer1_1":9, and
                    // {"survey2_id":7,"answer2_1":3} becomes "survey2_id":7,"answer2_1":3}.
                    // Together they give one object with all four keys. This holds only while no
                    // value contains a brace, and only when both objects have keys.
                    jsonString = adminSurveyObject.toString().replace("}", ",") + normalSurveyObject.toString().replace("{", "");
                } else {
                    // No admin survey, or one side has no answers yet: the other is sent alone.
                    jsonString = adminSurveyObject.length() > 0 ? adminSurveyObject.toString() : normalSurveyObject.toString();
                }
                // Parsing the joined text checks that it forms one JSON object before it is
                // serialized into the request body; with no answers at all it is {}.
                JSONObject answersJson = new JSONObject(jsonString);
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), answersJson.toString());

            } catch (Exception e) {
            }
            {
                ((BaseActivity)getActivity()).showLoading();
                // The answers are posted as an attempt for the stored customer, in the current
                // locale.
                ApiClient.getInstance(getActivity()).addSurvey("/api/v1/customers/"+customerId+"/attempts?locale="+getResources().getString(R.string.locale), body).enqueue(new Callback<AddSurveyResponse>() {
                    @Override
                    public void onResponse(Call<AddSurveyResponse> call, Response<AddSurveyResponse> response) {
                        if (!isAdded()) {
                            return;
                        }
                        ((BaseActivity)getActivity()).cancelLoading();
                        // An expired session clears app state and asks the user to log in again.
                        if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                            ((BaseActivity)getActivity()).clearApp(getResources().getString(R.string.relogin));
                        } else if (response.code() == 200 && response.body() != null) {
                            ((HomeScreenActivity)getActivity()).openFragment(new InboxFragment(), "INBOX");
                        } else {
                            // Same fallback order as the survey fetch: body error, parsed "errors"
                            // array, then a generic alert.
                            try {
                                ((BaseActivity)getActivity()).showErrorList(response.body().getError());
                            } catch (Exception e) {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    ((BaseActivity)getActivity()).showErrorList(CommonUtils.getErrorList(jObjError.getJSONArray("errors")));
                                } catch (Exception e1) {
                                    ((BaseActivity)getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<AddSurveyResponse> call, Throwable t) {
                        // Same detachment guard; otherwise the spinner is hidden and a generic
                        // error dialog is shown.
                        if (!isAdded()) {
                            return;
                        }
                        ((BaseActivity)getActivity()).cancelLoading();
                        showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));

                    }
                });
            }


        }
    }

    @Override
    public void getAdminAnswers(SurveyByIdResponse.Answer_ surveyAnswer, int questionID) {
        // put replaces the entry for an already answered question, so re-answering changes a value
        // without adding a key.
        adminSurveyQuetionsAnswerKeys.put(questionID, adminSurveyId);
        adminSurveyQuetionsAnswerValue.put(questionID, surveyAnswer.getId());
        try {
            Set<Integer> keySet = adminSurveyQuetionsAnswerKeys.keySet();
            // Answers are numbered in the HashMap's iteration order, not by question id. Example:
            // adminSurveyId 3 with question 12 answered 40 and question 15 answered 41 gives
            // {"survey1_id":3,"answer1_1":40,"answer1_2":41} when 12 is iterated first.
            ArrayList<Integer> keyArray = new ArrayList<Integer>(keySet);
            // A fresh object on each call keeps numbering from an earlier rebuild from lingering.
            adminSurveyObject = new JSONObject();
            adminSurveyObject.put("survey1_id", adminSurveyId);
            for (int i = 0; i < keyArray.size(); i++) {
                adminSurveyObject.put("answer1_" + (i + 1), adminSurveyQuetionsAnswerValue.get(keyArray.get(i)));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getSurveyAnswers(SurveyByIdResponse.Answer surveyAnswer, int questionID) {
        normalSurveyQuetionsAnswerKeys.put(questionID, normalSurveyId);
        normalSurveyQuetionsAnswerValue.put(questionID, surveyAnswer.getId());
        // The key set is a live view; it is copied into a list below so the answers can be
        // numbered by index.
        Set<Integer> keySet = normalSurveyQuetionsAnswerKeys.keySet();

        try {
            ArrayList<Integer> keyArray = new ArrayList<Integer>(keySet);
            normalSurveyObject = new JSONObject();
            // Prefix choice. Example: with normalSurveyId 7 and one answer 3, no admin survey
            // gives {"survey1_id":7,"answer1_1":3}, while an admin survey gives
            // {"survey2_id":7,"answer2_1":3}.
            if (adminSurveyId == 0) {
                normalSurveyObject.put("survey1_id", normalSurveyId);
            } else {
                normalSurveyObject.put("survey2_id", normalSurveyId);
            }

            // Each answered question gets a 1-based index in the map's iteration order, under the
            // prefix chosen above.
            for (int i = 0; i < keyArray.size(); i++) {
                if (adminSurveyId == 0) {
                    normalSurveyObject.put("answer1_" + (i + 1), normalSurveyQuetionsAnswerValue.get(keyArray.get(i)));
                } else {
                    normalSurveyObject.put("answer2_" + (i + 1), normalSurveyQuetionsAnswerValue.get(keyArray.get(i)));
                }
            }
        } catch (Exception e) {
        }
    }
}
