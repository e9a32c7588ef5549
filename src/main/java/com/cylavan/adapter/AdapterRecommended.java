/*
 * Shows a mixed list of category headers and food items, with quantity plus and minus buttons on
 * each food row. The caller passes a list of objects together with a parallel list of view types.
 * getItemViewType reads the type list to pick a layout, while onBindViewHolder checks the object's
 * class to pick how to fill it, so the two lists must agree at every position. A quantity change
 * updates the row's text and its model. It then notifies the caller's listener and the hosting
 * Context, which must implement AddMenuItemClicListener and RemoveMenuItemClicListener.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.listeners.AddMenuItemClicListener;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.listeners.RemoveMenuItemClicListener;
import com.cylavan.models.ModelRecommended;
import com.cylavan.models.ModelRecommendedHeader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterRecommended extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds ModelRecommendedHeader and ModelRecommended objects in display order. Its size sets
     * the item count, so it must be the same length as arrayListViewType.
     */
    ArrayList<Object> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Shared by every row's click handlers, but each handler first reloads it from that row's
     * displayed quantity, so no value carries over between rows.
     */
    int count;
    /**
     * The empty list set here is replaced by the caller's list in the constructor.
     */
    ArrayList<Integer> arrayListViewType = new ArrayList<>();

    public AdapterRecommended(Context context, OnCustomItemClicListener listener, ArrayList<Object> modelMenuObjects, ArrayList<Integer> viewTypes) {
        this.detail = modelMenuObjects;
        this.mContext = context;
        this.listener = listener;
        this.arrayListViewType = viewTypes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only type 2 gets the food layout, and every other value gets the header layout. If a
        // position has type 2 but holds a header object, the cast in onBindViewHolder throws
        // ClassCastException.
        if (viewType == 2) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_recommended, null);
            RecommendedFood customViewHolder = new RecommendedFood(v);
            return customViewHolder;
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_recommended_header, null);
            RecommendedHeader customViewHolder = new RecommendedHeader(v);
            return customViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        Log.e("position", "****" + position);

        // The layout choice came from the view-type list, but the binding choice comes from the
        // object's class, which is why the two lists have to match.
        if (detail.get(position) instanceof ModelRecommendedHeader) {
            final RecommendedHeader holder = (RecommendedHeader) viewHolder;

            ModelRecommendedHeader modelRecommendedHeader = (ModelRecommendedHeader)detail.get(position);
            holder.txtFoodCategory.setText(modelRecommendedHeader.getFood_category());


        } else {
            final RecommendedFood holder = (RecommendedFood) viewHolder;

        final ModelRecommended modelRecommended = (ModelRecommended) detail.get(position);

        holder.txtBookName.setText(modelRecommended.getBook_name());
        // The amount string is parsed as a float and shown with two decimals. For example, "120"
        // is shown as "₹ 120.00". A value that cannot be parsed throws NumberFormatException.
        holder.txtAmount.setText("₹ " + String.format("%.2f", Float.valueOf(modelRecommended.getAmount())));


        // An empty timings string hides the view completely, so the row takes no space for it. A
        // non-empty value is shown and the view is made visible again, in case a recycled row had
        // it hidden.
        if(!modelRecommended.getTimings().equalsIgnoreCase("")){
            holder.txtTimings.setText(modelRecommended.getTimings());
            holder.txtTimings.setVisibility(View.VISIBLE);
        }else {
            holder.txtTimings.setText("");
            holder.txtTimings.setVisibility(View.GONE);
        }

        holder.txtQuantity.setText(modelRecommended.getQuantity() + "");

        // A discount is shown only when the discounted price is strictly lower. For example, with
        // an amount of 150 and a discounted price of 120, the row shows ₹ 150.00 struck through
        // next to ₹ 120.00. If both are 150, only the amount is shown.
        if (Double.valueOf(modelRecommended.getDiscountedPrice()) < Double.valueOf(modelRecommended.getAmount())) {
            holder.txtDiscountedAmount.setVisibility(View.VISIBLE);
            holder.txtDiscountedAmount.setText("₹ " + String.format("%.2f", Float.valueOf(modelRecommended.getDiscountedPrice())));
            holder.txtAmount.setPaintFlags(holder.txtAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.txtDiscountedAmount.setVisibility(View.GONE);
            // recycled holders may still carry the strike-through from a discounted item
            holder.txtAmount.setPaintFlags(holder.txtAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Item type "1" shows the veg icon and "2" shows the non-veg icon. Any other value also
        // shows the veg icon.
        if (modelRecommended.getItemtype().equalsIgnoreCase("1")) {
            holder.imgVegNonVeg.setImageResource(R.drawable.veg_icon);
        } else if (modelRecommended.getItemtype().equalsIgnoreCase("2")) {
            holder.imgVegNonVeg.setImageResource(R.drawable.non_veg_icon);
        } else {
            holder.imgVegNonVeg.setImageResource(R.drawable.veg_icon);
        }

        // Treats both an empty string and the literal text "null" as having no image, and hides
        // the view in those cases. Otherwise the stored path is appended to the base URL from the
        // url_Usermenu string resource.
        if (!modelRecommended.getImageUrl().equalsIgnoreCase("") && !modelRecommended.getImageUrl().equalsIgnoreCase("null")) {
            holder.imgRecommend.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_Usermenu) + modelRecommended.getImageUrl()).into(holder.imgRecommend);
        } else
            holder.imgRecommend.setVisibility(View.GONE);

        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current quantity back from the row's text, not from the model, so the
                // displayed number is the value that gets incremented.
                count = Integer.valueOf(holder.txtQuantity.getText().toString());
                count++;
                holder.txtQuantity.setText(String.valueOf(count));
                modelRecommended.setQuantity(count);
                // The listener receives the model's own getItemPosition value instead of the
                // adapter position, so header rows do not shift the index the caller gets. Code 1
                // marks an increase. Afterwards the Context is cast to AddMenuItemClicListener, so
                // a host that does not implement it throws ClassCastException.
                listener.onItemClickListener(modelRecommended.getItemPosition(), 1);
                ((AddMenuItemClicListener) mContext).addItemClicListener("Item added", modelRecommended, modelRecommended);
            }
        });
        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = Integer.valueOf(holder.txtQuantity.getText().toString());
                // Never lowers the quantity below zero. At zero, a press only shows a toast and
                // neither listener is called.
                if (count > 0) {
                    count--;
                    holder.txtQuantity.setText(String.valueOf(count));
                    modelRecommended.setQuantity(count);
                    // Code 2 marks a decrease. Like the plus handler, it then calls into the
                    // Context, cast here to RemoveMenuItemClicListener.
                    listener.onItemClickListener(modelRecommended.getItemPosition(), 2);
                    ((RemoveMenuItemClicListener) mContext).removeItemClicListener("Item added", modelRecommended, modelRecommended);
                } else {
                    Toast.makeText(mContext, "Please select valid Quantity", Toast.LENGTH_SHORT).show();
                }

            }
        });
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Reads the caller-supplied type at the same index as the item. A position past the end of
        // this list throws IndexOutOfBoundsException.
        return arrayListViewType.get(position);
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class RecommendedFood extends RecyclerView.ViewHolder {
        TextView txtBookName, txtAmount, txtTimings, txtQuantity, txtDiscountedAmount;
        ImageView imgVegNonVeg, imgMinus, imgPlus, imgRecommend;

        public RecommendedFood(View view) {
            super(view);
            txtBookName = (TextView) view.findViewById(R.id.txtBookName);
            txtAmount = (TextView) view.findViewById(R.id.txtAmount);
            txtTimings = (TextView) view.findViewById(R.id.txtTimings);
            txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
            txtDiscountedAmount = (TextView) view.findViewById(R.id.txtDiscountedAmount);
            imgVegNonVeg = (ImageView) view.findViewById(R.id.imgVegNonVeg);
            imgMinus = (ImageView) view.findViewById(R.id.imgMinus);
            imgPlus = (ImageView) view.findViewById(R.id.imgPlus);
            imgRecommend = (ImageView) view.findViewById(R.id.imgRecommend);

        }
    }

    public class RecommendedHeader extends RecyclerView.ViewHolder {
        TextView txtFoodCategory;

        public RecommendedHeader(View view) {
            super(view);
            txtFoodCategory = (TextView) view.findViewById(R.id.txtFoodCategory);
        }
    }
}
