package com.quaravik.android.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.adapter.BusinessListAdapter;
import com.quaravik.android.pojos.Businesses;
import com.quaravik.android.responsemodels.BusinessResponse;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged business list. In search mode, the shown list is replaced by one large result page. The
 * browsed pages come back when the search closes.
 */
public class BusinessListFragment extends Fragment implements BusinessFragment.BusinessInterface, BusinessListAdapter.BusinessItemClick {

    private View fragmentView;
    private RecyclerView rvBusiness;
    private TextView tvResultCount;
    private BusinessListAdapter businessListAdapter;
    /**
     * businesses collects every page loaded while browsing. businessesUi is what the adapter and
     * the map show, and it is swapped during search.
     */
    private ArrayList<Businesses> businesses, businessesUi;
    private int pageNo = 1;
    private int pageNoTemp;
    /**
     * Scroll gate. It is cleared when a scroll fetch starts or a browsed page is empty, and set
     * true when a page of businesses or a search's results arrive, when a request fails and in
     * removeSearchBusiness.
     */
    private boolean loading = true;
    private GridLayoutManager mLayoutManager;
    private int totalItemCount;
    private int pastVisiblesItems;
    private int visibleItemCount;
    private Boolean isSeachViewEnable = false;
    /**
     * The last submitted query. The scroll listener reuses it, so later requests keep the same
     * mode.
     */
    private String queryString = "";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.business_list_fragmnt, container, false);
        initViews();
        callGetBusinessListApi("");
        onLoadMore();
        return fragmentView;
    }

    private void onLoadMore() {
        rvBusiness.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            // A search always asks for page 1 again, so the browsed page stays.
                            if (!isSeachViewEnable) {
                                pageNo++;
                            }
                            callGetBusinessListApi(queryString);
                        }
                    }
                }
            }
        });


    }

    private void initViews() {
        rvBusiness = fragmentView.findViewById(R.id.rv_business);
        tvResultCount = fragmentView.findViewById(R.id.tv_result_count);
        businesses = new ArrayList<>();
        businessesUi = new ArrayList<>();
    }


    private void callGetBusinessListApi(String s) {
        ((BaseActivity) getActivity()).showLoading();
        // Outside search mode the query is dropped, so the URL carries no search term.
        if (!isSeachViewEnable) {
            s = "";
        }


        ((BaseActivity) getActivity()).showLoading();
        int perPage = Constants.perPage;
        pageNoTemp = pageNo;
        // Search always asks for page 1 with up to 1000 results, so pageNo is not used while
        // searching.
        if (isSeachViewEnable) {
            perPage = 1000;
            pageNoTemp = 1;
        }
        String url = "";
        if (isSeachViewEnable) {
            // For example, the query coffee & tea gives
            // ?page=1&per_page=1000&locale=<locale>&search=coffee%20%26%20tea, with s encoded so
            // that it stays one parameter value.
            url = "/api/v1/businesses" + "?page=" + pageNoTemp + "&per_page=" + perPage + "&locale=" + getResources().getString(R.string.locale) + "&search=" + Uri.encode(s);
        } else {
            url = "/api/v1/businesses" + "?page=" + pageNoTemp + "&per_page=" + perPage + "&locale=" + getResources().getString(R.string.locale);
        }
        ApiClient.getInstance(getActivity()).getBusinessList(url).enqueue(new Callback<BusinessResponse>() {
            @Override
            public void onResponse(Call<BusinessResponse> call, Response<BusinessResponse> response) {
                if (!isAdded()) {
                    return;
                }
                BusinessResponse businessResponse = response.body();
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else {
                    if (businessResponse == null || businessResponse.businesses == null) {
                        loading = false;
                    } else {
                        // A search with no match goes on below, so that it empties the shown list.
                        if (businessResponse.businesses.size() == 0 && !isSeachViewEnable) {
                            loading = false;
                        } else {

                            // Search results replace the shown list and are never added to
                            // businesses. This keeps the browsed pages for removeSearchBusiness.
                            if (isSeachViewEnable) {
                                businessesUi.clear();
                            } else {
                                businesses.addAll(businessResponse.businesses);
                            }
                            businessesUi.addAll(businessResponse.businesses);
                            // The adapter and layout manager are created only for a response while
                            // pageNo is 1 (a page 1 with results, or a search). Other responses
                            // only notify.
                            if (pageNo == 1) {
                                setAdapter();
                            } else {
                                businessListAdapter.notifyDataSetChanged();
                                loading = true;
                            }
                            // The map fragment's view must already be created, since getInstance
                            // returns null until then.
                            BusinessMapFragment.getInstance().addBusinessMarkers(businessesUi);
                        }
                        // Shows the size of the shown list, e.g. 12 items gives "12, " followed by
                        // the results string.
                        tvResultCount.setText(businessesUi.size() + ", " + getResources().getString(R.string.results));
                    }
                }
                ((BaseActivity) getActivity()).cancelLoading();
            }

            @Override
            public void onFailure(Call<BusinessResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // A failed scroll fetch gives its page back and re-arms the gate, so the next
                // scroll asks for the same page again.
                if (pageNoTemp > 1) {
                    pageNo--;
                }
                loading = true;
                ((BaseActivity) getActivity()).cancelLoading();
            }
        });
    }

    private void setAdapter() {
        // Re-arms paging each time the adapter is built.
        loading = true;
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvBusiness.setLayoutManager(mLayoutManager);
        rvBusiness.setHasFixedSize(true);
        businessListAdapter = new BusinessListAdapter(getActivity(), businessesUi, this);
        rvBusiness.setAdapter(businessListAdapter);
    }

    @Override
    public void searchBusiness(String reqString) {
        isSeachViewEnable = true;
        queryString = reqString;
        // Search mode is set before the request so that callGetBusinessListApi builds the search
        // URL.
        callGetBusinessListApi(queryString);
    }


    @Override
    public void removeSearchBusiness() {
        // Re-enables paging and copies businesses back into businessesUi in place, so the adapter
        // keeps the same list object. The adapter is missing when no list has loaded yet.
        isSeachViewEnable = false;
        loading = true;
        businessesUi.clear();
        businessesUi.addAll(businesses);
        if (businessListAdapter != null) {
            businessListAdapter.notifyDataSetChanged();
        }
        BusinessMapFragment.getInstance().addBusinessMarkers(businessesUi);
        tvResultCount.setText(businessesUi.size() + ", " + getResources().getString(R.string.results));
    }

    @Override
    public void businessItemClick(Businesses business) {

    }
}
