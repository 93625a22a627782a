/*
 * Draws a vertical order-status timeline with one item_order_track row per OrderItemStages. Each
 * row gets a checked or unchecked status icon, a stage icon chosen from the stage name, and the
 * stage label. A connector line is green for done stages and dark gray otherwise, and it is hidden
 * on the last row so the timeline ends at the final stage. OrderProceedListAdapter builds the list
 * from a resource array of stage names, marks the reported stages selected with their timestamps,
 * and passes the list here.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.responsemodels.OrderDetailsResponse;

import java.util.ArrayList;

public class OrderItemTrackingListAdapter extends RecyclerView.Adapter<OrderItemTrackingListAdapter.OrderListHolder> {
    /**
     * Used to fetch drawables and colours for each row.
     */
    private Context con;
    private ArrayList<OrderDetailsResponse.OrderItemStages> orderStages;

    public OrderItemTrackingListAdapter(Context con, ArrayList<OrderDetailsResponse.OrderItemStages> orderStages) {
        this.con = con;
        this.orderStages = orderStages;
    }

    @Override
    public OrderListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_track, parent, false);

        return new OrderListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderListHolder holder, int position) {

        // Selected stages show the server timestamp. Unselected ones clear tvCreatedAt explicitly,
        // so a recycled row does not keep an earlier stage's time.
        if (orderStages.get(position).isSelected()) {

            holder.ivStatus.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_checked));
            holder.tvCreatedAt.setText(orderStages.get(position).getCreated_at());
            holder.tvStage.setTextColor(con.getResources().getColor(R.color.green));
            holder.llVerticalLine.setBackgroundColor(con.getResources().getColor(R.color.green));
        } else {
            holder.ivStatus.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_unchecked));
            holder.tvCreatedAt.setText("");
            holder.tvStage.setTextColor(con.getResources().getColor(R.color.dark_gray));
            holder.llVerticalLine.setBackgroundColor(con.getResources().getColor(R.color.dark_gray));
        }
        // The name sets both the label text and, through the switch below, the stage icon.
        String stageName = orderStages.get(position).getStage_name();
        holder.tvStage.setText(stageName);

        // Names are matched by exact display text, so they must equal the stage-array strings in
        // English or Arabic. The Arabic cases map onto the same six icons, and both "ت الطلب" and
        // "تم الطلب" give ic_placed. A name that matches no case leaves ivStage with the drawable
        // it already had.
        switch (stageName) {
            case "Placed":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_placed));
                break;
            case "Processed":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_processed));
                break;
            case "Shipped":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_shipped_));
                break;
            case "Delivered":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_delivery_));
                break;
            case "Ready for pickup":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_ready_for_pickup));
                break;
            case "Picked up":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_picked_up));
                break;
            case "ت الطلب":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_placed));
                break;
            case "تم الطلب":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_placed));
                break;
            case "تم انهاء الطلب":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_processed));
                break;
            case "تم الشحن":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_shipped_));
                break;
            case "تم التسليم":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_delivery_));
                break;
            case "تم الاستلام":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_picked_up));
                break;
            case "جاهز للاستلام":
                holder.ivStage.setImageDrawable(con.getResources().getDrawable(R.drawable.ic_ready_for_pickup));
                break;

        }

        // With 4 stages, only position 3 hides the line. The else branch shows it again in case
        // this holder last showed a final row.
        if (position == (orderStages.size() - 1)) {
            holder.llVerticalLine.setVisibility(View.GONE);
        } else {
            holder.llVerticalLine.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public int getItemCount() {
        return orderStages.size();
    }


    /**
     * Views are cached once per inflated row, and each bind recolours and re-icons them.
     */
    public class OrderListHolder extends RecyclerView.ViewHolder {
        private TextView tvStage;
        private TextView tvCreatedAt;
        private LinearLayout llVerticalLine;
        private ImageView ivStatus;
        private ImageView ivStage;

        public OrderListHolder(View view) {
            super(view);
            tvStage = (TextView) view.findViewById(R.id.tv_stage);
            tvCreatedAt = (TextView) view.findViewById(R.id.tv_created_at);
            llVerticalLine = (LinearLayout) view.findViewById(R.id.ll_vertical_line);
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            ivStage = (ImageView) view.findViewById(R.id.iv_stage);

        }
    }
}
