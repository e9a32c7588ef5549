/*
 * Shows menu entries from row_snabook with a name, a price and a quantity that plus and minus
 * buttons change. Each tap updates the row's text, writes the new quantity into the matching
 * ModelMenu, and tells the listener the position with code 1 for an increase or 2 for a decrease.
 * The ModelMenu list is shared by reference with the caller, so the caller can read the updated
 * quantities straight from it. The next bind redraws each row from the model, which keeps the text
 * and the model in step.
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

public class AdapterMainMenu extends RecyclerView.Adapter<AdapterMainMenu.CustomViewHolder> {
    Context mContext;
    ArrayList<ModelMenu> detail;
    OnCustomItemClicListener listener;
    /**
     * One counter is shared by all rows. Every click handler re-reads it from its own row's text
     * before using it, so no value carries over from one row to another.
     */
    int count;

    public AdapterMainMenu(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelMenu> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        // Passing the parent with attach set to false resolves the row's layout params against the
        // RecyclerView, which attaches the row itself.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_snabook, viewGroup, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AdapterMainMenu.CustomViewHolder customViewHolder, final int position) {

        customViewHolder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current quantity is parsed from the displayed text; text that is not a whole
                // number throws NumberFormatException. For example, "2" becomes 3, and the text,
                // the model and the listener all get 3 and code 1.
                count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());
                count++;
                customViewHolder.txtQuantity.setText(String.valueOf(count));

                // The quantity is written back to the model so that a later rebind, which reads
                // getQuantity, shows the same number.
                detail.get(position).setQuantity(count);

                listener.onItemClickListener(position, 1);
            }
        });

        customViewHolder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());

                // Quantities stop at zero. With text "0" a tap only shows a toast, and the model
                // and listener are left as they are. With "1" a tap gives 0 and reports code 2.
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

        // Prefixes the model's price with a currency symbol and a space.
        customViewHolder.txtAmount.setText("\u20B9 " + detail.get(position).getPrice());
        customViewHolder.txtBookName.setText(detail.get(position).getMenuName());
        // This is set last and from the model. When a holder is recycled, it overwrites the
        // quantity left by the previous row, and the click handlers read it when tapped.
        customViewHolder.txtQuantity.setText("" + detail.get(position).getQuantity());

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView txtBookName, txtAmount, txtTimings, txtQuantity;
        CardView card_view;
        ImageView imgVegNonVeg,imgMinus, imgPlus;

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

}
