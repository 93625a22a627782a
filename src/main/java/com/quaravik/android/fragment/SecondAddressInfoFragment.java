/*
 * Shows the customer's secondary address read-only, or a notice with an add button when none is
 * stored. initParams takes the parcelled profile from the arguments and passes its customer to
 * setProfileDetails, which fills the text views and hides the loading shown in initParams. The
 * edit icon and the add button both switch the profile screen to tab 7, where editing happens.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.responsemodels.CustomerProfileResponse;

public class SecondAddressInfoFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = SecondAddressInfoFragment.class.getSimpleName();
    private SharedPreferences mSharedPreferences;
    private TextView mTvHouseNumber, mTvCountry, mTvProvince, mTvCity, mTvLocality, mTvNeighbourhood, mTvAlley, mTvNoSecondAddress;
    private RelativeLayout mLayoutAddress;
    private ImageView mIvEdit;
    private Button btnAddSecondAddress;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_second_address_info, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        // The preferences are opened here in initViews, not in onCreate.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mTvCountry = (TextView) view.findViewById(R.id.tv_country);
        mTvProvince = (TextView) view.findViewById(R.id.tv_province);
        mTvCity = (TextView) view.findViewById(R.id.tv_city);
        mTvLocality = (TextView) view.findViewById(R.id.tv_locality);
        mTvNeighbourhood = (TextView) view.findViewById(R.id.tv_neighbourhood);
        mTvAlley = (TextView) view.findViewById(R.id.tv_alley);
        mTvHouseNumber = (TextView) view.findViewById(R.id.tv_house_number);
        mTvNoSecondAddress = (TextView) view.findViewById(R.id.tv_no_second_address);
        mLayoutAddress = (RelativeLayout) view.findViewById(R.id.layout_address);
        mIvEdit = (ImageView) view.findViewById(R.id.iv_edit);
        btnAddSecondAddress = (Button) view.findViewById(R.id.btn_add_second_address);
        mIvEdit.setOnClickListener(this);
        btnAddSecondAddress.setOnClickListener(this);

    }

    @Override
    protected void initParams() {
        ((BaseActivity)getActivity()).showLoading();
        // If the argument is missing, loading is hidden at once. Otherwise setProfileDetails hides
        // it after filling the views.
        if (getArguments() != null && getArguments().containsKey("Customer")) {
            CustomerProfileResponse customer = getArguments().getParcelable("Customer");
            if (customer != null) {
                setProfileDetails(customer.getCustomer());
            }
        }
        else{
            ((BaseActivity)getActivity()).cancelLoading();
        }

    }

    private void setProfileDetails(CustomerProfileResponse.Customer customer) {
        CustomerProfileResponse.SecondaryAddress secondaryAddress = customer.getAddresses().getSecondaryAddress();
        // A present address shows the detail layout and hides the notice.
        if (secondaryAddress != null) {
            mLayoutAddress.setVisibility(View.VISIBLE);
            mTvNoSecondAddress.setVisibility(View.GONE);

            // Country, province, city, locality and neighbourhood are passed to setText as they
            // are, unlike alley and house number.
            mTvCountry.setText(secondaryAddress.getCountry());
            mTvProvince.setText(secondaryAddress.getProvince());
            mTvCity.setText(secondaryAddress.getCity());
            mTvLocality.setText(secondaryAddress.getLocality());
            mTvNeighbourhood.setText(secondaryAddress.getNeighborhood());
            // String.valueOf shows a missing value as the text "null".
            mTvAlley.setText(String.valueOf(secondaryAddress.getAlley()));
            mTvHouseNumber.setText(String.valueOf(secondaryAddress.getHouseNumber()));
        } else {
            mLayoutAddress.setVisibility(View.GONE);
            mTvNoSecondAddress.setVisibility(View.VISIBLE);
            // Only this branch makes the add button visible. The address branch leaves the
            // button's visibility as it is.
            btnAddSecondAddress.setVisibility(View.VISIBLE);
        }
        ((BaseActivity)getActivity()).cancelLoading();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Both click targets take the same action: they switch the ProfileFragment
                // instance from getInstance to tab 7.
                ProfileFragment.getInstance().setCurrentTab(7);
                break;
            case R.id.btn_add_second_address:
                ProfileFragment.getInstance().setCurrentTab(7);
                break;
        }
    }
}
