/*
 * Shows referral records held as JSON objects, one card per record, with the referred person's
 * name and a total amount. Each field is read from the JSON while the row is bound. A failed read
 * is caught and printed, and the row is not filled further. Tapping a card reports the row
 * position with code 1 to the caller's listener.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterReferralData extends RecyclerView.Adapter<AdapterReferralData.CustomViewHolder> {

    /**
     * Each object is expected to hold a nested "reffralto" object with a "name" string, and a
     * "totalamount" value that parses as a number.
     */
    ArrayList<JSONObject> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterReferralData(Context context, OnCustomItemClicListener listener, ArrayList<JSONObject> detail) {
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_referral_data, viewGroup, false);
        CustomViewHolder customViewHolder = new CustomViewHolder(v);

        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        // The catch covers a missing key, a wrong JSON type and an amount that cannot be parsed.
        // Because the steps run in order, a failure on the name also skips setting the amount and
        // the click listener for that bind.
        try {

            JSONObject jsonObject = detail.get(position);

            customViewHolder.txtName.setText(jsonObject.getJSONObject("reffralto").getString("name"));
            // The amount is parsed as a float and shown with two decimals. For example, "45.5" is
            // shown as "₹ 45.50".
            customViewHolder.txtAmount.setText("₹ " + String.format("%.2f", Float.valueOf(jsonObject.getString("totalamount"))));

            // The listener is set only after both text fields are filled without error.
            customViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 1);
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtAmount;
        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtAmount = (TextView) view.findViewById(R.id.txtAmount);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }

    }

    /**
     * Removes the record from the caller's list in place, then rebinds every row so the positions
     * the cards report are current again.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }


}
