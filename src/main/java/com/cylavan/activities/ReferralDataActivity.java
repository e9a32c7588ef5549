/*
 * The user's wallet: every user who joined with this user's refer code and the amount earned from
 * them, as the backend sums it, shown with AdapterReferralData. No rows shows txtNoData. A logout
 * broadcast closes the screen.
 */
package com.cylavan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterReferralData;
import com.cylavan.asynctask.AsyncGetDataResponse;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferralDataActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Context context;
    Toolbar toolbar;
    RecyclerView rvReferralData;
    LinearLayoutManager linearLayoutManager;
    TextView txtNoData;
    AdapterReferralData adapterReferralData;
    /**
     * Each entry is one raw JSONObject from the reply's Referral array, handed as it is to
     * AdapterReferralData.
     */
    ArrayList<JSONObject> listReferralData = new ArrayList<>();
    /**
     * Registered in init and unregistered in onDestroy; the two must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_data);
        context = ReferralDataActivity.this;
        // init runs before getReferralData, so the receiver is already registered if a missing
        // network makes getReferralData finish the screen and onDestroy then unregisters it.
        init();
        setToolbar();
        getReferralData();
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Wallet");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        rvReferralData = (RecyclerView) findViewById(R.id.rvReferralData);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReferralData.setLayoutManager(linearLayoutManager);
        txtNoData = (TextView) findViewById(R.id.txtNoData);

        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast carrying this action finishes the screen, whatever its extras.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void getReferralData() {
        if (AppUtils.isNetworkAvailable(context)) {
            // The task casts its context to ListenerPostData, so this activity is passed as both.
            // Request code 1 is the one onPostRequestSucess accepts. The GET goes to the base url
            // plus the referral path, with the user id as the only query parameter.
            new AsyncGetDataResponse(this, 1, getString(R.string.url_base) + getString(R.string.url_referraldata) + "?userid=" + AppUtils.getUserId(context));
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            // Without a network no request is made and the screen closes at once, still inside
            // onCreate.
            finish();
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String result) {
        if (requestCode == 1) {
            try {
                Log.e("response is", "******" + result);
                // Cleared first so a second reply replaces the rows rather than adding to them.
                listReferralData.clear();
                JSONObject jsonObject = new JSONObject(result).getJSONObject("commandResult");
                // Only success "1", in any letter case, reads commandResult.data.Referral; any
                // other value leaves the list empty and falls through to the no-data text.
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("Referral");
                    for (int i = 0; i < jsonArray.length(); i++)
                        listReferralData.add(jsonArray.getJSONObject(i));
                }
                // No rows shows the no-data text in place of the list.
                if (listReferralData.size() > 0) {
                    // A non-empty reply gets a fresh adapter over listReferralData, with this
                    // activity as its row listener.
                    adapterReferralData = new AdapterReferralData(context, this, listReferralData);
                    rvReferralData.setAdapter(adapterReferralData);
                } else {
                    txtNoData.setVisibility(View.VISIBLE);
                    rvReferralData.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String result) {
        // A failed request, such as no connection or a reply outside 2xx, closes the screen after
        // the toast.
        Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onItemClickListener(int pos, int id) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init, so this stays balanced even when the screen closed
        // early in onCreate.
        unregisterReceiver(broadcastReceiver);
    }
}
