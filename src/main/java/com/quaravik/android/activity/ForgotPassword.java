/*
 * Runs a two-step password reset by phone number. In the first step only the phone panel is
 * visible: onClick checks that the number has the configured length and starts with "077", then
 * asks the server for a reset code, sending the number and the app locale in the query string. A
 * non-null response body swaps the visible panel to the code and new-password fields. The second
 * step checks that the two passwords match and that a code is entered, then sends phone, password,
 * confirmation and code in one request; success reopens the registration screen in a fresh task.
 * Both calls follow the same pattern: loading dialog, session-expiry check, then an error list or
 * a generic alert.
 */
package com.quaravik.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.requestmodels.Customer;
import com.quaravik.android.requestmodels.ResetPasswordRequest;
import com.quaravik.android.responsemodels.GeneralResponse;
import com.quaravik.android.responsemodels.SignUpResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends BaseActivity implements View.OnClickListener {

    private EditText etMobileNumber, etCode, etPassword, etConfirmPassword;
    private Button btnGetOtp, btReset;
    /**
     * Two panels of one layout: getOTPView starts visible, and only the success branch of
     * callGetOtpApi swaps them; no path in this class shows the first panel again.
     */
    private View getOTPView, setPasswordView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        initViews();
    }

    /**
     * initialization
     */
    private void initViews() {
        etMobileNumber = (EditText) findViewById(R.id.et_mobileno);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirmpassword);
        getOTPView = findViewById(R.id.get_otp);
        setPasswordView = findViewById(R.id.set_password);
        btnGetOtp = (Button) findViewById(R.id.btn_get_otp);
        btReset = (Button) findViewById(R.id.bt_reset);

        getOTPView.setVisibility(View.VISIBLE);
        setPasswordView.setVisibility(View.GONE);

        btnGetOtp.setOnClickListener(this);
        btReset.setOnClickListener(this);
    }

    /**
     * onclick handler
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_otp:
                // An empty field gets a different error message from a filled but malformed one.
                if (etMobileNumber.getText().length() > 0) {
                    // Takes at most the first three characters; Math.min keeps substring in range,
                    // so "07" yields "07", which then fails the "077" test.
                    String splittedString = etMobileNumber.getText().toString().substring(0, Math.min(etMobileNumber.getText().toString().length(), 3));
                    // The length must equal Constants.mobileNoLength exactly and the prefix must
                    // be "077"; a number of the right length starting with "078" gets the
                    // contact_number_11 error.
                    if (etMobileNumber.getText().toString().length() == Constants.mobileNoLength && splittedString != null && splittedString.equals("077")) {
                        callGetOtpApi();
                    } else {
                        etMobileNumber.setError(getResources().getString(R.string.contact_number_11));
                    }
                } else {
                    etMobileNumber.setError(getResources().getString(R.string.enter_contact_number));
                }
                break;
            case R.id.bt_reset:
                // Both checks run before the decision, so both fields can show errors at once.
                Boolean passwordOk = true, codeOk = true;
                // Only equality is checked here, so an empty password with an empty confirmation
                // passes.
                if(!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())){
                    etConfirmPassword.setError("Passwords do not match");
                    passwordOk = false;
                }
                if(etCode.getText().toString().length() == 0){
                    etCode.setError("Pelase enter code");
                    codeOk = false;
                }
                if(passwordOk && codeOk){
                    callSetNewPasswordAPI();
                }
                break;
        }
    }

    /**
     * Get the password reset  code
     */
    private void callGetOtpApi() {
        showLoading();

        // Uri.encode percent-encodes the number so characters such as '+' survive the query
        // string; the locale string follows the current app language.
        String url = "/api/v1/customers/send_reset_password_code"
                + "?" + "phone_number" + "=" + Uri.encode(etMobileNumber.getText().toString())
                + "&" + "locale" + "=" + getResources().getString(R.string.locale);

        Call<GeneralResponse> genralResponceCall = ApiClient.getInstance(this).getOtp(url);
        genralResponceCall.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                cancelLoading();
                GeneralResponse genralResponse = response.body();
                // The session code is checked before the body; a match clears stored data and
                // sends the user to registration.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    clearApp(getResources().getString(R.string.relogin));
                } else if (genralResponse != null) {
                    Toast.makeText(ForgotPassword.this, genralResponse.getMessage(), Toast.LENGTH_LONG).show();
                    getOTPView.setVisibility(View.GONE);
                    setPasswordView.setVisibility(View.VISIBLE);
                } else {
                    // Here the body is null, so body().getError() throws and control moves on to
                    // parsing the "errors" array from the raw error body JSON; if every attempt
                    // fails, a generic alert is shown.
                    try {
                        showErrorList(response.body().getError());
                    } catch (Exception ex) {
                        try {
                            showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception e1) {
                            try {
                                showErrorList(response.body().getError());
                            } catch (Exception ee) {
                                try {
                                    showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                                } catch (Exception em) {
                                    showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), ForgotPassword.this);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                // Reached when no response is received or it cannot be converted; only the generic
                // alert is shown.
                cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), ForgotPassword.this);
            }
        });
    }

    /**
     * set new password
     */
    private void callSetNewPasswordAPI() {
        showLoading();
        Customer user = new Customer();
        // Read from the now hidden first-panel field, which still holds the number the code was
        // requested for.
        user.setPhoneNumber(etMobileNumber.getText().toString());
        user.setPassword(etPassword.getText().toString());
        user.setPassword_confirmation(etConfirmPassword.getText().toString());
        user.setResetCode(etCode.getText().toString());
        final ResetPasswordRequest resetPassword = new ResetPasswordRequest();
        resetPassword.setCutomer(user);
        ApiClient.getInstance(this).setNewPassword(resetPassword).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                cancelLoading();
                SignUpResponse signUpResponse = response.body();
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    clearApp(getResources().getString(R.string.relogin));
                } else if (signUpResponse != null) {
                    Toast.makeText(ForgotPassword.this, getResources().getString(R.string.passwordchanged), Toast.LENGTH_LONG).show();
                    // Clearing the task means Back cannot return to the reset screens.
                    startActivity(new Intent(ForgotPassword.this, RegistrationActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    // Same fallback as callGetOtpApi: error list from the body, then from the
                    // parsed error body, then a generic alert.
                    try {
                        showErrorList(response.body().getError());
                    } catch (Exception ex) {
                        try {
                            showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception e1) {
                            showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), ForgotPassword.this);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), ForgotPassword.this);
            }
        });
    }

}
