/*
 * Creates item rows from row_items and caches their image and name views in CustomViewHolder. The
 * row count follows the size of a string-map list that the constructor stores by reference, so the
 * caller's list and this adapter stay the same list. removeItem shortens that list and asks for a
 * full refresh.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterItems extends RecyclerView.Adapter<AdapterItems.CustomViewHolder> {

    Context mContext;
    ArrayList<HashMap<String, String>> detail;
    OnCustomItemClicListener listener;

    public AdapterItems(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_items, null);
        return new CustomViewHolder(v);

    }

    /**
     * Nothing is written into the holder here, so each row shows the content that row_items itself
     * defines.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..size-1.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView imgItems;
        TextView txtItemName;

        public CustomViewHolder(View view) {
            super(view);

            this.imgItems = (ImageView) view.findViewById(R.id.imgItems);
            this.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
        }
    }

}
