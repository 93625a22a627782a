/*
 * Loads the signed-in customer's redeem numbers one page at a time and shows them in a list with
 * expired, redeemed and pending totals. initParams sends the first request and then attaches a
 * scroll listener. Each scroll to the end raises pageNo and calls getAllCodesList again. Its
 * callback appends the page and either builds the adapter (page 1) or notifies it. The loading
 * gate, pageNo and pageNoTemp are shared by the listener and the callbacks: a scroll fetch clears
 * the gate, so no second one starts until a callback sets it again.
 */
package com.quaravik.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.adapter.AllCodesAdapter;
import com.quaravik.android.responsemodels.AllCodeResponse;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCodesFragment extends BaseFragment {
    private static final String TAG = AllCodesFragment.class.getSimpleName();
    private RecyclerView mRviewAllCodes;
    private TextView mTvExpired, mTVRedeemed, mTvPending;
    private SharedPreferences mSharedPreferences;
    private AllCodesAdapter allCodesAdapter;
    /**
     * Page to ask for the next time getAllCodesList runs. It starts at 1 and the scroll listener
     * raises it before each further fetch.
     */
    private int pageNo = 1;
    /**
     * Copy of pageNo taken as each request is built, so the failure callback knows which page it
     * asked for. For example, if page 3 fails, pageNo becomes 2 and the next scroll raises it back
     * to 3.
     */
    private int pageNoTemp;
    /**
     * Gate for infinite scroll. When true, the next scroll to the end fetches a page. It is
     * cleared when a scroll fetch starts or a response brings no items, and set true again when
     * a page with items arrives or a fetch fails.
     */
    private boolean loading = true;
    /**
     * Created only in setAllCodeAdapter, once the first page brings items; the scroll listener
     * reads its counts.
     */
    private GridLayoutManager mLayoutManager;
    private int totalItemCount;
    private int pastVisibleItems;
    private int visibleItemCount;
    private int firstVisibleItem;
    /**
     * allCodeList gathers every fetched number. allCodeUiList gets the same items and is the list
     * handed to the adapter, so notifyDataSetChanged shows what was appended to it.
     */
    private ArrayList<AllCodeResponse.RedeemNumber> allCodeList;
    private ArrayList<AllCodeResponse.RedeemNumber> allCodeUiList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_all_codes, inflater, container);
    }


    /**
     * Must run before initParams, because getAllCodesList reads mSharedPreferences and the two
     * lists, and onLoadMore attaches to mRviewAllCodes.
     */
    @Override
    protected void initViews(View view) {
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mRviewAllCodes = (RecyclerView) view.findViewById(R.id.rv_all_numbers);
        mTvExpired = (TextView) view.findViewById(R.id.tv_expire_count);
        mTVRedeemed = (TextView) view.findViewById(R.id.tv_redeemed_count);
        mTvPending = (TextView) view.findViewById(R.id.tv_pending_count);
        allCodeList = new ArrayList<>();
        allCodeUiList = new ArrayList<>();

    }

    @Override
    protected void initParams() {
        getAllCodesList();
        onLoadMore();
    }

    private void getAllCodesList() {
        ((BaseActivity) getActivity()).showLoading();
        pageNoTemp = pageNo;
        // A missing customerId reads as 0 and still goes into the path.
        int customerId = mSharedPreferences.getInt("customerId", 0);
        // For customer 42 on page 2 the path is
        // /api/v1/customers/42/redeem_numbers?page=2&per_page=<Constants.perPageTemp>&locale=<locale
        // string>, and the request runs asynchronously.
        ApiClient.getInstance(getActivity()).getAllCodes("/api/v1/customers" + "/" + customerId + "/redeem_numbers" + "?page=" + pageNoTemp + "&per_page=" + Constants.perPageTemp + "&locale=" + getResources().getString(R.string.locale)).enqueue(new Callback<AllCodeResponse>() {
            @Override
            public void onResponse(Call<AllCodeResponse> call, Response<AllCodeResponse> response) {
                // The callback can arrive after the fragment has left its activity, and the rest
                // needs getActivity and getResources, so it returns early.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                AllCodeResponse allCodeResponse = response.body();
                // A session-expired status hands off to clearApp with the relogin message and
                // skips the list update.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (allCodeResponse != null) {
                    Log.d(TAG, "All code success");
                    // Totals change only when the page has items. An empty or missing page keeps
                    // the old totals and clears the gate, which stops further scroll fetches.
                    if (allCodeResponse.getRedeemNumbers() != null && allCodeResponse.getRedeemNumbers().size() > 0) {
                        mTvExpired.setText(allCodeResponse.getExpiredNumbersCount() + " " + getResources().getString(R.string.expired));
                        mTVRedeemed.setText(allCodeResponse.getRedeemedNumbersCount() + " " + getResources().getString(R.string.redeemed));
                        // Pending is the response's count of valid numbers, which like the other
                        // two counts covers the whole account, not this page.
                        int pendigCount = allCodeResponse.getValidNumbersCount();
                        mTvPending.setText(pendigCount + " " + getResources().getString(R.string.pending));
                        allCodeList.addAll(allCodeResponse.getRedeemNumbers());
                        allCodeUiList.addAll(allCodeResponse.getRedeemNumbers());
                        // Page 1 builds the adapter around allCodeUiList. Later pages only notify
                        // the existing adapter and set the gate again for the next page.
                        if (pageNo == 1) {
                            setAllCodeAdapter();
                        } else {
                            allCodesAdapter.notifyDataSetChanged();
                            loading = true;
                        }
                    } else {
                        loading = false;
                    }
                } else {
                    // A null body, as Retrofit gives for a non-success status other than session
                    // expiry, also stops paging.
                    loading = false;
                }

            }

            @Override
            public void onFailure(Call<AllCodeResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                // The next scroll to the end asks for the failed page again.
                pageNo = pageNoTemp - 1;
                loading = true;
                showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent));
            }
        });
    }

    /**
     * Builds the list only when there is something to show, and sets the gate again. A one-column
     * GridLayoutManager lays the items out as a plain vertical list.
     */
    private void setAllCodeAdapter() {
        if (allCodeUiList != null && allCodeUiList.size() > 0) {
            loading = true;
            allCodesAdapter = new AllCodesAdapter(getActivity(), allCodeUiList);
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
            mRviewAllCodes.setLayoutManager(mLayoutManager);
            mRviewAllCodes.setHasFixedSize(true);
            mRviewAllCodes.setAdapter(allCodesAdapter);
        }

    }

    /**
     * Shows a dialog whose OK button only dismisses it.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    private void onLoadMore() {
        mRviewAllCodes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can reach the end, so an upward one skips the check.
                if (dy > 0) //check for scroll down
                {
                    // Example: with 10 items and 4 on screen starting at position 6, 4 + 6 >= 10,
                    // so the last item is visible and the next page is fetched.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Clearing the gate before the request stops further scroll events
                            // from fetching the same page again.
                            loading = false;
                            pageNo++;
                            getAllCodesList();
                        }
                    }
                }
            }
        });

    }


}
