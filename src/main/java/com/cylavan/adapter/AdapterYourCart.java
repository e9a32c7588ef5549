/*
 * Lists ModelRecommended cart items in the same row layout as the menu list, with a name, an
 * amount, a quantity counter and a veg or non-veg icon. Plus and minus taps follow the same path
 * as there: read the row's quantity text, update it and the item, then report the position to the
 * listener with 1 or 2. Binding also compares the discounted price with the amount to decide
 * whether to show a struck-through original price beside the discounted one. Timings are written
 * into the row but then hidden.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.cylavan.models.ModelRecommended;

import java.util.ArrayList;

public class AdapterYourCart extends RecyclerView.Adapter<AdapterYourCart.CustomViewHolder> {
    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelRecommended> detail;
    /**
     * Scratch value shared by every row's handlers; each tap sets it from the tapped row's text
     * before changing it.
     */
    int count;

    public AdapterYourCart(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelRecommended> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView txtBookName, txtAmount, txtTimings, txtQuantity, txtDiscountedAmount;
        ImageView imgVegNonVeg, imgMinus, imgPlus;
        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            this.txtBookName = (TextView) view.findViewById(R.id.txtBookName);
            this.txtAmount = (TextView) view.findViewById(R.id.txtAmount);
            this.txtTimings = (TextView) view.findViewById(R.id.txtTimings);
            this.txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            this.txtDiscountedAmount = (TextView) view.findViewById(R.id.txtDiscountedAmount);
            this.imgVegNonVeg = (ImageView) view.findViewById(R.id.imgVegNonVeg);
            this.imgMinus = (ImageView) view.findViewById(R.id.imgMinus);
            this.imgPlus = (ImageView) view.findViewById(R.id.imgPlus);
            this.card_view = (CardView) view.findViewById(R.id.card_view);

        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This adapter reuses row_snabook, so that layout must also contain txtDiscountedAmount,
        // or binding fails when it shows or hides that view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_snabook, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        customViewHolder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the row text, which must be a plain integer; other text
                // makes Integer.valueOf throw NumberFormatException.
                count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());
                count++;
                customViewHolder.txtQuantity.setText(String.valueOf(count));
                detail.get(i).setQuantity(count);
                listener.onItemClickListener(i, 1);
            }
        });
        customViewHolder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());
                // At 0 the minus tap only shows a toast. For example, a shown 2 becomes 1 and code
                // 2 is sent, while a shown 0 leaves the item and the listener untouched.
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
        // The amount is held as text and parsed as a float for two-decimal display, so "120.5"
        // shows as "₹ 120.50"; text that is not a number throws NumberFormatException.
        customViewHolder.txtAmount.setText("₹ " + String.format("%.2f", Float.valueOf(detail.get(i).getAmount())));
        customViewHolder.txtBookName.setText(detail.get(i).getBook_name());
        customViewHolder.txtQuantity.setText("" + detail.get(i).getQuantity());
        customViewHolder.txtTimings.setText("" + detail.get(i).getTimings());
        // The timings text is still set, but the view is hidden on every bind, so it never shows
        // in this list.
        customViewHolder.txtTimings.setVisibility(View.GONE);
        // Both prices are parsed as doubles. Only a strictly lower discounted price, such as 90
        // against an amount of 120, shows the discounted text and strikes through the amount;
        // equal prices such as 120 and 120 take the else branch.
        if (Double.valueOf(detail.get(i).getDiscountedPrice()) < Double.valueOf(detail.get(i).getAmount())) {
            customViewHolder.txtDiscountedAmount.setVisibility(View.VISIBLE);
            customViewHolder.txtDiscountedAmount.setText("₹ " + String.format("%.2f", Float.valueOf(detail.get(i).getDiscountedPrice())));
            // The strike flag is OR-ed into the existing paint flags, so any other text styling on
            // the amount is kept.
            customViewHolder.txtAmount.setPaintFlags(customViewHolder.txtAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            customViewHolder.txtDiscountedAmount.setVisibility(View.GONE);
            // a recycled row may still carry the strike-through from a discounted item
            customViewHolder.txtAmount.setPaintFlags(customViewHolder.txtAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Type "1" gives the veg icon and "2" the non-veg icon, compared without regard to case.
        // Any other value also falls back to the veg icon, so every row gets an icon set on each
        // bind.
        if(detail.get(i).getItemtype().equalsIgnoreCase("1")){
            customViewHolder.imgVegNonVeg.setImageResource(R.drawable.veg_icon);
        }
        else if(detail.get(i).getItemtype().equalsIgnoreCase("2")) {
            customViewHolder.imgVegNonVeg.setImageResource(R.drawable.non_veg_icon);

        }
        else{
            customViewHolder.imgVegNonVeg.setImageResource(R.drawable.veg_icon);
        }

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Removes by index from the shared list and redraws all rows; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
