/*
 * Binds restaurant records found along a route, each a map of string keys to string values, to
 * rows inflated from row_restaurant_list in a RecyclerView. onCreateViewHolder inflates a row,
 * CustomViewHolder looks up its views, and onBindViewHolder fills them from the map at the row's
 * position. Compared with a plain listing, it can grey a row out as "left behind" by comparing two
 * destination distances. It also shows a discount that adds a value from AppUtils.getFRDiscount to
 * the restaurant's own discount. Clicks report the position and an action code to the listener,
 * and removeItem changes the caller's list in place.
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
import com.cylavan.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter showing the list of restaurants along a route
 */

public class AdapterRestaurantListRoute extends RecyclerView.Adapter<AdapterRestaurantListRoute.CustomViewHolder> {

    /**
     * Route restaurant records indexed by adapter position. Beyond the listing keys, each map also
     * needs "UDestinationDistance" and "RDestinationDistance" as decimal strings.
     */
    ArrayList<HashMap<String, String>> detail;
    /**
     * Used for the image base URL resource, for Picasso and for reading the extra discount through
     * AppUtils.
     */
    Context mContext;
    /**
     * Receives (position, action code) from every click handler set in onBindViewHolder.
     */
    OnCustomItemClicListener listener;

    /*****  Constructor of the route restaurant list adapter *********/
    public AdapterRestaurantListRoute(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    /*****   Inflates the layout of a restaurant row *******/
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false sizes the row by the RecyclerView's layout
        // params but leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_restaurant_list, parent, false);
        return new CustomViewHolder(view);
    }

    /***** A method to  join the data to the  selected views for your each listed/objects. Replaces the contents of a view  ******/
    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
/** Left Behind **/
        if(Double.valueOf(detail.get(position).get("UDestinationDistance")) < (Double.valueOf(detail.get(position).get("RDestinationDistance")) - 0.5)){
            // The cover and the "left behind" label show when UDestinationDistance is more than
            // 0.5 below RDestinationDistance. For example, 3.0 against 4.0 shows them because 3.0
            // < 3.5, while 3.8 against 4.0 does not. This check comes before the try, so its parse
            // errors are not caught below.
            holder.rlCover.setVisibility(View.VISIBLE);
            holder.txtLeftBehind.setVisibility(View.VISIBLE);
        }else{
            // Both views are hidden explicitly, because a recycled holder may still show them from
            // a left-behind row.
            holder.rlCover.setVisibility(View.GONE);
            holder.txtLeftBehind.setVisibility(View.GONE);
        }

        /* Setting the data for each of the layout views */
        holder.txtRestaurantName.setText(detail.get(position).get("name"));
        holder.txtAddressLine1.setText(detail.get(position).get("description"));
        holder.txtAddressLine2.setText(detail.get(position).get("address"));
        // The distance value is wrapped as shown, e.g. "2.4" becomes "(2.4Km)".
        holder.txtKilometres.setText("("+detail.get(position).get("distance")+"Km)");
        holder.txtGallerySize.setText(detail.get(position).get("gallery_size"));

        // The label is worked out if either the restaurant has a discount or the extra discount
        // from AppUtils is not "0". When the restaurant's value is empty and the extra is "0", the
        // label is hidden at once.
        if (!detail.get(position).get("discount").equalsIgnoreCase("") || !AppUtils.getFRDiscount(mContext).equalsIgnoreCase("0")) {
            // an empty restaurant discount counts as zero
            int restaurantDiscount = detail.get(position).get("discount").equalsIgnoreCase("") ? 0 : Integer.valueOf(detail.get(position).get("discount"));
            // Both parts are parsed with Integer.valueOf, so they must be whole-number strings.
            // For example, restaurant "10" plus extra "5" gives 15, shown as "15% Off".
            Integer discount = restaurantDiscount + Integer.valueOf(AppUtils.getFRDiscount(mContext));

            // A sum of zero or less hides the label, e.g. an empty restaurant discount with an
            // extra of "0" never gets here, but "0" with "0" does and is hidden.
            if (discount > 0) {
                holder.txtDiscount.setText(discount + "% Off");
                holder.txtDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.txtDiscount.setVisibility(View.GONE);
            }
        } else {
            holder.txtDiscount.setVisibility(View.GONE);
        }

