/*
 * Lists route names as rows from row_go_with_route and reports which row was tapped. Each row
 * takes its text from the "name" key of a string map in a list that the caller shares by
 * reference. Taps on the row container reach the listener as the row index with action code 1, so
 * the caller looks up the chosen route in its own copy of the same list.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterGoWithRoute extends RecyclerView.Adapter<AdapterGoWithRoute.CustomViewHolder> {

    Context mContext;
    ArrayList<HashMap<String, String>> detail;
    OnCustomItemClicListener listener;

    public AdapterGoWithRoute(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public AdapterGoWithRoute.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_go_with_route, null);
        return new AdapterGoWithRoute.CustomViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {

        // A map without "name" gives null, which shows as empty text.
        customViewHolder.txtRoute.setText(detail.get(i).get("name"));

        // A new listener replaces the old one on every bind, so a recycled row always reports the
        // position it was last bound to.
        customViewHolder.rlRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(i, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * The entry is removed from the list the caller also holds. notifyDataSetChanged then rebinds
     * all rows so their captured positions shift to match.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlRoute;
        TextView txtRoute;

        public CustomViewHolder(View view) {
            super(view);

            this.txtRoute = (TextView) view.findViewById(R.id.txtRoute);
            this.rlRoute = (RelativeLayout) view.findViewById(R.id.rlRoute);
        }
    }

}
