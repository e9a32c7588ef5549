/*
 * Builds a sub-route spinner from the launch extras, and each sub-route selection sends a GET with
 * the route, sub-route, user and current position. The reply's rows are parsed into string maps
 * held in listAllRestaurant. setRestaurantListData derives the shown rows from them with the sort
 * and filter strings, so a new choice from SortingActivity only re-sorts locally, while a new
 * sub-route fetches again. Row taps come back through onItemClickListener with an action id and an
 * index into the shown rows. Having no network when a load starts, a failed request or an
 * unreadable reply closes the screen.
 */
package com.cylavan.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterRestaurantListSearch;
import com.cylavan.asynctask.AsyncGetDataResponse;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.utils.AppUtils;
import com.cylavan.utils.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the restaurants along the route passed in "route_id", one sub-route at a time as chosen in
 * the spinner (filled from the "sub_route" extra). Each row carries the user's and the
 * restaurant's distances to the route's end and the wrong-side mark, which the search adapter
 * shows as "left behind" and "wrong side".
 */
public class RestorantListRoute extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData
{
    Context context;
    RecyclerView rvRestaurantList;
    LinearLayoutManager linearLayoutManagerServices;
    AdapterRestaurantListSearch adapterRestaurantListSearch;
    Toolbar toolbar;
    RelativeLayout rlSort;
    RelativeLayout rlFilter;
    TextView txtNotFound;
    Spinner spinnerSubRoute;
    /**
     * One map per spinner entry with name and subrouteid, in spinner order.
     */
    ArrayList<HashMap<String, String>> subRouteData;

    /**
     * The launch extras; besides route_id and sub_route they must carry endlatitude and
     * endlongitude, which are read each time the list is shown.
     */
    Bundle bundle;

    /**
     * The rows shown, after the filter and in the sort order; listAllRestaurant holds every row
     * of the last reply.
     */
    ArrayList<HashMap<String, String>> listRestaurantList = new ArrayList<>();
    ArrayList<HashMap<String, String>> listAllRestaurant = new ArrayList<>();
    /**
     * Both go into the request query; subRouteId is set by each spinner selection before its
     * request is sent.
     */
    String routeId = "", subRouteId = "";
    /**
     * The choices last returned by SortingActivity: a sort index ("0" near to far, "1" far to
     * near, "2" rating high to low, "3" low to high) and the restaurant types kept, e.g. "1,2".
     */
    String strSortList = "", strFilterList = "";

