/*
 * Lists ModelOrders in row_allorders rows, the same layout as the all-orders list, but the status
 * line says who cancelled the order. An order whose status is "3" is checked against the signed-in
 * user id from AppUtils.getUserId. A match reads "Cancelled by you", and anything else reads
 * "Cancelled by vendor". Call-icon taps report action 1 and card taps report action 2 to the
 * listener, along with the bound position.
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
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;

public class AdapterCancelled extends RecyclerView.Adapter<AdapterCancelled.CustomViewHolder>
{
	ArrayList<ModelOrders> detail;
    Context mContext;
    OnCustomItemClicListener listener;

	public AdapterCancelled(Context context, final OnCustomItemClicListener listener, ArrayList<ModelOrders> detail)
	{
		this.detail = detail;
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	public AdapterCancelled.CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	{
		// A null parent means the row root's layout_ attributes are not applied as RecyclerView
		// layout params.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_allorders, null);
		AdapterCancelled.CustomViewHolder holder = new AdapterCancelled.CustomViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final CustomViewHolder holder, final int i)
	{
        // Both listeners are set again on every bind and carry the index i from that bind, so the
        // reported position stays current after notifyDataSetChanged.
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
        // Only status "3" gets a cancellation label. getOrderStatus() and, for that case,
        // getUserId() must not be null, or equalsIgnoreCase throws.
        if(detail.get(i).getOrderStatus().equalsIgnoreCase("3"))
        {
            // Compares the order's user id with the current user's id, ignoring case. Example: the
            // order id "42" and the stored id "42" give "Cancelled by you".
            if(detail.get(i).getUserId().equalsIgnoreCase(AppUtils.getUserId(mContext)))
            {
                holder.txtOrderStatus.setText("Cancelled by you");
                holder.txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }
            else
            {
                holder.txtOrderStatus.setText("Cancelled by vendor");
                holder.txtOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            }
        }
		else
		{
			// Any other status clears the label, so a recycled holder does not show a stale
			// cancellation text.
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
     * Removes the order from the shared list and rebinds all rows; an out-of-range index throws.
     */
    public void removeItem(int position)
    {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
