/*
 * Loads a customer's transactions from the server one page at a time and lists only those whose
 * process is "Withdrawal". initParams requests page 1 and attaches the scroll listener. Each
 * response updates the parent fragment's tab badges and the count text, appends the page to the
 * accumulated list, and then setWithdrawalList rebuilds the adapter from the filtered whole. The
 * paging state in pageNo, pageNoTemp and loading is shared by the scroll listener, both network
 * callbacks and setWithdrawalList. A page that adds no new withdrawals triggers a request for the
 * next page at once.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.adapter.WithdrawalAdapter;
import com.quaravik.android.responsemodels.TransactionResponse;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawalFragment extends BaseFragment {

    private final static String TAG = WithdrawalFragment.class.getSimpleName();

    private SharedPreferences mSharedPreferences;

    private TextView mTvCount, mTvNoData;
    private RecyclerView mRvWithdrawal;
    private WithdrawalAdapter withdrawalAdapter;
    private GridLayoutManager mLayoutManager;
    private RelativeLayout mLayoutList;

    /**
     * withdrawUiList holds every transaction fetched so far, unfiltered; setWithdrawalList filters
     * it again on each page.
     */
    private ArrayList<TransactionResponse.TokenTransaction> withdrawList,withdrawUiList;

    /**
     * pageNo is the page last asked for; pageNoTemp holds the page of the request in flight, so a
     * failure can roll pageNo back. The other counters are filled by the scroll listener.
     */
    private int pageNoTemp, pageNo = 1, pastVisibleItems, visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * While true, reaching the list's end may request another page. It drops to false before each
     * scroll-triggered request, and when a response has no body or no transactions; a failed
     * request sets it again.
     */
    private boolean loading = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_withdrawal, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);

        mTvCount = (TextView) view.findViewById(R.id.tv_count);
        mTvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        mRvWithdrawal = (RecyclerView) view.findViewById(R.id.rview_withdrawal);
        mLayoutList = (RelativeLayout) view.findViewById(R.id.layout_list);

        withdrawList = new ArrayList<>();
        withdrawUiList = new ArrayList<>();
    }

    @Override
    protected void initParams() {
        // The scroll listener reads mLayoutManager, which exists only after setWithdrawalList has
        // shown a first batch; before that the list is empty and cannot scroll.
        getTransactionsList();
        onLoadMore();
    }

    private void getTransactionsList() {

        ((BaseActivity) getActivity()).showLoading();
        pageNoTemp = pageNo;

        // With no stored id, 0 is used in the path.
        int customerId = mSharedPreferences.getInt("customerId", 0);
        // For example, pageNo 2 requests "...customer_transactions?page=2&per_page=" followed by
        // Constants.perPageTemp and the locale string from resources.
        String url = "/api/v1/customers/"+customerId+"/customer_transactions?page=" + pageNoTemp + "&per_page=" + Constants.perPageTemp+"&locale="+getResources().getString(R.string.locale);

        ApiClient.getInstance(getActivity()).getTransactionsList(url).enqueue(new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                // The response may arrive after the fragment is detached; returning here avoids
                // calling getActivity and getResources without a host.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();

                TransactionResponse transactionResponse = response.body();
                int statusCode = response.code();

                // On an expired session the app is cleared with the relogin message, and the list
                // and paging state are left as they were.
                if (statusCode == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));

                }
                else if ( transactionResponse != null) {

                    TransactionsFragment.getInstance().updateTabCounts(transactionResponse);

                    // The text shows the total withdrawal count reported by the server, not the
                    // number of rows loaded so far.
                    mTvCount.setText(""+transactionResponse.getWithdrawal() + " " + getResources().getString(R.string.withdrawals) );

                    if (transactionResponse.getTokenTransactions() != null && transactionResponse.getTokenTransactions().size() > 0) {


                        withdrawList.addAll(transactionResponse.getTokenTransactions());

                        withdrawUiList.addAll(transactionResponse.getTokenTransactions());

                        // Page 1 builds the adapter. It holds the withdrawals filtered when it was
                        // built, so a later page builds it again; the list keeps the row it showed.
                        if (pageNo == 1) {
                            setWithdrawalList();
                        } else {
                            setWithdrawalList();
                            // pastVisibleItems is the first visible position recorded by the last
                            // downward scroll, so the rebuilt list opens at the row that was at
                            // the top.
                            mRvWithdrawal.scrollToPosition(pastVisibleItems);
                        }

                    }
                    else {
                        loading = false;
                    }

                }
                else {
                    loading = false;
                }
            }

            @Override
            public void onFailure(Call<TransactionResponse> call, Throwable t) {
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
     * Recomputes the withdrawals from all fetched transactions and compares their number with the
     * rows the current adapter shows. For example, with 10 rows shown, a page of 5 deposits still
     * filters to 10, which is not more than 10, so the next page is requested. A page bringing 2
     * withdrawals gives 12, which rebuilds the adapter with 12 rows.
     */
    private void setWithdrawalList() {

        ArrayList<TransactionResponse.TokenTransaction> withdrawList = new ArrayList<>();
        for(TransactionResponse.TokenTransaction token : withdrawUiList){
            // The match is exact and case-sensitive.
            if(token.getTranProcess().equals("Withdrawal")){
                withdrawList.add(token);
            }
        }

        // loading is set back to true here only when this page added withdrawals. When it added
        // none, the next page is asked for at once, as the list cannot be scrolled to ask for it;
        // an empty page ends this and leaves the no-data text shown.
        if (withdrawList != null && withdrawList.size() > (withdrawalAdapter == null ? 0 : withdrawalAdapter.getItemCount())){
            mLayoutList.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
            loading = true;
            // A new layout manager is created on each rebuild; the scroll listener reads this
            // field, so it always measures the current one.
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
            mRvWithdrawal.setLayoutManager(mLayoutManager);
            mRvWithdrawal.setHasFixedSize(true);

            withdrawalAdapter = new WithdrawalAdapter(getActivity(),withdrawList);
            mRvWithdrawal.setAdapter(withdrawalAdapter);

        } else {
            pageNo = pageNo + 1;
            getTransactionsList();
        }
    }

    private void showAlert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The single OK button only dismisses the dialog; nothing is retried from here.
        alertDialog.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }



    //*********loading more when reaches at the bottom end of the recycler list*****************/

    private void onLoadMore() {
        // One listener is added for the fragment's lifetime; it survives adapter and layout
        // manager swaps because it reads the fields on each scroll.
        mRvWithdrawal.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // For example, 5 visible rows starting at position 15 of 20 gives 5 + 15
                        // >= 20, so the next page is requested. Setting loading to false first
                        // blocks repeat requests from further scroll events until
                        // setWithdrawalList or onFailure sets it again.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            pageNo = pageNo + 1;
                            getTransactionsList();
                        }
                    }
                }
            }
        });
    }
}
