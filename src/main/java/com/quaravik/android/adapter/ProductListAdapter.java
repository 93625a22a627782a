/*
 * Lists the products of an order, each row showing the name, quantity, price with the kidus unit,
 * and the product's first image. Rows are inflated once by onCreateViewHolder and refilled by
 * onBindViewHolder for whatever position they scroll to. Every bind therefore sets each shown view
 * again. The products list is shared by reference with the caller.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaravik.android.R;
import com.quaravik.android.pojos.Products;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.OrderProceedListHolder> {

    ArrayList<Products> products;
    /**
     * Used for string resources and as the Glide context.
     */
    private Context con;

    public ProductListAdapter(Context con, ArrayList<Products> products) {
        this.con = con;
        this.products = products;
    }

    @Override
    public ProductListAdapter.OrderProceedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_order_item, parent, false);
        return new OrderProceedListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProductListAdapter.OrderProceedListHolder holder, int position) {
        // The line joins the price label, " : ", the price, a space and the kidus text. It then
        // goes through Html.fromHtml, so any markup in those strings renders as styling rather
        // than as raw tags.
        holder.product_total.setText(Html.fromHtml(con.getResources().getString(R.string.price) + " : " + products.get(position).getPrice()
                + " " + con.getResources().getString(R.string.kidus)));
        holder.product_name.setText(products.get(position).getName());
        // The quantity is added as text after the label, for example the label plus " : 2".
        holder.product_quantity.setText(con.getResources().getString(R.string.quantity) + " : " + products.get(position).getQuantity());
        // Glide loads the first image URL into the row's image view. Because this runs on every
        // bind, a recycled row gets the current product's image.
        Glide.with(con).load(products.get(position).getFirstImage()).into(holder.product_image);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Caches the row's views, found once by id, so binding does not search the layout each time.
     */
    public class OrderProceedListHolder extends RecyclerView.ViewHolder {
        TextView product_total;
        ImageView product_image;
        TextView product_name;
        TextView product_quantity;
        CardView cv;

        public OrderProceedListHolder(View view) {
            super(view);
            product_total = view.findViewById(R.id.product_total);
            product_image = view.findViewById(R.id.product_image);
            product_name = view.findViewById(R.id.product_name);
            product_quantity = view.findViewById(R.id.product_quantity);
            cv = view.findViewById(R.id.card_view);
        }
    }
}
