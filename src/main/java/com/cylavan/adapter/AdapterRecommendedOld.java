/*
 * Shows a flat list of menu items, each with a name, a price and a quantity stepper. Pressing plus
 * or minus reads the displayed quantity, writes the new value into the ModelMenu at that position,
 * and notifies the listener with the position and a code of 1 for an increase or 2 for a decrease.
 * removeItem removes from the caller's list in place and refreshes every row.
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
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.models.ModelMenu;

import java.util.ArrayList;

public class AdapterRecommendedOld extends RecyclerView.Adapter<AdapterRecommendedOld.CustomViewHolder> {

    ArrayList<ModelMenu> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Shared by every row, but each click reloads it from that row's quantity text before using
     * it.
     */
    int count;

    public AdapterRecommendedOld(Context context, OnCustomItemClicListener listener, ArrayList<ModelMenu> modelMenus) {
        this.detail = modelMenus;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflates the row with the RecyclerView as its parent but without attaching it, so the
        // row gets the parent's layout params and RecyclerView adds it itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_recommended, viewGroup, false);
        CustomViewHolder customViewHolder = new CustomViewHolder(v);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {

        customViewHolder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text being parsed was set from the model at the end of onBindViewHolder, so
                // the displayed value and the model start out equal.
                count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());
                count++;
                customViewHolder.txtQuantity.setText(String.valueOf(count));
                // Writes the new quantity into the list item at the position captured when the row
                // was bound, then reports that same position with code 1.
                detail.get(position).setQuantity(count);
                listener.onItemClickListener(position, 1);
            }
        });
        customViewHolder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());
                // Never lowers the quantity below zero. At zero, a press only shows a toast and
                // the model and listener are left unchanged.
                if (count > 0) {
                    count--;
                    customViewHolder.txtQuantity.setText(String.valueOf(count));
                    detail.get(position).setQuantity(count);
                    listener.onItemClickListener(position, 2);
                } else {
                    Toast.makeText(mContext, "Please select valid Quantity", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows the price exactly as getPrice returns it, after the rupee sign, with no number
        // formatting.
        customViewHolder.txtAmount.setText("₹ " + detail.get(position).getPrice());
        customViewHolder.txtBookName.setText(detail.get(position).getMenuName());
        customViewHolder.txtQuantity.setText("" + detail.get(position).getQuantity());

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtBookName, txtAmount, txtTimings, txtQuantity;
        ImageView imgVegNonVeg, imgMinus, imgPlus;
        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            txtBookName = (TextView) view.findViewById(R.id.txtBookName);
            txtAmount = (TextView) view.findViewById(R.id.txtAmount);
            txtTimings = (TextView) view.findViewById(R.id.txtTimings);
            txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            imgVegNonVeg = (ImageView) view.findViewById(R.id.imgVegNonVeg);
            imgMinus = (ImageView) view.findViewById(R.id.imgMinus);
            imgPlus = (ImageView) view.findViewById(R.id.imgPlus);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }


    /**
     * Removes the item from the caller's list and rebinds every row, so the positions captured by
     * the click listeners are renewed.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }


}
