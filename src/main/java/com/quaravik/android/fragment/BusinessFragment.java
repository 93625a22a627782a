/*
 * Shows a tabbed screen with a business list page and a map page in a pager, and a search box
 * above them. The two tabs carry tags "1" and "2"; selecting one moves the pager to page 0 or 1
 * and recolours the tab text. Submitting a query while page 0 is shown calls searchBusiness on the
 * list fragment, and closing the search calls removeSearchBusiness on it; on page 1 neither does
 * anything. BusinessInterface is the contract the list fragment implements for these calls.
 */
package com.quaravik.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class BusinessFragment extends Fragment {
    private View fragmentView;
    private TabLayout businessTabs;
    private CustomViewPager vpBusiness;
    private BusinessListFragment businessListFragment;
    private BusinessMapFragment businessMapFragment;
    private SearchView tvSearch;
    /**
     * Set when the search box is opened or a query is submitted, and cleared when it closes.
     */
    private Boolean isSeachViewEnable = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.business_fragment, container, false);
        // getItem hands out these two instances instead of new ones. After a restore the pager
        // shows the pages it restored instead, and instantiateItem points the list field at
        // that one, so search calls reach the list fragment the pager shows.
        businessListFragment = new BusinessListFragment();
        businessMapFragment = new BusinessMapFragment();
        businessTabs = fragmentView.findViewById(R.id.business_tabs);
        tvSearch = fragmentView.findViewById(R.id.tv_search);
        vpBusiness = fragmentView.findViewById(R.id.vp_business);
        vpBusiness.setAdapter(new BusinessPagerAdapter(getChildFragmentManager()));
        vpBusiness.setVisibility(View.VISIBLE);
        // The selected tab gets a brown indicator 10 pixels high. The custom tab views are
        // recoloured by the listener below.
        businessTabs.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.brown));
        businessTabs.setSelectedTabIndicatorHeight(10);
        businessTabs.setTabTextColors(getActivity().getResources().getColor(R.color.green), getActivity().getResources().getColor(R.color.white));

        // Colours live on each tab's custom view (tab_name), so the selected tab turns white and
        // the one left turns green. The tag, not the tab position, chooses the pager page.
        businessTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tab_name);
                tv.setTextColor(getActivity().getResources().getColor(R.color.white));
                if (tab.getTag().toString().equalsIgnoreCase("1")) {
                    vpBusiness.setCurrentItem(0);
                } else if (tab.getTag().toString().equalsIgnoreCase("2")) {
                    vpBusiness.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tab_name);
                tv.setTextColor(getActivity().getResources().getColor(R.color.green));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs are added after the listener is in place. TabLayout selects the first tab added to
        // an empty layout, so onTabSelected colours that tab white.
        createTabs();

        tvSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (vpBusiness.getCurrentItem() == 0) {
                    businessListFragment.removeSearchBusiness();
                } else if (vpBusiness.getCurrentItem() == 1) {

                }
                isSeachViewEnable = false;
                // Returning false lets SearchView carry on with its own close handling, clearing
                // and collapsing the box.
                return false;
            }
        });

        tvSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                isSeachViewEnable = true;
                if (vpBusiness.getCurrentItem() == 0) {
                    businessListFragment.searchBusiness(s);
                } else if (vpBusiness.getCurrentItem() == 1) {

                }
                // Returning false leaves SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never searches; only a submitted query reaches the list fragment.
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
     * A state-saving pager adapter: pages it drops are destroyed with their state saved, and on
     * restore it rebuilds them from the child FragmentManager instead of calling getItem.
     */
    private class BusinessPagerAdapter extends FragmentStatePagerAdapter {
        BusinessPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = businessListFragment;
                    break;
                case 1:
                    fragment = businessMapFragment;
                    break;
                // getCount is 2, so positions other than 0 and 1 are never asked for; the default
                // falls back to the list page.
                default:
                    fragment = businessListFragment;

            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only the list instance is re-pointed here; the map page is reached through
            // BusinessMapFragment.getInstance instead.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof BusinessListFragment) {
                businessListFragment = (BusinessListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private void createTabs() {
        businessTabs.addTab(businessTabs.newTab().setTag("1")
                .setCustomView(getTabView("" + getResources().getString(R.string.list))));
        businessTabs.addTab(businessTabs.newTab().setTag("2")
                .setCustomView(getTabView("" + getResources().getString(R.string.title_activity_maps))));
    }


    /**
     * Inflates the shared tab layout with no parent, sets the label and hides the badge. The tab
     * listener later finds tab_name in this view to recolour it.
     */
    public View getTabView(String tabName) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.inbox_custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_name);
        tv.setText(tabName);
        TextView tvIcon = (TextView) v.findViewById(R.id.tab_badge);
        tvIcon.setVisibility(View.GONE);
        return v;
    }

    /**
     * Implemented by BusinessListFragment. searchBusiness receives each submitted query, and
     * removeSearchBusiness is called when the search box closes.
     */
    public interface BusinessInterface {
        void searchBusiness(String queryString);

        void removeSearchBusiness();

    }
}
