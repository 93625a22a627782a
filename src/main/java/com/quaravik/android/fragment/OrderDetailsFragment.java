/*
 * Shows one order's details: the order number and total come from the OrderItem passed in the
 * arguments under "SELECTEDORDER", while the shipping fee and the two item lists are fetched from
 * the server. onCreateView reads the order and the stored customer id, fills the header text in
 * initViews, then starts the asynchronous request in callOrderDetails. The callback either sets
 * the fee and hands the response to setAdapter, or shows an error. initViews needs selectedOrder
 * and the request needs customerId, so both must be read before these two calls.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.adapter.OrderNotProceedListAdapter;
import com.quaravik.android.adapter.OrderProceedListAdapter;
import com.quaravik.android.pojos.OrderItem;
import com.quaravik.android.responsemodels.OrderDetailsResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsFragment extends Fragment {

    private static final String TAG = OrderDetailsFragment.class.getSimpleName();
    private View fragmentView;
    private GridLayoutManager mLayoutManager;
    private RecyclerView rvOrderProceed, rvOrderNotProceed;
    private OrderItem selectedOrder;
    private TextView tvOrderNo, tvTotal, tvShippingFee;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Read from the "quaraVik" preferences and defaulting to 0 when no id is stored; that value
     * still goes into the request path as it is.
     */
    private int customerId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_order_details_new, container, false);
        // The arguments must hold an OrderItem under "SELECTEDORDER", as
        // OrdersFragment.orderItemClick sets up; if the fragment is created without arguments,
        // this line throws.
        selectedOrder = (OrderItem) getArguments().getSerializable("SELECTEDORDER");
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        customerId = mSharedPreferences.getInt("customerId", 0);

        initViews();

        callOrderDetails();

        return fragmentView;
    }

    private void initViews() {
        rvOrderProceed = fragmentView.findViewById(R.id.rv_order_processed);
        rvOrderNotProceed = fragmentView.findViewById(R.id.rv_order_not_proceed);
        tvOrderNo = fragmentView.findViewById(R.id.tv_order_no);
        tvTotal = fragmentView.findViewById(R.id.tv_order_total);
        tvShippingFee = fragmentView.findViewById(R.id.tv_shipping_fee);

        // Each header line joins a string resource label with a field of the passed order; the
        // total is followed by the currency string resource.
        tvOrderNo.setText(getResources().getString(R.string.orderno) + " :   " + selectedOrder.getOrderNumber());
        tvTotal.setText(getResources().getString(R.string.order_total) + " : " + selectedOrder.getTotalPrice() + " " + getResources().getString(R.string.kidus));
    }

    private void callOrderDetails() {

        ((BaseActivity) getActivity()).showLoading();
        // The path is built from the customer and order ids, e.g. customer 7 and order 42 give
        // /api/v1/customers/7/orders/42?locale= followed by the locale string resource.
        Call<OrderDetailsResponse> orderDetailsCall = ApiClient.getInstance(getActivity()).getOrderDetails("/api/v1/customers/" + customerId + "/orders/" + selectedOrder.getId() + "?locale=" + getResources().getString(R.string.locale));
        orderDetailsCall.enqueue(new Callback<OrderDetailsResponse>() {
            @Override
            public void onResponse(Call<OrderDetailsResponse> call, Response<OrderDetailsResponse> response) {
                // The reply can arrive after the fragment is detached, when getActivity() and
                // getResources() are no longer usable, so the callback stops here.
                if (!isAdded()) {
                    return;
                }

                ((BaseActivity) getActivity()).cancelLoading();
                // A session-expired status clears the app with the relogin message instead of
                // showing any data.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else if (response.code() == 200 && response.body() != null) {

                    tvShippingFee.setText(getActivity().getResources().getString(R.string.shipping_fee) + " : " + response.body().getShippingFee() + " " + getActivity().getResources().getString(R.string.kidus));

                    setAdapter(response.body());
                } else {
                    // Error reporting falls through three levels. It first uses the error list in
                    // a parsed body. If that throws, for example on a null body with a non-200
                    // status, it uses the "errors" array parsed from the raw error body. If that
                    // also throws, it shows a generic alert.
                    try {
                        ((BaseActivity) getActivity()).showErrorList((response.body().getError()));
                    } catch (Exception e) {
                        try {
                            ((BaseActivity) getActivity()).showErrorList((CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors"))));
                        } catch (Exception e2) {
                            ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetailsResponse> call, Throwable t) {
                // The same detach guard as in onResponse; a network failure only closes the
                // loading indicator and shows the generic alert.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).cancelLoading();
                ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
            }
        });
    }

    /**
     * Each list gets its own single-column GridLayoutManager and adapter, but only when the
     * response holds a non-empty list; a null or empty list leaves that RecyclerView without an
     * adapter. mLayoutManager ends up holding only the last manager created.
     */
    private void setAdapter(OrderDetailsResponse orderDetails) {

        if (orderDetails.getOrdersProceed() != null && orderDetails.getOrdersProceed().size() > 0) {
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
            rvOrderProceed.setLayoutManager(mLayoutManager);
            rvOrderProceed.setHasFixedSize(true);

            OrderProceedListAdapter orderProceedAdapter = new OrderProceedListAdapter(getActivity(), orderDetails.getOrdersProceed());
            rvOrderProceed.setAdapter(orderProceedAdapter);
        }

        if (orderDetails.getOrdersNotProceed() != null && orderDetails.getOrdersNotProceed().size() > 0) {
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
            rvOrderNotProceed.setLayoutManager(mLayoutManager);
            rvOrderNotProceed.setHasFixedSize(true);

            OrderNotProceedListAdapter orderNotProceedAdapter = new OrderNotProceedListAdapter(getActivity(), orderDetails.getOrdersNotProceed());
            rvOrderNotProceed.setAdapter(orderNotProceedAdapter);
        }

    }

}
