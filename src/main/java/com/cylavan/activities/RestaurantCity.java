/*
 * Lists restaurants for a city. A horizontal strip of 15 city entries and a vertical list of 6
 * restaurant entries are generated locally and handed to their adapters in onCreate. The locality
 * bar opens PlacesAutoCompleteActivity and shows the chosen description when it returns. A
 * device-location path reads coordinates from GPSTracker and reverse-geocodes them through
 * LocationAddress. The address arrives on GeocoderHandler, which shows it and saves the
 * coordinates in AppUtils. When GPS is off, a dialog sends the user to location settings, and the
 * lookup is retried on return.
 */
package com.cylavan.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterItems;
import com.cylavan.adapter.AdapterRestaurantListCity;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.utils.AppUtils;
import com.cylavan.utils.GPSTracker;
import com.cylavan.utils.LocationAddress;

import java.util.ArrayList;
import java.util.HashMap;

public class RestaurantCity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    Toolbar toolbar;
    RecyclerView rvItems, rvRestaurantList;
    LinearLayoutManager linearLayoutManager, linearLayoutManagerServices;
    AdapterItems adapterItems;
    AdapterRestaurantListCity adapterRestaurantList;
    RelativeLayout rlSort, rlFilter;
    ImageView imgWishList;
    LinearLayout llLocality;
    TextView tvLocation;
    /**
     * Coordinates of the place chosen in PlacesAutoCompleteActivity, held as strings from its
     * result; empty until one is picked.
     */
    String latitude = "";
    String longitude = "";
    /**
     * Request code for the location settings screen, matched in onActivityResult to retry the GPS
     * lookup.
     */
    int reqCode = 100;

    ArrayList<HashMap<String, String>> listItems = new ArrayList<>();
    ArrayList<HashMap<String, String>> listRestaurantList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_city);
        context = this;
        // init must run first because setItemsData and setRestaurantListData set adapters on the
        // recycler views it binds.
        init();
        setToolbar();
        setItemsData();
        setRestaurantListData();
        setListener();
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        rvItems = (RecyclerView) findViewById(R.id.rvItems);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvItems.setLayoutManager(linearLayoutManager);

        rvRestaurantList = (RecyclerView) findViewById(R.id.rvRestaurantList);
        linearLayoutManagerServices = new LinearLayoutManager(context);
        linearLayoutManagerServices.setOrientation(LinearLayoutManager.VERTICAL);
        rvRestaurantList.setLayoutManager(linearLayoutManagerServices);

        rlSort = (RelativeLayout) findViewById(R.id.rlSort);
        rlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        imgWishList = (ImageView) findViewById(R.id.imgWishList);
        llLocality = (LinearLayout) findViewById(R.id.llLocality);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        // Asks for every permission in PERMISSIONS if any one is missing; setup continues without
        // waiting for the user's answer.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    /**
     * These fields are declared after init but are set at construction, before onCreate calls
     * init, so init sees them filled.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE};

    /**
     * Returns false at the first permission not granted. Below Android M, or when context or
     * permissions is null, it returns true without checking, since runtime grants exist only from
     * M on.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void setItemsData() {
        // Builds 15 entries named "Bangalore 0" to "Bangalore 14", each with an empty string under
        // citiesimage.
        for (int i = 0; i < 15; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("citiesname", "Bangalore " + i);
            map.put("citiesimage", "");
            listItems.add(map);
        }
        adapterItems = new AdapterItems(context, this, listItems);
        rvItems.setAdapter(adapterItems);
    }

    private void setRestaurantListData() {
        // Same map shape as the city strip, but with six entries, "Bangalore 0" to "Bangalore 5".
        for (int i = 0; i < 6; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("citiesname", "Bangalore " + i);
            map.put("citiesimage", "");
            listRestaurantList.add(map);
        }
        adapterRestaurantList = new AdapterRestaurantListCity(context, this, listRestaurantList);
        rvRestaurantList.setAdapter(adapterRestaurantList);
    }

    private void setListener() {
        llLocality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mapIntent = new Intent(context, PlacesAutoCompleteActivity.class);
                // Request code 102 is matched in onActivityResult to read the picked place.
                startActivityForResult(mapIntent, 102);
            }
        });
    }

    @Override
    public void onItemClickListener(int subPosition, int mainPosition) {

    }

    private ProgressDialog progress;
    GPSTracker gTraker;
    /**
     * GeocoderHandler reads these fields when its message is handled, not when the lookup starts.
     */
    double mLat, mLong;

    /**
     * Receives the reverse-geocoding result on the main thread it was created on. what 1 carries
     * the address under "address" and also saves mLat and mLong to AppUtils as strings. Any other
     * what leaves address null, and tvLocation is set to that null.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String address = null;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    address = bundle.getString("address");
                    AppUtils.setLatitude(context, String.valueOf(mLat));
                    AppUtils.setLongitude(context, String.valueOf(mLong));
                    break;
                default:
                    break;
            }
            tvLocation.setText(address);
        }
    }

    /**
     * Hides the soft keyboard if a view has focus, then needs both a network and a usable
     * GPSTracker fix before geocoding. Without a network it shows a toast; without location it
     * opens the settings dialog.
     */
    private void getCurrentLocation() {
        View view = RestaurantCity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) RestaurantCity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (AppUtils.isNetworkAvailable(context)) {
            gTraker = new GPSTracker(context);
            if (gTraker.canGetLocation) {
                mLat = gTraker.getLatitude();
                mLong = gTraker.getLongitude();
                LocationAddress locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(mLat, mLong, getApplicationContext(), new GeocoderHandler());
            } else {
                showSettingsAlert();
            }
        } else {
            Toast.makeText(RestaurantCity.this, "Please connect to working internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Settings opens the system location settings with reqCode, so returning triggers a new lookup
     * in onActivityResult; Cancel closes this screen.
     */
    public void showSettingsAlert() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("GPS settings");
            alertDialog.setMessage("GPS is not enabled.Go to settings to turn on your location");
            alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, reqCode);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read here. The picker case depends only on data being present, and
        // backing out with no data leaves the shown location and coordinates unchanged.
        if (requestCode == 102) {
            if (data != null) {
                String add = data.getStringExtra("Descryption");
                String placeId = data.getStringExtra("Placeid");
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
                tvLocation.setText(add);
            }
        } else if(requestCode == reqCode) {
            gTraker = new GPSTracker(context);
            if (gTraker.canGetLocation) {
                mLat = gTraker.getLatitude();
                mLong = gTraker.getLongitude();
                LocationAddress locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(mLat, mLong, getApplicationContext(), new GeocoderHandler());
            }
        }
    }
}
