/*
 * Shows each order in a list as a card with its number, creation time and total price, and passes
 * the order behind a tapped card to a callback supplied by the caller. RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its views. It then calls onBindViewHolder to fill
 * that row for one position, and getItemCount gives the range of positions. The list is held by
 * reference, so changes to it show only after the adapter is notified.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravik.android.R;
import com.quaravik.android.pojos.OrderItem;

import java.util.ArrayList;

public class OrdersListAdapter extends RecyclerView.Adapter<OrdersListAdapter.OrderListHolder> {

    private ArrayList<OrderItem> orderList;
    /**
     * Used only to look up string resources while binding.
     */
    private Context con;
    private OrderItemClick orderItemClick;

    public OrdersListAdapter(Context con, ArrayList<OrderItem> orderList, OrderItemClick orderItemClick) {
        this.con = con;
        this.orderList = orderList;
        this.orderItemClick = orderItemClick;
    }

    @NonNull
    @Override
    public OrderListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new OrderListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderListHolder holder, final int position) {
        holder.tvOrderNumber.setText(orderList.get(position).getOrderNumber());
        holder.tvCreatedAt.setText(orderList.get(position).getCreatedAt());
        // The total is followed by a space and the kidus string resource, so a total of 120 shows
        // as "120 " plus that text.
        holder.tvKidus.setText(orderList.get(position).getTotalPrice() + " " + con.getResources().getString(R.string.kidus));
        // The listener is replaced on every bind and captures that bind's position. A recycled
        // card therefore reports the order at the position it was last bound to.
        holder.orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderItemClick.orderItemClick(orderList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public class OrderListHolder extends RecyclerView.ViewHolder{
        private TextView tvOrderNumber, tvCreatedAt, tvKidus;
        private CardView orderView;
        public OrderListHolder(View view){
            super(view);
            tvOrderNumber = view.findViewById(R.id.tv_order_number);
            tvCreatedAt = view.findViewById(R.id.tv_created_at);
            tvKidus = view.findViewById(R.id.tv_kidus);
            orderView = view.findViewById(R.id.card_view);
        }
    }

    /**
     * Receives the OrderItem taken from the list at the tapped card's bound position.
     */
    public interface OrderItemClick{
        void orderItemClick(OrderItem orderItem);
    }
}
