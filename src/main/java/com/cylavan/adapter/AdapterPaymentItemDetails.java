/*
 * Shows order details with the same row layout as the order view: name, a "quantity x base amount"
 * line, the computed line total, and a veg or non-veg icon. Each row takes these from string-map
 * keys in a list that the constructor stores by reference, so the caller's list is the one being
 * shown and shortened. Tapping the type icon reports the row index with code 1. The totals are
 * worked out again on every bind from the stored strings, so the maps must hold values that parse
 * as numbers.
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

public class AdapterPaymentItemDetails extends RecyclerView.Adapter<AdapterPaymentItemDetails.CustomViewHolder> {

    Context mContext;
    ArrayList<HashMap<String, String>> detail;
    OnCustomItemClicListener listener;

    public AdapterPaymentItemDetails(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public AdapterPaymentItemDetails.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        // This inflates row_view_order, the same layout the order adapter uses, so both read the
        // ids txtItemName, txtQuantity, txtPrice and ivItemType.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_view_order, null);
        return new AdapterPaymentItemDetails.CustomViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final AdapterPaymentItemDetails.CustomViewHolder customViewHolder, final int i) {


        // The listener gets the position this row had when it was bound, with action code 1.
        customViewHolder.ivItemType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(i, 1);
            }
        });

        customViewHolder.txtItemName.setText(detail.get(i).get("name"));
        // The text is the raw stored strings; for example, "2" and "40" show as "2 x 40".
        customViewHolder.txtQuantity.setText(detail.get(i).get("quantity") + " x " + detail.get(i).get("baseamount"));

        // The line total is quantity times base amount as doubles, passed through a Float and
        // formatted with two decimals. For example, 2 × 40 = 80.0 gives "80.00". Strings that do
        // not parse throw NumberFormatException while the row binds.
        String formatDecimal = String.format("%.2f", Float.valueOf(String.valueOf(Double.parseDouble(detail.get(i).get("quantity")) * Double.parseDouble(detail.get(i).get("baseamount")))));

        customViewHolder.txtPrice.setText("" + formatDecimal);


        // An "itemtype" of "1" gives the veg icon, and every other value gives the non-veg icon.
        // The key must be present, because calling equalsIgnoreCase on null throws.
        if (detail.get(i).get("itemtype").equalsIgnoreCase("1")) {
            customViewHolder.ivItemType.setImageResource(R.drawable.veg_icon);
        } else {
            customViewHolder.ivItemType.setImageResource(R.drawable.non_veg_icon);
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Throws IndexOutOfBoundsException when position is out of range. Otherwise the change lands
     * in the caller's list and every row rebinds.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView txtItemName, txtQuantity, txtPrice;
        ImageView ivItemType;

        public CustomViewHolder(View view) {
            super(view);

            this.txtItemName = (TextView) view.findViewById(R.id.txtItemName);
            this.txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            this.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            this.ivItemType = (ImageView) view.findViewById(R.id.ivItemType);


        }
    }

}
