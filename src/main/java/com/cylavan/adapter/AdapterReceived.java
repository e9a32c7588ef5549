/*
 * Shows a list of orders as card rows, each with the vendor name, the date and a payment-mode
 * label. Taps are passed to the caller's OnCustomItemClicListener as the row position plus an
 * action code: 1 for the call icon and 2 for the card. The adapter shares its list with the
 * caller. removeItem changes that list in place and then rebinds every row.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.models.ModelOrders;

import java.util.ArrayList;

public class AdapterReceived extends RecyclerView.Adapter<AdapterReceived.CustomViewHolder> {

    /**
     * The caller's list, kept by reference. getItemCount reports its size and removeItem removes
     * from it, so the caller sees those removals too.
     */
    ArrayList<ModelOrders> detail;
    Context mContext;
    /**
     * Receives (position, code) pairs, where code 1 means the call icon was tapped and code 2
     * means the card was tapped.
     */
    OnCustomItemClicListener listener;

    public AdapterReceived(Context context, OnCustomItemClicListener listener, ArrayList<ModelOrders> modelOrders) {
        this.detail = modelOrders;
        this.mContext = context;
        this.listener = listener;
    }

    @Override 
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_allorders, null);
        CustomViewHolder customViewHolder = new CustomViewHolder(v);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {

        // Listeners are set again on every bind, so a recycled holder reports the position it was
        // most recently bound to.
        customViewHolder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 1);
            }
        });
        customViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 2);
            }
        });

        customViewHolder.txtName.setText(detail.get(i).getVendorName());
        customViewHolder.txtDate.setText(detail.get(i).getDate());

        // The payment-mode code is matched without regard to case: "1" shows COD in green and "2"
        // shows Online in the primary color. Any other value clears the text and resets the color,
        // so a recycled row does not keep the previous order's label.
        if (detail.get(i).getPaymentmode().equalsIgnoreCase("1")) {
            customViewHolder.txtOrderStatus.setText("Payment Mode: COD");
            customViewHolder.txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_green));
        } else if (detail.get(i).getPaymentmode().equalsIgnoreCase("2")) {
            customViewHolder.txtOrderStatus.setText("Payment Mode: Online");
            customViewHolder.txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            customViewHolder.txtOrderStatus.setText("");
            customViewHolder.txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtOrderStatus, txtDate;
        ImageView imgCall, imgArrow;
        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtOrderStatus = (TextView) view.findViewById(R.id.txtOrderStatus);
            imgCall = (ImageView) view.findViewById(R.id.imgCall);
            imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
            card_view = (CardView) view.findViewById(R.id.card_view);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
        }

    }

    /**
     * Calls notifyDataSetChanged instead of a single-item removal notice, so every visible row is
     * rebound. This also refreshes the positions captured by the click listeners of the rows below
     * the removed one.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
