/*
 * Shows ModelMenu items as row_snabook rows with a name, a rupee price and an adjustable quantity.
 * A plus or minus tap parses the quantity shown in the row and writes the new count back to the
 * text and to the item through setQuantity. Only after that does it call the
 * OnCustomItemClicListener with the position and 1 (increase) or 2 (decrease), so the host sees
 * the stored new value. The list is the caller's own, so changes here, including removeItem, are
 * visible to the caller.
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

public class AdapterDrinks extends RecyclerView.Adapter<AdapterDrinks.CustomViewHolder>
{
	ArrayList<ModelMenu> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Holds only the quantity of the latest tap in any row; no other code reads it.
     */
    int count;

	public AdapterDrinks(Context context, final OnCustomItemClicListener listener, ArrayList<ModelMenu> detail)
	{
		this.detail = detail;
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	public AdapterDrinks.CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	{
		// Passing the parent with attach set to false lets the row's XML layout params take
		// effect.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_snabook, parent, false);
		AdapterDrinks.CustomViewHolder holder = new AdapterDrinks.CustomViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i)
	{
		customViewHolder.imgPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The current quantity is read from the view, which bind filled from the model;
				// non-numeric text throws NumberFormatException. Example: "4" becomes 5,
				// setQuantity(5) runs, and the listener gets (i, 1).
				count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());
				count = count + 1;
				customViewHolder.txtQuantity.setText(String.valueOf(count));
				detail.get(i).setQuantity(count);
				listener.onItemClickListener(i, 1);
			}
		});
		customViewHolder.imgMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				count = Integer.valueOf(customViewHolder.txtQuantity.getText().toString());
				// The quantity never goes negative. At "0" a toast is shown and neither the model
				// nor the listener is touched. Example: "1" becomes 0 and the listener gets (i,
				// 2).
				if(count > 0)
				{
					count = count - 1;
					customViewHolder.txtQuantity.setText(String.valueOf(count));
					detail.get(i).setQuantity(count);
                    listener.onItemClickListener(i, 2);
                }
				else
					Toast.makeText(mContext, "Please select valid Quantity", Toast.LENGTH_SHORT).show();
			}
		});
		// The price is shown with a rupee sign in front.
		customViewHolder.txtAmount.setText("₹ "+ detail.get(i).getPrice());
		customViewHolder.txtBookName.setText(detail.get(i).getMenuName());
		// The empty-string prefix converts the quantity to text; the handlers depend on this text
		// being a plain integer.
		customViewHolder.txtQuantity.setText("" + detail.get(i).getQuantity());
	}

	@Override
	public int getItemCount()
	{
		return detail.size();
	}

	public class CustomViewHolder extends RecyclerView.ViewHolder
	{
        TextView txtBookName, txtAmount, txtTimings, txtQuantity;
        ImageView imgVegNonVeg, imgMinus, imgPlus;
		CardView card_view;

		public CustomViewHolder(View view)
		{
			super(view);

			this.txtBookName = (TextView)view.findViewById(R.id.txtBookName);
			this.txtAmount = (TextView)view.findViewById(R.id.txtAmount);
			this.txtTimings = (TextView)view.findViewById(R.id.txtTimings);
            this.txtQuantity = (TextView)view.findViewById(R.id.txtQuantity);
            this.imgVegNonVeg = (ImageView)view.findViewById(R.id.imgVegNonVeg);
            this.imgMinus = (ImageView)view.findViewById(R.id.imgMinus);
            this.imgPlus = (ImageView)view.findViewById(R.id.imgPlus);
            this.card_view = (CardView)view.findViewById(R.id.card_view);
		}
	}

    /**
     * Removes the item from the caller's list and redraws all rows; an index outside 0..size-1
     * throws.
     */
    public void removeItem(int position)
    {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
