/*
 * Renders booking entries held as raw JSONObjects into row_booking rows. Each row shows the
 * booking user's name, an item discount percentage and the user's phone, and card taps are
 * reported to the listener as (position, 1). Each entry needs a "userid" object with "name" and
 * "mobile", plus an "itemdiscount" value readable as a number.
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
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterBookings extends RecyclerView.Adapter<AdapterBookings.CustomViewHolder>
{
	ArrayList<JSONObject> detail;
    Context mContext;
    OnCustomItemClicListener listener;

	public AdapterBookings(Context context, final OnCustomItemClicListener listener, ArrayList<JSONObject> detail)
	{
		this.detail = detail;
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	public AdapterBookings.CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_booking, null);
		AdapterBookings.CustomViewHolder holder = new AdapterBookings.CustomViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final CustomViewHolder holder, final int i)
	{
		// A missing key or a bad value throws, and the catch only logs it. In that case fields set
		// before the failure keep their new text, and the later ones, including the card listener,
		// keep whatever a recycled holder last had.
		try
        {
			JSONObject jsonObject = detail.get(i);

			holder.txtName.setText(jsonObject.getJSONObject("userid").getString("name"));
            // The discount string is parsed as a float and passed to AppUtils.round with 2 places
            // before "% OFF" is appended. A non-numeric string throws NumberFormatException into
            // the catch below.
            holder.txtOffer.setText(AppUtils.round(Float.valueOf(jsonObject.getString("itemdiscount")), 2) + "% OFF");
			holder.txtPhone.setText("Phone: "+ jsonObject.getJSONObject("userid").getString("mobile"));

			holder.card_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClickListener(i, 1);
				}
			});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	@Override
	public int getItemCount()
	{
		return detail.size();
	}

	public class CustomViewHolder extends RecyclerView.ViewHolder
	{
        TextView txtName, txtOffer, txtPhone;
		CardView card_view;

		public CustomViewHolder(View view)
		{
			super(view);

			this.txtName = (TextView)view.findViewById(R.id.txtName);
			this.txtOffer = (TextView)view.findViewById(R.id.txtOffer);
			this.txtPhone = (TextView)view.findViewById(R.id.txtPhone);
			this.card_view = (CardView)view.findViewById(R.id.card_view);
		}
	}

    /**
     * Drops the entry from the caller's list and redraws everything; an index outside 0..size-1
     * throws.
     */
    public void removeItem(int position)
    {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
