/*
 * Shows the stored order history entries whose status is "3" in a list, and lets the user open an
 * order's details, dial its vendor or filter the rows by vendor name. onCreateView inflates the
 * layout and runs init before setAllOrderDataFromServer, which parses the JSON and attaches the
 * adapter to the RecyclerView that init looked up. listCancelledSaved keeps every parsed order,
 * and listCancelled, which holds the same objects, is what the adapter shows. Search rebuilds
 * listCancelled from listCancelledSaved, and tap positions index listCancelled.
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
import com.cylavan.adapter.AdapterCancelled;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.listeners.OnSearchClickListener;
import com.cylavan.models.ModelOrders;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CancelledFragment extends Fragment implements OnCustomItemClicListener, OnSearchClickListener {

    View view;
    Context context;
    LinearLayoutManager linearLayoutManager;

    RecyclerView rvCancelled;

    AdapterCancelled adapterCancelled;

    /**
     * listCancelled is displayed and refilled by search, while listCancelledSaved is the
     * unfiltered source that search copies from.
     */
    ArrayList<ModelOrders> listCancelled = new ArrayList<>();
    ArrayList<ModelOrders> listCancelledSaved = new ArrayList<>();

    RelativeLayout rlSort;
    RelativeLayout rlFilter;

    public CancelledFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cancelled, container, false);
        context = getActivity();

        init();
        setAllOrderDataFromServer();
        return view;
    }

    private void init() {
        rvCancelled = (RecyclerView) view.findViewById(R.id.rvCancelled);
        rvCancelled.setNestedScrollingEnabled(false);
        rvCancelled.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCancelled.setLayoutManager(linearLayoutManager);

        rlSort = (RelativeLayout) view.findViewById(R.id.rlSort);
        rlFilter = (RelativeLayout) view.findViewById(R.id.rlFilter);
    }

    private void setAllOrderDataFromServer() {

        try {
            listCancelled.clear();
            listCancelledSaved.clear();
            // If any exception occurs, such as an entry missing "cancelledbyid" or "vendorid", the
            // catch is reached before setAdapter and the list stays empty on screen.
            JSONObject jsonObject = new JSONObject(AppUtils.getOrderHistory(context));

            JSONArray jsonArray = jsonObject.getJSONArray("Orderdetail");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);

                ModelOrders modelOrders = new ModelOrders();

                // Only status "3" entries are kept, compared as text without regard to case.
                if (object.getString("status").equalsIgnoreCase("3")) {

                    JSONObject jsonVendorId = object.getJSONObject("vendorid");

                    modelOrders.setContactNo(jsonVendorId.getString("mobile"));
                    modelOrders.setVendorName(jsonVendorId.getString("name"));
                    modelOrders.setOrderId(object.getString("id"));
                    modelOrders.setOrderStatus(object.getString("status"));

                    modelOrders.setDate(AppUtils.getDateTimeLocalFormat(object.getString("date")));
                    // Unlike the other order lists, the user id here is taken from "cancelledbyid"
                    // rather than "userid", and no payment mode is stored.
                    modelOrders.setUserId(object.getJSONObject("cancelledbyid").getString("id"));

                    // The order's complete JSON is kept as a string on the model.
                    modelOrders.setOrderData(object.toString());

                    listCancelled.add(modelOrders);
                    listCancelledSaved.add(modelOrders);
                }
            }

            adapterCancelled = new AdapterCancelled(context, this, listCancelled);
            rvCancelled.setAdapter(adapterCancelled);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int action) {
        // Action 2 opens PaymentItemDetailsActivity with is_cancelled "true" and from "Cancelled
        // Order", and action 1 dials the vendor.
        if (action == 2) {
            Intent i = new Intent(context, PaymentItemDetailsActivity.class);
            i.putExtra("order_id", listCancelled.get(position).getOrderId());
            i.putExtra("is_cancelled", "true");
            i.putExtra("from", "Cancelled Order");
            startActivity(i);
        } else if (action == 1) {
            String contactTel = "tel:" + listCancelled.get(position).getContactNo();
            // ACTION_DIAL only fills in the dialer with the vendor's number, so the user still has
            // to press call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(contactTel));
            startActivity(intent);
        }
    }

    @Override
    public void onSearchClickListener(String searchedKeyword) {
        Log.e(" drug tariff ", "****" + searchedKeyword);

        // Filtering starts from an empty listCancelled and re-adds saved orders whose vendor name
        // contains the keyword, ignoring case; for example "caf" keeps "Cafe Blue" and drops
        // "Spice Hub".
        listCancelled.clear();

        for (int j = 0; j < listCancelledSaved.size(); j++) {

            if (listCancelledSaved.get(j).getVendorName().toLowerCase().contains(searchedKeyword.toLowerCase())
                    && searchedKeyword.length() > 0) {
                listCancelled.add(listCancelledSaved.get(j));
            }
            // This check runs inside the loop, so a new adapter is attached once per saved order.
            // An empty keyword adds nothing above, so this branch restores the full saved list. If
            // there are no saved orders the loop never runs and the adapter is left unchanged.
            if (!searchedKeyword.equalsIgnoreCase("")) {
                adapterCancelled = new AdapterCancelled(context, this, listCancelled);
                rvCancelled.setAdapter(adapterCancelled);
                adapterCancelled.notifyDataSetChanged();
            } else {
                listCancelled.clear();
                listCancelled.addAll(listCancelledSaved);
                adapterCancelled = new AdapterCancelled(context, this, listCancelled);
                rvCancelled.setAdapter(adapterCancelled);
                adapterCancelled.notifyDataSetChanged();
            }
        }
    }
}
