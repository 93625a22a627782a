/*
 * Collects a feedback message (name, email, description and a topic) and posts it to the server.
 * On setup, the fields are bound and listeners attached, and then the topic list is fetched and
 * loaded into the spinner. The spinner listener copies each chosen topic into mFeedbackType, which
 * both validation and the submit request read. Submit runs only when validation passes and builds
 * its request from the current field texts; on success it shows the server message and resets the
 * form. Both network calls share the same loading, session-expiry and error-display handling.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.requestmodels.SubmitFeedbackRequest;
import com.quaravik.android.responsemodels.FeedbackTypesResponse;
import com.quaravik.android.responsemodels.SubmitFeedbackResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = FeedbackFragment.class.getSimpleName();
    private TextView mTvSubmit;
    private RelativeLayout mLayoutSubmit;
    private EditText mEdtName, mEdtEmail, mEdtDescription;
    private Spinner mSpFeedbackType;
    /**
     * Label of the currently selected topic. It stays null until the spinner reports a selection,
     * and while null or empty it makes validateData fail.
     */
    private String mFeedbackType;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_feedback, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        // Both requests read "customerId" from this store.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mTvSubmit = (TextView) view.findViewById(R.id.btn_submit);
        mLayoutSubmit = (RelativeLayout) view.findViewById(R.id.layout_btn_submit);
        mEdtName = (EditText) view.findViewById(R.id.edt_name);
        mEdtEmail = (EditText) view.findViewById(R.id.edt_email_address);
        mSpFeedbackType = (Spinner) view.findViewById(R.id.spinner_feedback_type);
        mEdtDescription = (EditText) view.findViewById(R.id.edt_description);

        // Both the submit text and the layout around it are clickable, so a tap on either one
        // reaches onClick.
        mTvSubmit.setOnClickListener(this);
        mLayoutSubmit.setOnClickListener(this);
        mSpFeedbackType.setOnItemSelectedListener(this);
    }

    @Override
    protected void initParams() {
        //get available feedback types
        ((BaseActivity) getActivity()).showLoading();
        // Relies on initViews having already run, because the request reads mSharedPreferences,
        // which is only set there. The loading indicator shown just before this call is dismissed
        // in either callback once the fragment is still added.
        getFeedbackTypes();
    }

    private void getFeedbackTypes() {
        // A missing customerId falls back to 0, and the request is still sent. For example,
        // customerId 42 yields "/api/v1/topics_feedback?customer_id=42&locale=" followed by the
        // locale string resource.
        int customerId = mSharedPreferences.getInt("customerId", 0);
        String feedbackTypeUrl = "/api/v1/topics_feedback?customer_id=" + customerId + "&locale=" + getResources().getString(R.string.locale);
        ApiClient.getInstance(getActivity()).getFeedbackTypes(feedbackTypeUrl).enqueue(new Callback<FeedbackTypesResponse>() {
            @Override
            public void onResponse(Call<FeedbackTypesResponse> call, Response<FeedbackTypesResponse> response) {
                // A callback can arrive after the fragment has been detached, when getActivity()
                // and getResources() can no longer be relied on, so the response is dropped.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                FeedbackTypesResponse feedbackTypesResponse = response.body();
                // A session-expiry status code is checked before the body: the app is cleared and
                // the re-login message is shown.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));

                } else if (feedbackTypesResponse != null) {
                    ArrayList<String> typesList = feedbackTypesResponse.getTopics();
                    // An empty or missing topic list leaves the spinner without an adapter. No
                    // topic can then be selected, so validation keeps failing.
                    if (typesList != null && typesList.size() > 0) {
                        ArrayAdapter<String> feedbackTypesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, typesList);
                        feedbackTypesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
                        mSpFeedbackType.setAdapter(feedbackTypesAdapter);
                    }
                } else {
                    // Error path. The error list is taken from the body if possible. Otherwise the
                    // raw error body is parsed as JSON and its "errors" array is shown. If reading
                    // or parsing that also throws, a generic error alert appears.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception e) {
                        try {
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception excptn) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedbackTypesResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // A failure with no HTTP response at all gets a plain local alert instead of the
                // activity's error list.
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }

        });

    }

    /**
     * Builds a one-button dialog on this fragment's activity; OK only dismisses it.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Both ids lead to the same validate-then-submit path.
        switch (view.getId()) {
            case R.id.btn_submit:
                if (validateData())
                    handleSubmitClick();
                break;
            case R.id.layout_btn_submit:
                if (validateData())
                    handleSubmitClick();
                break;
        }
    }

    private void handleSubmitClick() {
        ((BaseActivity) getActivity()).showLoading();
        // Message is an inner class of SubmitFeedbackRequest, so it has to be created through an
        // existing request instance.
        SubmitFeedbackRequest submitFeedbackRequest = new SubmitFeedbackRequest();
        SubmitFeedbackRequest.Message message = submitFeedbackRequest.new Message();
        message.setName(mEdtName.getText().toString());
        message.setEmailAddress(mEdtEmail.getText().toString());
        message.setDescription(mEdtDescription.getText().toString());
        // On the click path this value is non-empty, because validateData has already checked it.
        message.setTopic(mFeedbackType);
        submitFeedbackRequest.setMessage(message);

        // Uses the same customerId lookup and 0 fallback as the topic request, but targets the
        // custom_feedback endpoint.
        int customerId = mSharedPreferences.getInt("customerId", 0);
        String submitFeedbackUrl = "/api/v1/custom_feedback?customer_id=" + customerId +
                "&locale=" + getResources().getString(R.string.locale);
        ApiClient.getInstance(getActivity()).submitFeedback(submitFeedbackUrl, submitFeedbackRequest).enqueue(new Callback<SubmitFeedbackResponse>() {
            @Override
            public void onResponse(Call<SubmitFeedbackResponse> call, Response<SubmitFeedbackResponse> response) {
                if (!isAdded()) {
                    return;
                }
                SubmitFeedbackResponse submitFeedbackResponse = response.body();
                ((BaseActivity) getActivity()).cancelLoading();
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));

                } else if (submitFeedbackResponse != null) {
                    // On success, the server message is shown as a toast and the form is then
                    // reset for a new entry.
                    Toast.makeText(getActivity(), submitFeedbackResponse.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    clearFields();
                } else {
                    // Uses the same three-step error fallback as the topic request: body errors,
                    // then the parsed "errors" array, then a generic alert.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception e) {
                        try {
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception excptn) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SubmitFeedbackResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Empties the three text fields and moves the spinner back to the first topic. mFeedbackType
     * itself changes only through onItemSelected.
     */
    private void clearFields() {
        mEdtName.setText("");
        mEdtEmail.setText("");
        mEdtDescription.setText("");
        mSpFeedbackType.setSelection(0);
    }

    /**
     * Every check is evaluated before the results are combined, so all fields are checked even
     * when an earlier one fails. The description reuses the name rule. Returns true only when all
     * four pass, and an unset or empty topic fails.
     */
    public Boolean validateData() {
        Boolean isNameOk = CommonUtils.editTextError(mEdtName, Constants.NAME_VALIDATE, getActivity());
        Boolean isEmailAddressk = CommonUtils.editTextError(mEdtEmail, Constants.EMAIL_VALIDATE, getActivity());
        Boolean isDescriptionOk = CommonUtils.editTextError(mEdtDescription, Constants.NAME_VALIDATE, getActivity());
        Boolean isFeedbackTypeOk = TextUtils.isEmpty(mFeedbackType) ? false : true;

        if (isNameOk && isEmailAddressk && isDescriptionOk && isFeedbackTypeOk)
            return true;
        else
            return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // The cast holds because the adapter is built from the String topic list.
        mFeedbackType = (String) adapterView.getItemAtPosition(position);
        Log.d(TAG, mFeedbackType);
    }

    /**
     * Leaves mFeedbackType at its last value when the spinner reports no selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
