/*
 * Shows the signed-in customer's cart, with its list of items, balance and totals, and lets the
 * customer change quantities, remove items and place the order. onCreateView reads the customer id
 * from the "quaraVik" preferences, finds the views and asks the server for the cart, and
 * setAdapter fills the screen from the reply. Quantity changes and deletions arrive from
 * CartAdapter through the UpdateCart callbacks; each sends its own request and then reloads the
 * whole cart, so the totals on screen come from the server rather than from local sums. The host
 * activity is cast to BaseActivity for loading and error display and to HomeScreenActivity for the
 * cart badge and navigation, so it has to be both.
 */
package com.quaravik.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravik.android.R;
import com.quaravik.android.activity.BaseActivity;
import com.quaravik.android.activity.HomeScreenActivity;
import com.quaravik.android.adapter.CartAdapter;
import com.quaravik.android.requestmodels.UpdateCartItem;
import com.quaravik.android.responsemodels.CartResponse;
import com.quaravik.android.responsemodels.GeneralResponse;
import com.quaravik.android.util.CommonUtils;
import com.quaravik.android.util.Constants;
import com.quaravik.android.webservices.ApiClient;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the adapter's UpdateCart listener and as the click listener for both buttons, so every
 * user action on this screen goes to the server through this class.
 */
