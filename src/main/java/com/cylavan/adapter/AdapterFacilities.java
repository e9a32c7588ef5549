/*
 * Shows facilities as rows inflated from row_facilities, each with a name and a picture fetched
 * over the network. The rows come from a list of string maps that the constructor stores by
 * reference, so the caller and this adapter share the same list and removeItem changes it for
 * both. RecyclerView calls onCreateViewHolder to inflate a row and cache its child views in
 * CustomViewHolder. It then calls onBindViewHolder to fill that row for one position.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterFacilities extends RecyclerView.Adapter<AdapterFacilities.CustomViewHolder> {

    Context mContext;
    ArrayList<HashMap<String, String>> detail;
    OnCustomItemClicListener listener;

    /**
     * The list is kept as passed, not copied, so if the caller changes it later it must notify
     * this adapter before the next layout pass.
     */
    public AdapterFacilities(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public AdapterFacilities.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_facilities, null);
        return new AdapterFacilities.CustomViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        // Reads the "name" key of the row's map; a missing key gives null, which the TextView
        // shows as empty text.
        customViewHolder.txtFacilityName.setText(detail.get(i).get("name"));

        // The image address is the base URL string resource followed by the row's "images" value,
        // so "pool.jpg" loads base + "pool.jpg". Picasso fetches it in the background and puts it
        // into imgFacility.
        Picasso.with(mContext)
                .load(mContext.getResources().getString(R.string.url_facilities_image)
                        + detail.get(i).get("images"))
                .into(customViewHolder.imgFacility);

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * A position outside 0..size-1 throws IndexOutOfBoundsException. notifyDataSetChanged rebinds
     * every visible row, so the rows after the removed one move up one index.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlImages, rlCheck;
        ImageView imgFacility;
        TextView txtFacilityName;

        public CustomViewHolder(View view) {
            super(view);

            this.imgFacility = (ImageView) view.findViewById(R.id.imgFacility);
            this.rlImages = (RelativeLayout) view.findViewById(R.id.rlImages);
            this.rlCheck = (RelativeLayout) view.findViewById(R.id.rlCheck);
            this.txtFacilityName = (TextView) view.findViewById(R.id.txtFacilityName);
        }
    }

}
