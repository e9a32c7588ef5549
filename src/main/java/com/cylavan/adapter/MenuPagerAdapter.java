/*
 * Pages a ViewPager through menu images given as full URLs, loading each into a zoomable
 * TouchImageView with Picasso. It builds pages the same way as the banner pager, but the page
 * layout's root must be a LinearLayout. The returned page view is also the key that
 * isViewFromObject and destroyItem cast back, so a different root type would throw
 * ClassCastException.
 */
package com.cylavan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylavan.R;
import com.cylavan.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> image_resource;

    public MenuPagerAdapter(Context context, ArrayList<String> image_resource) {
        this.context = context;
        this.image_resource = image_resource;
    }

    @Override
    public int getCount() {
        return image_resource.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is an identity comparison, so a page matches only the exact view that
        // instantiateItem returned for it.
        return view == (LinearLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View vItem = layoutInflater.inflate(R.layout.menu_viewpager_layout, container, false);
        // menu_viewpager_layout must hold a TouchImageView under the id dashboard_image, or this
        // cast fails.
        TouchImageView imageView = (TouchImageView) vItem.findViewById(R.id.dashboard_image);
        // Unlike the banner pager, the entry is loaded as it stands, with no base URL added in
        // front.
        Picasso.with(context).load(image_resource.get(position)).into(imageView);
        container.addView(vItem);

        return vItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Like the banner pager, it removes pages that leave the window.
        container.removeView((LinearLayout) object);
        container.invalidate();
    }
}
