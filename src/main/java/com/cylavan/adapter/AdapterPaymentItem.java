/*
 * Shows the lines of an order using row_view_order: item name, a "quantity x price" line, the line
 * total to two decimals, and a type icon. Each row is a string map with the keys "name",
 * "quantity", "baseamount" and "itemtype", taken from a list shared by reference with the caller.
 * Tapping the icon reports the row index with action code 1. The numbers are parsed on every bind,
 * so text in these maps that is not numeric throws while the row is being bound.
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

public class AdapterPaymentItem extends RecyclerView.Adapter<AdapterPaymentItem.CustomViewHolder> {

    Context mContext;
    ArrayList<HashMap<String, String>> detail;
    OnCustomItemClicListener listener;

    public AdapterPaymentItem(Context mContext, OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public AdapterPaymentItem.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        // The same row layout is used elsewhere for order lines, so the view ids below must exist
        // in row_view_order.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_view_order, null);
        return new AdapterPaymentItem.CustomViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final AdapterPaymentItem.CustomViewHolder customViewHolder, final int i) {


        // The index is fixed when the row is bound, and the listener receives it with code 1.
        customViewHolder.ivItemType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(i, 1);
            }
        });

        customViewHolder.txtItemName.setText(detail.get(i).get("name"));
        // Shows the raw strings as they are; quantity "3" and baseamount "12.5" display as "3 x
        // 12.5".
        customViewHolder.txtQuantity.setText(detail.get(i).get("quantity") + " x " + detail.get(i).get("baseamount"));

        // Both strings are parsed as doubles and multiplied, then the product is turned into a
        // string, a Float, and text with two decimals. For example, 3 × 12.5 = 37.5 gives "37.50".
        // The decimal separator follows the default locale. Values that do not parse throw
        // NumberFormatException, which is not caught.
        String formatDecimal = String.format("%.2f", Float.valueOf(String.valueOf(Double.parseDouble(detail.get(i).get("quantity")) * Double.parseDouble(detail.get(i).get("baseamount")))));

        customViewHolder.txtPrice.setText("" + formatDecimal);


        // Only "1" (compared without case) shows the veg icon; any other value shows the non-veg
        // icon. A missing "itemtype" key throws NullPointerException.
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
     * The entry is removed from the caller's list and all rows rebind. Positions outside the list
     * throw IndexOutOfBoundsException.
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
