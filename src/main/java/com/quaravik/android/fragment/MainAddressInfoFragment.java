/*
 * Shows the customer's main address as read-only text, taken from the profile passed as the
 * "Customer" argument, and offers an edit icon. initViews must run before initParams, because
 * setProfileDetails writes into the text views that initViews finds. The loading indicator shown
 * in initParams is cancelled once the address is displayed, or at once when no argument is
 * present. Tapping the edit icon asks the shared ProfileFragment instance to switch to tab 6.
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

public class MainAddressInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MainAddressInfoFragment.class.getSimpleName();
    private SharedPreferences mSharedPreferences;
    private TextView mTvCountry, mTvProvince, mTvCity, mTvLocality, mTvNeighbourhood, mTvAlley, mTvHouseNumber;
    private ImageView mIvEdit;
    private int customerId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_main_address_info, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mTvCountry = (TextView) view.findViewById(R.id.tv_country);
        mTvProvince = (TextView) view.findViewById(R.id.tv_province);
        mTvCity = (TextView) view.findViewById(R.id.tv_city);
        mTvLocality = (TextView) view.findViewById(R.id.tv_locality);
        mTvNeighbourhood = (TextView) view.findViewById(R.id.tv_neighbourhood);
        mTvAlley = (TextView) view.findViewById(R.id.tv_alley);
        mTvHouseNumber = (TextView) view.findViewById(R.id.tv_house_number);
        mIvEdit = (ImageView) view.findViewById(R.id.iv_edit);
        mIvEdit.setOnClickListener(this);


    }

    @Override
    protected void initParams() {
        ((BaseActivity) getActivity()).showLoading();

        Bundle bundle = getArguments();
        // Without a "Customer" argument nothing is filled and loading is cancelled straight away.
        if (bundle != null && bundle.containsKey("Customer")) {
            CustomerProfileResponse customer = bundle.getParcelable("Customer");
            if (customer != null) {
                setProfileDetails(customer.getCustomer());
            }
        } else
            ((BaseActivity) getActivity()).cancelLoading();
    }

    private void setProfileDetails(CustomerProfileResponse.Customer customer) {
        CustomerProfileResponse.MainAddress mainAddress = customer.getAddresses().getMainAddress();
        // With no main address the text views keep their layout text, but loading is still
        // cancelled below.
        if (mainAddress != null) {
            mTvCountry.setText(mainAddress.getCountry());
            mTvProvince.setText(mainAddress.getProvince());
            mTvCity.setText(mainAddress.getCity());
            mTvLocality.setText(mainAddress.getLocality());
            mTvNeighbourhood.setText(mainAddress.getNeighborhood());
            // String.valueOf shows a missing value as the text "null".
            mTvAlley.setText(String.valueOf(mainAddress.getAlley()));
            mTvHouseNumber.setText(String.valueOf(mainAddress.getHouseNumber()));
        }
        ((BaseActivity) getActivity()).cancelLoading();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Switches tabs on the existing ProfileFragment instance instead of opening a new
                // one, as the edit screen does on its way back.
                ProfileFragment.getInstance().setCurrentTab(6);
                break;
        }
    }
}
