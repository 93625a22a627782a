/*
 * Shows withdrawal and deposit child fragments as two pages under a tab bar, where each tab has a
 * custom view with a name and a count badge. initViews builds both children and sets the pager
 * adapter. It then registers the tab listener and only after that adds the tabs tagged "1" and
 * "2". Selecting a tab recolors its label and moves the pager to the page that matches its tag.
 * The most recently built instance is kept in a static field, so a child can reach
 * updateTabCounts, which shows or hides each badge from the counts in a response.
 */
package com.quaravik.android.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.customviews.CustomViewPager;
import com.quaravik.android.responsemodels.TransactionResponse;

public class TransactionsFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = TransactionsFragment.class.getSimpleName();

    private SharedPreferences mSharedPreferences;

    private CustomViewPager mViewPager;

    private TabLayout mTabLayout;

    private WithdrawalFragment mWithdrawalFragment;

    private DepositFragment mDepositFragment;

    /**
     * Assigned in initViews and returned by getInstance; it stays null until some instance has
     * built its views.
     */
    private static TransactionsFragment instance = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_transactions, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.transaction_tabs);
        mViewPager = (CustomViewPager) view.findViewById(R.id.transaction_view_pager);

        mWithdrawalFragment = new WithdrawalFragment();
        mDepositFragment = new DepositFragment();
        // updateTabCounts reads tabs 0 and 1 on this instance, so it only works once the two
        // addTab calls at the end of this method have run.
        instance =this;

        // setting adapter to view pager
        mViewPager.setAdapter(new TransactionPagerAdapter(getChildFragmentManager()));
        mTabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.brown));
        mTabLayout.setSelectedTabIndicatorHeight(10);

        // The listener is registered before any tab is added, so the automatic selection of the
        // first added tab also reaches it and turns that label white.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
                tv.setTextColor(getActivity().getResources().getColor(R.color.white));

                // Tag "1" maps to page 0 and tag "2" to page 1; any other tag leaves the pager
                // where it is.
                if (tab.getTag().toString().equalsIgnoreCase("1")) {
                    mViewPager.setCurrentItem(0);
                }

               else if (tab.getTag().toString().equalsIgnoreCase("2")) {
                    mViewPager.setCurrentItem(1);
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected labels turn green, so the selected tab is the only white label.
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
                tv.setTextColor(getActivity().getResources().getColor(R.color.green));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //set tabs
        mTabLayout.addTab(mTabLayout.newTab().setTag("1").setCustomView(getTabView("" + getResources().getString(R.string.withdrawal))));
        mTabLayout.addTab(mTabLayout.newTab().setTag("2").setCustomView(getTabView("" + getResources().getString(R.string.deposit))));

    }

    @Override
    protected void initParams() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * The view is inflated with no parent; its tab_badge view keeps its layout state until
     * updateTabCounts sets it.
     */
    public View getTabView(String tabName) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.inbox_custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_name);
        tv.setText(tabName);

        TextView tab_badge = (TextView) v.findViewById(R.id.tab_badge);



        return v;
    }
    /**
     * pager adapter class
     */
    private class TransactionPagerAdapter extends FragmentStatePagerAdapter {

        public TransactionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the two instances created in initViews rather than new ones; any position other
         * than 1 gives the withdrawal page, although getCount limits positions to 0 and 1.
         */
        @Override
        public Fragment getItem(final int position) {
            BaseFragment fragment = null;
            switch (position) {

                case 0:
                    fragment = mWithdrawalFragment;
                    break;


                case 1:
                    fragment = mDepositFragment;
                    break;


                default:
                    fragment = mWithdrawalFragment;
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    public static TransactionsFragment getInstance() {
        return instance;
    }

    /**
     * The withdrawal count goes to tab 0's badge and the deposit count to tab 1's; a zero count
     * hides the badge, and a count of 3 shows as "3 " with a trailing space.
     */
    public void updateTabCounts(TransactionResponse transactionResponse){
        TextView tv_counts = (TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_badge);
        if (transactionResponse.getWithdrawal() == 0) {
            tv_counts.setVisibility(View.GONE);
        } else {
            tv_counts.setVisibility(View.VISIBLE);
            tv_counts.setText(transactionResponse.getWithdrawal() + " ");
        }

        tv_counts = (TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.tab_badge);
        if (transactionResponse.getDeposit() == 0) {
            tv_counts.setVisibility(View.GONE);
        } else {
            tv_counts.setVisibility(View.VISIBLE);
            tv_counts.setText(transactionResponse.getDeposit()+ " ");
        }
    }
}
