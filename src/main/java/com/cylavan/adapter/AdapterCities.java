/*
 * Shows selectable cities from a list of string maps, each drawn as a circular image with a name
 * and a check overlay. Each map needs the keys "name", "image" and "isSelected". Tapping the image
 * area reports (position, 1) to the listener. The adapter never changes "isSelected" itself, so
 * the host must update the maps and notify the adapter before the check mark moves.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterCities extends RecyclerView.Adapter<AdapterCities.CustomViewHolder>
{
	ArrayList<HashMap<String, String>> detail;
    Context mContext;
    OnCustomItemClicListener listener;

	public AdapterCities(Context context, final OnCustomItemClicListener listener, ArrayList<HashMap<String, String>> detail)
	{
		this.detail = detail;
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	public AdapterCities.CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	{
		// Inflated with a null parent, so the root's XML layout_ attributes are not converted into
		// layout params.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cities, null);
		AdapterCities.CustomViewHolder holder = new AdapterCities.CustomViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final CustomViewHolder holder, final int i)
	{
        // The listener captures the index from this bind; it is refreshed whenever the rows are
        // rebound.
        holder.rlImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(i, 1);
            }
        });

        holder.txtCityName.setText(detail.get(i).get("name"));
        // The image URL is the url_city_image string resource followed by the map's "image" value.
        // Picasso loads it asynchronously and passes it through CircleTransform before it is
        // shown.
        Picasso.with(mContext)
                .load(mContext.getResources().getString(R.string.url_city_image)+ detail.get(i).get("image"))
                .transform(new CircleTransform())
                .into(holder.imgCities);

        // The value "1" marks the selected city: the check is shown and the name is bold. Any
        // other value hides the check and restores normal weight, which also undoes state left on
        // a recycled holder. A missing "isSelected" key gives null and throws here.
        if(detail.get(i).get("isSelected").equalsIgnoreCase("1"))
        {
            holder.rlCheck.setVisibility(View.VISIBLE);
            holder.txtCityName.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            holder.rlCheck.setVisibility(View.GONE);
            holder.txtCityName.setTypeface(null, Typeface.NORMAL);
        }
	}

	@Override
	public int getItemCount()
	{
		return detail.size();
	}

	public class CustomViewHolder extends RecyclerView.ViewHolder
	{
        ImageView imgCities;
        RelativeLayout rlImages, rlCheck;
        TextView txtCityName;

		public CustomViewHolder(View view)
		{
			super(view);

			this.imgCities = (ImageView)view.findViewById(R.id.imgCities);
			this.rlImages = (RelativeLayout)view.findViewById(R.id.rlImages);
			this.rlCheck = (RelativeLayout)view.findViewById(R.id.rlCheck);
			this.txtCityName = (TextView)view.findViewById(R.id.txtCityName);
		}
	}

    /**
     * Removes the map from the caller's list and redraws all rows; an index outside the list
     * throws.
     */
    public void removeItem(int position)
    {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
