/*
 * Fills a details screen for one redemption code passed in the arguments as a Parcelable under
 * "ALL_CODE_DETAILS", with no network call. initParams shows the loading indicator and hands the
 * code to setAllCodeDetails, which sets every label, colors the status and then hides the
 * indicator. Redeemed and expired states are shown as localized yes or no texts, and the redeem
 * time is shown only for a redeemed code.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.responsemodels.AllCodeResponse;

/**
 * Fragment for showing details of the selected redemption code
 */

public class AllCodeDetailsFragment extends BaseFragment
{
    //Debugging
    private static final String TAG = AllCodeDetailsFragment.class.getSimpleName();

    //View..

    private TextView mTvTitle, mTvStatus, mTvNumber, mTvCreatedAt, mTvAdDesc, mTvRedeemed, mTvRedeemedAt,
            mTvExpired;

    //Shared Preferences..
    private SharedPreferences mSharedPreferences;

    //View Override Methods..
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflate(R.layout.fragment_all_code_details, inflater, container);
    }

    //Init all the views..
    @Override
    protected void initViews(View view)
    {

        // Opens the app's "quaraVik" preferences file, the same one AdListFragment reads the
        // customer id from.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik",
                Context.MODE_PRIVATE);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvStatus = view.findViewById(R.id.tv_status);
        mTvNumber = view.findViewById(R.id.tv_number);
        mTvCreatedAt = view.findViewById(R.id.tv_created_at);
        mTvAdDesc = view.findViewById(R.id.tv_ad_description);
        mTvRedeemed = view.findViewById(R.id.tv_redeemed);
        mTvRedeemedAt = view.findViewById(R.id.tv_redeemed_at);
        mTvExpired = view.findViewById(R.id.tv_expired);
    }

    //Initialize params like arguments, webservice call here..
    @Override
    protected void initParams()
    {
        ((BaseActivity) getActivity()).showLoading();
        Bundle bundle = getArguments();
        // Without this argument no field is filled.
        if (null != bundle && bundle.containsKey("ALL_CODE_DETAILS"))
        {
            AllCodeResponse.RedeemNumber allCodeDetails = (AllCodeResponse.RedeemNumber) bundle.getParcelable
                    ("ALL_CODE_DETAILS");
            setAllCodeDetails(allCodeDetails);
        }
    }

    //Setting up all the code details by assigning values to the corresponding views.
    private void setAllCodeDetails(AllCodeResponse.RedeemNumber allCodeDetails)
    {
        mTvTitle.setText(allCodeDetails.getBusinessName());
        mTvStatus.setText(allCodeDetails.getStatus());
        mTvNumber.setText(allCodeDetails.getNumber());
        mTvCreatedAt.setText(allCodeDetails.getCreatedAt());
        mTvAdDesc.setText(allCodeDetails.getAdDescription());

        // Exact, case-sensitive matches on the status text; any other value keeps the default text
        // color.
        switch (allCodeDetails.getStatus())
        {
            // Expired codes are shown in red.
            case "Expired":
                mTvStatus.setTextColor(getResources().getColor(R.color.red));
                mTvStatus.setText(allCodeDetails.getStatus());
                break;

            // Redeemed codes use the dark primary color, and pending codes use black.
            case "Redeemed":
                mTvStatus.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                mTvStatus.setText(allCodeDetails.getStatus());
                break;

            case "Pending":
                mTvStatus.setTextColor(getResources().getColor(R.color.black));
                mTvStatus.setText(allCodeDetails.getStatus());
                break;

            default:
                break;
        }

        // When the code is redeemed, the label says yes and the time slot shows the redeem time;
        // otherwise it holds the "not redeemed" text.
        if (allCodeDetails.getRedeemed())
        {
            mTvRedeemed.setText(getResources().getString(R.string.yes));
            mTvRedeemedAt.setText(allCodeDetails.getRedeemTime());
        } else
        {
            mTvRedeemed.setText(getResources().getString(R.string.no));
            mTvRedeemedAt.setText(getResources().getString(R.string.notreedemed));
        }

        // The expired label comes from its own flag, separate from the status text colored above.
        if (allCodeDetails.getExpired())
        {
            mTvExpired.setText(getResources().getString(R.string.yes));
        } else
        {
            mTvExpired.setText(getResources().getString(R.string.no));
        }

        ((BaseActivity) getActivity()).cancelLoading();
    }
}
