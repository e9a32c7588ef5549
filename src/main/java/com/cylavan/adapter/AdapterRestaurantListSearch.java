/*
 * Binds restaurant search results, each a map of string fields, into rows of a RecyclerView.
 * onCreateViewHolder inflates a row layout and CustomViewHolder looks up its views once.
 * onBindViewHolder fills that row from the map at its position: texts, the left-behind cover, the
 * wrong-side banner, the discount label, the image, the wish-list icon, the badge and the star
 * rating. It also wires the row's buttons to the shared listener, each with an action code. The
 * list is held by reference, so getItemCount and each bind see changes the caller or removeItem
 * makes to it.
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
import com.cylavan.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterRestaurantListSearch extends RecyclerView.Adapter<AdapterRestaurantListSearch.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Row data shared with the caller; row position i always reads detail.get(i), so the list
     * order is the display order.
     */
    ArrayList<HashMap<String, String>> detail;
    double localDistance;

    /**
     * Keeps the given list reference rather than a copy. Items the caller adds or removes later
     * show up only after a notify call on this adapter.
     */
    public AdapterRestaurantListSearch(Context context, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail, double localDistance) {
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
        this.localDistance = localDistance;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout's own layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_restaurant_list_new, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {

        // The cover and the left-behind text show only when UDestinationDistance is more than 0.5
        // below RDestinationDistance. For example, 2.0 against 3.0 gives 2.0 < 2.5, so they show;
        // 2.7 against 3.0 gives 2.7 < 2.5, which is false, so they hide. Both keys must hold
        // parseable numbers, because this check sits outside the try blocks below.
        if (Double.valueOf(detail.get(i).get("UDestinationDistance")) < (Double.valueOf(detail.get(i).get("RDestinationDistance")) - 0.5)) {
            customViewHolder.rlCover.setVisibility(View.VISIBLE);
            customViewHolder.txtLeftBehind.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.rlCover.setVisibility(View.GONE);
            customViewHolder.txtLeftBehind.setVisibility(View.GONE);
        }

        // Both visibility branches are set each time, because a recycled holder keeps whatever the
        // previous row left on it.
        customViewHolder.txtRestaurantName.setText(detail.get(i).get("name"));
        customViewHolder.txtAddressLine1.setText(detail.get(i).get("description"));
        customViewHolder.txtAddressLine2.setText(detail.get(i).get("address"));
        // The distance string is shown as stored and only wrapped in the unit. For example, "3.2"
        // becomes "(3.2Km)".
        customViewHolder.txtKilometres.setText("(" + detail.get(i).get("distance") + "Km)");
        customViewHolder.txtGallerySize.setText(detail.get(i).get("gallery_size"));

        // Only the value "1", compared ignoring case, shows the wrong-side banner. The key must be
        // present, since equalsIgnoreCase is called on the value and this code is not in a try.
        if (detail.get(i).get("is_wrong_side").equalsIgnoreCase("1")) {
            customViewHolder.rlWrongSide.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.rlWrongSide.setVisibility(View.GONE);
        }

        // This block catches only NumberFormatException. A non-numeric discount is logged, and the
        // label keeps whatever state it already had.
        try {
            // The label is hidden outright only when the row has no discount and the stored
            // discount is exactly "0". Every other case goes to the summing branch.
            if (detail.get(i).get("discount").equalsIgnoreCase("") && AppUtils.getFRDiscount(mContext).equalsIgnoreCase("0")) {
                customViewHolder.txtDiscount.setVisibility(View.GONE);
            } else {
                // The row discount and the stored discount are added together. For example, 10 + 5
                // shows "15% Off", and an empty row discount counts as 0. A total of zero or less
                // hides the label.
                Integer discount = Integer.valueOf(detail.get(i).get("discount").equalsIgnoreCase("") ? "0" : detail.get(i).get("discount")) + Integer.valueOf(AppUtils.getFRDiscount(mContext));
                if (discount > 0) {
                    customViewHolder.txtDiscount.setText(discount + "% Off");
                    customViewHolder.txtDiscount.setVisibility(View.VISIBLE);
                } else {
                    customViewHolder.txtDiscount.setVisibility(View.GONE);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // The image value is a path appended to the base URL string resource. Picasso loads it
        // into the view without blocking the bind.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_Userprofile) + detail.get(i).get("images")).into(customViewHolder.imgServiceImage);

        // Each listener captures the bind position i and reports an action code: 1 for invite, 2
        // for call, 3 for location and 4 for opening the item. Any exception thrown from here
        // through the star switch is logged by the catch at the end, and the steps after the
        // failing one are skipped for this row.
        try {
            customViewHolder.imgInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 1);
                }
            });
            customViewHolder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 2);
                }
            });

            customViewHolder.imgLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 3);
                }
            });
            // The image and the address area both send code 4, so the receiver cannot tell them
            // apart.
            customViewHolder.imgServiceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 4);
                }
            });
            customViewHolder.llAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i, 4);
                }
            });


            // A favrate of "1" shows the liked icon, and any other value shows the grey icon.
            if (detail.get(i).get("favrate").equalsIgnoreCase("1")) {
                customViewHolder.imgWishList.setImageResource(R.drawable.ic_liked);
            } else {
                customViewHolder.imgWishList.setImageResource(R.drawable.grey_wishlist_icon);
            }

            // avgrating is parsed as a float and rounded to the nearest whole number. For example,
            // "3.5" becomes 4 and "2.4" becomes 2. The same rounded value feeds both the "(n)"
            // text and the star switch.
            int rate = Math.round(Float.parseFloat(detail.get(i).get("avgrating")));
            customViewHolder.txtRating.setText("(" + rate + ")");

            // Badge types: "1" is platinum, "2" is gold, "3" is silver and "0" hides the badge.
            // Any other value leaves the badge as the recycled view had it.
            if (detail.get(i).get("resturanttype").equalsIgnoreCase("1")) {
                customViewHolder.imgBadge.setImageResource(R.drawable.platinum_icon);
                customViewHolder.imgBadge.setVisibility(View.VISIBLE);
            } else if (detail.get(i).get("resturanttype").equalsIgnoreCase("2")) {
                customViewHolder.imgBadge.setImageResource(R.drawable.gold_icon);
                customViewHolder.imgBadge.setVisibility(View.VISIBLE);
            } else if (detail.get(i).get("resturanttype").equalsIgnoreCase("3")) {
                customViewHolder.imgBadge.setImageResource(R.drawable.silver_icon);
                customViewHolder.imgBadge.setVisibility(View.VISIBLE);
            } else if (detail.get(i).get("resturanttype").equalsIgnoreCase("0")) {
                customViewHolder.imgBadge.setVisibility(View.GONE);
            }

            // Only ratings 1 to 5 select stars. Any other rounded value, e.g. 0, shows none selected.
            switch (rate) {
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
                default:
                    customViewHolder.imgStar1.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar2.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar3.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar4.setImageResource(R.drawable.unseleted_star);
                    customViewHolder.imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count comes from the shared list, so it changes when the caller or removeItem edits that
     * list.
     */
    @Override
    public int getItemCount() {
        return detail.size();
    }


    /**
     * Holds the row's views, found once when the row is inflated, so that binding does not search
     * the view tree again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain, rlCover, llAddress, rlWrongSide;
        ImageView imgWishList, imgServiceImage, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgInvite, imgCall, imgLocation, imgBadge;
        TextView txtRating, txtDiscount, txtKilometres, txtRestaurantName, txtAddressLine1, txtAddressLine2, txtGallerySize, txtLeftBehind;

        public CustomViewHolder(View itemView) {
            super(itemView);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            rlCover = (RelativeLayout) itemView.findViewById(R.id.rlCover);
            rlWrongSide = (RelativeLayout) itemView.findViewById(R.id.rlWrongSide);
            llAddress = (RelativeLayout) itemView.findViewById(R.id.llAddress);

            imgServiceImage = (ImageView) itemView.findViewById(R.id.imgServiceImage);
            imgWishList = (ImageView) itemView.findViewById(R.id.imgWishList);
            imgBadge = (ImageView) itemView.findViewById(R.id.imgBadge);
            imgStar1 = (ImageView) itemView.findViewById(R.id.imgStar1);
            imgStar2 = (ImageView) itemView.findViewById(R.id.imgStar2);
            imgStar3 = (ImageView) itemView.findViewById(R.id.imgStar3);
            imgStar4 = (ImageView) itemView.findViewById(R.id.imgStar4);
            imgStar5 = (ImageView) itemView.findViewById(R.id.imgStar5);
            imgInvite = (ImageView) itemView.findViewById(R.id.imgInvite);
            imgCall = (ImageView) itemView.findViewById(R.id.imgCall);
            imgLocation = (ImageView) itemView.findViewById(R.id.imgLocation);
            txtLeftBehind = (TextView) itemView.findViewById(R.id.txtLeftBehind);
            txtGallerySize = (TextView) itemView.findViewById(R.id.txtGallerySize);
            txtDiscount = (TextView) itemView.findViewById(R.id.txtDiscount);
            txtRating = (TextView) itemView.findViewById(R.id.txtRating);
            txtKilometres = (TextView) itemView.findViewById(R.id.txtKilometres);
            txtRestaurantName = (TextView) itemView.findViewById(R.id.txtRestaurantName);
            txtAddressLine1 = (TextView) itemView.findViewById(R.id.txtAddressLine1);
            txtAddressLine2 = (TextView) itemView.findViewById(R.id.txtAddressLine2);
        }
    }

    /**
     * Removes the map at position from the shared list and rebinds every row. Rebinding every row
     * also refreshes the positions captured by the click listeners. A position outside the list
     * throws IndexOutOfBoundsException from ArrayList.remove.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
