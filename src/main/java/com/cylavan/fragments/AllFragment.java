/*
 * Shows the stored order history entries whose status is "1" in a vertical list, and lets the user
 * open an order's details, dial its vendor or filter the list by vendor name. onCreateView
 * inflates the layout, then init configures the RecyclerView before setAllOrderDataFromServer
 * parses the history JSON and attaches the adapter. The parsed orders go into two lists that hold
 * the same ModelOrders objects. listAllSave keeps the full set, and listAll is the list handed to
 * the adapter. onSearchClickListener rebuilds listAll from listAllSave, and onItemClickListener
 * reads positions from listAll, so taps refer to the filtered rows.
 */
package com.cylavan.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cylavan.R;
import com.cylavan.activities.PaymentItemDetailsActivity;
import com.cylavan.adapter.AdapterAll;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.listeners.OnSearchClickListener;
import com.cylavan.models.ModelOrders;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllFragment extends Fragment implements OnCustomItemClicListener, OnSearchClickListener {

    View view;
    Context context;
    LinearLayoutManager linearLayoutManager;

    RecyclerView rvAll;

    AdapterAll adapterAll;

    /**
     * listAllSave is the unfiltered source that search reads from, and listAll is the list the
     * adapter displays, which search clears and refills.
     */
    ArrayList<ModelOrders> listAllSave = new ArrayList<>();
    ArrayList<ModelOrders> listAll = new ArrayList<>();

    RelativeLayout rlSort;
    RelativeLayout rlFilter;

    public AllFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all, container, false);
        context = getActivity();

        // init must run first because the loader calls setAdapter on rvAll, which init looks up.
        init();
        setAllOrderDataFromServer();
        return view;
    }

    private void init() {
        rvAll = (RecyclerView) view.findViewById(R.id.rvAll);
        rvAll.setNestedScrollingEnabled(false);
        rvAll.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAll.setLayoutManager(linearLayoutManager);

        rlSort = (RelativeLayout) view.findViewById(R.id.rlSort);
        rlFilter = (RelativeLayout) view.findViewById(R.id.rlFilter);
    }

    private void setAllOrderDataFromServer() {

        try {
            listAll.clear();
            listAllSave.clear();
            // Any exception, such as a malformed string or an order missing one of the keys read
            // below, lands in the catch before setAdapter runs, so no rows are shown at all.
            JSONObject jsonObject = new JSONObject(AppUtils.getOrderHistory(context));

            JSONArray jsonArray = jsonObject.getJSONArray("Orderdetail");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);

                ModelOrders modelOrders = new ModelOrders();

                // Only orders with status "1" are kept, compared as text without regard to case,
                // and other statuses are skipped.
                if (object.getString("status").equalsIgnoreCase("1")) {

                    JSONObject jsonVendorId = object.getJSONObject("vendorid");

                    modelOrders.setContactNo(jsonVendorId.getString("mobile"));
                    modelOrders.setVendorName(jsonVendorId.getString("name"));
                    modelOrders.setOrderId(object.getString("id"));
                    modelOrders.setOrderStatus(object.getString("status"));
                    modelOrders.setPaymentmode(object.getString("paymentmode"));
                    modelOrders.setDate(AppUtils.getDateTimeLocalFormat(object.getString("date")));
                    modelOrders.setUserId(object.getJSONObject("userid").getString("id"));

                    // The full raw JSON of the order is kept as a string alongside the extracted
                    // fields.
                    modelOrders.setOrderData(object.toString());

                    listAll.add(modelOrders);
                    listAllSave.add(modelOrders);
                }
            }

            adapterAll = new AdapterAll(context, this, listAll);
            rvAll.setAdapter(adapterAll);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int action) {
        // Action 2 opens PaymentItemDetailsActivity for the tapped order, marked as not cancelled
        // and coming from "Upcoming Order", and action 1 dials the vendor; other codes do nothing.
        if (action == 2) {
            Intent i = new Intent(context, PaymentItemDetailsActivity.class);
            i.putExtra("order_id", listAll.get(position).getOrderId());
            i.putExtra("is_cancelled", "false");
            i.putExtra("from", "Upcoming Order");
            startActivity(i);
        } else if (action == 1) {
            String contactTel = "tel:" + listAll.get(position).getContactNo();
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(contactTel));
            startActivity(intent);
        }
    }


    @Override
    public void onSearchClickListener(String searchedKeyword) {
        Log.e("All Frag ", "****" + searchedKeyword);

        // Search restarts from an empty listAll and copies back the saved orders whose vendor name
        // contains the keyword, ignoring case; for example "piz" keeps "Pizza Corner" and drops
        // "Tea Stop".
        listAll.clear();

        for (int j = 0; j < listAllSave.size(); j++) {

            if (listAllSave.get(j).getVendorName().toLowerCase().contains(searchedKeyword.toLowerCase())
                    && searchedKeyword.length() > 0) {
                listAll.add(listAllSave.get(j));
            }
            // This branch sits inside the loop, so it runs once per saved order and a new adapter
            // is attached on each pass. An empty keyword matches nothing above, so it restores
            // every saved order instead. When listAllSave is empty the loop body never runs and no
            // adapter is set.
            if (!searchedKeyword.equalsIgnoreCase("")) {
                adapterAll = new AdapterAll(context, this, listAll);
                rvAll.setAdapter(adapterAll);
                adapterAll.notifyDataSetChanged();
            } else {
                listAll.clear();
                listAll.addAll(listAllSave);
                adapterAll = new AdapterAll(context, this, listAll);
                rvAll.setAdapter(adapterAll);
                adapterAll.notifyDataSetChanged();
            }
        }
    }
}
