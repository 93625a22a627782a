/*
 * Lists the customer's orders page by page, with a search mode that replaces the visible list. Two
 * lists are kept: orderItemList accumulates every page fetched in normal mode, while
 * orderItemUIList is what the adapter shows, so closing the search can restore the full list.
 * callGetOrdersAPI is the single request path for the first page, for each next page triggered by
 * the scroll listener, and for each submitted query. Its callback appends or replaces items,
 * updates pageNo and loading, and refreshes the adapter and the result count. isSeachViewEnable
 * blocks scroll paging while searching.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.adapter.OrdersListAdapter;
import com.quaravik.android.pojos.OrderItem;
import com.quaravik.android.responsemodels.OrderItemResponse;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged list of the customer's orders. A search loads the matches in one page, and tapping an
 * item opens OrderDetailsFragment.
 */
public class OrdersFragment extends Fragment implements OrdersListAdapter.OrderItemClick {

    private RecyclerView rvOrders;
    private OrdersListAdapter ordersListAdapter;
    private GridLayoutManager mLayoutManager;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private TextView tvResultCount;
    private SearchView tvSearch;
    private int customerId = 0;
    private Boolean isSeachViewEnable = false;
    /**
     * orderItemUIList is handed to the adapter and afterwards only cleared and refilled in place,
     * never reassigned, so notifyDataSetChanged and setAdapter both work on the same list object.
     */
    private ArrayList<OrderItem> orderItemList, orderItemUIList;