        // The image URL is the url_Userprofile string resource with the record's "images" value
        // appended; Picasso loads it asynchronously into the service image.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_Userprofile)+detail.get(position).get("images")).into(holder.imgServiceImage);

        // The click handlers report action codes 1 for invite, 2 for call, 3 for location and 4
        // for both the service image and the address block. Any exception from here on, such as a
        // missing "favrate" key or a rating that is not a number, is printed and stops the
        // binding. Views not yet set keep the recycled holder's content.
        try {
            /** Setting listeners Data for ImageView Invite ,  A method to perform the tasks/behavior
             when a view is clicked and its click event is triggered  **/
            holder.imgInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; removeItem's notifyDataSetChanged
                    // rebinds the visible rows, so these handlers get renewed positions after a
                    // removal.
                    listener.onItemClickListener(position, 1);
                }
            });

            /** Setting listeners Data for ImageView Call ,  A method to perform the tasks/behavior
             when a view is clicked and its click event is triggered  **/
            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 2);
                }
            });

            /** Setting listeners Data for ImageView show in location ,  A method to perform the tasks/behavior
             when a view is clicked and its click event is triggered  **/
            holder.imgLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 3);
                }
            });

            // The service image and the address block both send code 4, so the listener receives
            // the same call from either.
            holder.imgServiceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 4);
                }
            });

            holder.llAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 4);
                }
            });

            // Only a "favrate" of "1" shows the liked icon; any other value shows the grey icon.
            if(detail.get(position).get("favrate").equalsIgnoreCase("1"))
            {
                holder.imgWishList.setImageResource(R.drawable.ic_liked);
            }else
            {
                holder.imgWishList.setImageResource(R.drawable.grey_wishlist_icon);
            }

            // The average rating is rounded to the nearest whole number, e.g. "4.5" gives 5 and
            // "1.2" gives 1; it is shown as "(5)" and picks the stars in the switch below.
            int rating = Math.round(Float.parseFloat(detail.get(position).get("avgrating")));
            holder.txtRating.setText("("+rating+")");

            // "1", "2" and "3" show the platinum, gold and silver badge, and "0" hides it. Any
            // other value leaves the badge image and visibility as the recycled holder had them.
            if(detail.get(position).get("resturanttype").equalsIgnoreCase("1"))
            {
                holder.imgBadge.setImageResource(R.drawable.platinum_icon);
                holder.imgBadge.setVisibility(View.VISIBLE);
            }else if(detail.get(position).get("resturanttype").equalsIgnoreCase("2"))
            {
                holder.imgBadge.setImageResource(R.drawable.gold_icon);
                holder.imgBadge.setVisibility(View.VISIBLE);
            }else if(detail.get(position).get("resturanttype").equalsIgnoreCase("3"))
            {
                holder.imgBadge.setImageResource(R.drawable.silver_icon);
                holder.imgBadge.setVisibility(View.VISIBLE);
            }else if(detail.get(position).get("resturanttype").equalsIgnoreCase("0"))
            {
                holder.imgBadge.setVisibility(View.GONE);
            }

            // Only 1 to 5 select stars; any other rounded value shows none selected.
            switch (rating) {

                // Case n selects the first n stars and unselects the rest. All five are set in
                // every case so that no stars remain from a recycled row.
                case 1:
                    holder.imgStar1.setImageResource(R.drawable.seleted_star);
                    holder.imgStar2.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar3.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar4.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
                case 2:
                    holder.imgStar1.setImageResource(R.drawable.seleted_star);
                    holder.imgStar2.setImageResource(R.drawable.seleted_star);
                    holder.imgStar3.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar4.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
                case 3:
                    holder.imgStar1.setImageResource(R.drawable.seleted_star);
                    holder.imgStar2.setImageResource(R.drawable.seleted_star);
                    holder.imgStar3.setImageResource(R.drawable.seleted_star);
                    holder.imgStar4.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;

                case 4:
                    holder.imgStar1.setImageResource(R.drawable.seleted_star);
                    holder.imgStar2.setImageResource(R.drawable.seleted_star);
                    holder.imgStar3.setImageResource(R.drawable.seleted_star);
                    holder.imgStar4.setImageResource(R.drawable.seleted_star);
                    holder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
                case 5:
                    holder.imgStar1.setImageResource(R.drawable.seleted_star);
                    holder.imgStar2.setImageResource(R.drawable.seleted_star);
                    holder.imgStar3.setImageResource(R.drawable.seleted_star);
                    holder.imgStar4.setImageResource(R.drawable.seleted_star);
                    holder.imgStar5.setImageResource(R.drawable.seleted_star);
                    break;
                default:
                    holder.imgStar1.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar2.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar3.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar4.setImageResource(R.drawable.unseleted_star);
                    holder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of restaurants in the list
     */
    @Override
    public int getItemCount() {
        // One row per record; an empty list shows no rows.
        return detail.size();
    }

    /**
     * Removes the record from the shared list and redraws every row, which also renews the
     * positions captured by the click handlers. The position must lie in 0 to size - 1, or
     * ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position)
    {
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
         * Child views of one row, found once per inflated row so that rebinding only sets values.
         */
        LinearLayout llAddress;
        /**
         * Overlay shown together with txtLeftBehind for rows the route has passed.
         */
        RelativeLayout rlCover;
        ImageView imgServiceImage, imgWishList, imgBadge, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgInvite, imgCall, imgLocation;
        TextView txtLeftBehind, txtRestaurantName, txtAddressLine1,txtAddressLine2,txtKilometres, txtRating, txtDiscount,txtGallerySize;

        /** Initializing all the Ui Element used in the view  **/
        public CustomViewHolder(View view) {
            super(view);
            llAddress       = (LinearLayout) view.findViewById(R.id.llAddress);
            rlCover         = (RelativeLayout) view.findViewById(R.id.rlCover);
            imgServiceImage = (ImageView) view.findViewById(R.id.imgServiceImage);
            imgWishList     = (ImageView) view.findViewById(R.id.imgWishList);
            imgBadge        = (ImageView) view.findViewById(R.id.imgBadge);
            imgStar1        = (ImageView) view.findViewById(R.id.imgStar1);
            imgStar2        = (ImageView) view.findViewById(R.id.imgStar2);
            imgStar3        = (ImageView) view.findViewById(R.id.imgStar3);
            imgStar4        = (ImageView) view.findViewById(R.id.imgStar4);
            imgStar5        = (ImageView) view.findViewById(R.id.imgStar5);
            imgInvite       = (ImageView) view.findViewById(R.id.imgInvite);
            imgCall         = (ImageView) view.findViewById(R.id.imgCall);
            imgLocation     = (ImageView) view.findViewById(R.id.imgLocation);

            txtLeftBehind      = (TextView) view.findViewById(R.id.txtLeftBehind);
            txtGallerySize      = (TextView) view.findViewById(R.id.txtGallerySize);
            txtDiscount         = (TextView) view.findViewById(R.id.txtDiscount);
            txtRating           = (TextView) view.findViewById(R.id.txtRating);
            txtKilometres       = (TextView) view.findViewById(R.id.txtKilometres);
            txtRestaurantName   = (TextView) view.findViewById(R.id.txtRestaurantName);
            txtAddressLine1     = (TextView) view.findViewById(R.id.txtAddressLine1);
            txtAddressLine2     = (TextView) view.findViewById(R.id.txtAddressLine2);
        }
    }
}
