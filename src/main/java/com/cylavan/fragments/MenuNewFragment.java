/*
 * Builds a tabbed menu screen from JSON strings passed in the fragment arguments. onCreateView
 * finds the pager and tab strip and, if arguments exist, reads the cart list and calls
 * setMenuDataFromServer. That method creates one RecommendedFragment page per non-empty section:
 * first a "Recommended" page from "Menuisrecommond", then one page per entry of "Menucategory"
 * that has items or subcategories. Each page gets its item array, its subcategory array and the
 * shared cart list. The inner adapter reads this fragment's two lists directly, so every
 * addFragment call must come before setAdapter.
 */
package com.cylavan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavan.R;
import com.cylavan.models.ModelRecommended;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuNewFragment extends Fragment {
    Context context;
    View view;
    Bundle bundle;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Boolean exit = false;

    /**
     * Page fragments and their tab titles, kept in step by index: addFragment appends to both, so
     * entry i of one belongs with entry i of the other.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private final List<String> menuItemArray = new ArrayList<>();
    private final List<String> menuSubItemArray = new ArrayList<>();

    /**
     * Cart contents taken from the arguments and forwarded to each tab's arguments; if the key is
     * absent, getSerializable yields null and null is forwarded.
     */
    ArrayList<ModelRecommended> cartListSecond = new ArrayList<>();



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu, container, false);
        context = getActivity();
        init();

        // setMenuDataFromServer reads this field rather than a parameter, so it must be assigned
        // before that call.
        bundle = getArguments();
        if (bundle != null) {
            cartListSecond = (ArrayList<ModelRecommended>) bundle.getSerializable("cartListItems");
            setMenuDataFromServer();
            Log.e("cart items", "****" + cartListSecond);
        }
        return view;
    }

    private void init() {
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.removeAllViews();
        tabLayout = view.findViewById(R.id.tabs);
    }


    /**
     * Registers the tab listener once the tabs exist; selecting a tab only logs its title and
     * looks up the page at the pager's current position.
     */
    private void setListener() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("tabtitle", "***" + tab.getText().toString());
                Fragment fragment = mFragmentList.get(viewPager.getCurrentItem());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Rebuilds every page and title from the "Menuisrecommond" and "ResturantMenu" argument
     * strings, then attaches the adapter and links the tabs to the pager.
     */
    private void setMenuDataFromServer() {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

            // The adapter counts these lists directly, so clearing them keeps a rerun from
            // stacking new tabs after old ones.
            mFragmentList.clear();
            mFragmentTitleList.clear();
            menuItemArray.clear();
            menuSubItemArray.clear();
            RecommendedFragment fragment;

            // Logs the count after clearing, so this always prints 0.
            Log.e("items in adapter is ", "***" + adapter.getCount());

            //Adding recommended in tab
            JSONArray array = new JSONArray(bundle.getString("Menuisrecommond"));
            Log.e("MenuisrecommondArray ", "***" + array);
            // An empty recommended array adds no tab; with three recommended items, "Recommended"
            // becomes tab 0 and categories follow from index 1.
            if (array.length() > 0) {
                fragment = new RecommendedFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("menu_item_array", array.toString());
                // Each page receives both keys; the one it does not use is set to an empty JSON
                // array "[]".
                bundle1.putString("menu_sub_item_array", new JSONArray().toString());
                bundle1.putSerializable("cartListItems", cartListSecond);
                fragment.setArguments(bundle1);
                adapter.addFragment(fragment, "Recommended");
            }

            //Adding other categories data in tab
            JSONObject json = new JSONObject(bundle.getString("ResturantMenu"));

            // A missing "Menucategory" key throws here and jumps to the catch, so setAdapter is
            // never reached and no tabs appear, not even "Recommended".
            JSONArray jsonArray = json.getJSONArray("Menucategory");
            Log.e("MenucategoryArray ", "***" + jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subJson = jsonArray.getJSONObject(i);
                // Items take priority over subcategories. For Starters with 4 items, Drinks with 0
                // items and 2 subcategories, and Desserts with neither, the tabs are Recommended,
                // Starters, Drinks.
                if (subJson.getJSONArray("Menuitems").length() > 0) {
                    fragment = new RecommendedFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("menu_item_array", subJson.getJSONArray("Menuitems").toString());
                    bundle2.putString("menu_sub_item_array", new JSONArray().toString());
                    bundle2.putSerializable("cartListItems", cartListSecond);
                    fragment.setArguments(bundle2);
                    adapter.addFragment(fragment, subJson.getString("name"));
                } else {
                    // has() is checked because "Menusubcategory" may be absent, whereas
                    // "Menuitems" must exist or getJSONArray throws.
                    if (subJson.has("Menusubcategory") && subJson.getJSONArray("Menusubcategory").length() > 0) {
                        fragment = new RecommendedFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("menu_item_array", new JSONArray().toString());
                        bundle2.putString("menu_sub_item_array", subJson.getJSONArray("Menusubcategory").toString());
                        bundle2.putSerializable("cartListItems", cartListSecond);
                        fragment.setArguments(bundle2);
                        adapter.addFragment(fragment, subJson.getString("name"));
                    }
                }
            }

            Log.e("menuItemArray", "****" + menuItemArray);
            Log.e("menuSubCatItemArray", "****" + menuSubItemArray);
            // The adapter is set only after every page is added; setupWithViewPager then builds
            // one tab per page from getPageTitle.
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class with no state of its own; its pages and titles come from the enclosing
     * fragment's lists.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Left empty, so the base class's removal of the page fragment and saving of its state
         * does not run when a page leaves the pager's range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }


        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }


}
