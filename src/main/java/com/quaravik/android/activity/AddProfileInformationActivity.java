/*
 * Collects a customer's general information and main address on two pager pages, with two tab
 * buttons, a submit button and a language toggle. onCreate inflates the layout and builds the
 * pager adapter, which creates both fragment instances and stores them in this activity's fields.
 * It then wires the click listeners, highlights the first tab and reads the stored customer id. On
 * submit, onClick validates the general page first and the address page second, and only when both
 * pass asks the general fragment to send its data with that id. The language toggle changes the
 * resource configuration and restarts the activity.
 */
package com.quaravik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.customviews.CustomViewPager;
import com.quaravik.android.fragment.GeneralInfoAddFragment;
import com.quaravik.android.fragment.MainAddressInfoAddFragment;

import java.util.Locale;

public class AddProfileInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page index 0 is general info and index 1 is the main address; the tab buttons and the
     * validation failure paths both select pages by these numbers.
     */
    private CustomViewPager profileViewPager;
    private Button btnGeneralInfo, btnMainAddress, btnAddUserInfo;
    private View fragmentView;
    /**
     * Both fragment fields are assigned by ProfilePagerAdapter's constructor, not by initViews,
     * and stay null until that adapter is built.
     */
    private MainAddressInfoAddFragment mainAddressFragment;
    private GeneralInfoAddFragment generalInfoAddFragment;
    private ImageView ivLanguage;
    private SharedPreferences mSharedPreferences;
    /**
     * Read once in initParams; it is 0 when the key is absent, for example after clearApp has
     * removed every key.
     */
    private int customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile_information);
        // initViews must run first, because initParams styles btnGeneralInfo, which is only found
        // in initViews.
        initViews();
        initParams();
    }

    /**
     * initialization
     */
    private void initViews() {
        profileViewPager = (CustomViewPager) findViewById(R.id.profileViewPager);
        // The adapter constructor creates both fragments and stores them in this activity's
        // fields. onClick uses those fields, so the adapter must be set before any click can
        // arrive.
        profileViewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));

        btnGeneralInfo = (Button) findViewById(R.id.btn_generealinfo);
        btnMainAddress = (Button) findViewById(R.id.btn_mainaddress);
        btnAddUserInfo = (Button) findViewById(R.id.btn_add_user_info);
        ivLanguage = (ImageView) findViewById(R.id.iv_language);
        btnGeneralInfo.setOnClickListener(this);
        btnMainAddress.setOnClickListener(this);
        btnAddUserInfo.setOnClickListener(this);
        ivLanguage.setOnClickListener(this);

    }

    /**
     * Initialization of param
     */
    private void initParams() {
        // Matches the pager's starting page 0; changeBtnBackground is not used here, so the
        // address button keeps the look its layout gives it.
        btnGeneralInfo.setBackground(getResources().getDrawable(R.drawable.profile_selected_tabs_bg));
        btnGeneralInfo.setTextColor(getResources().getColor(R.color.white));

        mSharedPreferences = getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        customerId=mSharedPreferences.getInt("customerId",0);

    }

    /**
     * Onclick handelations
     *
     * @param v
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
            case R.id.btn_add_user_info:
                // The general page is checked before the address page, so when both are invalid
                // the user is sent to page 0 first; each failure shows a toast, moves to the
                // failing page and re-highlights its tab.
                if (generalInfoAddFragment.validateData()) {
                    if (mainAddressFragment.validateData()) {
                        // Only the general-info fragment is asked to send, using the customerId
                        // read in initParams.
                        generalInfoAddFragment.callSetGenralInfoApi(customerId);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.check_ur_address), Toast.LENGTH_LONG).show();
                        profileViewPager.setCurrentItem(1);
                        changeBtnBackground(btnMainAddress);
                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.check_ur_information), Toast.LENGTH_LONG).show();
                    changeBtnBackground(btnGeneralInfo);
                    profileViewPager.setCurrentItem(0);
                }
                break;
            case R.id.iv_language:
                // The target locale code comes from the changelang string of the current
                // configuration, so the value depends on which language is active when the icon is
                // tapped.
                setLocale(getResources().getString(R.string.changelang) + "");
                break;
        }
    }

    /**
     * Change lang on click on button
     *
     * @param lang
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the shared Resources configuration in place, so resources loaded afterward use
        // the new locale; nothing in this method stores the choice.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        // The new instance runs onCreate with no saved state, so it starts on page 0 with fresh
        // fragments and reloads customerId.
        finish();
        Intent refresh = new Intent(this, AddProfileInformationActivity.class);
        startActivity(refresh);
    }

    /**
     * Both tabs are reset to the unselected background and black text before the chosen one is
     * styled, so exactly one of the two ends up highlighted.
     */
    private void changeBtnBackground(Button selectedButton) {
        btnGeneralInfo.setBackground(getResources().getDrawable(R.drawable.profile_tabs_bg));
        btnGeneralInfo.setTextColor(getResources().getColor(R.color.black));

        btnMainAddress.setBackground(getResources().getDrawable(R.drawable.profile_tabs_bg));
        btnMainAddress.setTextColor(getResources().getColor(R.color.black));

        selectedButton.setBackground(getResources().getDrawable(R.drawable.profile_selected_tabs_bg));
        selectedButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * PRofile ADD fragment tabs
     */
    private class ProfilePagerAdapter extends FragmentStatePagerAdapter {


        /**
         * Creating the fragments here makes the instances getItem returns the same ones onClick
         * calls validateData on.
         */
        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
            mainAddressFragment = new MainAddressInfoAddFragment();
            generalInfoAddFragment = new GeneralInfoAddFragment();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 yield null; getCount returning 2 keeps the pager from
            // asking for them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = generalInfoAddFragment;
                    break;
                case 1:
                    fragment = mainAddressFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
