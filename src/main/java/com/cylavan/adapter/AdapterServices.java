/*
 * Binds a list of ModelOthers to RecyclerView rows, each showing the item's name and an image that
 * Picasso loads from the item's image value. A tap on a row's image area goes to the listener as
 * the row position with the code 2, and the caller decides what it means. The adapter keeps a
 * reference to the caller's list rather than a copy, so removeItem changes that same list before
 * redrawing every row.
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
import com.cylavan.models.ModelOthers;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterServices extends RecyclerView.Adapter<AdapterServices.CustomViewHolder> {
    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelOthers> detail;

    public AdapterServices(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelOthers> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Looks up each row's views once when the row is created, so later binds of a recycled row can
     * reuse them without searching the layout again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView imgServiceImage;
        TextView txtServicename;
        RelativeLayout rlImages, rlServiceName;

        public CustomViewHolder(View view) {
            super(view);


            this.imgServiceImage = (ImageView) view.findViewById(R.id.imgServiceImage);
            this.rlImages = (RelativeLayout) view.findViewById(R.id.rlImages);
            this.rlServiceName = (RelativeLayout) view.findViewById(R.id.rlServiceName);

            this.txtServicename = (TextView) view.findViewById(R.id.txtServicename);

        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_services, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int i) {
        holder.rlImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 2);
            }
        });
        // Name and image both come from the item at the bind position, which overwrites whatever a
        // recycled row showed before.
        holder.txtServicename.setText(detail.get(i).getName());
        Picasso.with(mContext).load(detail.get(i).getImage()).
                into(holder.imgServiceImage);
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Removes by index from the shared list and redraws all rows, which also rebinds the click
     * handlers so their captured positions match the shifted list; an index outside 0 to size-1
     * throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
