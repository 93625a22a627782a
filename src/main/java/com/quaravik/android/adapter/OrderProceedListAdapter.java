/*
 * Lists orders that have a delivery process. Each item_track_details_processed row shows a
 * tracking number, a nested stage timeline through OrderItemTrackingListAdapter, and a nested
 * ProductListAdapter. Each bind picks stage names from a resource array keyed by
 * getDelivery_process, builds one unselected OrderItemStages per name, then marks the reported
 * stages done in order. New nested adapters and layout managers are built on every bind, so a
 * recycled row carries nothing over from the previous order.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.pojos.Products;
import com.quaravik.android.responsemodels.OrderDetailsResponse;

import java.util.ArrayList;

public class OrderProceedListAdapter extends RecyclerView.Adapter<OrderProceedListAdapter.OrderProceedListHolder> {
    private Context con;
    /**
     * Package-private and held by reference, so the caller's list decides the row count.
     */
    ArrayList<OrderDetailsResponse.OrderProceed> orderProceed;

    public OrderProceedListAdapter(Context con, ArrayList<OrderDetailsResponse.OrderProceed> orderProceed) {
        this.con = con;
        this.orderProceed = orderProceed;
    }

    @Override
    public OrderProceedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track_details_processed, parent, false);

        return new OrderProceedListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderProceedListHolder holder, int position) {
        // Set explicitly on every bind. OrderNotProceedListAdapter hides this same view in the
        // shared layout.
        holder.tvTrackingNo.setVisibility(View.VISIBLE);
        holder.tvTrackingNo.setText(con.getResources().getString(R.string.trackingno) + " : " + orderProceed.get(position).getOrder_tracking_number());

        // Starts as an empty array, so a delivery process that matches neither case gives an empty
        // default list and not a null array.
        String[] stagesArray = new String[0];
        // Matched by exact string. "Shipping carrier" and "Access point" each select their own
        // ordered stage-name array.
        switch (orderProceed.get(position).getDelivery_process()) {
            case "Shipping carrier":
                stagesArray = con.getResources().getStringArray(R.array.process_Shipping_carrier);
                break;
            case "Access point":
                stagesArray = con.getResources().getStringArray(R.array.process_access_point);
                break;
        }


        // OrderItemStages is an inner class, so an enclosing OrderDetailsResponse instance is
        // needed to create the defaults; that instance carries no other data here.
        OrderDetailsResponse orderDetailsResponse = new OrderDetailsResponse();
        ArrayList<OrderDetailsResponse.OrderItemStages> defaultStagesList = new ArrayList<>();

        for (int i = 0; i < stagesArray.length; i++) {
            OrderDetailsResponse.OrderItemStages defaultStage = orderDetailsResponse.new OrderItemStages();
            defaultStage.setStage_name(stagesArray[i]);
            defaultStage.setSelected(false);
            defaultStagesList.add(defaultStage);
        }
        // The server lists only stages reached so far, in timeline order.
        ArrayList<OrderDetailsResponse.OrderItemStages> stagesList = orderProceed.get(position).getOrderItemStages();

        // Reported stage j checks default stage j and copies its timestamp. For example, 3
        // reported stages against a 5-stage carrier list checks the first three. The reported
        // count must not exceed the chosen array's length. When none are reported, mRvTracking
        // is cleared, so a recycled row shows no other order's stages.
        if (stagesList != null && stagesList.size() > 0) {
            for (int j = 0; j < stagesList.size(); j++) {
                defaultStagesList.get(j).setSelected(true);
                defaultStagesList.get(j).setCreated_at(stagesList.get(j).getCreated_at());
            }
            // A span count of 1 makes the grid a single vertical column of stages.
            GridLayoutManager mLayoutManager = new GridLayoutManager(con, 1);
            holder.mRvTracking.setLayoutManager(mLayoutManager);
            holder.mRvTracking.setHasFixedSize(true);
            OrderItemTrackingListAdapter tackingListAdapter = new OrderItemTrackingListAdapter(con, defaultStagesList);
            holder.mRvTracking.setAdapter(tackingListAdapter);
        } else {
            holder.mRvTracking.setAdapter(null);
        }
        // Read for each row, so every order gets its own product list.
        ArrayList<Products> productsList = orderProceed.get(position).getProducts();

        // Products are attached only when present. A null or empty list clears mRvProducts.
        if (productsList != null && productsList.size() > 0) {
            // Same one-column layout as the timeline, one product per line.
            GridLayoutManager layoutManager = new GridLayoutManager(con, 1);
            holder.mRvProducts.setLayoutManager(layoutManager);
            holder.mRvProducts.setHasFixedSize(true);
            ProductListAdapter productListAdapter = new ProductListAdapter(con, productsList);
            holder.mRvProducts.setAdapter(productListAdapter);
        } else {
            holder.mRvProducts.setAdapter(null);
        }


    }


    @Override
    public int getItemCount() {
        return orderProceed.size();
    }


    /**
     * product_total, product_image, product_name and product_quantity are looked up here, but
     * onBindViewHolder fills only the tracking number and the two nested lists.
     */
    public class OrderProceedListHolder extends RecyclerView.ViewHolder {
        TextView product_total;
        ImageView product_image;
        TextView product_name;
        TextView product_quantity;
        CardView cv;
        RecyclerView mRvTracking, mRvProducts;
        TextView tvTrackingNo;

        public OrderProceedListHolder(View view) {
            super(view);
            product_total = (TextView) view.findViewById(R.id.product_total);
            product_image = (ImageView) view.findViewById(R.id.product_image);
            product_name = (TextView) view.findViewById(R.id.product_name);
            product_quantity = (TextView) view.findViewById(R.id.product_quantity);
            cv = (CardView) view.findViewById(R.id.card_view);
            mRvTracking = (RecyclerView) view.findViewById(R.id.rv_tracking);
            mRvProducts = (RecyclerView) view.findViewById(R.id.rv_products);
            tvTrackingNo = (TextView) view.findViewById(R.id.tv_tracking_no);
        }
    }
}
