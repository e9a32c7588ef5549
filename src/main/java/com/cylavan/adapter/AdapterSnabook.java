/*
 * Shows ModelMenu items as rows with a name, a price and a quantity counter that the user changes
 * with plus and minus buttons. Each tap reads the number shown in the row, updates both that text
 * and the item's stored quantity, then tells the listener the row position with 1 for an increase
 * or 2 for a decrease. The row text is the working value during taps, and the item keeps the same
 * number so a later rebind shows it again.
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

public class AdapterSnabook extends RecyclerView.Adapter<AdapterSnabook.CustomViewHolder> {
    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelMenu> detail;
    /**
     * Scratch value shared by every row's handlers; each tap overwrites it before using it, so it
     * only ever holds the quantity from the latest tap.
     */
    int count;

    public AdapterSnabook(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelMenu> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView txtBookName, txtAmount, txtTimings, txtQuantity;
        ImageView imgVegNonVeg, imgMinus, imgPlus;
        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            this.txtBookName = (TextView) view.findViewById(R.id.txtBookName);
            this.txtAmount = (TextView) view.findViewById(R.id.txtAmount);
            this.txtTimings = (TextView) view.findViewById(R.id.txtTimings);
            this.txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            this.imgVegNonVeg = (ImageView) view.findViewById(R.id.imgVegNonVeg);
            this.imgMinus = (ImageView) view.findViewById(R.id.imgMinus);
            this.imgPlus = (ImageView) view.findViewById(R.id.imgPlus);
            this.card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_snabook, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        customViewHolder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is parsed from the row's text, not from the item, so that text must
                // stay a plain integer such as "3"; empty or non-numeric text makes
                // Integer.valueOf throw NumberFormatException.
                count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());
                count++;
                customViewHolder.txtQuantity.setText(String.valueOf(count));
                detail.get(i).setQuantity(count);
                // The listener is called after the item is updated, so it already sees the new
                // quantity when it reads the list at position i.
                listener.onItemClickListener(i, 1);
            }
        });

        customViewHolder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());
                // Zero is the floor. A shown 1 becomes 0 and code 2 is sent, but a shown 0 only
                // raises a toast, so the quantity never goes negative and the listener is not
                // told.
                if (count > 0) {
                    count--;
                    customViewHolder.txtQuantity.setText(String.valueOf(count));
                    detail.get(i).setQuantity(count);
                    listener.onItemClickListener(i, 2);
                } else {
                    Toast.makeText(mContext, "Please select valid Quantity", Toast.LENGTH_SHORT).show();

                }

            }
        });
        // The price is shown as the model returns it, after a rupee sign, with no number
        // formatting.
        customViewHolder.txtAmount.setText("₹ " + detail.get(i).getPrice());
        customViewHolder.txtBookName.setText(detail.get(i).getMenuName());
        // Writing the stored quantity on each bind replaces any count left on a recycled row by
        // another item, which matters because the tap handlers parse this text.
        customViewHolder.txtQuantity.setText("" + detail.get(i).getQuantity());

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Removes by index from the shared list and redraws all rows so the captured positions in the
     * handlers match again; an index outside the list throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
