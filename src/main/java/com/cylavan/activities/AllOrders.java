/*
 * Builds the order screen in onCreate in a set order: toolbar, views and two broadcast receivers,
 * the search watcher, then the history request, whose reply uses the views already found. A reply
 * with request code 1 and success "1" stores its data object through AppUtils and rebuilds the
 * three tab fragments, which read that stored history. Each search keystroke sends the trimmed
 * text to every fragment in mFragmentList. mFragmentList and mFragmentTitleList are the state
 * shared by setTabs, the search watcher and ViewPagerAdapter.
 */
package com.cylavan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.asynctask.AsyncGetDataResponse;
import com.cylavan.fragments.AllFragment;
import com.cylavan.fragments.CancelledFragment;
import com.cylavan.fragments.ReceivedFragment;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnSearchClickListener;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's orders: fetches them, stores them as the order history that the Upcoming,
 * Completed and Cancelled tabs read, and passes the search box's text to the three tabs. An order
 * status change sent by the details screen fetches them again.
 */
public class AllOrders extends AppCompatActivity implements ListenerPostData {

    Context context;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    EditText edtSearch;

    /**
     * Parallel lists: the title at index i labels the fragment at index i, and ViewPagerAdapter
     * reads both by position, so they must always be filled together.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    /**
     * Both receivers are registered in init and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver, orderStatusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_orders);
        context = AllOrders.this;

        setToolbar();
        init();
        setListener();
        // Runs after init and setListener because a successful reply calls setTabs, which uses
        // edtSearch, viewPager and tabLayout.
        getOrderHistory();
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // All three tabs stay alive, so a search reaches each of them.
        viewPager.setOffscreenPageLimit(2);

        IntentFilter intentFilter = new IntentFilter();
        // A logout broadcast closes this screen.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        // Sent by PaymentItemDetailsActivity after a cancel.
        orderStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getOrderHistory();
            }
        };
        registerReceiver(orderStatusReceiver, new IntentFilter("com.package.ORDER_STATUS_CHANGED"));
    }

    private void setListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every fragment added to mFragmentList must implement OnSearchClickListener, or
                // this cast throws ClassCastException; the text is trimmed, so "  rice " reaches
                // the tabs as "rice".
                for (int i = 0; i < mFragmentList.size(); i++) {
                    ((OnSearchClickListener) mFragmentList.get(i)).onSearchClickListener(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getOrderHistory() {
        if (AppUtils.isNetworkAvailable(context)) {
            // Request code 1 is the one onPostRequestSucess handles; the address is base URL, list
            // path and the stored user id as the userid query value.
            new AsyncGetDataResponse(this, 1, getString(R.string.url_base) + getString(R.string.url_orderlistbyuserid)
                    + "?userid=" + AppUtils.getUserId(context));
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new set of tabs each time, since the tabs read the stored history when they are made; they
     * show every order, so the search box is emptied.
     */
    private void setTabs() {
        // Setting the text fires the watcher, which sends "" to the previous tabs before the list
        // is cleared; on the first call the list is empty and nothing is sent.
        edtSearch.setText("");
        mFragmentList.clear();
        mFragmentTitleList.clear();
        mFragmentList.add(new AllFragment());
        mFragmentTitleList.add("Upcoming");
        mFragmentList.add(new ReceivedFragment());
        mFragmentTitleList.add("Completed");
        mFragmentList.add(new CancelledFragment());
        mFragmentTitleList.add("Cancelled");
        // A new adapter each time, so the pager takes the new fragment instances instead of
        // reusing its old pages.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // The tab labels come from ViewPagerAdapter.getPageTitle, that is from mFragmentTitleList.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPostRequestSucess(int requestCode, String result) {
        if (requestCode == 1) {
            try {
                JSONObject commandResult = new JSONObject(result).getJSONObject("commandResult");
                // success is compared as the string "1"; any other value shows the server's
                // message and keeps the current tabs.
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    AppUtils.setOrderHistory(context, commandResult.getJSONObject("data").toString());
                    setTabs();
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed reply is only logged, so the stored history and the tabs stay as
                // they were.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String result) {
        // Shown for any failed request, whatever its request code.
        Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the two registerReceiver calls in init.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(orderStatusReceiver);
    }

    /**
     * Reads the activity's lists at each call, so it must be replaced, as setTabs does, after
     * those lists change.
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

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
