/*
 * Shows the customer's phone number and lets the customer deactivate their account. initViews must
 * run before initParams, because initParams writes into the phone TextView and handleDeactiveClick
 * reads the customer id from the preferences opened in initViews. The deactivate button and its
 * surrounding layout both lead to one handler. That handler posts a deactivate request through
 * ApiClient and passes control to the activity's clearApp on success or on an expired session.
 * Errors appear as the server's error list or as a generic alert, and every path that gets a
 * result cancels the loading indicator.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.responsemodels.CustomerProfileResponse;
import com.quaravik.android.responsemodels.DeactiveResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecurityInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the log tag when the deactivate request fails.
     */
    private static final String TAG = SecurityInfoFragment.class.getSimpleName();
    private TextView mTvCellPhoneValue;
    private RelativeLayout mLayoutDeactive;
    private TextView mBtnDeactive;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public SecurityInfoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate comes from BaseFragment, and the layout must contain the three ids looked up in
        // initViews.
        return inflate(R.layout.fragment_security, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        mLayoutDeactive = (RelativeLayout) view.findViewById(R.id.layout_deactive_account);
        mBtnDeactive = (TextView) view.findViewById(R.id.btn_deactive_account);
        mTvCellPhoneValue = (TextView) view.findViewById(R.id.tv_cell_phone_value);
        // Same "quaraVik" file in private mode as the other profile fragments;
        // handleDeactiveClick reads "customerId" from it.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);

        // The button and its enclosing layout share one listener, so a tap on either one starts
        // deactivation.
        mLayoutDeactive.setOnClickListener(this);
        mBtnDeactive.setOnClickListener(this);
    }

    @Override
    protected void initParams() {
        ((BaseActivity)getActivity()).showLoading();
        Bundle bundle = getArguments();
        // The profile arrives as a Parcelable under "Customer"; without it the phone field keeps
        // its layout text.
        if(bundle != null && bundle.containsKey("Customer")) {
            CustomerProfileResponse customerProfileResponse = bundle.getParcelable("Customer");
            if (customerProfileResponse != null) {
                // The cell phone field is filled from the customer's home phone value.
                mTvCellPhoneValue.setText(customerProfileResponse.getCustomer().getHomePhone());
            }

            ((BaseActivity)getActivity()).cancelLoading();
        } else {
            ((BaseActivity)getActivity()).cancelLoading();
        }
    }

    @Override
    public void onClick(View view) {
        // Both ids lead to the same handler, and any other view is ignored.
        switch (view.getId()) {
            case R.id.btn_deactive_account:
                handleDeactiveClick();
                break;
            case R.id.layout_deactive_account:
                handleDeactiveClick();
                break;
            default:
                break;
        }
    }

    private void handleDeactiveClick() {

        ((BaseActivity)getActivity()).showLoading();
        // Reads the id stored under "customerId"; when none is stored, the default 0 goes into the
        // request path.
        int customerId = mSharedPreferences.getInt("customerId", 0);
        // The path is built inline: for customer 42 it is /api/v1/customers/42/deactive?locale=
        // followed by the locale resource string.
        Call<DeactiveResponse> deactiveResponseCall = ApiClient.getInstance(getActivity())
                .deactiveCustomerAccount("/api/v1/customers/" + customerId + "/deactive?locale="+getResources().getString(R.string.locale));
        deactiveResponseCall.enqueue(new Callback<DeactiveResponse>() {
            @Override
            public void onResponse(Call<DeactiveResponse> call, Response<DeactiveResponse> response) {
                DeactiveResponse deactiveResponse = response.body();
                ((BaseActivity)getActivity()).cancelLoading();
                // The expired-session check comes first, by status code, and sends the app through
                // clearApp with the re-login message whatever the body holds.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else {
                    // Any non-null body counts as success: the activity is cleared with the
                    // deactivated message and a short toast confirms it.
                    if (response.body() != null) {
                        ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.customer_deactivated));
                        Toast.makeText(getActivity(), R.string.deactive_success_message, Toast.LENGTH_SHORT).show();
                    } else {
                        // When the body is absent, control reaches the nested catch, which parses
                        // the "errors" array from the raw error body; if that also throws, a
                        // generic error alert is shown.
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
            }

            @Override
            public void onFailure(Call<DeactiveResponse> call, Throwable t) {
                // Retrofit calls this when the request gets no HTTP response, for example on a
                // network error; the fragment's own dialog is used here, not the activity's.
                Log.d(TAG, "Customer not deactivated");
                ((BaseActivity)getActivity()).cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Builds a one-button dialog whose OK button only dismisses it.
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
}
