/*
 * Fetches restaurants for the stored user id and the device's current position, turns each reply
 * entry into a map of strings and shows the rows in a vertical RecyclerView through
 * AdapterRestaurantList. Control runs from onCreate through init into getServicesData, which
 * builds the request with this activity as listener and request code 1; the reply lands in
 * onPostRequestSucess or onPostRequestFailed. Row controls call back into onItemClickListener with
 * a position into listRestaurantList, so that list has to match the adapter's rows. No network, a
 * failed request or an unparseable reply closes the screen with a toast.
 */
package com.cylavan.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterRestaurantList;
import com.cylavan.asynctask.AsyncGetDataResponse;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.utils.AppUtils;
import com.cylavan.utils.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestaurantListActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData
{
    Context context;
    RecyclerView rvRestaurantList;
    LinearLayoutManager linearLayoutManagerServices;
    AdapterRestaurantList adapterRestaurantList;
    Toolbar toolbar;
    RelativeLayout rlSort;

    /**
     * Rows parsed from the last reply, one map per restaurant keyed by the reply's field names;
     * the adapter is built on this list and tap positions index it.
     */
    ArrayList<HashMap<String, String>> listRestaurantList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_restaurant_list);
        context = RestaurantListActivity.this;

        init();
        setToolbar();
    }

    /**
     * Shows an up arrow with an empty title; tapping the arrow only finishes this activity.
     */
    private void setToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Sets up the vertical list and hides the sort bar, which this screen never shows, then starts
     * the data load.
     */
    private void init()
    {
        rvRestaurantList = (RecyclerView) findViewById(R.id.rvRestaurantList);
        linearLayoutManagerServices = new LinearLayoutManager(context);
        linearLayoutManagerServices.setOrientation(LinearLayoutManager.VERTICAL);
        rvRestaurantList.setLayoutManager(linearLayoutManagerServices);

        rlSort = (RelativeLayout) findViewById(R.id.rlSort);
        rlSort.setVisibility(View.GONE);
        getServicesData();
    }

    /**
     * The id says which row control was used: 1 shares a text, 2 opens the dialer, 3 opens a map
     * and 4 opens the details screen; any other id does nothing. pos must be a valid index into
     * listRestaurantList, as get throws otherwise.
     */
    @Override
    public void onItemClickListener(int pos, int id)
    {

        if (id == 1)
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + listRestaurantList.get(pos).get("name") + " restaurant on FoodyRam App, download it now, https://play.google.com/store/apps/details?id=com.cylavan");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == 2)
        {
            // The number is trimmed of surrounding spaces before it becomes a tel: URI;
            // ACTION_DIAL fills it into the dialer without placing the call.
            String uri = "tel:" + listRestaurantList.get(pos).get("mobile").trim();
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);

            dialIntent.setData(Uri.parse(uri));
            startActivity(dialIntent);
        } else if (id == 3)
        {
            String laturi = "http://maps.google.com/maps?q=loc:" + listRestaurantList.get(pos).get("latitude").trim() + "," + listRestaurantList.get(pos).get("longitude").trim() + " (" + listRestaurantList.get(pos).get("name").trim() + ")";
            Intent intentMap = new Intent(Intent.ACTION_VIEW, Uri.parse(laturi));
            intentMap.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

            startActivity(intentMap);

        }

        if (id == 4)
        {
            Intent intentRestaurantDetails = new Intent(context, RestorantDetails.class);
            intentRestaurantDetails.putExtra("id", listRestaurantList.get(pos).get("id"));
            startActivity(intentRestaurantDetails);
        }
    }

    /**
     * Without a network connection the user gets a toast and the screen closes. With one, a
     * request is made only when GPSTracker reports a location; otherwise nothing is sent and the
     * list stays empty with no message. Exceptions while building the request are only printed.
     */
    private void getServicesData()
    {
        if (AppUtils.isNetworkAvailable(context))
        {
            try
            {

                GPSTracker gpsTracker = new GPSTracker(context);
                if (gpsTracker.canGetLocation)
                {
                    double mLat = gpsTracker.getLatitude();
                    double mLong = gpsTracker.getLongitude();

                    // e.g. user id "7" at 12.97, 77.59 gives
                    // ?userid=7&currentlat=12.97&currentlong=77.59 after the base and path;
                    // request code 1 is what onPostRequestSucess checks for.
                    AsyncGetDataResponse asyncGetDataResponse = new AsyncGetDataResponse(this, 1, getString(R.string.url_base)
                            + getString(R.string.url_favvendorlist)
                            + "?userid=" + AppUtils.getUserId(context)
                            + "&currentlat=" + mLat
                            + "&currentlong=" + mLong);

                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            RestaurantListActivity.this.finish();
        }
    }

    /**
     * Only request code 1 is handled. commandResult, its success field, the data object and the
     * Resturant array are read in that order, and a missing one throws into the catch.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String result)
    {

        if (requestCode == 1)
        {
            try
            {
                Log.e("response is", "******" + result);


                listRestaurantList.clear();

                JSONObject jsonObject = new JSONObject(result).getJSONObject("commandResult");
                // success is compared to "1" ignoring case; any other value leaves the list empty,
                // sets no adapter and shows no not-found text.
                if (jsonObject.getString("success").equalsIgnoreCase("1"))
                {

                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("Resturant");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObjectData = jsonArray.getJSONObject(i);

                        HashMap<String, String> hashMap = new HashMap<>();
                        // getString throws when a key is absent, so one restaurant missing any of
                        // these fields fails the whole parse; every added row therefore has all of
                        // them, which the click handlers rely on for name, mobile, latitude and
                        // longitude.
                        hashMap.put("id", jsonObjectData.getString("id"));
                        hashMap.put("name", jsonObjectData.getString("name"));
                        hashMap.put("distance", jsonObjectData.getString("distance"));
                        hashMap.put("discount", jsonObjectData.getString("discount"));
                        hashMap.put("alternate", jsonObjectData.getString("alternate"));
                        hashMap.put("website", jsonObjectData.getString("website"));
                        hashMap.put("timefrom", jsonObjectData.getString("timefrom"));
                        hashMap.put("timeto", jsonObjectData.getString("timeto"));
                        hashMap.put("favrate", jsonObjectData.getString("favrate"));
                        hashMap.put("mobile", jsonObjectData.getString("mobile"));
                        hashMap.put("description", jsonObjectData.getString("description"));
                        hashMap.put("address", jsonObjectData.getString("address"));
                        hashMap.put("businesstype", jsonObjectData.getString("businesstype"));
                        hashMap.put("weeklyoff", jsonObjectData.getString("weeklyoff"));
                        hashMap.put("latitude", jsonObjectData.getString("latitude"));
                        hashMap.put("longitude", jsonObjectData.getString("longitude"));
                        hashMap.put("city", jsonObjectData.getString("city"));
                        hashMap.put("Ishighyway", jsonObjectData.getString("Ishighyway"));
                        hashMap.put("avgrating", jsonObjectData.getString("avgrating"));
                        hashMap.put("resturanttype", jsonObjectData.getString("resturanttype"));
                        // images holds the first gallery entry's images value and gallery_size the
                        // entry count; a restaurant with an empty Gallery has neither key.
                        if (jsonObjectData.getJSONArray("Gallery").length() > 0)
                        {
                            hashMap.put("images", jsonObjectData.getJSONArray("Gallery").getJSONObject(0).getString("images"));
                            hashMap.put("gallery_size", String.valueOf(jsonObjectData.getJSONArray("Gallery").length()));
                        }

                        listRestaurantList.add(hashMap);
                    }


                    // An empty Resturant array hides the list and shows the not-found text instead
                    // of setting an adapter.
                    if (listRestaurantList.size() > 0)
                    {
                        adapterRestaurantList = new AdapterRestaurantList(context, this, listRestaurantList);
                        rvRestaurantList.setAdapter(adapterRestaurantList);
                    } else
                    {
                        TextView txtNotFound = (TextView) findViewById(R.id.txtNotFound);
                        txtNotFound.setVisibility(View.VISIBLE);
                        rvRestaurantList.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e)
            {
                // A parse failure closes the screen with a toast; rows added before the failure
                // stay in the list.
                RestaurantListActivity.this.finish();
                Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

    }

    /**
     * Any failed request, whatever its code, closes the screen with the general problem toast; the
     * result text is not read.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String result)
    {
        RestaurantListActivity.this.finish();
        Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
    }
}
