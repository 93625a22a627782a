package com.quaravik.android.adapter;

import android.content.Context;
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

/**
 * One row per entry of ordersNotProceed. Each row nests a stage timeline built from process_default
 * and a product list, using the same row layout as OrderProceedListAdapter.
 */
public class OrderNotProceedListAdapter extends RecyclerView.Adapter<OrderNotProceedListAdapter.OrderNotProceedListHolder> {

    private Context con;
    ArrayList<OrderDetailsResponse.OrderNotProceed> ordersNotProceed;
    public OrderNotProceedListAdapter(Context con, ArrayList<OrderDetailsResponse.OrderNotProceed>ordersNotProceed) {
        this.con = con;
        this.ordersNotProceed=ordersNotProceed;
    }

    @Override
    public OrderNotProceedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track_details_processed, parent, false);

        return new OrderNotProceedListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderNotProceedListHolder holder, int position) {
        // The shared layout's tracking number is always hidden in this list.
        holder.tvTrackingNo.setVisibility(View.GONE);
        OrderDetailsResponse orderDetailsResponse = new OrderDetailsResponse();
        ArrayList<OrderDetailsResponse.OrderItemStages> defaultStagesList = new ArrayList<>();
        // Every bind rebuilds the full process_default stage list with all stages unselected.
        String []stagesArray=con.getResources().getStringArray(R.array.process_default);
        for (int i=0;i<stagesArray.length;i++){
            OrderDetailsResponse.OrderItemStages defaultStage=orderDetailsResponse.new OrderItemStages();
            defaultStage.setStage_name(stagesArray[i]);
            defaultStage.setSelected(false);
            defaultStagesList.add(defaultStage);
        }
        ArrayList<OrderDetailsResponse.OrderItemStages> stagesList = ordersNotProceed.get(position).getOrderItemStages();

        // Reported stages mark default stages as done by index, not by name. With 2 reported and 4
        // defaults, the first two are checked with the server's timestamps and the last two stay
        // unchecked. The reported list must not be longer than process_default. When none are
        // reported, mRvTracking is cleared, so a recycled row shows no other order's stages.
        if (stagesList!=null&&stagesList.size()>0) {
            for (int j=0;j<stagesList.size();j++){
                defaultStagesList.get(j).setSelected(true);
                defaultStagesList.get(j).setCreated_at(stagesList.get(j).getCreated_at());
            }
            GridLayoutManager mLayoutManager = new GridLayoutManager(con,1);
            holder.mRvTracking.setLayoutManager(mLayoutManager);
            holder.mRvTracking.setHasFixedSize(true);
            OrderItemTrackingListAdapter tackingListAdapter = new OrderItemTrackingListAdapter(con,defaultStagesList);
            holder.mRvTracking.setAdapter(tackingListAdapter);
        } else {
            holder.mRvTracking.setAdapter(null);
        }
        ArrayList<Products> productsList = ordersNotProceed.get(position).getProducts();

        // The product list is attached only when there are products. A null or empty list clears
        // mRvProducts.
        if (productsList!=null&&productsList.size()>0) {
            GridLayoutManager layoutManager = new GridLayoutManager(con,1);
            holder.mRvProducts.setLayoutManager(layoutManager);
            holder.mRvProducts.setHasFixedSize(true);
            ProductListAdapter productListAdapter = new ProductListAdapter(con,productsList);
            holder.mRvProducts.setAdapter(productListAdapter);
        } else {
            holder.mRvProducts.setAdapter(null);
        }


    }


    @Override
    public int getItemCount() {
        return ordersNotProceed.size();
    }


    public class OrderNotProceedListHolder extends RecyclerView.ViewHolder {
        TextView product_total;
        ImageView product_image;
        TextView product_name;
        TextView product_quantity;
        RecyclerView mRvTracking,mRvProducts;
        TextView tvTrackingNo;
        public OrderNotProceedListHolder(View view) {
            super(view);
            product_total = (TextView) view.findViewById(R.id.product_total);
            product_image = (ImageView) view.findViewById(R.id.product_image);
            product_name = (TextView) view.findViewById(R.id.product_name);
            product_quantity = (TextView) view.findViewById(R.id.product_quantity);
            mRvTracking = (RecyclerView) view.findViewById(R.id.rv_tracking);
            mRvProducts = (RecyclerView) view.findViewById(R.id.rv_products);
            tvTrackingNo = (TextView) view.findViewById(R.id.tv_tracking_no);
        }
    }
}
