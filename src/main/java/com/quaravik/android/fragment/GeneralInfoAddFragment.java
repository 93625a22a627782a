/*
 * Gathers a customer's general details (names, date of birth, gender, and optional phone and
 * email) and sends them to the server. The form is inflated and wired in onCreateView. The gender
 * toggle and the date picker write into the gender field and the date text, and validateData
 * checks the required fields. callSetGenralInfoApi takes a customer id from its caller and posts
 * the form wrapped in a Customer. On success it continues to the main-address step with the same
 * id.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.requestmodels.Customer;
import com.quaravik.android.requestmodels.CustomerInfoRequest;
import com.quaravik.android.responsemodels.GeneralResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralInfoAddFragment extends Fragment {
    private EditText edtName, edtFamilyName, edtGrandfatherName, edtFatherName, edtPhoneNumber, edtEmailAddress, edtDob;
    private Button btnMale, btnFemale;
    /**
     * Root view kept so that initViews can look up the child views after inflation.
     */
    private View fragmentView;
    /**
     * Gender sent with the request. It starts as "Male" and changes only through the two toggle
     * buttons.
     */
    private String gender = "Male";
    private DatePickerDialog mDatePickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must run after this inflate, since it reads fragmentView.
        fragmentView = inflater.inflate(R.layout.fragment_general_info_add, container, false);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        edtName = (EditText) fragmentView.findViewById(R.id.edt_name);
        edtFamilyName = (EditText) fragmentView.findViewById(R.id.edt_family_name);
        edtGrandfatherName = (EditText) fragmentView.findViewById(R.id.edt_grandfather_name);
        edtFatherName = (EditText) fragmentView.findViewById(R.id.edt_father_name);
        edtPhoneNumber = (EditText) fragmentView.findViewById(R.id.edt_phone_number);
        edtEmailAddress = (EditText) fragmentView.findViewById(R.id.edt_email_address);
        edtDob = (EditText) fragmentView.findViewById(R.id.edt_dob);
        btnMale = (Button) fragmentView.findViewById(R.id.btn_male);
        btnFemale = (Button) fragmentView.findViewById(R.id.btn_female);


        // The two buttons act as one toggle. Each tap sets gender and swaps the orange and white
        // half backgrounds so that only the chosen side is highlighted.
        btnMale.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gender = "Male";
                btnMale.setBackground(getResources().getDrawable(R.drawable.button_background_orange_lefthalf));
                btnFemale.setBackground(getResources().getDrawable(R.drawable.button_background_white_righthalf));
            }
        });

        btnFemale.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gender = "Female";
                btnMale.setBackground(getResources().getDrawable(R.drawable.button_background_white_lefthalf));
                btnFemale.setBackground(getResources().getDrawable(R.drawable.button_background_orange_righthalf));
            }
        });


        edtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the picker dialog opens from the date field.
                hideSoftKeyboard();
                Calendar c = Calendar.getInstance();
                // The picker opens on today's day and month but fifteen years back: if today is
                // day D of month M in year Y, it opens at D, M, Y-15.
                mDatePickerDialog = new DatePickerDialog(getActivity(),
                        dateListener, c.get(Calendar.YEAR) - 15, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                // The latest selectable date is that same day fifteen years back, so a date of
                // birth cannot be picked that is later than fifteen years before today.
                Calendar maxDateCalendar = Calendar.getInstance();
                maxDateCalendar.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                maxDateCalendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
                maxDateCalendar.set(Calendar.YEAR, c.get(Calendar.YEAR) - 15);
                mDatePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
                mDatePickerDialog.show();
            }
        });

    }

    /**
     * Writes the chosen date into the field as day-month-year, without zero padding, and clears
     * any error shown on the field.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, so one is added. For example, dayOfMonth 7,
            // monthOfYear 0 and year Y give the text 7-1-Y.
            int month = 0;
            if (monthOfYear < 12)
                month = monthOfYear + 01;
            edtDob.setText(dayOfMonth + "-" + (month) + "-" + year);
            edtDob.setError(null);
        }
    };

    // Validations For Edit Text Field Contents
    public Boolean validateData() {
        // Every check runs before the results are combined, so each field is checked even when
        // another fails. The date text is checked with the name rule. Email and phone are not
        // checked here; the request sets them only when they are non-empty.
        Boolean isNameOk = CommonUtils.editTextError(edtName, Constants.NAME_VALIDATE, getActivity());
        Boolean isFamilyNameOk = CommonUtils.editTextError(edtFamilyName, Constants.NAME_VALIDATE, getActivity());
        Boolean isFatherNameOk = CommonUtils.editTextError(edtFatherName, Constants.NAME_VALIDATE, getActivity());
        Boolean isGrandfatherNameOk = CommonUtils.editTextError(edtGrandfatherName, Constants.NAME_VALIDATE, getActivity());
        Boolean isDobOk = CommonUtils.editTextError(edtDob, Constants.NAME_VALIDATE, getActivity());

        if (isNameOk && isFamilyNameOk && isFatherNameOk  && isGrandfatherNameOk && isDobOk
                )
            return true;
        else
            return false;
    }

    /**
     * Reads the views directly, so it needs onCreateView to have run. It does not call
     * validateData itself.
     */
    public void callSetGenralInfoApi(int customerId) {
        ((BaseActivity) getActivity()).showLoading();
        final Customer customer = new Customer();
        CustomerInfoRequest customerInfoRequest = new CustomerInfoRequest();
        // The id is sent as a string in the body and also appears in the request path.
        customerInfoRequest.setCustomerId("" + customerId);
        customerInfoRequest.setName(edtName.getText().toString());
        customerInfoRequest.setFatherName(edtFatherName.getText().toString());
        customerInfoRequest.setGrandfather_name(edtGrandfatherName.getText().toString());
        customerInfoRequest.setFamilyName(edtFamilyName.getText().toString());
        customerInfoRequest.setDateOfBirth(edtDob.getText().toString());
        customerInfoRequest.setGender(gender);
        // An empty email or phone is left unset on the request rather than sent as empty text.
        if (edtEmailAddress.getText().toString().length() > 0)
            customerInfoRequest.setEmail(edtEmailAddress.getText().toString());
        if (edtPhoneNumber.getText().toString().length() > 0)
            customerInfoRequest.setHomePhoneNumber(edtPhoneNumber.getText().toString());

        customerInfoRequest.setLangPreference("" + getResources().getString(R.string.locale));
        customer.setCustomerInfo(customerInfoRequest);

        // Example path for customerId 42: "/api/v1/customers/42/customer_infos?locale=" followed
        // by the locale string resource.
        ApiClient.getInstance(getActivity()).addCustomerInfo("/api/v1/customers/" + customerId + "/customer_infos?locale=" + getResources().getString(R.string.locale), customer).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                ((BaseActivity) getActivity()).cancelLoading();

                // Session expiry clears the app with the re-login message before the body is
                // looked at.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));

                } else if (response.body() != null) {
                    // Any non-null body counts as success and chains straight to the main-address
                    // submission with the same customerId, so the two saves happen one after the
                    // other.
                    MainAddressInfoAddFragment.getInstance().callSetMainAddressApi(customerId);
                } else {
                    // Error path: body errors first, then the "errors" array parsed from the raw
                    // error body, then a generic alert if both throw.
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
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                ((BaseActivity) getActivity()).cancelLoading();
                // A failure with no HTTP response gets a local alert rather than the activity's
                // error list.
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }

        });

    }

    /**
     * Any exception, such as when no view currently has focus, is swallowed so that opening the
     * picker still goes ahead.
     */
    private void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {

        }
    }

    /**
     * One-button dialog on this fragment's activity; OK only dismisses it.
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
