/*
 * Loads one city's restaurants for the stored user id and current position, parses each into a map
 * of strings and shows them in a vertical RecyclerView, then lets the user re-sort and re-filter
 * them without a new request. onCreate must run init before setListener, whose click listeners
 * attach to views init finds, and must read cityid before getServicesData puts it in the URL. The
 * reply fills both listAllRestaurant and listRestaurantList; after each SortingActivity result,
 * onActivityResult rebuilds the shown list from the full one.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists restaurants for the city passed in the "cityid" extra. Rows are shown with the adapter of
 * the favourites list, which takes the same row shape.
 */
public class RestorantListCity extends AppCompatActivity implements OnCustomItemClicListener,ListenerPostData
{
    Context context;
    RecyclerView rvRestaurantList;
    LinearLayoutManager linearLayoutManagerServices;
    AdapterRestaurantList adapterRestaurantList;
    Toolbar toolbar;
    RelativeLayout rlSearch;
    RelativeLayout rlSort;
    RelativeLayout rlFilter;
    LinearLayout llSortnFilter;
    ImageView imgWishList;
    TextView txtSubRoute;
    Spinner spinnerSubRoute;
    ArrayList<HashMap<String, String>> subRouteData;

    Bundle bundle;

    /**
     * The rows handed to the adapter; onItemClickListener positions index this list, not
     * listAllRestaurant, so they match the sorted and filtered order on screen.
     */
    ArrayList<HashMap<String, String>> listRestaurantList = new ArrayList<>();
    /**
     * Every row of the reply; listRestaurantList shows those of the types kept by the filter
     * ("1,2" and so on, strFilterList) in the order of the sort index (strSortList, "0" to "3" as
     * in PlacesSearch).
     */
    ArrayList<HashMap<String, String>> listAllRestaurant = new ArrayList<>();
    /**
     * Both start empty and each keeps its value when the other changes, so a new filter is applied
     * together with the last chosen sort.
     */
    String strSortList = "", strFilterList = "";
    /**
     * Stays empty when the activity is started without extras, and is then sent that way in the
     * request.
     */
    String cityid="";

