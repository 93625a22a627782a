/*
 * Shows the media of an ad as a list of thumbnails. Entries flagged as images are loaded from
 * their URL with Glide and stretched to fill the view. Other entries show a centred play icon. A
 * tap hands the entry's URL and its image flag to the AdsImageClickListner given to the
 * constructor, which decides what to open.
 */
package com.quaravik.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quaravik.android.R;
import com.quaravik.android.pojos.Urls;

import java.util.ArrayList;

public class AdsImagesAdapter extends RecyclerView.Adapter<AdsImagesAdapter.ImageHolder> {

    private AdsImageClickListner imageClick;
    private ArrayList<Urls> allUrls;
    private Context con;

    public AdsImagesAdapter(Context con, ArrayList<Urls> allUrls, AdsImageClickListner imageClick) {
        this.imageClick = imageClick;
        this.allUrls = allUrls;
        this.con = con;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_image_item, parent, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // The scale type is set in both branches because holders are recycled. Without that, a
        // play-icon row could keep FIT_XY from an image row shown in it earlier.
        if (allUrls.get(position).getImage()) {
            Glide.with(con).load(allUrls.get(position).getUrl()).into(holder.ivPoductImage);
            holder.ivPoductImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.ivPoductImage.setImageResource(R.drawable.ic_play);
            holder.ivPoductImage.setScaleType(ImageView.ScaleType.CENTER);
        }
        holder.ivPoductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound picks the entry whose URL and flag
                // are passed on.
                imageClick.onImageClick(allUrls.get(position).getUrl(), allUrls.get(position).getImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return allUrls.size();
    }


    public class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView ivPoductImage;

        public ImageHolder(View view) {
            super(view);
            ivPoductImage = view.findViewById(R.id.product_image);
        }
    }

    /**
     * The receiver gets the raw URL and a flag. True means the entry was shown as an image; false
     * means it was shown with the play icon.
     */
    public interface AdsImageClickListner {
        void onImageClick(String path, Boolean isImage);
    }

}
