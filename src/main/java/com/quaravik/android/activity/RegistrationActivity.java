/*
 * Runs the sign-in and sign-up screen: both forms share one layout, and only their visibility is
 * switched. Typed phone numbers and passwords are checked locally and then sent to the backend
 * through ApiClient. Facebook, Google and Twitter logins return provider tokens, and those tokens
 * are exchanged with the same backend. Each successful path stores the access token, customer id
 * and profile flag in the "quaraVik" preferences, then opens either the home screen or the
 * profile-entry flow. Provider results come back through onActivityResult and are routed by
 * request code, so initView must bind the buttons before the login setups attach callbacks to
 * them.
 */
package com.quaravik.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.quaravik.android.R;
import com.quaravik.android.adapter.ErrorListAdapter;
import com.quaravik.android.requestmodels.Customer;
import com.quaravik.android.requestmodels.SignUpRequest;
import com.quaravik.android.responsemodels.ErrorsResponse;
import com.quaravik.android.responsemodels.SignUpResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the only OnClickListener for its buttons, links and icons, and the only
 * TextWatcher for all five input fields, so onClick and afterTextChanged must first work out which
 * view triggered them.
 */
public class RegistrationActivity extends BaseActivity implements OnClickListener, TextWatcher {

    private static final String TAG = RegistrationActivity.class.getSimpleName();
    private Button mBtnSignUp, mBtnSignIn;
    /**
     * The contact, password and confirm fields belong to the sign-up form; the two Login fields
     * belong to the sign-in form.
     */
    private EditText mEdtxtContactNo, mEdtxtPassword, mEdtxtContactLogin, mEdtxtPasswordLogin,
            mEdtxtConfirmPassword;
    private TextView mTvSignUpLink, mTvSignInLink, tvForgotPassword, mTvConfirmPasswordMsg, mTvPasswordMsg,
            mTvContactMsg, mTvPasswordLoginMsg, mTvContactLoginMsg, mTvErrorMsgSignUp, mTvErrorMsgLogin;
    /**
     * The validators and afterTextChanged fill these from the edit fields; the API calls read the
     * edit fields again rather than these copies.
     */
    private String mContactNo, mPassword, mPasswordSignUp, mContactNoSignUp, mConfirmPassword;
    private View mSignInView, mSignUpView;
    /**
     * Each flag is true while its password field is masked; onClick flips the flag together with
     * that field's transformation method, so the two must stay in step.
     */
    private Boolean hidePassword = true;
    private Boolean hidePasswordRegistration = true;
    private Boolean hideConfirmPassword = true;
    /**
     * Both refer to the "quaraVik" preferences opened in initView; every successful login path
     * writes its session values through mEditor.
     */
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    private ImageView ivShowHidePassword, ivShowHideConfirmPasswordRegistration, ivShowHidePasswordRegistration,
            ivFbLogin, ivGpLogin, ivTwitterLogin;
    private Dialog infoDialog;
    private TwitterLoginButton twitterLoginButton;
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * The background Google token fetch writes this and its onPostExecute reads it; if the fetch
     * throws, the value is left unchanged.
     */
    private String accessToken = null;
    /**
     * Starts at 0 and is replaced by the Facebook button's request code when the Facebook icon is
     * tapped, so onActivityResult can route that result to callbackManager.
     */
    private int RC_FB_SIGN_IN = 0;
    /**
     * Set from the completed Google sign-in task; the background thread reads it to get the
     * account name for the token request.
     */
    private GoogleSignInAccount account;
    private SignInButton signInButton;
    private LoginButton loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // initView must come first, because fbLogin, gpLogin and twitterLogin attach callbacks to
        // buttons it looks up; if they ran earlier, those fields would still be null.
        initView();
        fbLogin();
        gpLogin();
        twitterLogin();

    }

    private void twitterLogin() {
        // The Twitter config takes its API key and secret from string resources, and its debug
        // mode follows Constants.inDevelopment.
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getResources().getString(R.string.twitter_api_key), getResources().getString(R.string.twitter_secret_key)))
                .debug(Constants.inDevelopment)
                .build();
        Twitter.initialize(config);
        // The callback belongs to the SDK button that the Twitter icon clicks in onClick; results
        // reach it through onActivityResult.
        twitterLoginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(com.twitter.sdk.android.core.Result<TwitterSession> result) {
                // On success, the session's token and secret go to the backend under provider
                // "tw"; the empty-string prefix turns the token into a String.
                callSocialLoginAPITwitter("tw", "" + result.data.getAuthToken().token, result.data.getAuthToken().secret);
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });
    }

    private void gpLogin() {
        // The options ask for the email and an ID token for the server client id stored in
        // resources; the client built here is the one signIn uses.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getResources().getString(R.string.server_client_id))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        // The hidden Google button and the Google icon both lead to signIn; the icon also checks
        // for the package first.
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /**
     * Opens Google's account picker; its result comes back to onActivityResult with request code
     * 101, so the two values must match.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 101);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
    }

    /**
     * Called with the Google result. getResult throws ApiException when sign-in failed or was
     * cancelled; the outer catch only prints it, so no loading indicator or message appears in
     * that case.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            account = completedTask.getResult(ApiException.class);
            showLoading();
            // GoogleAuthUtil.getToken blocks on network I/O and must not run on the main thread,
            // so it runs in an AsyncTask; onPostExecute then returns to the main thread for the UI
            // work.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // Exchanges the account name for an OAuth access token with the
                        // userinfo.profile scope. On IOException or GoogleAuthException the
                        // exception is printed and accessToken keeps its earlier value.
                        accessToken = GoogleAuthUtil.getToken(getApplicationContext(), account.getAccount().name, "oauth2:https://www.googleapis.com/auth/userinfo.profile");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GoogleAuthException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The loading indicator is removed before the backend call, which shows its
                    // own. With no token nothing more happens, and the user sees no message.
                    cancelLoading();
                    if (accessToken != null) {
                        callSocialLoginAPI("gp", accessToken);
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, clears an unfinished session and wires the listeners; both forms live in
     * one layout and only visibility separates them.
     */
    private void initView() {
        setContentView(R.layout.activity_registration);
        mBtnSignUp = (Button) findViewById(R.id.bt_signup);
        mBtnSignIn = (Button) findViewById(R.id.bt_signin);
        mEdtxtContactNo = findViewById(R.id.et_contactno);
        mEdtxtPassword = findViewById(R.id.et_password);
        mEdtxtContactLogin = findViewById(R.id.et_contactno_login);
        mEdtxtPasswordLogin = findViewById(R.id.et_password_login);
        mEdtxtConfirmPassword = findViewById(R.id.et_confirmpassword);
        ivFbLogin = findViewById(R.id.iv_fb);
        ivGpLogin = findViewById(R.id.iv_google);
        ivTwitterLogin = findViewById(R.id.iv_twitter);
        loginButton = findViewById(R.id.login_button);
        signInButton = findViewById(R.id.sign_in_button);
        twitterLoginButton = findViewById(R.id.default_twitter_login_button);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
        mTvSignUpLink = (TextView) findViewById(R.id.tv_signupLink);
        mTvSignInLink = (TextView) findViewById(R.id.tv_signin_Link);
        mSignInView = findViewById(R.id.login_content);
        mSignUpView = findViewById(R.id.registration_content);
        mTvErrorMsgLogin = (TextView) findViewById(R.id.tv_error_message);
        mTvContactLoginMsg = (TextView) findViewById(R.id.tv_error_msg_contact_login);
        mTvPasswordLoginMsg = (TextView) findViewById(R.id.tv_error_msg_password_login);
        mTvContactMsg = (TextView) findViewById(R.id.tv_error_msg_contact);
        mTvPasswordMsg = (TextView) findViewById(R.id.tv_error_msg_password);
        mTvConfirmPasswordMsg = (TextView) findViewById(R.id.tv_error_msg_confirm_password);
        ivShowHidePassword = findViewById(R.id.iv_showhidepassword);
        ivShowHideConfirmPasswordRegistration = findViewById(R.id.iv_showhideconfirmpassword_registration);
        ivShowHidePasswordRegistration = findViewById(R.id.iv_showhidepassword_registration);
        // MODE_PRIVATE keeps the file private to this app; the editor is created once and reused
        // by every later write.
        mSharedPreferences = getSharedPreferences("quaraVik", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        Boolean isProfileCompleted = mSharedPreferences.getBoolean("profileCompleted", false);

        //logout if profile is not completed
        if (!isProfileCompleted) {

            // A user who never finished the profile is treated as logged out: the profile flag,
            // the login flag and the stored token are cleared. commit writes them synchronously
            // before the screen is used.
            mEditor.putBoolean("profileCompleted", false);
            mEditor.putBoolean("isLoggedIn", false);
            mEditor.putString("accessToken", null);
            mEditor.commit();
        }

        // The sign-in form is shown first; the two links handled in onClick switch which form is
        // visible.
        mSignInView.setVisibility(View.VISIBLE);
        mSignUpView.setVisibility(View.GONE);

        mBtnSignUp.setOnClickListener(this);
        mBtnSignIn.setOnClickListener(this);
        mTvSignUpLink.setOnClickListener(this);
        mTvSignInLink.setOnClickListener(this);

        // The same watcher is attached to all five fields, and afterTextChanged works out which
        // one fired.
        mEdtxtContactLogin.addTextChangedListener(this);
        mEdtxtPasswordLogin.addTextChangedListener(this);

        mEdtxtContactNo.addTextChangedListener(this);
        mEdtxtPassword.addTextChangedListener(this);
        mEdtxtConfirmPassword.addTextChangedListener(this);
        ivShowHidePassword.setOnClickListener(this);
        ivShowHideConfirmPasswordRegistration.setOnClickListener(this);
        ivShowHidePasswordRegistration.setOnClickListener(this);
        ivFbLogin.setOnClickListener(this);
        ivGpLogin.setOnClickListener(this);
        ivTwitterLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    /**
     * Shows a simple modal message whose single Ok button only closes it.
     */
    private void showAlert(String title, String message) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so any new view registered with this listener needs its own case;
        // unknown ids fall to default and do nothing.
        switch (v.getId()) {
            case R.id.bt_signin:
                // Each validator returns true when a check failed, so the request is sent only for
                // a clean form; otherwise the error labels it set stay visible.
                if (!validateSignInData())
                    callLoginAPI();
                break;

            case R.id.bt_signup:
                if (!validateSignUpData())
                    callRegisterAPI();
                break;

            case R.id.tv_signupLink:
                mSignUpView.setVisibility(View.VISIBLE);
                mSignInView.setVisibility(View.GONE);
                break;

            case R.id.tv_signin_Link:
                mSignUpView.setVisibility(View.GONE);
                mSignInView.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_showhidepassword:
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again. The two registration cases below
                // follow the same pattern with their own flags.
                if (hidePassword) {
                    mEdtxtPasswordLogin.setTransformationMethod(new HideReturnsTransformationMethod());
                    hidePassword = false;
                } else {
                    mEdtxtPasswordLogin.setTransformationMethod(new PasswordTransformationMethod());
                    hidePassword = true;
                }
                break;

            case R.id.iv_fb:
                // Reads the Facebook button's request code before the click so its later activity
                // result is recognised; the hidden SDK button performs the actual login.
                RC_FB_SIGN_IN = loginButton.getRequestCode();
                loginButton.performClick();
                break;
            case R.id.iv_twitter:
                // Hands the click to the SDK's own Twitter button, whose callback was set in
                // twitterLogin.
                twitterLoginButton.performClick();
                break;
            case R.id.iv_google:
                // Google sign-in starts only when that package is installed; otherwise an alert is
                // shown and nothing else happens.
                if (isGooglePlusInstalled()) {
                    signIn();
                } else {
                    showAlert("Ooops", "It seems Google Plus is not installed,Please install and try again");

                }
                break;
            case R.id.iv_showhidepassword_registration:
                if (hidePasswordRegistration) {
                    mEdtxtPassword.setTransformationMethod(new HideReturnsTransformationMethod());
                    hidePasswordRegistration = false;
                } else {
                    mEdtxtPassword.setTransformationMethod(new PasswordTransformationMethod());
                    hidePasswordRegistration = true;
                }
                break;
            case R.id.iv_showhideconfirmpassword_registration:
                if (hideConfirmPassword) {
                    mEdtxtConfirmPassword.setTransformationMethod(new HideReturnsTransformationMethod());
                    hideConfirmPassword = false;
                } else {
                    mEdtxtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                    hideConfirmPassword = true;
                }
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(RegistrationActivity.this, ForgotPassword.class));
                break;
            default:
                break;
        }

    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not on the device, and
     * that is turned into false; flag 0 asks for no extra metadata.
     */
    public boolean isGooglePlusInstalled() {
        try {
            getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // validation for sign up screen
    private boolean validateSignUpData() {
        // Every check runs even after an earlier one fails, so all bad fields show their message
        // at once. The result is true when any check failed.
        boolean hasError = false;
        mContactNoSignUp = mEdtxtContactNo.getText().toString();
        mPasswordSignUp = mEdtxtPassword.getText().toString();
        mConfirmPassword = mEdtxtConfirmPassword.getText().toString();

        if (TextUtils.isEmpty(mContactNoSignUp)) {
            hasError = true;
            mTvContactMsg.setVisibility(View.VISIBLE);
            mTvContactMsg.setText(getResources().getString(R.string.enter_contact_number));
        } else if (!(mContactNoSignUp.length() >= Constants.mobileNoLength && mContactNoSignUp.length() <= Constants.mobileNoLength)) {
            hasError = true;
            mTvContactMsg.setVisibility(View.VISIBLE);
            mTvContactMsg.setText(getResources().getString(R.string.contact_number_11));
        } else {
            // Math.min keeps substring in range for text shorter than three characters. A number
            // beginning 078 yields "078" and is rejected; only the prefix "077" passes.
            String splittedString = mContactNoSignUp.substring(0, Math.min(mContactNoSignUp.length(), 3));
            if (!(splittedString != null && splittedString.equals("077"))) {
                hasError = true;
                mTvContactMsg.setVisibility(View.VISIBLE);
                mTvContactMsg.setText(getResources().getString(R.string.contact_number_11));
            }
        }
        if (TextUtils.isEmpty(mPasswordSignUp)) {
            hasError = true;
            mTvPasswordMsg.setVisibility(View.VISIBLE);
            mTvPasswordMsg.setText(getResources().getString(R.string.enter_password));
        }

        // The empty check and the mismatch check below both write to the same label, so the later
        // one decides the text shown.
        if (TextUtils.isEmpty(mConfirmPassword)) {
            hasError = true;
            mTvConfirmPasswordMsg.setVisibility(View.VISIBLE);
            mTvConfirmPasswordMsg.setText(getResources().getString(R.string.enter_confirm_password));
        }
        // This also runs when a field is empty. Example: password "abc" with an empty confirm
        // first sets the enter-confirm message, which this line then replaces with the mismatch
        // message. Two empty strings are equal, so they keep the enter-confirm text.
        if (!mPasswordSignUp.equals(mConfirmPassword)) {
            hasError = true;
            mTvConfirmPasswordMsg.setVisibility(View.VISIBLE);
            mTvConfirmPasswordMsg.setText(R.string.passwords_not_match);
        }
        return hasError;
    }

    // validation for sign in screen
    private boolean validateSignInData() {
        // Uses the same phone-number rules as sign-up, plus a non-empty password; this form has no
        // confirm field.
        boolean hasError = false;
        mContactNo = mEdtxtContactLogin.getText().toString();
        mPassword = mEdtxtPasswordLogin.getText().toString();
        if (TextUtils.isEmpty(mContactNo)) {
            hasError = true;
            mTvContactLoginMsg.setVisibility(View.VISIBLE);
            mTvContactLoginMsg.setText(getResources().getString(R.string.enter_contact_number));
        } else if (!(mContactNo.length() >= Constants.mobileNoLength && mContactNo.length() <= Constants.mobileNoLength)) {
            hasError = true;
            mTvContactLoginMsg.setVisibility(View.VISIBLE);
            mTvContactLoginMsg.setText(getResources().getString(R.string.contact_number_11));
        } else {
            String splittedString = mContactNo.substring(0, Math.min(mContactNo.length(), 3));
            if (!(splittedString != null && splittedString.equals("077"))) {
                hasError = true;
                mTvContactLoginMsg.setVisibility(View.VISIBLE);
                mTvContactLoginMsg.setText(getResources().getString(R.string.contact_number_11));
            }
        }

        if (TextUtils.isEmpty(mPassword)) {
            hasError = true;
            mTvPasswordLoginMsg.setVisibility(View.VISIBLE);
            mTvPasswordLoginMsg.setText(getResources().getString(R.string.enter_password));
        }

        return hasError;
    }

    /**
     * Sends the sign-up form as a Customer wrapped in SignUpRequest, with the locale string from
     * resources; the extended field "0" and the empty referrer are fixed values.
     */
    private void callRegisterAPI() {
        showLoading();
        Customer customer = new Customer();
        customer.setCellphone_number(mEdtxtContactNo.getText().toString());
        customer.setPassword(mEdtxtPassword.getText().toString());
        customer.setPassword_confirmation(mEdtxtConfirmPassword.getText().toString());
        customer.setExtended_field("0");
        customer.setReferred_by("");
        SignUpRequest signUpRequest = new SignUpRequest(customer);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the UI calls in them are allowed.
        ApiClient.getInstance(this).signUp(signUpRequest, getResources().getString(R.string.locale)).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                cancelLoading();
                SignUpResponse signUpResponse = response.body();
                // A response counts as success only if a body was parsed and its status is true;
                // an HTTP error code leaves body null and leads to the error branch.
                if (signUpResponse != null && signUpResponse.getStatus()) {
                    Log.d(TAG, "Sign up successful");
                    // These three keys hold the session state; commit saves them before any
                    // navigation.
                    mEditor.putString("accessToken", signUpResponse.getAccess_token());
                    mEditor.putInt("customerId", signUpResponse.getId());
                    mEditor.putBoolean("profileCompleted", signUpResponse.getProfileCompleted());
                    mEditor.commit();
                    // A completed profile goes straight to the home screen; otherwise the info
                    // dialog leads to profile entry.
                    if (signUpResponse.getProfileCompleted()) {
                        finish();
                        startActivity(new Intent(RegistrationActivity.this, HomeScreenActivity.class));
                    } else {
                        showInfoDialog("" + getResources().getString(R.string.note1));
                    }
                    // Ends any Facebook SDK session, so a later Facebook login starts fresh.
                    logoutSocialMedia();
                } else {
                    try {
                        // With a null body this line throws, and the catch parses the "errors"
                        // array from the raw error body instead. If that JSON is missing or
                        // malformed, the generic alert is shown.
                        showErrorList(signUpResponse.getError());
                    } catch (Exception e) {
                        try {
                            showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception e1) {
                            showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                cancelLoading();
                // onFailure covers failures that produce no usable HTTP response, such as no
                // network; only the generic alert is shown.
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    //Social Login callback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the result by request code: 101 is the Google picker, RC_FB_SIGN_IN is the
        // Facebook SDK and 140 goes to the Twitter button. Because RC_FB_SIGN_IN starts at 0,
        // request code 0 reaches the Facebook branch even before the icon has been tapped.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == RC_FB_SIGN_IN)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        else if (requestCode == 140)
            twitterLoginButton.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the same request type as sign-up but with only phone and password. The response
     * handling matches callRegisterAPI, except that the user is tagged in Crashlytics and no
     * social logout happens.
     */
    private void callLoginAPI() {
        showLoading();
        Customer customer = new Customer();
        customer.setCellphone_number(mEdtxtContactLogin.getText().toString());
        customer.setPassword(mEdtxtPasswordLogin.getText().toString());
        SignUpRequest loginRequest = new SignUpRequest(customer);
        ApiClient.getInstance(this).signIn(loginRequest, getResources().getString(R.string.locale)).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                cancelLoading();
                SignUpResponse signUpResponse = response.body();
                // Uses the same success rule as sign-up: a parsed body with status true; anything
                // else goes to the error-list fallback chain.
                if (signUpResponse != null && signUpResponse.getStatus()) {

                    Log.d(TAG, "Sign in successful");
                    Log.d(TAG, "Customer ID : " + signUpResponse.getId());

                    // Tags later crash reports with this customer id.
                    logUser(signUpResponse.getId());

                    mEditor.putString("accessToken", signUpResponse.getAccess_token());
                    mEditor.putInt("customerId", signUpResponse.getId());
                    mEditor.putBoolean("profileCompleted", signUpResponse.getProfileCompleted());
                    mEditor.commit();
                    if (signUpResponse.getProfileCompleted()) {
                        finish();
                        startActivity(new Intent(RegistrationActivity.this, HomeScreenActivity.class));
                    } else {
                        showInfoDialog("" + getResources().getString(R.string.note1));
                    }
                } else {
                    try {
                        showErrorList(signUpResponse.getError());
                    } catch (Exception e) {
                        try {
                            showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception e1) {
                            showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                cancelLoading();
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * TextWatcher requires these two callbacks, but they stay empty; only afterTextChanged does
     * any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by all five fields. Each branch compares the hash of one field's text with the edited
     * Editable to find the source, then shows or hides only that field's label. Errors are hidden
     * as the user types, but the length and prefix message is never shown here; only the
     * validators set it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mContactNo = mEdtxtContactLogin.getText().toString();
        mPassword = mEdtxtPasswordLogin.getText().toString();
        // The sign-in contact label is hidden as soon as the field has any text, and shown with
        // the enter-number text when it is emptied.
        if (mEdtxtContactLogin.getText().hashCode() == s.hashCode()) {
            if (mEdtxtContactLogin.getText().length() > 0) {
                mTvContactLoginMsg.setVisibility(View.GONE);
            } else {
                mTvContactLoginMsg.setVisibility(View.VISIBLE);
                mTvContactLoginMsg.setText(getResources().getString(R.string.enter_contact_number));
            }
            // Math.min matters here because the text is checked after every keystroke: typing "07"
            // gives a two-character prefix without throwing.
            String splittedString = mContactNo.substring(0, Math.min(mContactNo.length(), 3));
            if (mContactNo.length() == Constants.mobileNoLength && splittedString != null && splittedString.equals("077")) {
                mTvContactLoginMsg.setVisibility(View.GONE);
            }
        }
        // The sign-in password label follows the same empty or non-empty rule as the contact label
        // above.
        if (mEdtxtPasswordLogin.getText().hashCode() == s.hashCode()) {
            if (mEdtxtPasswordLogin.getText().length() > 0) {
                mTvPasswordLoginMsg.setVisibility(View.GONE);
            } else {
                mTvPasswordLoginMsg.setVisibility(View.VISIBLE);
                mTvPasswordLoginMsg.setText(getResources().getString(R.string.enter_password));
            }
        }

        mContactNoSignUp = mEdtxtContactNo.getText().toString();
        mPasswordSignUp = mEdtxtPassword.getText().toString();
        mConfirmPassword = mEdtxtConfirmPassword.getText().toString();
        if (mEdtxtContactNo.getText().hashCode() == s.hashCode()) {
            if (mEdtxtContactNo.getText().length() > 0) {
                mTvContactMsg.setVisibility(View.GONE);
            } else {
                mTvContactMsg.setVisibility(View.VISIBLE);
                mTvContactMsg.setText(getResources().getString(R.string.enter_contact_number));
            }
            String splittedString = mContactNoSignUp.substring(0, Math.min(mContactNoSignUp.length(), 3));
            if (mContactNoSignUp.length() == Constants.mobileNoLength && splittedString != null && splittedString.equals("077")) {
                mTvContactMsg.setVisibility(View.GONE);
            }
            // Editing the sign-up phone number also compares the two passwords and hides the
            // mismatch label if they now match; editing either password field does not make this
            // comparison.
            if (mPasswordSignUp.equals(mConfirmPassword)) {
                mTvConfirmPasswordMsg.setVisibility(View.GONE);
            }
        }
        // The sign-up password label toggles on empty versus non-empty text only.
        if (mEdtxtPassword.getText().hashCode() == s.hashCode()) {
            if (mEdtxtPassword.getText().length() > 0) {
                mTvPasswordMsg.setVisibility(View.GONE);
            } else {
                mTvPasswordMsg.setVisibility(View.VISIBLE);
                mTvPasswordMsg.setText(getResources().getString(R.string.enter_password));
            }
        }
        if (mEdtxtConfirmPassword.getText().hashCode() == s.hashCode()) {

            // Any non-empty confirm text hides this label, even when it still differs from the
            // password; the mismatch is checked again only on submit.
            if (mEdtxtConfirmPassword.getText().length() > 0) {
                mTvConfirmPasswordMsg.setVisibility(View.GONE);
            } else {
                mTvConfirmPasswordMsg.setVisibility(View.VISIBLE);
                mTvConfirmPasswordMsg.setText(getResources().getString(R.string.enter_confirm_password));
            }
        }
    }


    /**
     * Sends a provider tag ("fb" or "gp" from its callers) with the provider's token to the
     * backend. Success and error handling mirror callLoginAPI, with a Facebook logout added before
     * the preferences are committed.
     */
    private void callSocialLoginAPI(String provider, String authToken) {
        showLoading();

        ApiClient.getInstance(this).socialSignIn(provider, authToken).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                cancelLoading();
                SignUpResponse signUpResponse = response.body();

                // The backend issues its own access token here, and that token, not the
                // provider's, is the one stored for the session.
                if (signUpResponse != null && signUpResponse.getStatus()) {
                    Log.d(TAG, "Sign in successful");
                    Log.d(TAG, "Customer ID : " + signUpResponse.getId());

                    logUser(signUpResponse.getId());

                    mEditor.putString("accessToken", signUpResponse.getAccess_token());
                    mEditor.putInt("customerId", signUpResponse.getId());
                    mEditor.putBoolean("profileCompleted", signUpResponse.getProfileCompleted());
                    // The Facebook session is cleared once the backend has accepted the login.
                    logoutSocialMedia();
                    mEditor.commit();
                    if (signUpResponse.getProfileCompleted()) {
                        finish();
                        startActivity(new Intent(RegistrationActivity.this, HomeScreenActivity.class));
                    } else {
                        showInfoDialog("" + getResources().getString(R.string.note1));
                    }
                } else {
                    try {
                        // A parsed body with a false status shows its own error list; with a null
                        // body this call throws and the error body is what gets parsed.
                        showErrorList(signUpResponse.getError());
                    } catch (Exception e) {
                        try {
                            showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception e1) {
                            showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                cancelLoading();
                // The empty-string prefix turns a null exception message into the text "null"
                // before it is logged.
                Log.d(TAG, "" + t.getMessage());
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * The Twitter variant: the backend also receives the OAuth secret, so the three-argument
     * socialSignIn is used; everything else matches callSocialLoginAPI.
     */
    private void callSocialLoginAPITwitter(String provider, String authToken, String secret) {
        showLoading();

        ApiClient.getInstance(RegistrationActivity.this).socialSignIn(provider, authToken, secret).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                cancelLoading();
                SignUpResponse signUpResponse = response.body();

                // Uses the same success rule and session writes as the other login paths,
                // including a Facebook logout even though this login came from Twitter.
                if (signUpResponse != null && signUpResponse.getStatus()) {
                    Log.d(TAG, "Sign in successful");
                    Log.d(TAG, "Customer ID : " + signUpResponse.getId());

                    logUser(signUpResponse.getId());

                    mEditor.putString("accessToken", signUpResponse.getAccess_token());
                    mEditor.putInt("customerId", signUpResponse.getId());
                    mEditor.putBoolean("profileCompleted", signUpResponse.getProfileCompleted());
                    logoutSocialMedia();
                    mEditor.commit();
                    if (signUpResponse.getProfileCompleted()) {
                        finish();
                        startActivity(new Intent(RegistrationActivity.this, HomeScreenActivity.class));
                    } else {
                        showInfoDialog("" + getResources().getString(R.string.note1));
                    }
                } else {
                    try {
                        showErrorList(signUpResponse.getError());
                    } catch (Exception e) {
                        try {
                            showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception e1) {
                            showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                cancelLoading();
                Log.d(TAG, "" + t.getMessage());
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Creates the callback manager that onActivityResult forwards Facebook results to, and
     * registers the login callback on the hidden Facebook button.
     */
    private void fbLogin() {
        callbackManager = CallbackManager.Factory.create();

        List<String> permissionNeeds = Arrays.asList("user_photos", "email", "user_birthday", "public_profile", "AccessToken");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Sends the Facebook access token string to the backend under provider "fb".
                String accessToken = loginResult.getAccessToken().getToken();
                callSocialLoginAPI("fb", accessToken);
            }

            @Override
            public void onCancel() {
                // Cancelling only prints to standard output; the user gets no feedback.
                System.out.println("onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                // Any Facebook SDK error shows the generic error alert.
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));

            }
        });
    }

    /**
     * Ends the session through Facebook's LoginManager; Google and Twitter sessions are not
     * touched here.
     */
    private void logoutSocialMedia() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Overrides a BaseActivity hook. The server's errors are shown in a full-screen dialog that
     * cannot be cancelled, so only its Ok button closes it.
     */
    @Override
    public void showErrorList(ArrayList<ErrorsResponse> errorList) {
        final Dialog errorDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        errorDialog.setContentView(R.layout.dialog_error);
        errorDialog.setCancelable(false);
        // A transparent window background lets the dialog layout's own styling show over the
        // full-screen theme.
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rvErrorList = errorDialog.findViewById(R.id.rv_error);
        Button btn_ok = errorDialog.findViewById(R.id.btn_ok);
        // A span count of 1 makes the grid a single-column list, one error per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rvErrorList.setLayoutManager(mLayoutManager);
        rvErrorList.setHasFixedSize(true);
        // ErrorListAdapter receives the list as passed in; it is called with the body's error list
        // or with one parsed from the error body.
        ErrorListAdapter errorListAdapter = new ErrorListAdapter(this, errorList);
        rvErrorList.setAdapter(errorListAdapter);
        errorDialog.show();
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.cancel();
                errorDialog.dismiss();
            }
        });
    }


    /**
     * Cannot be cancelled, so Ok is the only way out. It finishes this activity and opens
     * AddProfileInformationActivity, where every login path sends users whose profile is
     * incomplete.
     */
    private void showInfoDialog(String message) {
        infoDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        infoDialog.setContentView(R.layout.dialog_info);
        infoDialog.setCancelable(false);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMessage = infoDialog.findViewById(R.id.tv_message);
        // The callers pass the note1 string resource as the message.
        tvMessage.setText(message);
        Button btnOk = (Button) infoDialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish runs before the new activity starts, so pressing back from profile entry
                // does not return to this screen.
                finish();
                infoDialog.cancel();
                infoDialog.dismiss();
                startActivity(new Intent(RegistrationActivity.this, AddProfileInformationActivity.class));
            }
        });
        infoDialog.show();
    }

    /**
     * Sets the Crashlytics user name, for example "ID 42" for customer id 42.
     */
    private void logUser(int id) {
        Crashlytics.setUserName("ID " + id);
    }

}