    /**
     * Remain 0.0 when no location can be got; the request is still sent with these values.
     */
    double mLat =0.0,mLong=0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_restorantlist_city);
        context = RestorantListCity.this;

        init();
        setToolbar();
        setListener();
        bundle=getIntent().getExtras();

        if(bundle!=null){
            cityid=bundle.getString("cityid");
        }

        getServicesData();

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

    /**
     * Only finds views and sets the list's vertical layout; unlike RestaurantListActivity.init it
     * starts no request, which onCreate makes after the extras are read.
     */
    private void init()
    {
        rvRestaurantList = (RecyclerView) findViewById(R.id.rvRestaurantList);
        linearLayoutManagerServices = new LinearLayoutManager(context);
        linearLayoutManagerServices.setOrientation(LinearLayoutManager.VERTICAL);
        rvRestaurantList.setLayoutManager(linearLayoutManagerServices);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        txtSubRoute = (TextView) findViewById(R.id.txtSubRoute);
        spinnerSubRoute = (Spinner) findViewById(R.id.spinnerSubRoute);
        rlSort = (RelativeLayout) findViewById(R.id.rlSort);
        rlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
        llSortnFilter = (LinearLayout) findViewById(R.id.llSortnFilter);
        imgWishList = (ImageView) findViewById(R.id.imgWishList);

    }

    /**
     * Same action ids as RestaurantListActivity: 1 share, 2 dial, 3 map, 4 details, anything else
     * ignored. Because pos comes from the shown list, every lookup goes to listRestaurantList,
     * which after a filter can be shorter than listAllRestaurant.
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
            // Trimmed before building the tel: URI; ACTION_DIAL only fills the number into the
            // dialer.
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
            // Passes only the row's id on; the nested Menu and Gallery texts stored in the row are
            // not sent with it.
            Intent intentRestaurantDetails = new Intent(context, RestorantDetails.class);
            intentRestaurantDetails.putExtra("id", listRestaurantList.get(pos).get("id"));
            startActivity(intentRestaurantDetails);
        }
    }

    private void setRestaurantListData()
    {
        for (int i = 0; i < 6; i++)
        {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("citiesname", "Bangalore "+i);
            hashMap.put("citiesimage", "");
            listRestaurantList.add(hashMap);
        }
        adapterRestaurantList = new AdapterRestaurantList(context, this, listRestaurantList);
        rvRestaurantList.setAdapter(adapterRestaurantList);
    }

    /**
     * The sort bar asks SortingActivity for a sort and the filter bar for a filter, with the
     * previous choice; onActivityResult reads the answer (result 601).
     */
    private void setListener(){
        // Both bars start SortingActivity with request code 601 and differ only in the type extra,
        // "Sort" or "Filter", and which saved string goes along as data.
        rlSort.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intentSorting=new Intent(context,SortingActivity.class);
                intentSorting.putExtra("type","Sort");
                intentSorting.putExtra("data",strSortList);
                RestorantListCity.this.startActivityForResult(intentSorting,601);
            }
        });
        rlFilter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intentSorting=new Intent(context,SortingActivity.class);
                intentSorting.putExtra("type","Filter");
                intentSorting.putExtra("data",strFilterList);
                RestorantListCity.this.startActivityForResult(intentSorting,601);
            }
        });
    }

    /**
     * Matches on resultCode 601, not requestCode. A type of "Sort" replaces strSortList; any other
     * type replaces strFilterList. e.g. a reply with type "Filter" and data "1,2" sets
     * strFilterList to "1,2" while strSortList keeps its last value, and both go to sortAndFilter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 601 && data != null)
        {
            if (data.getStringExtra("type").equalsIgnoreCase("Sort"))
                strSortList = data.getStringExtra("data");
            else
                strFilterList = data.getStringExtra("data");
            // The shown list is rebuilt from listAllRestaurant every time, so widening a filter
            // brings back rows an earlier filter dropped.
            listRestaurantList.clear();
            listRestaurantList.addAll(AppUtils.sortAndFilter(listAllRestaurant, strSortList, strFilterList));
            // A fresh adapter is set on each result rather than notifying the old one.
            adapterRestaurantList = new AdapterRestaurantList(context, this, listRestaurantList);
            rvRestaurantList.setAdapter(adapterRestaurantList);
            TextView txtNotFound = (TextView) findViewById(R.id.txtNotFound);
            // Both views are set in each direction here, so a filter that empties the list and a
            // later one that refills it each show the right view.
            txtNotFound.setVisibility(listRestaurantList.size() > 0 ? View.GONE : View.VISIBLE);
            rvRestaurantList.setVisibility(listRestaurantList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void spinnerItems()
    {
        List<String> areaList = new ArrayList<>();
        subRouteData=new ArrayList<>();
        try {
            JSONArray jsonArraySubRoute = new JSONArray(bundle.getString("sub_route"));
            for (int i = 0; i < jsonArraySubRoute.length(); i++) {
                JSONObject jsonObject = jsonArraySubRoute.getJSONObject(i);
                HashMap<String, String> hashMapSub = new HashMap<>();
                hashMapSub.put("name", jsonObject.getString("name"));
                hashMapSub.put("subrouteid", jsonObject.getString("subrouteid"));

                subRouteData.add(hashMapSub);
                areaList.add(jsonObject.getString("name"));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areaList);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSubRoute.setAdapter(areaAdapter);
    }

    /**
     * With no network the screen closes with a toast. Unlike RestaurantListActivity, the request
     * is sent whether or not GPSTracker has a location; without one, the 0.0 defaults go in the
     * URL. Exceptions while building the request are only printed.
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
                    mLat = gpsTracker.getLatitude();
                    mLong = gpsTracker.getLongitude();
                }


                // e.g. cityid "4", user id "7" and no location give
                // ?cityid=4&userid=7&currentlat=0.0&currentlong=0.0 after the base and path;
                // request code 1 routes the reply to the parse below.
                AsyncGetDataResponse asyncGetDataResponse = new AsyncGetDataResponse(this, 1, getString(R.string.url_base)
                        + getString(R.string.url_restuarantlistbycity)
                        + "?cityid=" + cityid
                        + "&userid=" + AppUtils.getUserId(context)
                        + "&currentlat=" + mLat
                        + "&currentlong=" + mLong);

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            RestorantListCity.this.finish();
        }
    }

    /**
     * Reads commandResult, then success, data and Resturant; only success equal to "1", ignoring
     * case, fills the lists, and any missing key throws into the catch, which closes the screen.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String result)
    {

        if (requestCode == 1)
        {
            try
            {
                Log.e("response is", "******" + result);


                // Cleared first so the reply replaces the shown rows; listAllRestaurant is
                // replaced only after every row has parsed.
                listRestaurantList.clear();

                JSONObject jsonObject = new JSONObject(result).getJSONObject("commandResult");
                if (jsonObject.getString("success").equalsIgnoreCase("1"))
                {

                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("Resturant");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObjectData = jsonArray.getJSONObject(i);

                        HashMap<String, String> hashMap = new HashMap<>();
                        // Every getString throws when its key is missing, so a row is added only
                        // with all these fields; Subroute is read here but not in
                        // RestaurantListActivity.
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
                        // images and gallery_size are set only for a non-empty Gallery: the first
                        // entry's images value and the entry count.
                        if (jsonObjectData.getJSONArray("Gallery").length() > 0)
                        {
                            hashMap.put("images", jsonObjectData.getJSONArray("Gallery").getJSONObject(0).getString("images"));
                            hashMap.put("gallery_size", String.valueOf(jsonObjectData.getJSONArray("Gallery").length()));
                        }
                        // The nested Gallery, Menu, Facilities and Menuisrecommond arrays and the
                        // ResturantMenu object are kept as JSON text, since a row holds only
                        // strings; Gallery is stored even when empty, as "[]". A restaurant
                        // lacking any of them fails the parse.
                        hashMap.put("Gallery", jsonObjectData.getJSONArray("Gallery").toString());
                        hashMap.put("Menu", jsonObjectData.getJSONArray("Menu").toString());
                        hashMap.put("Facilities", jsonObjectData.getJSONArray("Facilities").toString());
                        hashMap.put("Menuisrecommond", jsonObjectData.getJSONArray("Menuisrecommond").toString());
                        hashMap.put("ResturantMenu", jsonObjectData.getJSONObject("ResturantMenu").toString());

                        listRestaurantList.add(hashMap);
                    }
                    // The full copy is taken after the loop, so a failed parse leaves the previous
                    // listAllRestaurant in place.
                    listAllRestaurant.clear();
                    listAllRestaurant.addAll(listRestaurantList);


                    // Rows are shown here in reply order without going through sortAndFilter; an
                    // empty Resturant array shows the not-found text instead.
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
                // A parse failure closes the screen with the general problem toast.
                RestorantListCity.this.finish();
                Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

    }

    /**
     * Any failed request closes the screen with the general problem toast; the result text is not
     * read.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String result)
    {
        RestorantListCity.this.finish();
        Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();

    }
}
