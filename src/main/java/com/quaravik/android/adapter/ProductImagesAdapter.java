/*
 * Shows product pictures in a list, loading each URL with Glide and passing a tapped picture's URL
 * to a callback. The row count is the number of image URLs plus the number of video URLs. Rows are
 * filled image-first: positions below the image count show an image, and the rest are left blank.
 * Both lists are kept by reference and read again on each bind and each count.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaravik.android.R;

import java.util.ArrayList;

public class ProductImagesAdapter extends RecyclerView.Adapter<ProductImagesAdapter.ImageHolder> {
     /**
      * Image URLs, indexed directly by adapter position.
      */
     ArrayList<String> productImages;
    private ProductImageClickListner imageClick;
    /**
     * Only its size is read, adding one row per entry after the images.
     */
    private ArrayList<String> productVideos;
    private Context con;

    /**
     * The caller keeps ownership of both lists; the adapter stores the references without copying
     * them.
     */
    public ProductImagesAdapter(Context con, ArrayList<String> imagesList, ArrayList<String> videoList, ProductImageClickListner imageClick) {
        this.imageClick = imageClick;
        productImages = imagesList;
        productVideos = videoList;
        this.con = con;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_image_item, parent, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, final int position) {
        // Only image positions get a picture and a click listener. Rows from productImages.size()
        // onward are cleared of both, so a recycled holder keeps no earlier image.
        if (position < productImages.size()) {
            Glide.with(con).load(productImages.get(position)).into(holder.ivPoductImage);
            holder.ivPoductImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageClick.onImageClick(productImages.get(position));
                }
            });
        } else {
            Glide.clear(holder.ivPoductImage);
            holder.ivPoductImage.setOnClickListener(null);
        }
    }



    @Override
    public int getItemCount() {
        // For example, 3 images and 2 videos give 5 rows: positions 0 to 2 show pictures and
        // positions 3 and 4 are blank.
        return productImages.size() + productVideos.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView ivPoductImage;

        public ImageHolder(View view) {
            super(view);
            ivPoductImage = view.findViewById(R.id.product_image);
        }
    }

    public interface ProductImageClickListner {
        void onImageClick(String url);
    }

}
