/*
 * Shows the customer's general profile read-only, filled from the CustomerProfileResponse passed
 * under the "Customer" argument. initParams shows the activity's loading indicator, and
 * setProfileDetails dismisses it once the text views are set; it is dismissed at once when no
 * profile was passed. Tapping the edit icon asks ProfileFragment to switch to tab 5 instead of
 * opening an editor directly.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.responsemodels.CustomerProfileResponse;

public class GeneralInfoFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = GeneralInfoFragment.class.getSimpleName();

    private TextView mTvName;
    private TextView mTvDob;
    private TextView mTvEmail;
    private TextView mTvPhoneNo;
    private TextView mTvFatherName;
    private TextView mTvGrandFatherName;
    private TextView mTvFamilyName;
    private TextView mTvReferralCode;
    private TextView mTvGender;

    private ImageView mIvEdit;

    private SharedPreferences mSharedPreferences;
    private int customerId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_general_info, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        // Same preferences file that the edit screen reads the customer id from.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);

        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvGender = (TextView) view.findViewById(R.id.tv_gender);
        mTvDob = (TextView) view.findViewById(R.id.tv_dob);
        mTvEmail = (TextView) view.findViewById(R.id.tv_email);
        mTvPhoneNo = (TextView) view.findViewById(R.id.tv_phone_number);
        mTvReferralCode = (TextView) view.findViewById(R.id.tv_refer_code);
        mTvFatherName = (TextView) view.findViewById(R.id.tv_father_name);
        mTvGrandFatherName = (TextView) view.findViewById(R.id.tv_grandfather_name);
        mTvFamilyName = (TextView) view.findViewById(R.id.tv_family_name);
        mIvEdit = (ImageView) view.findViewById(R.id.iv_edit);

        mIvEdit.setOnClickListener(this);
    }

    @Override
    protected void initParams() {
        ((BaseActivity) getActivity()).showLoading();
        Bundle bundle = getArguments();

        // Without a "Customer" argument the labels stay as laid out and only the loading indicator
        // is dismissed.
        if (bundle != null && bundle.containsKey("Customer")) {
            CustomerProfileResponse customer = bundle.getParcelable("Customer");

            if (customer != null) {
                setProfileDetails(customer.getCustomer());
            }
        } else {
            ((BaseActivity) getActivity()).cancelLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_edit:
                // Switches tabs through ProfileFragment's static instance, so that container must
                // already exist when the icon is tapped.
                ProfileFragment.getInstance().setCurrentTab(5);
                break;
        }
    }

    /**
     * Values are shown as the server sent them, e.g. gender may appear as "M" rather than "Male",
     * unlike the edit screen, which maps such codes to its buttons.
     */
    private void setProfileDetails(CustomerProfileResponse.Customer generalInfo) {
        mTvName.setText(generalInfo.getName());
        mTvGender.setText(generalInfo.getGender());
        mTvDob.setText(generalInfo.getDateOfBirth());
        mTvEmail.setText(generalInfo.getEmail());
        mTvPhoneNo.setText(generalInfo.getHomePhone());
        mTvReferralCode.setText(generalInfo.getReferralCode());
        mTvFatherName.setText(generalInfo.getFatherName());
        mTvGrandFatherName.setText(generalInfo.getGrandfatherName());
        mTvFamilyName.setText(generalInfo.getFamilyName());
        ((BaseActivity) getActivity()).cancelLoading();
    }
}
