/*
 * Lists nearby restaurants with a name, two lines of text and an optional picture, using rows from
 * row_nearest_restaurant_list. Each row reads the keys "name", "description", "address" and
 * "images" from a string map in a list that the caller shares by reference. Taps on the main
 * container report the row index with action code 1. The image step is guarded so that a missing
 * or empty picture address does not stop the row from binding.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterNearestRestaurantList extends RecyclerView.Adapter<AdapterNearestRestaurantList.CustomViewHolder> {

    Context mContext;
    ArrayList<HashMap<String, String>> detail;
    OnCustomItemClicListener listener;

    public AdapterNearestRestaurantList(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_nearest_restaurant_list, null);
        return new CustomViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {

        // Any of these three keys can be missing, and the TextView then shows empty text.
        customViewHolder.txtRestaurantName.setText(detail.get(i).get("name"));
        // The first address line shows the "description" value, and the second line below shows
        // "address".
        customViewHolder.txtAddressLine1.setText(detail.get(i).get("description"));
        customViewHolder.txtAddressLine2.setText(detail.get(i).get("address"));

        // The index is captured when the row is bound, and a full refresh after removeItem rebinds
        // it.
        customViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(i, 1);
            }
        });

        // When there is no "images" key, s is null and length() throws NullPointerException. The
        // catch logs it and the row keeps the rest of its bound content.
        try {
            String s = detail.get(i).get("images");
            // An empty string skips the load. Any non-empty value is passed to Picasso as a
            // complete address with no base URL in front.
            if (s.length() > 0) {
                Picasso.with(mContext)
                        .load(detail.get(i).get("images"))
                        .into(customViewHolder.imgRestaurant);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a bad position. Otherwise the entry leaves the shared
     * list and every row rebinds.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        LinearLayout llAddress;
        TextView txtRestaurantName, txtAddressLine1, txtAddressLine2;
        ImageView imgRestaurant;

        public CustomViewHolder(View view) {
            super(view);

            this.rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            this.llAddress = (LinearLayout) view.findViewById(R.id.llAddress);
            this.txtRestaurantName = (TextView) view.findViewById(R.id.txtRestaurantName);
            this.txtAddressLine1 = (TextView) view.findViewById(R.id.txtAddressLine1);
            this.txtAddressLine2 = (TextView) view.findViewById(R.id.txtAddressLine2);
            this.imgRestaurant = (ImageView) view.findViewById(R.id.imgRestaurant);

        }
    }

}
