/*
 * Pages a ViewPager through banner images, inflating each page from a layout whose root must be a
 * CardView and loading its picture with Picasso. Each image URL is the url_Home_banner string
 * resource followed by the list entry, so entries must fit after that base. The inflated page view
 * is itself the key returned to the pager, which isViewFromObject and destroyItem cast back.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylavan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DashboardPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> image_resource;

    public DashboardPagerAdapter(Context context, ArrayList<String> image_resource) {
        this.context = context;
        this.image_resource = image_resource;
    }

    @Override
    public int getCount() {
        return image_resource.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast throws ClassCastException unless the key is a CardView, and since
        // instantiateItem returns the inflated root, that root must be a CardView.
        return view == (CardView) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated without attaching it and then added to the container by hand, so it
        // joins the pager exactly once.
        View vItem = layoutInflater.inflate(R.layout.dashboard_viewpager_layout, container, false);

        ImageView imageView = (ImageView) vItem.findViewById(R.id.dashboard_image);

        Picasso.with(context).load(context.getResources().getString(R.string.url_Home_banner) + image_resource.get(position)).into(imageView);

        container.addView(vItem);

        return vItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages that leave the window are removed from the container.
        container.removeView((CardView) object);
        container.invalidate();
    }
}
