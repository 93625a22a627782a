/*
 * Shows the customer's profile as a pager of ten pages, with five tab buttons that highlight and
 * select pages 0-4. onCreateView runs initViews, which builds the adapter and the buttons, then
 * initParams, which sets the starting tab and starts getCustomerProfile. The pager adapter is
 * attached only when the profile reply arrives. Each page the adapter builds therefore gets the
 * fetched profile in its arguments. Other code can reach the live fragment through the static
 * getInstance and switch pages with setCurrentTab.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.customviews.CustomViewPager;
import com.quaravik.android.responsemodels.CustomerProfileResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = ProfileFragment.class.getSimpleName();
	public CustomViewPager profileViewPager;
	private View fragmentView;

	private Button btnGeneralInfo;
	private Button btnMainAddress;
	private Button btnSecondAddress;
	private Button btnSurveys;
	private Button btnSecuritys;
	private ProfilePagerAdapter mPagerAdapter;
	private TextView mTvKidus;
	private TextView mTvPoints;
	private SharedPreferences mSharedPreferences;
	/**
	 * Profile from the last successful fetch. Pages built by the adapter receive it under
	 * "Customer" whenever it is set.
	 */
	private CustomerProfileResponse mCustomerProfileResponse;
	/**
	 * Page to open once the profile arrives, taken from the "tabIndexProfile" argument, otherwise
	 * 0.
	 */
	private int tabIndex;
	private int mCurrentSelectedTab;
	/**
	 * Set to the fragment whose view was created most recently. It is null until the first
	 * onCreateView and keeps pointing at that fragment afterwards.
	 */
	private static ProfileFragment instance = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.profile_fragment, container, false);

		instance = this;

		// initViews must run first, because initParams uses the buttons, preferences and adapter
		// it sets up.
		initViews();
		initParams();
		return fragmentView;
	}

	public static ProfileFragment getInstance() {
		return instance;
	}

	public void initViews() {
		mPagerAdapter = new ProfilePagerAdapter(getChildFragmentManager());

		mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);

		profileViewPager = (CustomViewPager) fragmentView.findViewById(R.id.profileViewPager);

		// Buttons
		btnGeneralInfo = (Button) fragmentView.findViewById(R.id.btn_generealinfo);
		btnMainAddress = (Button) fragmentView.findViewById(R.id.btn_mainaddress);
		btnSecondAddress = (Button) fragmentView.findViewById(R.id.btn_secondaddress);
		btnSurveys = (Button) fragmentView.findViewById(R.id.btn_surveys);
		btnSecuritys = (Button) fragmentView.findViewById(R.id.btn_securitys);

		// TextViews
		mTvKidus = (TextView) fragmentView.findViewById(R.id.tv_kidus_value);
		mTvPoints = (TextView) fragmentView.findViewById(R.id.tv_points_value);

		btnGeneralInfo.setOnClickListener(this);
		btnMainAddress.setOnClickListener(this);
		btnSecondAddress.setOnClickListener(this);
		btnSurveys.setOnClickListener(this);
		btnSecuritys.setOnClickListener(this);

		// All three methods are empty, so swiping between pages does not move the button
		// highlight.
		profileViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int currentScreenPosition) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}

	private void initParams() {

		// General info is highlighted up front; a tabIndexProfile argument then moves the
		// highlight through changeBtnNumber.
		btnGeneralInfo.setBackground(getResources().getDrawable(R.drawable.profile_selected_tabs_bg));
		btnGeneralInfo.setTextColor(getResources().getColor(R.color.white));

		Bundle extras = getArguments();
		if (extras != null) {
			// Arguments without this key leave tabIndex at its field default of 0.
			if (extras.containsKey("tabIndexProfile")) {
				tabIndex = extras.getInt("tabIndexProfile", 0);
				changeBtnNumber(tabIndex);
			}
		} else {
			tabIndex = 0;
			btnGeneralInfo.setBackground(getResources().getDrawable(R.drawable.profile_selected_tabs_bg));
			btnGeneralInfo.setTextColor(getResources().getColor(R.color.white));
		}

		((BaseActivity) getActivity()).showLoading();
		getCustomerProfile();



	}



	/**
	 * Index 4 maps to security. Index 9 and any other value change nothing, so the general-info
	 * highlight set by initParams stays.
	 */
	private void changeBtnNumber(int tabIndex) {
		// Pages 5-8 highlight the same tab buttons as pages 0-3

		switch (tabIndex) {
			case 0:
				changeBtnBackground(btnGeneralInfo);
				break;
			case 1:
				changeBtnBackground(btnMainAddress);
				break;
			case 2:
				changeBtnBackground(btnSecondAddress);
				break;
			case 3:
				changeBtnBackground(btnSurveys);
				break;
			case 4:
				changeBtnBackground(btnSecuritys);
				break;
			case 5:
				changeBtnBackground(btnGeneralInfo);
				break;
			case 6:
				changeBtnBackground(btnMainAddress);
				break;
			case 7:
				changeBtnBackground(btnSecondAddress);
				break;
			case 8:
				changeBtnBackground(btnSurveys);
				break;

		}

	}

	private void getCustomerProfile() {

		// Defaults to 0 when no customer id is stored. With id 42 the path is
		// /api/v1/customers/42?locale= followed by the locale string.
		int customerId = mSharedPreferences.getInt("customerId", 0);
		ApiClient.getInstance(getActivity()).getAllCustomerInfo("/api/v1/customers/" + customerId + "?locale=" + getResources().getString(R.string.locale))
				.enqueue(new Callback<CustomerProfileResponse>() {

					@Override
					public void onResponse(Call<CustomerProfileResponse> call, Response<CustomerProfileResponse> response) {
						// The fragment may be detached before the reply arrives, and getActivity
						// and getResources are then unusable, so the callback stops here.
						if (!isAdded()) {
							return;
						}

						CustomerProfileResponse customerProfileResponse = response.body();
						((BaseActivity) getActivity()).cancelLoading();

						if (response.code() == Constants.SESSION_CODE_EXPIRE) {
							((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
						} else if (customerProfileResponse != null) {
							// The "" + turns each balance into text, so a balance of 12 shows as
							// "12". getMainInfo must not be null here.
							mTvKidus.setText("" + customerProfileResponse.getMainInfo().getKidusBalance());
							mTvPoints.setText("" + customerProfileResponse.getMainInfo().getPointsBalance());

							Log.d(TAG, "Profile details fetched successfully");
							mCustomerProfileResponse = customerProfileResponse;
							// The adapter is attached only after mCustomerProfileResponse is set,
							// so every page built from now on carries the profile. setCurrentItem
							// then opens the requested tab.
							profileViewPager.setAdapter(mPagerAdapter);
							profileViewPager.setCurrentItem(tabIndex);
							((BaseActivity) getActivity()).cancelLoading();
						}

						else {
							// First tries the body's own error. If the body is null, the exception
							// leads to parsing the "errors" array of the error body. If that fails
							// too, a generic alert is shown.
							try {
								((BaseActivity) getActivity()).showErrorList(response.body().getError());
							} catch (Exception e) {
								try {
									((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response
											.errorBody().string()).getJSONArray("errors")));
								} catch (Exception e2) {
									((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources()
											.getString(R.string.somethingwent), getActivity());
								}
							}
						}

					}

					@Override
					public void onFailure(Call<CustomerProfileResponse> call, Throwable t) {
						if (!isAdded()) {
							return;
						}
						((BaseActivity) getActivity()).cancelLoading();

						Log.d(TAG, "Error in profile fetching");
						showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));

					}
				});
	}


	/**
	 * One-button alert whose OK button only closes it.
	 */
	private void showAlert(String title, String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();


			}
		});

		alertDialog.show();


	}

	/**
	 * Builds pages on demand. FragmentStatePagerAdapter may destroy a page and call getItem again,
	 * and the new fragment then gets the profile held at that moment.
	 */
	private class ProfilePagerAdapter extends FragmentStatePagerAdapter {
		public ProfilePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			Bundle bundle = new Bundle();
			// Without a profile the bundle stays empty, but it is still set on the page.
			if (mCustomerProfileResponse != null)
				bundle.putParcelable("Customer", mCustomerProfileResponse);
			switch (position) {

				case 0:
					fragment = new GeneralInfoFragment();
					fragment.setArguments(bundle);
					break;
				case 1:
					fragment = new MainAddressInfoFragment();
					fragment.setArguments(bundle);
					break;
				case 2:
					fragment = new SecondAddressInfoFragment();
					fragment.setArguments(bundle);
					break;
				case 3:
					fragment = new SurveysFragment();
					fragment.setArguments(bundle);
					break;
				case 4:
					fragment = new SecurityInfoFragment();
					fragment.setArguments(bundle);
					break;
				case 5:
					fragment = new GeneralInfoEditFragment();
					fragment.setArguments(bundle);
					break;
				case 6:
					fragment = new MainAddressInfoEditFragment();
					fragment.setArguments(bundle);
					break;
				case 7:
					fragment = new SecondAddressEditFragment();
					fragment.setArguments(bundle);
					break;
				case 8:
					fragment = new SurveyDetailsFragment();
					fragment.setArguments(bundle);
					break;
				case 9:
					fragment = new SurveyEditFragment();
					fragment.setArguments(bundle);
					break;
				// Not reached while getCount returns 10; this fallback fragment gets no arguments
				// at all.
				default:
					fragment = new GeneralInfoFragment();
					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// The tab buttons select pages 0-4; higher pages are opened through setCurrentTab or
			// the starting tabIndex.
			return 10;
		}

	}


	/**
	 * Highlights the tapped button and opens its page; surveys is page 3 and security is page 4.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_generealinfo:
					changeBtnBackground(btnGeneralInfo);
					profileViewPager.setCurrentItem(0);

				break;
			case R.id.btn_mainaddress:
					changeBtnBackground(btnMainAddress);
					profileViewPager.setCurrentItem(1);

				break;
			case R.id.btn_secondaddress:
					changeBtnBackground(btnSecondAddress);
					profileViewPager.setCurrentItem(2);

				break;
			case R.id.btn_securitys:
					changeBtnBackground(btnSecuritys);
					profileViewPager.setCurrentItem(4);

				break;
			case R.id.btn_surveys:
					changeBtnBackground(btnSurveys);
					profileViewPager.setCurrentItem(3);

				break;


			default:
				break;
		}
	}

	/**
	 * Switches pages for other code without updating the button highlight. It needs onCreateView
	 * to have run so that profileViewPager is set.
	 */
	public void setCurrentTab(int tabIndex) {
		profileViewPager.setCurrentItem(tabIndex);
	}

	/**
	 * Resets all five buttons to the plain background with black text, then marks the chosen one,
	 * so exactly one button stays highlighted.
	 */
	private void changeBtnBackground(Button buttonSelected) {

		btnGeneralInfo.setBackground(getResources().getDrawable(R.drawable.profile_tabs_bg));
		btnGeneralInfo.setTextColor(getResources().getColor(R.color.black));

		btnMainAddress.setBackground(getResources().getDrawable(R.drawable.profile_tabs_bg));
		btnMainAddress.setTextColor(getResources().getColor(R.color.black));

		btnSecondAddress.setBackground(getResources().getDrawable(R.drawable.profile_tabs_bg));
		btnSecondAddress.setTextColor(getResources().getColor(R.color.black));

		btnSurveys.setBackground(getResources().getDrawable(R.drawable.profile_tabs_bg));
		btnSurveys.setTextColor(getResources().getColor(R.color.black));

		btnSecuritys.setBackground(getResources().getDrawable(R.drawable.profile_tabs_bg));
		btnSecuritys.setTextColor(getResources().getColor(R.color.black));

		buttonSelected.setBackground(getResources().getDrawable(R.drawable.profile_selected_tabs_bg));
		buttonSelected.setTextColor(getResources().getColor(R.color.white));

	}

}
