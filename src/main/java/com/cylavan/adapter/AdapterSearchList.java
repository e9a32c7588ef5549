/*
 * Shows search results, each a map of string fields, as card rows in a RecyclerView.
 * onCreateViewHolder inflates row_search_list and CustomViewHolder finds the views once.
 * onBindViewHolder sets the name, address, distance and image from the map at that position. It
 * also wires three click targets to the shared listener with action codes and draws a star rating
 * that is hidden when the rating rounds to zero. The list is held by reference, so the caller's
 * edits and removeItem change what getItemCount reports.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterSearchList extends RecyclerView.Adapter<AdapterSearchList.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Search results shared with the caller; row i reads detail.get(i).
     */
    ArrayList<HashMap<String, String>> detail;

    public AdapterSearchList(Context context, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_list, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        // These lines sit outside the try, so a bind that fails here stops before any listener or
        // rating is set.
        customViewHolder.txtRestaurantName.setText(detail.get(i).get("name"));
        customViewHolder.txtAddressLine2.setText(detail.get(i).get("address"));
        // The distance string is shown as stored. For example, "1.8" becomes "(1.8Km)".
        customViewHolder.txtKilometres.setText("(" + detail.get(i).get("distance") + "Km)");
        // The image value is loaded as a full URL, with nothing prepended, and Picasso fetches it
        // without blocking the bind.
        Picasso.with(mContext).load(detail.get(i).get("image")).into(customViewHolder.imgServiceImage);
        try {
            // Listeners capture the bind position i and report 1 for invite, 3 for location and 4
            // for a tap anywhere on the card. These codes match the ones the other search adapter
            // uses for the same actions.
            customViewHolder.imgInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 1);
                }
            });

            customViewHolder.imgLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 3);
                }
            });
            // Code 4 is sent from the whole card view, not from a single image.
            customViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 4);
                }
            });

            // avgrating is rounded to the nearest integer. For example, "0.4" becomes 0, which
            // hides the rating, and "4.6" becomes 5. The rounded value is shown as "(n)" and
            // chooses the stars.
            float f = Float.parseFloat(detail.get(i).get("avgrating"));
            int rate = Math.round(f);
            customViewHolder.txtRating.setText("(" + rate + ")");

            // A recycled holder may still have the rating views hidden from an unrated row
            customViewHolder.imgStar1.setVisibility(View.VISIBLE);
            customViewHolder.imgStar2.setVisibility(View.VISIBLE);
            customViewHolder.imgStar3.setVisibility(View.VISIBLE);
            customViewHolder.imgStar4.setVisibility(View.VISIBLE);
            customViewHolder.imgStar5.setVisibility(View.VISIBLE);
            customViewHolder.txtRating.setVisibility(View.VISIBLE);

            // Zero hides all five stars and the "(n)" text, so an unrated result shows no rating
            // at all. Values 1 to 5 light that many stars in order.
            switch (rate) {
                case 0:
                    customViewHolder.imgStar1.setVisibility(View.GONE);
                    customViewHolder.imgStar2.setVisibility(View.GONE);
                    customViewHolder.imgStar3.setVisibility(View.GONE);
                    customViewHolder.imgStar4.setVisibility(View.GONE);
                    customViewHolder.imgStar5.setVisibility(View.GONE);
                    customViewHolder.txtRating.setVisibility(View.GONE);
                    break;
                case 1:
                    customViewHolder.imgStar1.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar2.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar3.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar4.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
                case 2:
                    customViewHolder.imgStar1.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar2.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar3.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar4.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
                case 3:
                    customViewHolder.imgStar1.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar2.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar3.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar4.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
                case 4:
                    customViewHolder.imgStar1.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar2.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar3.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar4.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
                case 5:
                    customViewHolder.imgStar1.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar2.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar3.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar4.setImageResource(R.drawable.seleted_star);
                    customViewHolder.imgStar5.setImageResource(R.drawable.seleted_star);
                    break;
            }
        } catch (Exception e) {
            // Any exception from the listeners, the parsing or the star updates is logged, and the
            // rest of this bind is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so edits by the caller or by removeItem change it.
        return detail.size();
    }


    /**
     * Looks up the card's views once when the row is inflated.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imgWishList, imgServiceImage, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgInvite, imgCall, imgLocation;
        TextView txtRating, txtKilometres, txtRestaurantName, txtAddressLine1, txtAddressLine2;
        CardView card_view;

        public CustomViewHolder(View itemView) {
            super(itemView);
            imgServiceImage = (ImageView) itemView.findViewById(R.id.imgServiceImage);
            imgWishList = (ImageView) itemView.findViewById(R.id.imgWishList);
            imgStar1 = (ImageView) itemView.findViewById(R.id.imgStar1);
            imgStar2 = (ImageView) itemView.findViewById(R.id.imgStar2);
            imgStar3 = (ImageView) itemView.findViewById(R.id.imgStar3);
            imgStar4 = (ImageView) itemView.findViewById(R.id.imgStar4);
            imgStar5 = (ImageView) itemView.findViewById(R.id.imgStar5);
            imgInvite = (ImageView) itemView.findViewById(R.id.imgInvite);
            imgCall = (ImageView) itemView.findViewById(R.id.imgCall);
            imgLocation = (ImageView) itemView.findViewById(R.id.imgLocation);
            txtRating = (TextView) itemView.findViewById(R.id.txtRating);
            txtKilometres = (TextView) itemView.findViewById(R.id.txtKilometres);
            txtRestaurantName = (TextView) itemView.findViewById(R.id.txtRestaurantName);
            txtAddressLine1 = (TextView) itemView.findViewById(R.id.txtAddressLine1);
            txtAddressLine2 = (TextView) itemView.findViewById(R.id.txtAddressLine2);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Removes the result at position from the shared list and rebinds every row. Rebinding every
     * row refreshes the positions the click listeners captured. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

}
