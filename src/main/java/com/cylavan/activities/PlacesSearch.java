/*
 * Shows nearby places of one type and keyword as a sortable list, fetched from the Google Places
 * nearby search around either coordinates passed in the launching intent or the device's GPS fix.
 * onCreate resolves a search centre into location and calls getItemList, which posts the request;
 * onPostRequestSucess parses the results into string maps in listRestaurantList, which the adapter
 * shows and the sort methods reorder in place. Each row's distance is measured from the device
 * position held in clat and clng, not from the search centre. The sorting screen's choice, and
 * returns from location settings, both come back through onActivityResult.
 */
package com.cylavan.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterSearchList;
import com.cylavan.asynctask.AsyncPostDataResp;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.utils.AppUtils;
import com.cylavan.utils.GPSTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesSearch extends AppCompatActivity implements OnCustomItemClicListener,ListenerPostData
{

	Context context;

	AdapterSearchList adapterRestaurantList;
	Bundle bundle;
	ImageView imgWishList;
	RelativeLayout rlSort;
	/**
	 * Centre of the search: intent coordinates when given, otherwise the GPS fix.
	 */
	Double lat,lng;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_list);

		context=this;
		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			item=bundle.getString("item");
			keyword=bundle.getString("keyword");
			item_header=bundle.getString("item_header");

		}

		GPSTracker gps=new GPSTracker(context);
		if (gps.canGetLocation) {
			clng  = gps.getLongitude();
			clat = gps.getLatitude();
			// A non-empty "latitude" extra takes precedence over GPS for the search centre, though
			// clat and clng are still taken from GPS for the distance column.
			if(!bundle.getString("latitude").equalsIgnoreCase(""))
			{
				lat = Double.valueOf(bundle.getString("latitude"));
				lng = Double.valueOf(bundle.getString("longitude"));
				location=lat+","+lng;
				getItemList();
			}
			else {
				if (gps.canGetLocation) {
					lng = gps.getLongitude();
					lat = gps.getLatitude();
					location = lat + "," + lng;
					getItemList();
				} else {
					showSettingsAlert();
				}
			}
		}
		else
		{

			showSettingsAlert();

		}
		// init must assign rlSort and rvRestaurantList before onPostRequestSucess touches them,
		// and setToolbar reads "city" from the same bundle.
		init();

		setToolbar();
		setListener();

	}

	private void getItemList(){

		if(AppUtils.isNetworkAvailable(context))
		{
			try {

				Log.e("location",location);
				// radius=20000 limits results to 20 km around location; item is the place type and
				// keyword the free-text filter.
				String url=getString(R.string.url_google_maps) + "place/nearbysearch/json?location="+location+"&radius=20000&type="+item+"&keyword="+keyword+"&sensor=true&key="+getString(R.string.map_server_key);
				// the API key is masked before logging
				Log.e("url is","**"+url.replace(getString(R.string.map_server_key),"***"));
				// Spaces are encoded only after the URL is built, so a keyword such as "fast food"
				// becomes "fast%20food"; the logged copy above is the unencoded one.
				url=url.replace(" ","%20");
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
				// The empty parameter list means nothing but the URL is sent; request id 1 is what
				// onPostRequestSucess checks for.
				new AsyncPostDataResp(this,1, nameValuePairs,url);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		else
		{
			Toast.makeText(context,getString(R.string.message_network_problem),Toast.LENGTH_SHORT).show();
			// Without a network the screen closes at once, so nothing else runs against empty
			// views.
			finish();
		}
	}

	private void setToolbar(){
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A city of "" or "Highway" gives a bare title; any other city is appended, e.g.
		// "Restaurants (Pune)".
		if(bundle.getString("city").equalsIgnoreCase("") || bundle.getString("city").equalsIgnoreCase("Highway")){
			getSupportActionBar().setTitle(item_header);
		}else{
			getSupportActionBar().setTitle(item_header+" "+"("+bundle.getString("city")+")");
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		rlSort=(RelativeLayout)findViewById(R.id.rlSort);
		imgWishList=(ImageView)findViewById(R.id.imgWishList);
	}

	private void setListener(){

		rlSort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent siInt=new Intent(context,SortingActivity.class);
				siInt.putExtra("type","Sort");
				siInt.putExtra("data",strSortList);
				startActivityForResult(siInt,601);
			}
		});

	}

	@Override
	public void onItemClickListener(int position, int itemposition) {

		if(itemposition==1){

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + listRestaurantList.get(position).get("name") + " restaurant on FoodyRam App, download it now, https://play.google.com/store/apps/details?id=com.cylavan");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}else if(itemposition==2){

			// A nearby-search row carries no phone number, so the dialer then opens empty.
			String number = listRestaurantList.get(position).containsKey("mobile") ? listRestaurantList.get(position).get("mobile").trim() : "";
			String url = "tel:" + number;
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse(url));
			startActivity(callIntent);
		}
		else if(itemposition==3){

			// Builds a maps query of the form "loc:lat,lng (name)", so the pin is labelled with
			// the place name; setClassName targets the Google Maps app explicitly.
			String map = "http://maps.google.com/maps?q=loc:"+listRestaurantList.get(position).get("latitude").trim()+","+listRestaurantList.get(position).get("longitude").trim()+" (" + listRestaurantList.get(position).get("name").trim() + ")";
			Intent mapIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(map));
			mapIntent .setClassName("com.google.android.apps.maps",

					"com.google.android.maps.MapsActivity");
			startActivity(mapIntent);
		}else if(itemposition==4){
			Intent rInt=new Intent(context,PlacesSearchDetailActivity.class);
			// The whole row map is passed as the "data" extra; HashMap is Serializable, so the
			// detail screen receives every key parsed for this row.
			rInt.putExtra("data",listRestaurantList.get(position));
			startActivity(rInt);

		}
	}

	private void prepareArraylist(){

		// The adapter wraps listRestaurantList itself, so the sorts below reorder the shown data
		// and need only notifyDataSetChanged.
		adapterRestaurantList=new AdapterSearchList(context,PlacesSearch.this,listRestaurantList);
		rvRestaurantList.setAdapter(adapterRestaurantList);

	}

	@Override
	public void onPostRequestSucess(int requestId, String response) {

		if (requestId == 1)
		{
			try {
				Log.e("response", "****" + response);
				JSONObject jsonObject=new JSONObject(response);
				JSONArray jArrayResult=jsonObject.getJSONArray("results");
				// Results are appended to listRestaurantList, so every successful response adds to
				// the rows already there.
				for (int i = 0; i <jArrayResult.length(); i++)
				{
					JSONObject jObj = jArrayResult.getJSONObject(i);
					String avgRating="0";
					if(jObj.has("rating")){
						avgRating=jObj.getString("rating");
					}
					// Keeps places whose rating rounds above 2: 2.5 rounds to 3 and stays, 2.4
					// rounds to 2 and is dropped; a place with no rating defaults to "0" and is
					// always dropped.
					if(Math.round(Float.parseFloat(avgRating))>2){
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject geometry = jObj.getJSONObject("geometry");
						JSONObject location = geometry.getJSONObject("location");
						// Locale.US forces a '.' decimal separator, e.g. "3.47", so the
						// comparators' Float.valueOf can parse it whatever the device locale.
						String distance = String.format(Locale.US,"%.2f",(clculateDistance(clat,clng,location.getDouble("lat"),location.getDouble("lng"))))+"";
						String photoReference="";
						// Only the first photo's reference is used; with no photos the image URL
						// carries an empty photoreference.
						if(jObj.has("photos")){
							JSONArray arrayPhotos = jObj.getJSONArray("photos");
							if(arrayPhotos.length()>0){
								JSONObject objPhoto = arrayPhotos.getJSONObject(0);
								photoReference=objPhoto.getString("photo_reference");
							}
						}
						String image =getString(R.string.url_google_maps) + "place/photo?maxwidth=500&photoreference="+photoReference+"&key="+getString(R.string.map_server_key);
						map.put("name", jObj.getString("name"));
						map.put("latitude",location.getDouble("lat")+"");
						map.put("longitude", location.getDouble("lng")+"");
						map.put("address", jObj.getString("vicinity"));
						map.put("distance", distance);
						map.put("avgrating", avgRating);
						map.put("image",image);
						map.put("place_id", jObj.getString("place_id"));
						listRestaurantList.add(map);
					}
				}
				if (listRestaurantList.size() > 0)
				{
					rlSort.setVisibility(View.VISIBLE);
					// The adapter must exist before sorting, because every sort method calls
					// notifyDataSetChanged on it.
					prepareArraylist();
					// Rows start ordered nearest first, matching sort choice "0".
					sortByNearToFarDistance();
				}
				else
				{
					rlSort.setVisibility(View.GONE);
					finish();
					Toast.makeText(context,"No data found",Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private double clculateDistance(double lat1, double lon1, double lat2, double lon2)
	{
		double theta = lon1 - lon2;
		// Spherical law of cosines: gives the central angle between the two points as its cosine,
		// which acos then turns into an angle.
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// One degree of arc is 60 nautical miles and one nautical mile is 1.1515 statute miles, so
		// this yields statute miles.
		dist = dist * 60 * 1.1515;
		// Scales the great-circle distance by 1.3 before conversion; for 10 miles of arc this
		// gives 13 miles, then 13 / 0.62137 ≈ 20.92 km.
		dist = dist * 1.3;
		//convert miles to km
		dist = dist / 0.62137;
		return (dist);
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	@Override
	public void onPostRequestFailed(int requestId, String response) {

	}

	/**
	 * Stays "0.0,0.0" until onCreate or onActivityResult resolves a centre.
	 */
	String location="0.0,0.0";
	ArrayList<HashMap<String, String>> listRestaurantList = new ArrayList<>();
	RecyclerView rvRestaurantList;
	LinearLayoutManager linearLayoutManagerServices;
	Toolbar toolbar;
	String item="",keyword="",item_header="";
	/**
	 * Device position used only for the distance column; set from GPS on each location attempt.
	 */
	Double clat,clng;
	public void showSettingsAlert() {
		try
		{
			// Non-cancelable, so the user must pick Settings, which retries through
			// onActivityResult, or Cancel, which closes the screen.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

			// Setting Dialog Title
			alertDialog.setTitle("GPS settings");

			// Setting Dialog Message
			alertDialog.setMessage("GPS is not enabled.Go to settings to turn on your location");

			// On pressing Settings button
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// reqCode lets onActivityResult recognise the return from location settings
					// and retry the location lookup.
					startActivityForResult(intent,reqCode);
				}
			});

			// On pressing Cancel button
			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
					finish();
				}
			});
			// Showing Alert Message
			alertDialog.show();
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * Request code for the location-settings screen; the sort screen is launched with 601.
	 */
	int reqCode=100;
	String strSortList="";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returning from location settings repeats onCreate's lookup: GPS gives clat and clng,
		// intent coordinates still win for the search centre, and the dialog reappears if location
		// is still off.
		if (requestCode == reqCode)
		{
			GPSTracker gps=new GPSTracker(context);
			if (gps.canGetLocation) {

				clng  = gps.getLongitude();
				clat = gps.getLatitude();
				if(!bundle.getString("latitude").equalsIgnoreCase(""))
				{
					lat = Double.valueOf(bundle.getString("latitude"));
					lng = Double.valueOf(bundle.getString("longitude"));
					location=lat+","+lng;
					getItemList();
				}
				else {
					if (gps.canGetLocation) {
						lng = gps.getLongitude();
						lat = gps.getLatitude();
						location = lat + "," + lng;
						getItemList();
					} else {
						showSettingsAlert();
					}
				}
			}
			else
			{

				showSettingsAlert();

			}

		}
		else if(resultCode==601 && data!=null){
			Log.e("filter items","***"+data.getStringExtra("data"));
			strSortList="";
			if(data.getStringExtra("type").equalsIgnoreCase("Sort")){
				strSortList = data.getStringExtra("data");
				// The digits are tested in order 0 to 3, so the first one found wins; e.g. "2"
				// gives high-to-low rating, and a string with none of them leaves the order
				// unchanged.
				if(strSortList.contains("0")){
					sortByNearToFarDistance();
				}else if (strSortList.contains("1")){
					sortByFarToNearDistance();
				}else if (strSortList.contains("2")){
					sortByHighToLowRating();
				}else if (strSortList.contains("3")){
					sortByLowToHighRating();
				}
			}

		}
	}

	private void sortByNearToFarDistance(){
		Collections.sort(listRestaurantList, new MyDistComparator());
		adapterRestaurantList.notifyDataSetChanged();
	}
	private void sortByFarToNearDistance(){
		Collections.sort(listRestaurantList, new MyDistComparatorFarToNear());
		adapterRestaurantList.notifyDataSetChanged();
	}

	private void sortByHighToLowRating(){
		Collections.sort(listRestaurantList, new MyRatingComparatorHighToLow());
		adapterRestaurantList.notifyDataSetChanged();
	}

	private void sortByLowToHighRating(){
		Collections.sort(listRestaurantList, new MyRatingComparatorLowToHigh());
		adapterRestaurantList.notifyDataSetChanged();
	}

	/**
	 * Ascending by the "distance" string parsed as a float; the other three comparators follow the
	 * same pattern on distance or "avgrating".
	 */
	class MyDistComparator implements Comparator<HashMap<String, String>>  {
		@Override
		public int compare(HashMap<String, String> hashlist1, HashMap<String, String> hashlist2) {
			if(Float.valueOf(hashlist1.get("distance")) < Float.valueOf(hashlist2.get("distance"))) {
				return -1;
			} else {
				return Float.valueOf(hashlist1.get("distance")).equals(Float.valueOf(hashlist2.get("distance"))) ? 0 : 1;
			}
		}
	}

	/**
	 * Descending by distance: the first map is placed before the second when it is farther away.
	 */
	class MyDistComparatorFarToNear implements Comparator<HashMap<String, String>>  {
		@Override
		public int compare(HashMap<String, String> hashlist1, HashMap<String, String> hashlist2) {
			if(Float.valueOf(hashlist1.get("distance")) > Float.valueOf(hashlist2.get("distance"))) {
				return -1;
			} else {
				return Float.valueOf(hashlist1.get("distance")).equals(Float.valueOf(hashlist2.get("distance"))) ? 0 : 1;
			}
		}
	}

	/**
	 * Orders by "avgrating" parsed as a float, highest first; rows without a rating never reach
	 * the list, since the filter drops them.
	 */
	class MyRatingComparatorHighToLow implements Comparator<HashMap<String, String>>  {
		@Override
		public int compare(HashMap<String, String> hashlist1, HashMap<String, String> hashlist2) {
			if(Float.valueOf(hashlist1.get("avgrating")) > Float.valueOf(hashlist2.get("avgrating"))) {
				return -1;
			} else {
				return Float.valueOf(hashlist1.get("avgrating")).equals(Float.valueOf(hashlist2.get("avgrating"))) ? 0 : 1;
			}
		}
	}

	/**
	 * Orders by rating, lowest first; all ratings present are above 2 after rounding, because of
	 * the filter in onPostRequestSucess.
	 */
	class MyRatingComparatorLowToHigh implements Comparator<HashMap<String, String>>  {
		@Override
		public int compare(HashMap<String, String> hashlist1, HashMap<String, String> hashlist2) {
			if(Float.valueOf(hashlist1.get("avgrating")) < Float.valueOf(hashlist2.get("avgrating"))) {
				return -1;
			} else {
				return Float.valueOf(hashlist1.get("avgrating")).equals(Float.valueOf(hashlist2.get("avgrating"))) ? 0 : 1;
			}
		}
	}
}
