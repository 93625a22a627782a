/*
 * Lists the customer's deposit transactions, loading them page by page as the list is scrolled.
 * initParams requests the first page and attaches a scroll listener. Each reply is appended to
 * running lists, and setDepositList filters those whose process is "Deposit" and builds the
 * adapter again. If a page adds no deposits, the next page is requested at once. The fields
 * pageNo, pageNoTemp and loading are shared by the scroll listener, the request callback and
 * setDepositList, and together they decide when the next page may be asked for.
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
import com.quaravik.android.adapter.DepositAdapter;
import com.quaravik.android.responsemodels.TransactionResponse;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositFragment extends BaseFragment {
    private static final String TAG = DepositFragment.class.getSimpleName();
    private RelativeLayout mLayoutList;
    private GridLayoutManager mLayoutManager;
    private DepositAdapter mDepositAdapter;
    private RecyclerView mRvDeposit;
    private SharedPreferences mSharedPreferences;
    /**
     * Pages start at 1. Each page builds the adapter anew from the deposits of every page so far.
     */
    private int pageNo = 1;
    /**
     * The page number of the request in flight; onFailure uses it to set pageNo back.
     */
    private int pageNoTemp;
    /**
     * Prevents the next page from being requested twice. It is cleared when a request is sent and
     * when a page comes back empty or without a body. It is set again in setDepositList and when a
     * request fails.
     */
    private boolean loading = true;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    /**
     * Position of the first visible row, taken in the scroll listener; after a later page rebuilds
     * the adapter, the list is scrolled back to this row.
     */
    private int pastVisibleItems;
    private ArrayList<TransactionResponse.TokenTransaction> depositList;
    /**
     * Every transaction of every page loaded so far, of any process type; setDepositList filters
     * this whole list on each page.
     */
    private ArrayList<TransactionResponse.TokenTransaction> depositUiList;
    private TextView mTvCount, mTvNoData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(R.layout.fragment_deposit, inflater, container);
    }

    @Override
    protected void initViews(View view) {
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mTvCount = (TextView) view.findViewById(R.id.tv_count);
        mTvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        mRvDeposit = (RecyclerView) view.findViewById(R.id.rview_deposit);
        mLayoutList = (RelativeLayout) view.findViewById(R.id.layout_list);
        depositList = new ArrayList<TransactionResponse.TokenTransaction>();
        depositUiList = new ArrayList<TransactionResponse.TokenTransaction>();
    }

    @Override
    protected void initParams() {
        // The first page is requested before the scroll listener is attached; the listener reads
        // mLayoutManager, which setDepositList creates.
        getTransactionsList();
        onLoadMore();
    }

    private void getTransactionsList() {
        ((BaseActivity) getActivity()).showLoading();
        // Taken before the request goes out, so a failure can restore the page number even if
        // pageNo has moved on meanwhile.
        pageNoTemp = pageNo;
        int customerId = mSharedPreferences.getInt("customerId", 0);
        // Page size comes from Constants.perPageTemp, and the locale from the string resources.
        String url = "/api/v1/customers/" + customerId + "/customer_transactions?page=" + pageNoTemp + "&per_page=" + Constants.perPageTemp + "&locale=" + getResources().getString(R.string.locale);
        ApiClient.getInstance(getActivity()).getTransactionsList(url).enqueue(new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                TransactionResponse transactionResponse = response.body();
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else {
                    if (transactionResponse != null) {
                        // The count text comes from the server's deposit figure, not from the
                        // number of rows loaded.
                        mTvCount.setText(transactionResponse.getDeposit() + " Deposits");
                        // A missing or empty page means there is nothing more to load, so paging
                        // stops.
                        if (transactionResponse.getTokenTransactions() != null && transactionResponse.getTokenTransactions().size() > 0) {
                            depositList.addAll(transactionResponse.getTokenTransactions());
                            depositUiList.addAll(transactionResponse.getTokenTransactions());

                            if (pageNo == 1) {
                                setDepositList();
                            } else {
                                // The adapter holds the deposits filtered when it was built, so a
                                // later page builds it again; the list keeps the row it showed.
                                setDepositList();
                                mRvDeposit.scrollToPosition(pastVisibleItems);
                            }
                        } else {
                            // With loading false, the scroll listener sends no further page
                            // requests.
                            loading = false;
                        }
                    } else {
                        loading = false;
                    }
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

    private void setDepositList() {
        // This local list hides the depositList field and is rebuilt from all pages each time;
        // e.g. two pages each with 3 deposits and 2 other items give 6 rows.
        ArrayList<TransactionResponse.TokenTransaction> depositList = new ArrayList<TransactionResponse.TokenTransaction>();
        for (TransactionResponse.TokenTransaction token : depositUiList) {
            // Only transactions whose process is exactly "Deposit" are kept.
            if (token.getTranProcess().equals("Deposit")) {
                depositList.add(token);
            }
        }
        // When this page added no deposits, the next page is asked for at once, as the list cannot
        // be scrolled to ask for it; an empty page ends this and leaves the no-data text shown.
        if (depositList != null && depositList.size() > (mDepositAdapter == null ? 0 : mDepositAdapter.getItemCount())) {
            mLayoutList.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
            // Lets the scroll listener ask for the next page again.
            loading = true;
            // A one-column grid is created with each rebuild, and the scroll listener reads this
            // field, so it always measures the current manager.
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
            mRvDeposit.setLayoutManager(mLayoutManager);
            mRvDeposit.setHasFixedSize(true);
            mDepositAdapter = new DepositAdapter(getActivity(), depositList);
            mRvDeposit.setAdapter(mDepositAdapter);
        } else {
            // The loading flag is left as it is here, since this request is made without any
            // scroll.
            pageNo++;
            getTransactionsList();
        }

    }

    /**
     * Shows a simple dialog whose OK button only closes it.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    private void onLoadMore() {
        mRvDeposit.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                // Only downward scrolling can trigger a page request.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 10 rows in total, 6 on screen, first visible at 4: 6 + 4 = 10
                        // >= 10, so the next page is requested. loading is cleared first so that
                        // further scroll events do not request it again.
                        if ((visibleItemCount + pastVisibleItems)
                                >= totalItemCount) {
                            loading = false;
                            pageNo++;
                            getTransactionsList();
                        }
                    }
                }
            }
        });
    }
}