public class CartFragment extends Fragment implements CartAdapter.UpdateCart, View.OnClickListener {
    private CartAdapter mAdapter;
    private RecyclerView rvCart;
    private RecyclerView.LayoutManager mLayoutManager;
    private View fragmentView;
    private Context con;
    private Button btnAddProduct, btnPlaceorder;
    private LinearLayout blankLyt;
    private NestedScrollView cartLyt;
    private TextView tv_balance, tvItemTotal, tvShippingFee, tvOrderTotal, tvRemainingBalance, tvNotEngoughKidus;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Read once in onCreateView and placed in every request path; it is 0 when no id is stored.
     */
    private int customerId;
    private float total = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.cart_fragment, container,
                false);
        con = getActivity();
        // Same preferences file that DepositFragment reads the customer id from.
        mSharedPreferences = getActivity().getSharedPreferences("quaraVik", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        customerId = mSharedPreferences.getInt("customerId", 0);
        initViews();
        // The cart request starts before the view is returned, so initViews must already have
        // found every view that setAdapter writes to when the reply arrives.
        callCartListApi();
        return fragmentView;
    }

    private void initViews() {
        rvCart = (RecyclerView) fragmentView.findViewById(R.id.rv_cart);
        blankLyt = (LinearLayout) fragmentView.findViewById(R.id.blankcart);
        cartLyt = (NestedScrollView) fragmentView.findViewById(R.id.maincart);
        btnPlaceorder = (Button) fragmentView.findViewById(R.id.btn_placeorder);
        btnAddProduct = (Button) fragmentView.findViewById(R.id.btn_addproduct);
        tv_balance = (TextView) fragmentView.findViewById(R.id.tv_balance);
        tvItemTotal = (TextView) fragmentView.findViewById(R.id.tv_items_total);
        tvShippingFee = (TextView) fragmentView.findViewById(R.id.tv_shipping_fee);
        tvOrderTotal = (TextView) fragmentView.findViewById(R.id.tv_order_total);
        tvRemainingBalance = (TextView) fragmentView.findViewById(R.id.tv_remaining_balance);
        tvNotEngoughKidus = (TextView) fragmentView.findViewById(R.id.tv_not_enough_kidus);
        mLayoutManager = new LinearLayoutManager(getActivity());
        btnAddProduct.setOnClickListener(this);
        btnPlaceorder.setOnClickListener(this);
    }

    /**
     * Runs on every cart load, including the reload after each update or delete, and builds a new
     * adapter each time, so the list is replaced rather than patched.
     */
    public void setAdapter(CartResponse cartRespose) {

        rvCart.setHasFixedSize(true);
        // use a linear layout manager
        rvCart.setLayoutManager(mLayoutManager);
        mAdapter = new CartAdapter(con, cartRespose.getCartItem(), this);
        rvCart.setAdapter(mAdapter);
        // Each amount is rounded to two decimals as a double, e.g. 12.345 gives Math.round(1234.5)
        // = 1235 and then 12.35; 12.5 prints as "12.5", not "12.50".
        tv_balance.setText(Math.round(cartRespose.getKidusBalance()*100.0)/100.0 + " " + getResources().getString(R.string.kidus));
        tvItemTotal.setText(Math.round(cartRespose.getItemsTotal()*100.0)/100.0 + " " + getResources().getString(R.string.kidus));
        tvShippingFee.setText(Math.round(cartRespose.getShippingValue()*100.0)/100.0 + " " + getResources().getString(R.string.kidus));
        tvOrderTotal.setText(Math.round(cartRespose.getOrderTotal()*100.0)/100.0  + " " + getResources().getString(R.string.kidus));
        tvRemainingBalance.setText(Math.round(cartRespose.getNewBalance()*100.0)/100.0  + " " + getResources().getString(R.string.kidus));

        // The order button is hidden only when the balance after the order would go below zero; a
        // result of exactly 0 still allows ordering.
        if(cartRespose.getNewBalance()<0){
            btnPlaceorder.setVisibility(View.GONE);
            tvNotEngoughKidus.setVisibility(View.VISIBLE);
        }else{
            btnPlaceorder.setVisibility(View.VISIBLE);
            tvNotEngoughKidus.setVisibility(View.GONE);
        }

        // Whether the empty-cart layout shows depends on the cart count in the main info, not on
        // the size of the item list given to the adapter.
        if (cartRespose.getMainInfo().getCartCount() > 0) {
            blankLyt.setVisibility(View.GONE);
            cartLyt.setVisibility(View.VISIBLE);
        } else {
            blankLyt.setVisibility(View.VISIBLE);
            cartLyt.setVisibility(View.GONE);
        }
        ((HomeScreenActivity) getActivity()).updateCart(cartRespose.getMainInfo().getCartCount());
    }

    /**
     * Fetches the cart for the current locale and hands a non-null body to setAdapter; the update,
     * delete and load paths all end up here.
     */
    private void callCartListApi() {
        ((BaseActivity) getActivity()).showLoading();
        ApiClient.getInstance(getActivity()).getCartItem("/api/v1/customers/" + customerId + "/cart?locale=" + getResources().getString(R.string.locale)).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                // getActivity and getResources need an attached fragment, so a reply that arrives
                // after the fragment is detached is dropped.
                if (!isAdded()) {
                    return;
                }
                // Any exception from hiding the indicator is swallowed so that the reply is still
                // handled.
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                } catch (Exception e) {

                }
                // Session expiry is checked before the body, so an expired session clears the app
                // instead of showing errors.
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else {
                    if (response.body() != null) {
                        setAdapter(response.body());
                    } else {
                        // The body is null on this branch, so getError throws and the catch parses
                        // the "errors" array of the error body; if that also fails, a generic
                        // alert is shown.
                        try {
                            ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                        } catch (Exception e) {
                            try {
                                ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                            } catch (Exception ex) {
                                ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                } catch (Exception e) {

                }
                ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
            }
        });

    }

    /**
     * Deletes one order item by its id and then reloads the cart whether or not the delete
     * succeeded.
     */
    private void callDeleteItemId(int orderItemID) {
        ((BaseActivity) getActivity()).showLoading();
        ApiClient.getInstance(getActivity()).deleteCartItem("/api/v1/customers/" + customerId + "/order_items/" + orderItemID).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                }catch (Exception e){

                }
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                }else {
                    // Errors are shown only when the code is not 200 and the body is also null;
                    // every other reply goes straight on to the reload.
                    if (response.code() != 200 && response.body() == null) {
                        //if not updated successfully
                        try {
                            ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                        } catch (Exception e) {
                            try {
                                ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                            } catch (Exception ex) {
                                ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                            }
                        }
                    }
                    // Reloading after the delete makes the list, totals and badge match what the
                    // server kept.
                    callCartListApi();
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Even a failed delete reloads the cart, which puts the list back to the server's
                // state before the toast is shown.
                callCartListApi();
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                }catch (Exception e){

                }
                Toast.makeText(getActivity(), getResources().getString(R.string.notabletodelete), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The request body carries only the new quantity; the item is named by the id in the path.
     */
    private void callUpdateItemApi(int orderItemID, int quantity) {
        ((BaseActivity) getActivity()).showLoading();
        UpdateCartItem updateCartItem = new UpdateCartItem();
        updateCartItem.setQuantity(quantity);
        ApiClient.getInstance(getActivity()).updateCartItem("/api/v1/customers/" + customerId + "/order_items/" + orderItemID, updateCartItem).enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                }catch (Exception e){

                }
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else {
                    // A non-200 code or a missing body takes the error path. Every other response
                    // goes to the success branch, which reads main info from the body.
                    if (response.code() != 200 || response.body() == null) {
                        //if not updated successfully
                        try {
                            ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                        } catch (Exception e) {
                            try {
                                ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                            } catch (Exception ex) {
                                ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                            }
                        }
                    } else {
                        //on update success
                        Toast.makeText(getActivity(), getResources().getString(R.string.quantityupdate), Toast.LENGTH_LONG).show();
                        ((HomeScreenActivity) getActivity()).setKidusPoints(response.body().getMainInfo().getKidusBalance(), response.body().getMainInfo().getPointsBalance());
                    }
                    // Reloads after both success and failure, so a rejected quantity goes back to
                    // the server's value.
                    callCartListApi();
                }

            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // A failed update also reloads, so the quantity the adapter showed is replaced by
                // the stored one.
                callCartListApi();
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                }catch (Exception e){

                }
                Toast.makeText(getActivity(), getResources().getString(R.string.notabletpupdate), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Only the customer's orders URL is sent; no item list goes out from this screen. On success
     * the host switches to OrdersFragment and updates the cart badge and the balances.
     */
    private void callPlaceOrderAPI() {
        ((BaseActivity) getActivity()).showLoading();
        ApiClient.getInstance(getActivity()).placeOrder("/api/v1/customers/" + customerId + "/orders/").enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                }catch (Exception e){

                }
                if (response.code() == Constants.SESSION_CODE_EXPIRE) {
                    ((BaseActivity) getActivity()).clearApp(getResources().getString(R.string.relogin));
                } else {
                    // Needs both a 200 code and a body for the success branch, which reads main
                    // info from that body.
                    if (response.code() != 200 || response.body() == null) {
                        //if not placed successfully
                        try {
                            ((BaseActivity) getActivity()).showErrorList(response.body().getError());
                        } catch (Exception e) {
                            try {
                                ((BaseActivity) getActivity()).showErrorList(CommonUtils.getErrorList(new JSONObject(response.errorBody().string()).getJSONArray("errors")));
                            } catch (Exception ex) {
                                ((BaseActivity) getActivity()).showAlert(getResources().getString(R.string.error), getResources().getString(R.string.somethingwent), getActivity());
                            }
                        }
                    } else {
                        //on order placed success
                        ((HomeScreenActivity) getActivity()).updateCart(response.body().getMainInfo().getCartCount());
                        ((HomeScreenActivity) getActivity()).openFragment(new OrdersFragment(), "ORDERS");
                        ((HomeScreenActivity) getActivity()).setKidusPoints(response.body().getMainInfo().getKidusBalance(), response.body().getMainInfo().getPointsBalance());
                    }
                }

            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                try {
                    ((BaseActivity) getActivity()).cancelLoading();
                }catch (Exception e){

                }
                // Unlike update and delete, a failed order does not reload the cart.
                Toast.makeText(getActivity(), getResources().getString(R.string.ordernotplaced), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends a request only when the quantity really changed, e.g. 3 to 3 sends nothing, while 3 to
     * 4 sends quantity 4 for item id.
     */
    @Override
    public void updateItem(int oldValue, int newValue, int id) {
        if (newValue != oldValue) {
            callUpdateItemApi(id, newValue);
        }
    }

    @Override
    public void deleteItem(int id) {
        // Forwards the id straight to the delete request; no confirmation is asked here.
        callDeleteItemId(id);
    }

    @Override
    public void onClick(View view) {
        // Chooses the action by the clicked view's id: one button opens MarketplaceFragment, the
        // other places the order.
        switch (view.getId()) {
            case R.id.btn_addproduct:
                ((HomeScreenActivity) getActivity()).openFragment(new MarketplaceFragment(), "MARKETPLACE");
                break;
            case R.id.btn_placeorder:
                callPlaceOrderAPI();
                break;
        }
    }
}
