/*
 * Shows a grid or list of gallery pictures from row_gallery, where each row is one image inside a
 * clickable container. The rows come from a list of string maps shared by reference with the
 * caller. onBindViewHolder picks the image source from the row's "id" key and sends taps back
 * through the listener with the row index. removeItem drops an entry from that same shared list
 * and refreshes every row.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterGallery extends RecyclerView.Adapter<AdapterGallery.CustomViewHolder> {

    Context mContext;
    ArrayList<HashMap<String, String>> detail;
    OnCustomItemClicListener listener;

    public AdapterGallery(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_gallery, null);
        return new CustomViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {

        // Sends the bound position with action code 1. The position is captured when the row is
        // bound, and the full refresh in removeItem rebinds rows so that the captured value
        // matches again.
        customViewHolder.rlImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(i, 1);
            }
        });

        // Every row needs an "id" key, or this call throws NullPointerException. For
        // "local_search" (in any case) the "images" value is already a full address and is loaded
        // as it is. Any other id puts the profile base URL resource in front, so id "7" with
        // "a.jpg" loads base + "a.jpg".
        if (detail.get(i).get("id").equalsIgnoreCase("local_search")) {
            Picasso.with(mContext)
                    .load(detail.get(i).get("images"))
                    .into(customViewHolder.imgGallery);
        } else {
            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_Userprofile)
                            + detail.get(i).get("images"))
                    .into(customViewHolder.imgGallery);
        }

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException. Otherwise the entry is removed
     * from the caller's list and all rows rebind.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlImages;
        ImageView imgGallery;

        public CustomViewHolder(View view) {
            super(view);

            this.imgGallery = (ImageView) view.findViewById(R.id.imgGallery);
            this.rlImages = (RelativeLayout) view.findViewById(R.id.rlImages);
        }
    }

}