    /**
     * Last position from GPSTracker. A load that cannot get a location keeps the previous values,
     * 0.0 until one is found, and these are both sent to the server and used for the user's
     * distance.
     */
    double mLat = 0.0, mLong = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_restorantlist_city);
        context = RestorantListRoute.this;

        init();
        setToolbar();
        // Read after init and before spinnerItems, which parses the sub_route extra from this
        // bundle. With no extras that parse fails and is caught, and the spinner stays empty, so
        // nothing loads.
        bundle = getIntent().getExtras();

        if (bundle != null) {
            routeId = bundle.getString("route_id");
        }
        // The spinner selects its first sub-route once laid out, which loads the list.
        spinnerItems();
        setListener();
    }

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

    private void init()
    {
        rvRestaurantList = (RecyclerView) findViewById(R.id.rvRestaurantList);
        linearLayoutManagerServices = new LinearLayoutManager(context);
        linearLayoutManagerServices.setOrientation(LinearLayoutManager.VERTICAL);
        rvRestaurantList.setLayoutManager(linearLayoutManagerServices);
        spinnerSubRoute = (Spinner) findViewById(R.id.spinnerSubRoute);
        rlSort = (RelativeLayout) findViewById(R.id.rlSort);
        rlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        txtNotFound = (TextView) findViewById(R.id.txtNotFound);
    }

    /**
     * id picks the row action: 1 shares, 2 dials, 3 opens the map, and 4 opens details. pos
     * indexes listRestaurantList.
     */
    @Override
    public void onItemClickListener(int pos, int id)
    {
        if (id == 1)
        {
            // Hands a plain-text message with the restaurant name to any app that accepts
            // ACTION_SEND.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + listRestaurantList.get(pos).get("name") + " restaurant on FoodyRam App, download it now, https://play.google.com/store/apps/details?id=com.cylavan");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == 2)
        {
            // ACTION_DIAL only opens the dialer with the trimmed number filled in; the user still
            // places the call.
            String uri = "tel:" + listRestaurantList.get(pos).get("mobile").trim();
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse(uri));
            startActivity(dialIntent);
        } else if (id == 3)
        {
            // Builds a maps query such as q=loc:12.97,77.59 (Name) from the row's trimmed
            // coordinates and name, and pins the intent to the maps app's component.
            String laturi = "http://maps.google.com/maps?q=loc:" + listRestaurantList.get(pos).get("latitude").trim() + "," + listRestaurantList.get(pos).get("longitude").trim() + " (" + listRestaurantList.get(pos).get("name").trim() + ")";
            Intent intentMap = new Intent(Intent.ACTION_VIEW, Uri.parse(laturi));
            intentMap.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intentMap);
        } else if (id == 4)
        {
            Intent intentRestaurantDetails = new Intent(context, RestorantDetails.class);
            // The detail screen gets the row id and its wrong-side mark as extras.
            intentRestaurantDetails.putExtra("id", listRestaurantList.get(pos).get("id"));
            intentRestaurantDetails.putExtra("is_wrong_side", listRestaurantList.get(pos).get("is_wrong_side"));
            startActivity(intentRestaurantDetails);
        }
    }

    /**
     * The sort bar asks SortingActivity for a sort and the filter bar for a filter, each with the
     * previous choice; the answer comes back with result 601.
     */
    private void setListener()
    {
        rlSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intentSorting = new Intent(context, SortingActivity.class);
                // type tells SortingActivity which choice is being made, and data carries the
                // current choice string, which is empty before the first one.
                intentSorting.putExtra("type", "Sort");
                intentSorting.putExtra("data", strSortList);
                // Both launches use request code 601; onActivityResult tells them apart only by
                // the type extra of the reply.
                startActivityForResult(intentSorting, 601);
            }
        });

        rlFilter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intentSorting = new Intent(context, SortingActivity.class);
                intentSorting.putExtra("type", "Filter");
                intentSorting.putExtra("data", strFilterList);
                startActivityForResult(intentSorting, 601);
            }
        });

        spinnerSubRoute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes subRouteData, which spinnerItems keeps in step with the
                // spinner's entries; each new selection sends a fresh server request.
                subRouteId = subRouteData.get(position).get("subrouteid");
                getServicesData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * subRouteData and areaList are filled in the same order, so spinner position i maps to
     * subRouteData.get(i).
     */
    private void spinnerItems()
    {
        List<String> areaList = new ArrayList<>();
        subRouteData = new ArrayList<>();
        try {
            JSONArray jsonArraySubRoute = new JSONArray(bundle.getString("sub_route"));
            for (int i = 0; i < jsonArraySubRoute.length(); i++) {
                JSONObject jsonObject = jsonArraySubRoute.getJSONObject(i);
                HashMap<String, String> hashMapSub = new HashMap<>();
                hashMapSub.put("name", jsonObject.getString("name"));
                // Both keys are read before anything is added. A missing key ends the loop before
                // this entry reaches either list, which keeps the two lists the same length, and
                // later entries are then not read.
                hashMapSub.put("subrouteid", jsonObject.getString("subrouteid"));

                subRouteData.add(hashMapSub);
                areaList.add(jsonObject.getString("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty areaList leaves the spinner with no selection, so no request is made.
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areaList);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSubRoute.setAdapter(areaAdapter);
    }

    private void getServicesData()
    {
        if (AppUtils.isNetworkAvailable(context))
        {
            try
            {
                // A new tracker is made on every load, so each sub-route change sends the latest
                // position it can get.
                GPSTracker gpsTracker = new GPSTracker(context);
                if (gpsTracker.canGetLocation)
                {
                    mLat = gpsTracker.getLatitude();
                    mLong = gpsTracker.getLongitude();
                }

                // Request code 1 is the only one onPostRequestSucess handles. When no position was
                // ever found, the query ends with &currentlat=0.0&currentlong=0.0, since doubles
                // concatenate in that form.
                new AsyncGetDataResponse(this, 1, getString(R.string.url_base)
                        + getString(R.string.url_restuarantlistbyroute)
                        + "?routeid=" + routeId
                        + "&subrouteid=" + subRouteId
                        + "&userid=" + AppUtils.getUserId(context)
                        + "&currentlat=" + mLat
                        + "&currentlong=" + mLong);
            } catch (Exception e)
            {
                // A failure while building the request is only logged, and the shown list stays as
                // it was.
                e.printStackTrace();
            }
        } else
        {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            // No network closes the screen, even on a later sub-route change.
            RestorantListRoute.this.finish();
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String result)
    {
        if (requestCode == 1)
        {
            try
            {
                Log.e("response is", "******" + result);
                // Cleared per reply so rows from a previous sub-route are not kept alongside the
                // new ones.
                listAllRestaurant.clear();

                JSONObject jsonObject = new JSONObject(result).getJSONObject("commandResult");
                // Only success "1", in any letter case, parses rows and refreshes the view.
                if (jsonObject.getString("success").equalsIgnoreCase("1"))
                {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("Resturant");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObjectData = jsonArray.getJSONObject(i);

                        HashMap<String, String> hashMap = new HashMap<>();
                        // Every key read with getString must exist in each row, or the catch below
                        // rejects the whole reply and the screen closes.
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
                        hashMap.put("Subroute", jsonObjectData.getString("Subroute"));
                        hashMap.put("Ishighyway", jsonObjectData.getString("Ishighyway"));
                        hashMap.put("avgrating", jsonObjectData.getString("avgrating"));
                        hashMap.put("resturanttype", jsonObjectData.getString("resturanttype"));
                        // Distances to the route's end, of the user and of the restaurant, and
                        // "1" for a restaurant across the road from the direction of travel.
                        hashMap.put("UDestinationDistance", jsonObjectData.getString("UDestinationDistance"));
                        hashMap.put("RDestinationDistance", jsonObjectData.getString("RDestinationDistance"));
                        hashMap.put("is_wrong_side", jsonObjectData.getString("is_wrong_side"));
                        // Gallery is required too. Only when it has entries are images (the first
                        // entry's image) and gallery_size set, e.g. three entries give "3", so
                        // readers of a row must expect both keys to be absent.
                        if (jsonObjectData.getJSONArray("Gallery").length() > 0)
                        {
                            hashMap.put("images", jsonObjectData.getJSONArray("Gallery").getJSONObject(0).getString("images"));
                            hashMap.put("gallery_size", String.valueOf(jsonObjectData.getJSONArray("Gallery").length()));
                        }

                        listAllRestaurant.add(hashMap);
                    }
                    // Called once after all rows are parsed, so the sort and filter see the full
                    // reply.
                    setRestaurantListData();
                }
            } catch (Exception e)
            {
                // Any JSON error, including one missing key in a single row, closes the screen
                // with a problem toast.
                RestorantListRoute.this.finish();
                Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the rows of the kept restaurant types in the chosen order; none shows txtNotFound.
     */
    private void setRestaurantListData()
    {
        // Rebuilt from listAllRestaurant every time, so a new sort or filter never needs another
        // request.
        listRestaurantList.clear();
        listRestaurantList.addAll(AppUtils.sortAndFilter(listAllRestaurant, strSortList, strFilterList));

        // The user's own distance to the route's end, from the route's end coordinates.
        float[] results = new float[1];
        // distanceBetween writes the metres between the current position and the route's end into
        // results[0]; dividing by 1000 gives kilometres, e.g. 12500 m becomes 12.5.
        Location.distanceBetween(mLat, mLong, Double.valueOf(bundle.getString("endlatitude")), Double.valueOf(bundle.getString("endlongitude")), results);
        adapterRestaurantListSearch = new AdapterRestaurantListSearch(context, this, listRestaurantList, results[0] / 1000);
        rvRestaurantList.setAdapter(adapterRestaurantListSearch);
        // Both views are toggled both ways, so a later non-empty result hides txtNotFound again.
        txtNotFound.setVisibility(listRestaurantList.size() > 0 ? View.GONE : View.VISIBLE);
        rvRestaurantList.setVisibility(listRestaurantList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code, not the request code, so SortingActivity must return 601
        // with a type extra. Other results, including a back press, change nothing.
        if (resultCode == 601 && data != null)
        {
            // Any type other than Sort, ignoring case, is stored as the filter string.
            if (data.getStringExtra("type").equalsIgnoreCase("Sort"))
                strSortList = data.getStringExtra("data");
            else
                strFilterList = data.getStringExtra("data");
            // Re-sorts the last reply locally; no request is sent.
            setRestaurantListData();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String result)
    {
        // Any failed request closes the screen, including a reload after picking another
        // sub-route.
        RestorantListRoute.this.finish();
        Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
    }
}
