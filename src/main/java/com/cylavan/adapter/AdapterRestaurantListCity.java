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

/**
 * Adapter showing the list of restaurants of a city
 */

public class AdapterRestaurantListCity extends RecyclerView.Adapter<AdapterRestaurantListCity.CustomViewHolder> {

    /**
     * Only the size of this list is used; no row values are read in this adapter.
     */
    ArrayList<HashMap<String, String>> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    /*****  Constructor of the city restaurant list adapter *********/
    public AdapterRestaurantListCity(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    /*****   Inflates the layout of a restaurant row *******/
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the row_restaurant_list layout of the main restaurant list, so rows appear with
        // the placeholder content from that XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_restaurant_list, null);
        return new CustomViewHolder(view);
    }

    /***** Binds no data to the views  ******/
    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
    }

    /**
     * Returns the number of restaurants in the list
     */
    @Override
    public int getItemCount() {
        // Row count follows the list even though no data is bound, so each entry produces one
        // unfilled row.
        return detail.size();
    }

    public void removeItem(int position)
    {
        // Changes the caller's list directly and redraws all rows; an out-of-range position throws
        // IndexOutOfBoundsException.
        detail.remove(position);
        notifyDataSetChanged();

    }

    /**
     * <h>CustomViewHolder</h>
     * <p>A class to hold the all the UiElement of a Xml file used for showing a restaurant row </p>
     *
     */
    public  class CustomViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up but never written to, because onBindViewHolder is empty.
         */
        ImageView imgWishList, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgInvite, imgCall, imgLocation;
        TextView txtRestaurantName, txtAddressLine1,txtAddressLine2, txtRating,txtKilometres;

        /** Initializing all the Ui Element used in the view  **/
        public CustomViewHolder(View view) {
            super(view);
            imgWishList = (ImageView) view.findViewById(R.id.imgWishList);
            imgStar1    = (ImageView) view.findViewById(R.id.imgStar1);
            imgStar2    = (ImageView) view.findViewById(R.id.imgStar2);
            imgStar3    = (ImageView) view.findViewById(R.id.imgStar3);
            imgStar4    = (ImageView) view.findViewById(R.id.imgStar4);
            imgStar5    = (ImageView) view.findViewById(R.id.imgStar5);
            imgInvite   = (ImageView) view.findViewById(R.id.imgInvite);
            imgCall     = (ImageView) view.findViewById(R.id.imgCall);
            imgLocation = (ImageView) view.findViewById(R.id.imgLocation);

            txtRating 			= (TextView) view.findViewById(R.id.txtRating);
            txtKilometres 		= (TextView) view.findViewById(R.id.txtKilometres);
            txtRestaurantName 	= (TextView) view.findViewById(R.id.txtRestaurantName);
            txtAddressLine1 	= (TextView) view.findViewById(R.id.txtAddressLine1);
            txtAddressLine2 	= (TextView) view.findViewById(R.id.txtAddressLine2);
        }
    }
}
