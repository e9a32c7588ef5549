/*
 * Shows six placeholder menu rows named "All Meal Book", each starting at quantity 0 with a price
 * taken from the prices array. Add and reduce taps from AdapterAllMeal come back through
 * onItemClickListener and are forwarded to the host activity. That activity therefore has to
 * implement both AddItemClicListener and RemoveItemClicListener.
 */
package com.cylavan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavan.R;
import com.cylavan.adapter.AdapterAllMeal;
import com.cylavan.listeners.AddItemClicListener;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.listeners.RemoveItemClicListener;
import com.cylavan.models.ModelMenu;

import java.util.ArrayList;

public class AllMealFragment extends Fragment implements OnCustomItemClicListener{


    View view;
    Context context;
    LinearLayoutManager linearLayoutManager;

    RecyclerView rvSnabook;

    AdapterAllMeal adapterAllMeal;

    ArrayList<ModelMenu> listSnabook = new ArrayList<>();

    /**
     * Holds seven prices, but setData reads only indices 0 to 5, so the last entry "740" is never
     * shown.
     */
    String[] prices = {"200", "150", "300", "400", "500", "190", "740"};

    public AllMealFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_snabook, container, false);
        context = getActivity();

        init();
        setData();
        return view;
    }

    private void init() {
        rvSnabook = (RecyclerView) view.findViewById(R.id.rvSnabook);
        rvSnabook.setNestedScrollingEnabled(false);
        rvSnabook.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSnabook.setLayoutManager(linearLayoutManager);
    }

    private void setData() {

        listSnabook.clear();

        // The fixed bound of 6 must not exceed prices.length, or prices[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 6; i++) {

            ModelMenu modelSnabook = new ModelMenu();
            modelSnabook.setMenuName("All Meal Book");
            modelSnabook.setQuantity(0);
            modelSnabook.setPrice(prices[i]);
            listSnabook.add(modelSnabook);
        }

        // Called once from onCreateView after init, because the adapter is set on the RecyclerView
        // that init looks up.
        adapterAllMeal = new AdapterAllMeal(context, this, listSnabook);
        rvSnabook.setAdapter(adapterAllMeal);
    }

    @Override
    public void onItemClickListener(int position, int action) {
        // Action 1 passes "Item added" and the tapped ModelMenu to the activity, and action 2
        // passes "Item reduced". The casts throw ClassCastException if the hosting activity lacks
        // either interface. Quantity is not changed here.
        if (action == 1) {
            ((AddItemClicListener) context).addItemClicListener("Item added", listSnabook.get(position));
        } else if (action == 2) {
            ((RemoveItemClicListener) context).removeItemClicListener("Item reduced", listSnabook.get(position));
        }
    }

}
