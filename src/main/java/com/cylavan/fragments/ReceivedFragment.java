/*
 * Shows orders with status "2" from the stored order history in a vertical RecyclerView.
 * onCreateView sets up the list, then parses the history and hands the matching orders to
 * AdapterReceived. Each order goes into both a shown list and an unfiltered copy, so search can
 * rebuild the shown list. Adapter clicks arrive with a position and a type: one type opens the
 * order details, the other opens the dialer. Positions index the shown list, so after a search
 * they refer to the filtered entries.
 */
package com.cylavan.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.cylavan.adapter.AdapterReceived;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.listeners.OnSearchClickListener;
import com.cylavan.models.ModelOrders;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceivedFragment extends Fragment implements OnCustomItemClicListener, OnSearchClickListener {
    Context context;
    View view;
    RecyclerView rvReceived;
    RelativeLayout rlSort, rlFilter;
    AdapterReceived adapterReceived;
    LinearLayoutManager linearLayoutManager;

    /**
     * listReceived is the list handed to the adapter and refilled in place by search;
     * listReceivedSaved keeps every loaded order; both hold the same ModelOrders objects.
     */
    ArrayList<ModelOrders> listReceived=new ArrayList<>();
    ArrayList<ModelOrders> listReceivedSaved=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_received, container, false);
        context = getActivity();
        init();
        setAllOrderDataFromServer();
        return view;
    }

    private void init() {
        rvReceived=view.findViewById(R.id.rvReceived);
        rvReceived.setNestedScrollingEnabled(false);
        rvReceived.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReceived.setLayoutManager(linearLayoutManager);
        rlSort = view.findViewById(R.id.rlSort);
        rlFilter = view.findViewById(R.id.rlFilter);
    }

    /**
     * Any JSON error, such as a missing "Orderdetail" key, is caught, and in that case no adapter
     * is set on the list.
     */
    private void setAllOrderDataFromServer() {
        try {
            listReceived.clear();
            listReceivedSaved.clear();
            JSONObject jsonObject = new JSONObject(AppUtils.getOrderHistory(context));
            JSONArray array = jsonObject.getJSONArray("Orderdetail");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ModelOrders modelOrders = new ModelOrders();

                // Only orders whose status string equals "2", ignoring case, are kept; all others
                // are skipped.
                if (object.getString("status").equalsIgnoreCase("2")) {
                    modelOrders.setContactNo(object.getJSONObject("vendorid").getString("mobile"));
                    modelOrders.setVendorName(object.getJSONObject("vendorid").getString("name"));
                    modelOrders.setOrderId(object.getString("id"));
                    modelOrders.setOrderStatus(object.getString("status"));
                    modelOrders.setPaymentmode(object.getString("paymentmode"));
                    modelOrders.setDate(AppUtils.getDateTimeLocalFormat(object.getString("date")));
                    modelOrders.setUserId(object.getJSONObject("userid").getString("id"));
                    modelOrders.setOrderData(object.toString());
                    listReceived.add(modelOrders);
                    listReceivedSaved.add(modelOrders);
                }
            }
            adapterReceived = new AdapterReceived(context, this, listReceived);
            rvReceived.setAdapter(adapterReceived);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int pos, int type) {
        // Type 2 opens PaymentItemDetailsActivity with the order id and fixed extras, and type 1
        // dials the vendor; any other type is ignored.
        if (type==2){
            Intent intent = new Intent(context, PaymentItemDetailsActivity.class);
            intent.putExtra("order_id", listReceived.get(pos).getOrderId());
            intent.putExtra("is_cancelled", "true");
            intent.putExtra("from", "Completed Order");
            startActivity(intent);
        }else if (type==1){
            String uri = "tel:" + listReceived.get(pos).getContactNo();
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
    }

    /**
     * Rebuilds listReceived from the saved list by a case-insensitive substring match on vendor
     * name. With "Pizza Hub" and "Burger Bar" saved, "bar" leaves only "Burger Bar". The adapter
     * is replaced inside the loop, once per saved order. With no saved orders the loop never runs,
     * so the cleared list keeps its old adapter, which is not notified.
     */
    @Override
    public void onSearchClickListener(String search) {
        Log.e("All Frag ", "****" + search);
        listReceived.clear();
        for (int j = 0; j < listReceivedSaved.size(); j++) {
            String title = listReceivedSaved.get(j).getVendorName();
            // The length check keeps an empty search from adding anything here; that case is
            // handled by the else branch below.
            if (title.toLowerCase().contains(search.toLowerCase()) && search.length() > 0) {
                listReceived.add(listReceivedSaved.get(j));
            }
            if (!search.equalsIgnoreCase("")) {
                adapterReceived = new AdapterReceived(context, this, listReceived);
                rvReceived.setAdapter(adapterReceived);
                adapterReceived.notifyDataSetChanged();
            } else {
                listReceived.clear();
                listReceived.addAll(listReceivedSaved);
                adapterReceived = new AdapterReceived(context, this, listReceived);
                rvReceived.setAdapter(adapterReceived);
                adapterReceived.notifyDataSetChanged();
            }
        }
    }

}
