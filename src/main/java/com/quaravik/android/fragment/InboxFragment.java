/*
 * Shows a two-page inbox, with the ads list at page 0 and the surveys list at page 1, inside a
 * pager driven by a tab strip and topped by a search view. onCreateView builds both list fragments
 * and wires the adapter, the tab listener, the tabs and the search listeners. It also stores
 * itself in a static field, so other code can reach it through getInstance and push badge counts
 * with updateTabCounts. A submitted or closed search goes only to the list on the current page,
 * through fields that the adapter keeps pointing at the instances the pager shows.
 */
package com.quaravik.android.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.customviews.CustomViewPager;
import com.quaravik.android.responsemodels.MainInfo;

/**
 * Inbox screen holding the ads and surveys tabs with a search view.
 * <p/>
 */

public class InboxFragment extends Fragment {

    private View fragmentView;
    private AdListFragment adsListFragment;

    private AdDetailsFragment adDetailsFragment;

    /**
     * Set true when the search view is opened or a query is submitted, and set false when the
     * search view closes.
     */
    private Boolean isSeachViewEnable = false;
    private SurveysListFragment surveysListFragment;

    private int pageNoTemp;
    private TabLayout inboxTabs;
    private CustomViewPager inboxViewPager;
    private SearchView tvSearch;

    /**
     * Last instance whose view was created; null until the first onCreateView, and never reset to
     * null in this class.
     */
    private static InboxFragment instance = null;

    /**
     * Needs the tabs made by createTabs, so it may only run after onCreateView. Each badge is
     * hidden for a count of 0 and otherwise shows the number; for example, 3 unseen ads puts "3"
     * on the ads tab.
     */
    public void updateTabCounts(MainInfo inboxMessages) {
        TextView view = (TextView) inboxTabs.getTabAt(0).getCustomView().findViewById(R.id.tab_badge);

        if (inboxMessages.getUnseenAds() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText("" + inboxMessages.getUnseenAds());

        }


        // Index 1 is the surveys tab, the second one added in createTabs.
        view = (TextView) inboxTabs.getTabAt(1).getCustomView().findViewById(R.id.tab_badge);
        if (inboxMessages.getUnansweredSurveys() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText("" + inboxMessages.getUnansweredSurveys());

        }
    }


    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.inbox_fragment, container, false);
        adsListFragment = new AdListFragment();
        surveysListFragment = new SurveysListFragment();

        instance = this;

        inboxTabs = (TabLayout) fragmentView.findViewById(R.id.inbox_tabs);
        tvSearch = (SearchView) fragmentView.findViewById(R.id.tv_search);
        inboxViewPager = (CustomViewPager) fragmentView.findViewById(R.id.inboxViewPager);

        // The adapter hands out the two list fragments created just above. After a turn the pager
        // shows the ones its child manager restored instead, and instantiateItem points the fields
        // at those, so search calls below reach the same instances the pager shows.
        inboxViewPager.setAdapter(new InboxPagerAdapter(getChildFragmentManager()));
        inboxViewPager.setVisibility(View.VISIBLE);


        // The custom views' tab_name text is recolored by the listener below to the same
        // white-selected, green-unselected scheme. The indicator height is given in pixels.
        inboxTabs.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.brown));
        inboxTabs.setSelectedTabIndicatorHeight(10);
        inboxTabs.setTabTextColors(getActivity().getResources().getColor(R.color.green),
                getActivity().getResources().getColor(R.color.white));

        // Selection flows from tab to pager. Tags "1" and "2" set in createTabs map to pages 0 and
        // 1, and any other tag leaves the page unchanged.
        inboxTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
                tv.setTextColor(getActivity().getResources().getColor(R.color.white));

                if (tab.getTag().toString().equalsIgnoreCase("1")) {
                    inboxViewPager.setCurrentItem(0);
                } else if (tab.getTag().toString().equalsIgnoreCase("2")) {
                    inboxViewPager.setCurrentItem(1);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_name);
                tv.setTextColor(getActivity().getResources().getColor(R.color.green));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Tabs are added only after the listener is attached. TabLayout selects the first tab
        // added, so the listener fires for the ads tab, colouring its name white and showing page
        // 0.
        createTabs();

        // Clears the search only on the page currently shown. Returning false lets SearchView run
        // its default close behaviour.
        tvSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (inboxViewPager.getCurrentItem() == 0) {
                    adsListFragment.removeSearchAds();
                } else if (inboxViewPager.getCurrentItem() == 1) {
                    surveysListFragment.removeSearchSurvey();
                }


                isSeachViewEnable = false;

                return false;
            }
        });

        // Returning false from both methods lets SearchView take its default action. Typing alone
        // does nothing; only a submitted query is sent to the current page's list.
        tvSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                isSeachViewEnable = true;
                if (inboxViewPager.getCurrentItem() == 0) {
                    adsListFragment.searchAds(query);
                } else if (inboxViewPager.getCurrentItem() == 1) {
                    surveysListFragment.searchSurvey(query);

                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        tvSearch.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSeachViewEnable = true;
            }
        });

        return fragmentView;
    }


    /**
     * Returns the instance stored by onCreateView, or null if no view has been created yet.
     */
    public static InboxFragment getInstance() {
        return instance;
    }


    private void createTabs() {
        inboxTabs.addTab(inboxTabs.newTab().setTag("1").setCustomView(getTabView(getResources().getString(R.string.ads))));
        inboxTabs.addTab(inboxTabs.newTab().setTag("2").setCustomView(getTabView(getResources().getString(R.string.surveys))));
    }

    /**
     * Inflated with no parent so TabLayout can attach it as the tab's custom view. The tab_badge
     * view keeps its layout state until updateTabCounts sets it.
     */
    public View getTabView(String tabName) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.inbox_custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_name);
        tv.setText(tabName);
        TextView view = (TextView) v.findViewById(R.id.tab_badge);

        return v;
    }


    /**
     * ViewPagerAdapter responsible for Inbox Tab Fragments
     */

    private class InboxPagerAdapter extends FragmentStatePagerAdapter {

        public InboxPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Hands out the fragments prebuilt in onCreateView; any position other than 1 falls back
         * to the ads list.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = adsListFragment;
                    break;
                case 1:
                    fragment = surveysListFragment;
                    break;

                default:
                    fragment = adsListFragment;
            }

            return fragment;
        }

        /**
         * Any position other than 0 is cast to SurveysListFragment; with getCount returning 2,
         * that is only position 1.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                adsListFragment = (AdListFragment) fragment;
            } else {
                surveysListFragment = (SurveysListFragment) fragment;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return 2;
        }
    }

    public void changeTabs() {
        inboxViewPager.setCurrentItem(2);
    }


    /**
     * Mirrors the two search calls the inbox makes on the ads page: searchAds on submit and
     * removeSearchAds on close.
     */
    public interface AdsInterface {
        void removeSearchAds();

        void searchAds(String str);


    }


    /**
     * Mirrors the two search calls the inbox makes on the surveys page: searchSurvey on submit and
     * removeSearchSurvey on close.
     */
    public interface SurveysInterface {
        void removeSearchSurvey();

        void searchSurvey(String str);

    }


}
