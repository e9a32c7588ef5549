/*
 * Shows menu pictures as rows from row_menu, each a clickable image container. Every row's image
 * address is built from a base URL string resource plus the row's "images" value, and Picasso
 * loads it. The string-map list is shared by reference with the caller. A tap reports the row
 * index with action code 1, and the caller uses that index to look up the entry in the same list.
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

public class AdapterMenu extends RecyclerView.Adapter<com.cylavan.adapter.AdapterMenu.CustomViewHolder> {

    Context mContext;
    ArrayList<HashMap<String, String>> detail;
    OnCustomItemClicListener listener;

    public AdapterMenu(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public com.cylavan.adapter.AdapterMenu.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_menu, null);
        return new com.cylavan.adapter.AdapterMenu.CustomViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final com.cylavan.adapter.AdapterMenu.CustomViewHolder customViewHolder, final int i) {

        // The position is captured when the row is bound, so the listener gets the index this row
        // had at its last bind.
        customViewHolder.rlImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(i, 1);
            }
        });

        // For example, "images" = "m1.png" loads the menu base URL + "m1.png". A missing key
        // appends the text "null" to the base.
        Picasso.with(mContext)
                .load(mContext.getResources().getString(R.string.url_Usermenu)
                        + detail.get(i).get("images"))
                .into(customViewHolder.imgMenu);

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Out-of-range positions throw IndexOutOfBoundsException. The removal changes the caller's
     * list, and all rows then rebind.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlImages;
        ImageView imgMenu;

        public CustomViewHolder(View view) {
            super(view);

            this.imgMenu = (ImageView) view.findViewById(R.id.imgMenu);
            this.rlImages = (RelativeLayout) view.findViewById(R.id.rlImages);
        }
    }

}
