/*
 * Binds a list of restaurant records, each a map of string keys to string values, to rows inflated
 * from row_restaurant_list in a RecyclerView. onCreateViewHolder inflates a row and
 * CustomViewHolder looks up its child views once; onBindViewHolder then fills those views from the
 * map at the row's position. It sets the texts, a discount label, a remote image loaded with
 * Picasso, a wishlist icon, a tier badge and five rating stars. Clicks on the invite, call,
 * location, image and address views report the row's position and an action code to the listener.
 * The constructor keeps the caller's list without copying it, so removeItem changes that same
 * list.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

/**
 * Adapter showing the list of restaurants
 */

public class AdapterRestaurantList extends RecyclerView.Adapter<AdapterRestaurantList.CustomViewHolder> {

    /**
     * Restaurant records indexed by adapter position, read by keys such as "name", "discount",
     * "favrate", "resturanttype" and "avgrating"; this is the caller's own list, so edits made
     * elsewhere show after a notify call.
     */
    ArrayList<HashMap<String, String>> detail;
    /**
     * Used to read the image base URL string resource and as the context handed to Picasso.
     */
    Context mContext;
    /**
     * Receives (position, action code) for every click wired up in onBindViewHolder.
     */
    OnCustomItemClicListener listener;

    /*****  Constructor of the restaurant list adapter *********/
    public AdapterRestaurantList(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    /*****   Inflates the layout of a restaurant row *******/
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_restaurant_list, parent, false);
        return new CustomViewHolder(view);
    }

    /***** A method to  join the data to the  selected views for your each listed item/objects. Replaces the contents of a view  ******/
    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        /* Setting the data for each of the layout views */
        holder.txtRestaurantName.setText(detail.get(position).get("name"));
        holder.txtAddressLine1.setText(detail.get(position).get("description"));
        holder.txtAddressLine2.setText(detail.get(position).get("address"));
        // The distance value is wrapped as shown, e.g. "2.4" becomes "(2.4Km)".
        holder.txtKilometres.setText("(" + detail.get(position).get("distance") + "Km)");
        holder.txtGallerySize.setText(detail.get(position).get("gallery_size"));

        // An empty discount hides the label; otherwise it is parsed as a float and shown only when
        // above zero, e.g. "15" shows "15% Off" while "0" hides it. Each branch sets the
        // visibility because a recycled holder still carries the previous row's state.
        if (!detail.get(position).get("discount").equalsIgnoreCase("")) {
            if ((Float.valueOf(detail.get(position).get("discount")) > 0)) {
                holder.txtDiscount.setText(detail.get(position).get("discount") + "% Off");
                holder.txtDiscount.setVisibility(View.VISIBLE);
            } else {
                holder.txtDiscount.setVisibility(View.GONE);
            }
        } else {
            holder.txtDiscount.setVisibility(View.GONE);
        }
        // Logs at error level the same full image URL that the next line loads.
        Log.e("Restaurant Image Url", "****"+ mContext.getResources().getString(R.string.url_Userprofile)+detail.get(position).get("images"));
        // The image URL is the url_Userprofile string resource with the record's "images" value
        // appended; Picasso loads it asynchronously into the service image.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_Userprofile)+detail.get(position).get("images")).into(holder.imgServiceImage);

        // The click handlers report action codes 1 for invite, 2 for call, 3 for location and 4
        // for both the service image and the address block. Any exception from here on, such as a
        // missing key or a rating that is not a number, is printed and ends the binding, so later
        // views keep what the recycled holder showed.
        try {
            /** Setting listeners Data for ImageView Invite ,  A method to perform the tasks/behavior
             when a view is clicked and its click event is triggered  **/
            holder.imgInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; removeItem calls
                    // notifyDataSetChanged, which rebinds the visible rows, so the captured
                    // positions are renewed after a removal.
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

            // The image and the address block both send code 4, so the listener receives the same
            // call from either.
            holder.imgServiceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 4);
                }
            });

            holder.llAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

            // "1", "2" and "3" show the platinum, gold and silver badge and "0" hides it. Any
            // other value changes neither the image nor the visibility, so the badge stays as the
            // recycled holder had it.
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

            // The average rating string is rounded to the nearest whole number, e.g. "3.5" gives 4
            // and "2.4" gives 2; the result is shown as "(4)" and chooses the stars below.
            int rating = Math.round(Float.parseFloat(detail.get(position).get("avgrating")));
            holder.txtRating.setText("("+rating+")");
            // Ratings outside 1 to 5 fall to default and show no star selected, e.g. a 0 rating.
            switch (rating) {

                // Case n selects the first n stars and unselects the rest. Every case sets all
                // five images, because a recycled holder may still show another row's stars.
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
     * Removes the record from the shared list and redraws every row. The position must lie in 0 to
     * size - 1, or ArrayList.remove throws IndexOutOfBoundsException.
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
         * Child views of one row, found once when the holder is built so that each rebind only
         * sets values on them.
         */
        LinearLayout llAddress;
        ImageView imgBadge;
        ImageView imgServiceImage, imgWishList, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgInvite, imgCall, imgLocation;
        TextView txtRestaurantName, txtAddressLine1,txtAddressLine2,txtKilometres, txtRating, txtDiscount,txtGallerySize;

        /** Initializing all the Ui Element used in the view  **/
        public CustomViewHolder(View view) {
            super(view);
            llAddress       = (LinearLayout) view.findViewById(R.id.llAddress);
            imgBadge        = (ImageView) view.findViewById(R.id.imgBadge);
            imgServiceImage = (ImageView) view.findViewById(R.id.imgServiceImage);
            imgWishList     = (ImageView) view.findViewById(R.id.imgWishList);
            imgStar1        = (ImageView) view.findViewById(R.id.imgStar1);
            imgStar2        = (ImageView) view.findViewById(R.id.imgStar2);
            imgStar3        = (ImageView) view.findViewById(R.id.imgStar3);
            imgStar4        = (ImageView) view.findViewById(R.id.imgStar4);
            imgStar5        = (ImageView) view.findViewById(R.id.imgStar5);
            imgInvite       = (ImageView) view.findViewById(R.id.imgInvite);
            imgCall         = (ImageView) view.findViewById(R.id.imgCall);
            imgLocation     = (ImageView) view.findViewById(R.id.imgLocation);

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
