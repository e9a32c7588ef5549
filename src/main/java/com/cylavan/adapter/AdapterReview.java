/*
 * Shows reviews, each a map of string fields, as rows of a RecyclerView. onCreateViewHolder
 * inflates row_reviews and CustomViewHolder finds the row's views once. onBindViewHolder then
 * loads the author photo, the author name, the relative time text, the review body and a
 * one-to-five star display from the map at that position. The list is held by reference, and
 * removeItem edits it in place.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterReview extends RecyclerView.Adapter<AdapterReview.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Review data shared with the caller; row i reads detail.get(i).
     */
    ArrayList<HashMap<String, String>> detail;

    public AdapterReview(Context context, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reviews, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        // profile_photo_url is loaded as a full URL, with no base prefix, and Picasso fetches it
        // without blocking the bind.
        Picasso.with(mContext).load(detail.get(i).get("profile_photo_url")).into(customViewHolder.imgProfile);
        customViewHolder.txtName.setText(detail.get(i).get("author_name"));
        // The relative time description goes into the view named txtRating; the numeric rating
        // only drives the stars below.
        customViewHolder.txtRating.setText(detail.get(i).get("relative_time_description"));
        customViewHolder.txtReview.setText(detail.get(i).get("text"));
        try {
            // The rating string is parsed and rounded to the nearest integer. For example, "4.6"
            // becomes 5 and "1.2" becomes 1. A missing or non-numeric value throws, and the catch
            // below logs it.
            float f = Float.parseFloat(detail.get(i).get("rating"));
            int rate = Math.round(f);

            // Rounded values 1 to 5 light that many stars in order, and the rest show the
            // unselected star.
            switch (rate){
                case 1:
                    customViewHolder.imgStar1.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar2.setImageResource(R.drawable.ic_unselected_star);
                    customViewHolder.imgStar3.setImageResource(R.drawable.ic_unselected_star);
                    customViewHolder.imgStar4.setImageResource(R.drawable.ic_unselected_star);
                    customViewHolder.imgStar5.setImageResource(R.drawable.ic_unselected_star);
                    break;
                case 2:
                    customViewHolder.imgStar1.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar2.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar3.setImageResource(R.drawable.ic_unselected_star);
                    customViewHolder.imgStar4.setImageResource(R.drawable.ic_unselected_star);
                    customViewHolder.imgStar5.setImageResource(R.drawable.ic_unselected_star);
                    break;
                case 3:
                    customViewHolder.imgStar1.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar2.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar3.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar4.setImageResource(R.drawable.ic_unselected_star);
                    customViewHolder.imgStar5.setImageResource(R.drawable.ic_unselected_star);
                    break;
                case 4:
                    customViewHolder.imgStar1.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar2.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar3.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar4.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar5.setImageResource(R.drawable.ic_unselected_star);
                    break;
                case 5:
                    customViewHolder.imgStar1.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar2.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar3.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar4.setImageResource(R.drawable.selected_rated);
                    customViewHolder.imgStar5.setImageResource(R.drawable.selected_rated);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes with any edit the caller makes to it.
        return detail.size();
    }


    /**
     * Caches the row's views once per inflated row.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llAddress;
        ImageView imgProfile, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5;
        TextView txtName, txtRating, txtReview;

        public CustomViewHolder(View itemView) {
            super(itemView);

            llAddress = (LinearLayout) itemView.findViewById(R.id.llAddress);

            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            imgStar1 = (ImageView) itemView.findViewById(R.id.imgStar1);
            imgStar2 = (ImageView) itemView.findViewById(R.id.imgStar2);
            imgStar3 = (ImageView) itemView.findViewById(R.id.imgStar3);
            imgStar4 = (ImageView) itemView.findViewById(R.id.imgStar4);
            imgStar5 = (ImageView) itemView.findViewById(R.id.imgStar5);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtReview = (TextView) itemView.findViewById(R.id.txtReview);
            txtRating = (TextView) itemView.findViewById(R.id.txtRating);
        }
    }

    /**
     * Removes the review at position from the shared list and redraws all rows. A position outside
     * the list throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

}
