/*
 * Shows shopping-cart items, each with an image, name, price, star rating, a quantity spinner and
 * a delete control. One spinner adapter offering the values 1 to 10 is built in the constructor
 * and shared by every row. Quantity changes and deletions are not applied here. They are passed to
 * the UpdateCart callback as the old quantity, the chosen quantity and the item id, or as the item
 * id alone. The adapter never changes the list it was given.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaravik.android.R;
import com.quaravik.android.pojos.CartItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartHolder> {

    private ArrayList<CartItem> cartItemList;
    private Context con;
    private HashMap<Integer, Drawable> allImages;
    private UpdateCart cartUpdate;
    /**
     * Built once and set on every row's spinner, so all rows show the same ten choices.
     */
    private ArrayAdapter<Integer> spinnerAdapter;
    private Integer[] arraySpinner;


    public CartAdapter(Context con, ArrayList<CartItem> cartItemList, UpdateCart cartUpdate) {
        this.cartItemList = cartItemList;
        this.con = con;
        this.cartUpdate = cartUpdate;

        // Index i holds i + 1, so spinner index 0 means quantity 1 and index 9 means quantity 10.
        arraySpinner = new Integer[10];
        for (int i = 0; i < 10; i++) {
            arraySpinner[i] = i + 1;
        }

        spinnerAdapter = new ArrayAdapter<>(con, android.R.layout.simple_spinner_item, arraySpinner);

        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_textview);
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_item, parent, false);
        return new CartHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CartHolder holder, final int position) {

        // The image address is a fixed base joined with the image string of the product's first
        // image, then loaded with Glide.
        Glide.with(con).load("https://www.shop.example" + cartItemList.get(position).getProducts().getFirstImage().getImageString()).into(holder.ivPoductImage);
        holder.tvProductName.setText(cartItemList.get(position).getProducts().getName());
        holder.tvProductCost.setText("" + cartItemList.get(position).getProducts().getPrice());
        holder.spNumberPicker.setAdapter(spinnerAdapter);
        // The stored quantity is turned into a spinner index by subtracting one, so quantity 3
        // selects index 2. A quantity outside 1 to 10 gives an index outside the spinner's range.
        holder.spNumberPicker.setSelection(cartItemList.get(position).getQuantity() - 1);

        holder.rbCounts.setRating(cartItemList.get(position).getProducts().getStarsCcount());


        // The listener is attached after the selection is set. It reports the quantity stored in
        // the list together with the newly chosen one: a stored 2 and a pick at index 4 call
        // updateItem(2, 5, id).
        holder.spNumberPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                cartUpdate.updateItem(cartItemList.get(position).getQuantity(), arraySpinner[i], cartItemList.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        holder.btnDeleteProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the item id is passed. Removing the row from cartItemList and refreshing
                // the list happen outside this adapter.
                cartUpdate.deleteItem(cartItemList.get(position).getId());
            }
        });


    }

    @Override
    public int getItemCount() {
        return cartItemList.size();
    }


    public interface UpdateCart {
        /**
         * Here current is the quantity the list held when the spinner fired, required is the
         * chosen value from 1 to 10, and id is the cart item's id.
         */
        void updateItem(int current, int required, int id);

        void deleteItem(int id);
    }

    public class CartHolder extends RecyclerView.ViewHolder {

        private Spinner sbProductQty;
        private Integer[] countNumList = new Integer[20];

        private CardView cv;
        private ImageView ivPoductImage;
        private TextView tvProductName;
        private TextView tvProductCost;
        private RatingBar rbCounts;
        private Spinner spNumberPicker;
        private TextView btnDeleteProduct;

        public CartHolder(View view) {
            super(view);
            cv = view.findViewById(R.id.card_view);
            ivPoductImage = view.findViewById(R.id.product_image);

            tvProductName = view.findViewById(R.id.product_name);
            tvProductCost = view.findViewById(R.id.product_cost);
            rbCounts = view.findViewById(R.id.rb_counts);
            spNumberPicker = view.findViewById(R.id.sp_number_picker);
            btnDeleteProduct = view.findViewById(R.id.btn_delete_product);
        }
    }
}
