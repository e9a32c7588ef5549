/*
 * Binds a list of ModelOrders to row_allorders rows in a RecyclerView. Each row shows the vendor
 * name, the date and a payment-mode line. Taps go to the OnCustomItemClicListener as the row
 * position plus an action code: 1 for the call icon and 2 for the card. The adapter keeps the
 * caller's list object itself, so removeItem and any outside change to that list both affect what
 * is drawn.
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

public class AdapterAll extends RecyclerView.Adapter<AdapterAll.CustomViewHolder>
{
	/**
	 * The caller's list, held without copying; getItemCount and every bind read it, so it must not
	 * be null.
	 */
	ArrayList<ModelOrders> detail;
    Context mContext;
    OnCustomItemClicListener listener;

	public AdapterAll(Context context, final OnCustomItemClicListener listener, ArrayList<ModelOrders> detail)
	{
		this.detail = detail;
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	public AdapterAll.CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	{
		// Inflated with a null parent, so the root element's layout_ attributes from the XML are
		// not turned into layout params for the RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_allorders, null);
		AdapterAll.CustomViewHolder holder = new AdapterAll.CustomViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final CustomViewHolder holder, final int i)
	{
        // Listeners are replaced on every bind and capture the bound index i, so a click reports
        // the position of the row's most recent bind.
        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 1);
            }
        });

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 2);
            }
        });

        holder.txtName.setText(detail.get(i).getVendorName());
        holder.txtDate.setText(detail.get(i).getDate());

        // The payment mode is a string code. "1" shows COD in green, "2" shows Online in the
        // primary colour, and any other value clears the line. getPaymentmode() must not return
        // null here, or equalsIgnoreCase throws.
        if(detail.get(i).getPaymentmode().equalsIgnoreCase("1"))
        {
            holder.txtOrderStatus.setText("Payment Mode: COD");
            holder.txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_green));
        }
        else if(detail.get(i).getPaymentmode().equalsIgnoreCase("2"))
        {
            holder.txtOrderStatus.setText("Payment Mode: Online");
            holder.txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
		else
		{
			// The text and colour are reset because holders are recycled; without this, a reused
			// row would keep the previous order's label.
			holder.txtOrderStatus.setText("");
			holder.txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
		}
	}

	@Override
	public int getItemCount()
	{
		return detail.size();
	}

	public class CustomViewHolder extends RecyclerView.ViewHolder
	{
        TextView txtName, txtDate;
        TextView txtOrderStatus;
        ImageView imgCall, imgArrow;
		CardView card_view;

		public CustomViewHolder(View view)
		{
			super(view);

			this.txtName = (TextView)view.findViewById(R.id.txtName);
			this.txtOrderStatus = (TextView)view.findViewById(R.id.txtOrderStatus);
            this.imgCall = (ImageView)view.findViewById(R.id.imgCall);
            this.imgArrow = (ImageView)view.findViewById(R.id.imgArrow);
            this.card_view = (CardView)view.findViewById(R.id.card_view);
            this.txtDate = (TextView)view.findViewById(R.id.txtDate);
		}
	}

    /**
     * Removes the entry from the shared list and then redraws all rows, so the remaining rows are
     * rebound with their new positions. An index outside 0..size-1 makes ArrayList.remove throw.
     */
    public void removeItem(int position)
    {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