    /**
     * pageNo is the page of the normal list last asked for; pageNoTemp is the page actually sent,
     * which is forced to 1 during a search so that searching does not move pageNo.
     */
    private int pageNo = 1, pageNoTemp = 0;
    /**
     * While true, scrolling to the end may request the next page. It is cleared when a request is
     * started and after an error status or an empty page; a failed request re-arms it.
     */
    private boolean loading = true;
    /**
     * Filled by the scroll listener from mLayoutManager on each downward scroll, only to test
     * whether the end of the list is visible.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_orders, container, false);

        initViews();

        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        customerId = mSharedPreferences.getInt("customerId", 0);

        orderItemList = new ArrayList<>();
        orderItemUIList = new ArrayList<>();
        pageNo = 1;

        // Loads the first page of the normal list with Constants.perPage items.
        callGetOrdersAPI(isSeachViewEnable);

        tvSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Closing the search copies the accumulated normal pages back into the shown list
                // and rebuilds the adapter, so loaded pages survive a search; returning false
                // leaves the SearchView's own close handling in place.
                orderItemUIList.clear();
                orderItemUIList.addAll(orderItemList);

                setAdapter();
                rvOrders.setVisibility(View.VISIBLE);
                tvResultCount.setText(orderItemUIList.size() + ", " + getResources().getString(R.string.results));
                isSeachViewEnable = false;
                return false;
            }
        });

        tvSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit queries the server again; the query text itself is read from
                // tvSearch inside callGetOrdersAPI.
                isSeachViewEnable = true;
                callGetOrdersAPI(isSeachViewEnable);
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

                // The list is hidden while the search field is open, and shown again when search
                // results arrive or the search is closed.
                rvOrders.setVisibility(View.GONE);
                isSeachViewEnable = true;

            }
        });

        rvOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. The end is reached when the first visible
                // position plus the visible child count reaches the item count, e.g. 10 items with
                // positions 6 to 9 visible give 6 + 4 = 10. loading is cleared before the request,
                // so further scroll events cannot ask for the same page twice.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading && !isSeachViewEnable) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            pageNo++;
                            callGetOrdersAPI(isSeachViewEnable);
                        }
                    }
                }
            }
        });

        return fragmentView;
    }

    private void initViews() {
        rvOrders = fragmentView.findViewById(R.id.rv_orders);
        tvResultCount = fragmentView.findViewById(R.id.tv_result_count);
        tvSearch = fragmentView.findViewById(R.id.tv_search);
    }

    private void callGetOrdersAPI(Boolean isSearching) {

        // The loading call is wrapped so that an exception from the host activity does not stop
        // the request from being sent.
        try {
            ((BaseActivity) getActivity()).showLoading();

        } catch (Exception e) {
        }
        int perPage = Constants.perPage;
        pageNoTemp = pageNo;

        // A search fetches the matching orders in a single page
        if (isSearching) {
            perPage = 1000;
            pageNoTemp = 1;
        }

        // For example, customer 7 on page 3 gives /api/v1/customers/7/orders?page=3&per_page=
        // followed by Constants.perPage, while a search sends page=1&per_page=1000. The query text
        // is always appended, URI-encoded.
        String url = "/api/v1/customers/" + customerId + "/orders?" + "page=" + pageNoTemp + "&per_page=" + perPage + "&locale=" + getResources().getString(R.string.locale)
                + "&search=" + Uri.encode(tvSearch.getQuery().toString());
        Call<OrderItemResponse> ordersCall = ApiClient.getInstance(getActivity()).getOrdersList(url);
        ordersCall.enqueue(new Callback<OrderItemResponse>() {
            @Override
            public void onResponse(Call<OrderItemResponse> call, Response<OrderItemResponse> response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                } catch (Exception e) {
                }

                // Session expiry clears the app. Any other non-200 status or empty body clears
                // loading, so scrolling stops asking for pages until a later successful response
                // sets it again.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() != 200 || response.body() == null) {
                    loading = false;
                } else {

                    if (response.body().getOrderItem() != null) {

                        // Search results replace the shown list and never touch orderItemList; a
                        // normal page is appended to both lists.
                        if (isSearching) {
                            orderItemUIList.clear();
                            orderItemUIList.addAll(response.body().getOrderItem());
                        } else {
                            orderItemList.addAll(response.body().getOrderItem());
                            orderItemUIList.addAll(response.body().getOrderItem());
                        }
                    }

                    loading = true;

                    // A response with no item list counts as the end of the data: loading stays
                    // off so scrolling stops, and pageNo is stepped back by one.
                    if (response.body().getOrderItem() == null) {
                        loading = false;
                        pageNo--;
                    }

                    // The adapter is only rebuilt or refreshed while loading is true, so a
                    // response without items leaves the current view unchanged.
                    if (loading) {
                        // While pageNo is 1 the adapter is built fresh. Past page 1 the existing
                        // adapter is reused and refreshed in place.
                        if (pageNo == 1)
                            setAdapter();
                        else {
                            ordersListAdapter.notifyDataSetChanged();
                        }
                    }

                    // Brings back the list that the search click hid, now that results have
                    // arrived.
                    if (isSeachViewEnable) {
                        rvOrders.setVisibility(View.VISIBLE);
                    }

                    // The count is the size of the shown list, e.g. 25 shown orders give "25, "
                    // followed by the results string.
                    tvResultCount.setText(orderItemUIList.size() + ", " + getResources().getString(R.string.results));

                }
            }

            @Override
            public void onFailure(Call<OrderItemResponse> call, Throwable t) {

                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                } catch (Exception e) {
                }
                // The failed page is asked for again by the next scroll to the end.
                loading = true;
                // A failed next page undoes the scroll listener's increment, so the same page
                // number is sent again on the next scroll; page 1 and searches leave pageNo
                // unchanged.
                if (!isSearching && pageNo > 1)
                    pageNo--;
                ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
            }
        });
    }

    /**
     * Builds a fresh single-column layout manager and adapter over orderItemUIList. When the list
     * is empty, the RecyclerView is only hidden, and the previous adapter and layout manager stay
     * attached.
     */
    private void setAdapter() {

        if (orderItemUIList != null && orderItemUIList.size() > 0) {

            rvOrders.setVisibility(View.VISIBLE);

            mLayoutManager = new GridLayoutManager(getActivity(), 1);
            rvOrders.setLayoutManager(mLayoutManager);
            rvOrders.setHasFixedSize(true);

            ordersListAdapter = new OrdersListAdapter(getActivity(), orderItemUIList, OrdersFragment.this);
            rvOrders.setAdapter(ordersListAdapter);
        } else {
            rvOrders.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the tapped order in a Bundle under "SELECTEDORDER", the key OrderDetailsFragment reads
     * in onCreateView. It then asks the host HomeScreenActivity to show that fragment with the tag
     * "ORDERDETAILS".
     */
    @Override
    public void orderItemClick(OrderItem selectedOrder) {

        Bundle aruguments = new Bundle();
        aruguments.putSerializable("SELECTEDORDER", selectedOrder);

        OrderDetailsFragment orderDetailsFragmnet = new OrderDetailsFragment();
        orderDetailsFragmnet.setArguments(aruguments);

        ((HomeScreenActivity) getActivity()).selectFragment(orderDetailsFragmnet, "ORDERDETAILS");

    }

}
