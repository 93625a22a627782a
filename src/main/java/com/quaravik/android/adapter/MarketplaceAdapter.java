/*
 * Lists Products as marketplace_item cards that show name, price, star rating, first image and a
 * new-arrival badge, and forwards taps to the ProductItemClick given to the constructor. A tap on
 * the card calls productItemClick and a tap on the add icon calls addItem, each with the product
 * at the bound position. con is used for Glide image loads. getItemCount reads the caller's list
 * directly.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaravik.android.R;
import com.quaravik.android.pojos.Products;
import com.quaravik.android.util.CommonUtils;

import java.util.ArrayList;

public class MarketplaceAdapter extends RecyclerView.Adapter<MarketplaceAdapter.MyViewHolder> {
    private Context con;

    private ProductItemClick onItemClick;

    /**
     * Implemented by the host screen: productItemClick handles the whole card, and addItem handles
     * only the add icon.
     */
    public interface ProductItemClick {
        void productItemClick(Products product);

        void addItem(Products products);
    }

    private ArrayList<Products> allProducts;


    public MarketplaceAdapter(Context con, ArrayList<Products> allProducts, ProductItemClick onItemClick) {

        this.allProducts = allProducts;
        this.con = con;
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.marketplace_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Listeners are replaced on every bind, so a recycled card reports the product it now
        // shows and not the one it showed before.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.productItemClick(allProducts.get(position));
            }
        });
        holder.productName.setText(allProducts.get(position).getName());
        // A space is appended to the price, so a price of 12 is shown as "12 ".
        holder.productCost.setText(allProducts.get(position).getPrice() + " ");
        holder.ratingCounts.setRating(allProducts.get(position).getStarsCcount());
        holder.addItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.addItem(allProducts.get(position));
            }
        });
        try {
            Glide.with(con).load(allProducts.get(position).getFirstImage()).into(holder.productImage);
        } catch (Exception e) {
            // image loading failures are ignored
        }
        // Visibility is set in both branches because a recycled holder would otherwise keep the
        // previous product's badge state.
        if (allProducts.get(position).getNewArrival()) {
            holder.ivNewArrival.setVisibility(View.VISIBLE);
        } else {
            holder.ivNewArrival.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return allProducts.size();
    }


    /**
     * Fields are package-private and are filled once per inflated card in the constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView productName;
        ImageView productImage;
        TextView productCost;
        RatingBar ratingCounts;
        ImageView addItemBtn, ivNewArrival;
        View extraspace;

        public MyViewHolder(View view) {
            super(view);
            cv = (CardView) view.findViewById(R.id.card_view);
            productImage = (ImageView) view.findViewById(R.id.product_image);
            productName = (TextView) view.findViewById(R.id.product_name);
            ratingCounts = (RatingBar) view.findViewById(R.id.rating_count);
            productCost = (TextView) view.findViewById(R.id.product_cost);
            addItemBtn = (ImageView) view.findViewById(R.id.add_item);
            extraspace = view.findViewById(R.id.extraspace);
            ivNewArrival = (ImageView) view.findViewById(R.id.iv_new_arrival);

        }
    }
}
