/*
 * Lets the user edit the customer's general profile fields and send them to the server. initParams
 * fills the form from the CustomerProfileResponse passed under the "Customer" argument, keeping
 * the record id and that response for its points balance. Every click goes through onClick: the
 * gender buttons swap the gender value and their backgrounds, and the date field opens a picker
 * whose listener writes a day/month/year string. The update and cancel controls hide the keyboard
 * first. An update validates the fields, builds an UpdateGeneralInfoRequest and enqueues it; a
 * successful update or a cancel switches the activity to a new ProfileFragment on tab 0.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.requestmodels.UpdateGeneralInfoRequest;
import com.quaravik.android.responsemodels.CustomerProfileResponse;
import com.quaravik.android.responsemodels.UpdateGeneralInfoResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralInfoEditFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = GeneralInfoEditFragment.class.getSimpleName();
    private EditText mEdtName;
    private EditText mEdtDob;
    private EditText mEdtEmail;
    private EditText mEdtPhoneNo;
    private EditText mEdtFatherName;
    private EditText mEdtGrandFatherName;
    private EditText mEdtFamilyName;


    private TextView mBtnCancel;
    private TextView mBtnUpdateInfo;
    private RelativeLayout mLayoutCancel;
    private RelativeLayout mLayoutUpdate;
    private Button btnMale;
    private Button btnFemale;
    private DatePickerDialog mDatePickerDialog;

    /**
     * Value sent to the server; it stays "Male" unless the loaded profile says female or the user
     * taps the female button, so a stored gender matching neither form is sent as "Male" if left
     * untouched.
     */
    private String gender = "Male";

    /**
     * Read from preferences only when an update is sent, and used in both the request path and the
     * body.
     */
    private int customerId;
    private SharedPreferences mSharedPreferences;
    private String mName;
    private String mDate;
    private String mEmail;
    private String mPhoneNo;
    private String mFatherName;
    private String mFamilyName;
    private String mGender;
    private String mGrandFatherName;
    /**
     * Profile passed in through the arguments; updateGeneralInfo reads its points balance, so an
     * update relies on initParams having set it.
     */
    private CustomerProfileResponse mCustomer;
    /**
     * Id of the customer-info record being edited, taken from the loaded profile and used both as
     * the body id and in the URL path.
     */
    private int customerInfoId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_general_info_edit, inflater, container);
    }

    @Override
    protected void initViews(final View view) {

        // Same preferences file that updateGeneralInfo later reads the customer id from.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);

        mEdtName = (EditText) view.findViewById(R.id.edt_name);
        mEdtDob = (EditText) view.findViewById(R.id.edt_dob);
        mEdtEmail = (EditText) view.findViewById(R.id.edt_email_address);
        mEdtPhoneNo = (EditText) view.findViewById(R.id.edt_phone_number);
        mEdtFatherName = (EditText) view.findViewById(R.id.edt_father_name);
        mEdtGrandFatherName = (EditText) view.findViewById(R.id.edt_grandfather_name);
        mEdtFamilyName = (EditText) view.findViewById(R.id.edt_family_name);

        mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        mBtnUpdateInfo = (TextView) view.findViewById(R.id.btn_update_info);
        mLayoutCancel = (RelativeLayout) view.findViewById(R.id.layout_btn_cancel);
        mLayoutUpdate = (RelativeLayout) view.findViewById(R.id.layout_btn_update);
        btnMale = (Button) view.findViewById(R.id.btn_male);
        btnFemale = (Button) view.findViewById(R.id.btn_female);

        // Every control shares this fragment's onClick, and cancel and update each have a text
        // view and a surrounding layout, so a tap on either part of a button does the same thing.
        mEdtDob.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnUpdateInfo.setOnClickListener(this);
        mLayoutUpdate.setOnClickListener(this);
        mLayoutCancel.setOnClickListener(this);
        btnMale.setOnClickListener(this);
        btnFemale.setOnClickListener(this);
    }

    @Override
    protected void initParams() {

        ((BaseActivity) getActivity()).showLoading();

        // Loading was shown just above; it is dismissed here when no profile was passed, otherwise
        // at the end of setGeneralInfo.
        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey("Customer")) {
            mCustomer = bundle.getParcelable("Customer");
            if (mCustomer != null) {
                setGeneralInfo(mCustomer);
            }
        } else {
            ((BaseActivity) getActivity()).cancelLoading();
        }
    }

    private void setGeneralInfo(CustomerProfileResponse customerProfileResponse) {

        CustomerProfileResponse.Customer customer = customerProfileResponse.getCustomer();

        customerInfoId = customer.getId();
        mEdtName.setText(customer.getName());
        mEdtDob.setText(customer.getDateOfBirth());
        mEdtEmail.setText(customer.getEmail());
        mEdtPhoneNo.setText(customer.getHomePhone());
        mEdtFatherName.setText(customer.getFatherName());
        mEdtGrandFatherName.setText(customer.getGrandfatherName());
        mEdtFamilyName.setText(customer.getFamilyName());

        // Accepts the short or full form in any case, e.g. "f" or "FEMALE" both select Female; any
        // other value leaves gender and the button backgrounds unchanged.
        if (customer.getGender().equalsIgnoreCase("M") || customer.getGender().equalsIgnoreCase("Male")) {
            gender = "Male";
            btnMale.setBackground(getResources().getDrawable(R.drawable.button_background_orange_lefthalf));
            btnFemale.setBackground(getResources().getDrawable(R.drawable.button_background_white_righthalf));
        } else if (customer.getGender().equalsIgnoreCase("F") || customer.getGender().equalsIgnoreCase("Female")) {
            gender = "Female";
            btnMale.setBackground(getResources().getDrawable(R.drawable.button_background_white_lefthalf));
            btnFemale.setBackground(getResources().getDrawable(R.drawable.button_background_orange_righthalf));
        }
        ((BaseActivity) getActivity()).cancelLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_dob:

                hideSoftKeyboard();

                final Calendar c = Calendar.getInstance();

                // Opens on today's day and month fifteen years back, e.g. with a current year of Y
                // the picker starts in Y-15, which is also the upper bound set below.
                mDatePickerDialog = new DatePickerDialog(getActivity(), dateListener, c.get(Calendar.YEAR) - 15
                        , c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                // Latest selectable birth date is today minus 15 years
                Calendar newDate = Calendar.getInstance();
                // Copying day, month and year one at a time puts the cap on the same calendar day
                // as the dialog's starting date.
                newDate.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                newDate.set(Calendar.MONTH, c.get(Calendar.MONTH));
                newDate.set(Calendar.YEAR, c.get(Calendar.YEAR) - 15);

                mDatePickerDialog.getDatePicker().setMaxDate(newDate.getTimeInMillis());
                mDatePickerDialog.show();
                break;

            case R.id.layout_btn_update:

                hideSoftKeyboard();

                handleUpdateClick();
                break;

            case R.id.layout_btn_cancel:

                hideSoftKeyboard();

                handleCancelClick();
                break;

            case R.id.btn_cancel:

                hideSoftKeyboard();

                handleCancelClick();
                break;

            case R.id.btn_update_info:

                hideSoftKeyboard();

                handleUpdateClick();
                break;

            // The selected half gets the orange background and the other the white one;
            // setGeneralInfo applies the same pairs when loading.
            case R.id.btn_male:
                gender = "Male";
                btnMale.setBackground(getResources().getDrawable(R.drawable.button_background_orange_lefthalf));
                btnFemale.setBackground(getResources().getDrawable(R.drawable.button_background_white_righthalf));
                break;
            case R.id.btn_female:
                gender = "Female";
                btnMale.setBackground(getResources().getDrawable(R.drawable.button_background_white_lefthalf));
                btnFemale.setBackground(getResources().getDrawable(R.drawable.button_background_orange_righthalf));
                break;

        }
    }

    private void handleUpdateClick() {
        // Both update controls are disabled before validation so a second tap cannot queue another
        // request; they are re-enabled when validation fails or when the request finishes either
        // way.
        mBtnUpdateInfo.setClickable(false);
        mLayoutUpdate.setClickable(false);

        // Only a passing validation sends the request, and the controls then stay disabled until a
        // callback re-enables them.
        if (validateData()) {
            updateGeneralInfo();
        } else {
            mBtnUpdateInfo.setClickable(true);
            mLayoutUpdate.setClickable(true);
        }
    }

    private void updateGeneralInfo() {

        // Read at send time from the "quaraVik" preferences, defaulting to 0 when the key is
        // absent.
        customerId = mSharedPreferences.getInt("customerId", 0);

        UpdateGeneralInfoRequest updateGeneralInfoRequest = new UpdateGeneralInfoRequest();
        // CustomerInfo is an inner class, so it is created through the request object that will
        // carry it.
        UpdateGeneralInfoRequest.CustomerInfo customerInfo = updateGeneralInfoRequest.new CustomerInfo();

        customerInfo.setId(customerInfoId);
        customerInfo.setCustomerId(customerId);
        customerInfo.setName(mEdtName.getText().toString());
        customerInfo.setGender(gender);
        customerInfo.setDateOfBirth(mEdtDob.getText().toString());

        // Email and phone are optional: they are set only when non-empty, so blank fields leave
        // those request properties unset rather than sending an empty string.
        if (mEdtEmail.getText().toString().length() > 0) {
            customerInfo.setEmail(mEdtEmail.getText().toString());

        }
        if (mEdtPhoneNo.getText().toString().length() > 0) {
            customerInfo.setHomePhoneNumber(mEdtPhoneNo.getText().toString());
        }

        customerInfo.setFatherName(mEdtFatherName.getText().toString());
        customerInfo.setGrandfatherName(mEdtGrandFatherName.getText().toString());
        customerInfo.setFamilyName(mEdtFamilyName.getText().toString());
        // The points balance is echoed back unchanged from the loaded profile and is not edited on
        // this screen.
        customerInfo.setPointsBalance(mCustomer.getMainInfo().getPointsBalance());
        customerInfo.setLangPreference(getResources().getString(R.string.locale));

        updateGeneralInfoRequest.setCustomerInfo(customerInfo);

        // The path combines both ids plus the locale resource, e.g. customerId 42 and
        // customerInfoId 7 give /api/v1/customers/42/customer_infos/7?locale= followed by that
        // string; enqueue runs the call asynchronously.
        ApiClient.getInstance(getActivity()).updateGeneralInfo("/api/v1/customers/" + customerId + "/customer_infos/" + customerInfoId +
                "?locale=" + getResources().getString(R.string.locale), updateGeneralInfoRequest).enqueue(new Callback<UpdateGeneralInfoResponse>() {
            @Override
            public void onResponse(Call<UpdateGeneralInfoResponse> call, Response<UpdateGeneralInfoResponse> response) {
                // The fragment may be detached by the time the reply arrives, and getActivity and
                // getResources below need it attached.
                if (!isAdded()) {
                    return;
                }

                UpdateGeneralInfoResponse updateGeneralInfoResponse = response.body();

                ((BaseActivity) getActivity()).cancelLoading();

                // An expired session is checked first by status code, before the body is looked
                // at, and sends the user to log in again.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (updateGeneralInfoResponse != null) {
                    Log.d(TAG, "Update Success");

                    Toast.makeText(getActivity(), R.string.info_update_message, Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();

                    ProfileFragment profileFragment = new ProfileFragment();
                    bundle.putInt("tabIndexProfile", 0);
                    profileFragment.setArguments(bundle);
                    ((HomeScreenActivity) getActivity()).selectFragment(profileFragment);
                } else {
                    // Tries an error list from the body, then the "errors" array parsed from the
                    // raw error body, and finally a generic error alert if both throw.
                    try {
                        ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                    } catch (Exception e) {
                        try {
                            ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                        } catch (Exception e1) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error),
                                    getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
                // Re-enabled after every outcome handled above, including session expiry and
                // errors.
                mBtnUpdateInfo.setClickable(true);
                mLayoutUpdate.setClickable(true);

            }

            @Override
            public void onFailure(Call<UpdateGeneralInfoResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // A network or conversion failure uses this fragment's own dialog rather than the
                // activity's alert.
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
                mBtnUpdateInfo.setClickable(true);
                mLayoutUpdate.setClickable(true);
            }
        });
    }

    /**
     * Plain dialog whose single OK button only dismisses it.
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

    /**
     * Discards edits by replacing this screen with a fresh ProfileFragment on tab 0, the same
     * target as a successful update; nothing is sent.
     */
    private void handleCancelClick() {

        mBtnCancel.setClickable(false);
        mLayoutCancel.setClickable(false);

        Bundle bundle = new Bundle();
        ProfileFragment profileFragment = new ProfileFragment();
        bundle.putInt("tabIndexProfile", 0);
        profileFragment.setArguments(bundle);
        ((HomeScreenActivity) getActivity()).selectFragment(profileFragment);

        mBtnCancel.setClickable(true);
        mLayoutCancel.setClickable(true);

    }

    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // DatePicker months are zero-based
            if (monthOfYear < 12) {
                // E.g. picking March arrives as 2 and is shown as 3, giving text such as 5/3/
                // followed by the year.
                monthOfYear += 1;
            } else {
                monthOfYear = 0;
            }

            mEdtDob.setText(dayOfMonth + "/" + monthOfYear + "/" + year);
            // Clears any error left on this field by an earlier failed validation.
            mEdtDob.setError(null);
        }
    };

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window's own token works whether or not a view has focus.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * All five checks run before their results are combined, so every failing field shows its
     * error at once; email and phone are not checked here.
     */
    public Boolean validateData() {

        Boolean nameOk;
        Boolean familyNameOk;
        Boolean gfNameOk;
        Boolean fatherNameOk;
        Boolean dobOk;

        nameOk = CommonUtils.editTextError(mEdtName, Constants.NAME_VALIDATE, getActivity());
        familyNameOk = CommonUtils.editTextError(mEdtFamilyName, Constants.NAME_VALIDATE, getActivity());
        fatherNameOk = CommonUtils.editTextError(mEdtFatherName, Constants.NAME_VALIDATE, getActivity());
        gfNameOk = CommonUtils.editTextError(mEdtGrandFatherName, Constants.NAME_VALIDATE, getActivity());
        dobOk = CommonUtils.editTextError(mEdtDob, Constants.NAME_VALIDATE, getActivity());


        return nameOk && familyNameOk && fatherNameOk && gfNameOk && dobOk;
    }
}
