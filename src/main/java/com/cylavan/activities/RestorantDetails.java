/*
 * Shows one restaurant's details, takes menu items into a cart and can mark the restaurant as a
 * favourite. On launch it reads the device location and requests the restaurant record for the
 * "id" extra. The response is flattened into the shared detail map, and then setFacilitiesData,
 * setToolbar and setListener run in that order, because setListener uses views that setToolbar
 * binds. The cart (cartListSecond, totalPrice, totalQty) changes through add/remove callbacks from
 * the menu fragment and is swapped with the cart screen through activity results. Favouriting
 * posts a second request, and a logout broadcast closes the screen.
 */
package com.cylavan.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterFacilities;
import com.cylavan.adapter.AdapterMenu;
import com.cylavan.asynctask.AsyncGetDataResponse;
import com.cylavan.asynctask.AsyncPostDataResp;
import com.cylavan.fragments.MenuNewFragment;
import com.cylavan.listeners.AddMenuItemClicListener;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.listeners.RemoveMenuItemClicListener;
import com.cylavan.models.ModelCartItems;
import com.cylavan.models.ModelRecommended;
import com.cylavan.utils.AppUtils;
import com.cylavan.utils.GPSTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both network responses come back through ListenerPostData and are told apart by the what code: 1
 * is the restaurant detail request and 2 is the favourite post. The other three interfaces receive
 * facility taps and menu add/remove events.
 */
public class RestorantDetails extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener, AddMenuItemClicListener, RemoveMenuItemClicListener {
    NestedScrollView nestedScrollView;
    ImageView imgBackButton, imgServiceImage, imgWishList, imgBadge, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgInvite, imgCall, imgLocation;
    Context context;
    TextView txtWebsite, txtAltPhone, txtGallerySize, txtPhone, txtDiscount, txtRating, txtKilometres, txtAddressLine1, txtAddressLine2, txtTiming1, txtTiming2, txtRestaurantName, txtWeeklyOff, txt24HrOpen, txtTotalQty, txtTotalPrice;
    CoordinatorLayout clMain;
    View view1;
    RecyclerView rvFacilities, rvMenu;
    LinearLayoutManager linearLayoutManager, llmMenu;
    /**
     * Rows parsed from the "Facilities" JSON, each a map with id, name and images keys. Rows are
     * only ever appended here.
     */
    ArrayList<HashMap<String, String>> listFacilities = new ArrayList<>();
    ArrayList<HashMap<String, String>> listMenu = new ArrayList<>();
    AdapterMenu adapterMenu;
    AdapterFacilities adapterFacilities;
    /**
     * Flattened restaurant record filled on a successful detail response. Array and object fields
     * are stored as JSON text. Keys the response did not produce, such as "gallery_size" and
     * "images" for an empty gallery, stay absent, so get returns null for them.
     */
    HashMap<String, String> detail = new HashMap<>();
    private BroadcastReceiver broadcastReceiver;
    Toolbar toolbar;
    TextView toolbarTitle;
    LinearLayout llCart;
    RelativeLayout rlTime, rlContainer, rlWrongSide;
    MenuNewFragment menuFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ArrayList<ModelCartItems> cartList = new ArrayList<>();
    /**
     * The live cart, with one entry per item as matched by contains/indexOf. An entry is replaced
     * in place when its quantity changes and removed at quantity zero. The cart screen can hand
     * back a whole new list that replaces it.
     */
    ArrayList<ModelRecommended> cartListSecond = new ArrayList<>();
    /**
     * The running totals are adjusted by one unit's discounted price per add or remove and are
     * never recomputed from the list. For example, adding an item priced 120.5 twice gives 241.0
     * and 2.
     */
    float totalPrice = 0;
    int totalQty = 0;
    /**
     * Set only after a successful favourite post. The back button then reports result 501 to the
     * caller.
     */
    boolean isChanged = false;
    GPSTracker gpsTracker;
    /**
     * Boxed, so these stay null until a location fix is read. They are concatenated into the
     * detail request URL.
     */
    Double currentlat, currentlng;
    /**
     * Request code for the location settings screen. When that screen returns, onActivityResult
     * retries the detail request.
     */
    int reqCode = 100;
    /**
     * Launch extras, kept so the detail request can be resent with the same "id" after the user
     * comes back from location settings.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Class name", "RestorantDetails.class");
        setContentView(R.layout.activity_restorant_details_update);
        context = this;
        // init must follow setContentView because every findViewById call needs the inflated
        // layout.
        init();
    }

    /**
     * Binds only the views that exist before data arrives, registers the logout receiver, reads
     * the location and sends the detail request. The restaurant body views are bound later in
     * setToolbar. Any exception is printed and swallowed, so a failure part way leaves the
     * remaining steps undone.
     */
    private void init() {
        try {
            nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
            clMain = (CoordinatorLayout) findViewById(R.id.clMain);
            view1 = findViewById(R.id.view1);
            rvFacilities = (RecyclerView) findViewById(R.id.rvFacilities);
            // Stops the horizontal facilities list from taking part in the outer
            // NestedScrollView's scrolling.
            rvFacilities.setNestedScrollingEnabled(false);
            linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvFacilities.setLayoutManager(linearLayoutManager);
            llmMenu = new LinearLayoutManager(context);
            llmMenu.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvMenu = (RecyclerView) findViewById(R.id.rvMenu);
            rvMenu.setNestedScrollingEnabled(false);
            rvMenu.setLayoutManager(llmMenu);
            txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
            txtTotalQty = (TextView) findViewById(R.id.txtTotalQty);
            rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
            rlTime = (RelativeLayout) findViewById(R.id.rlTime);
            rlWrongSide = (RelativeLayout) findViewById(R.id.rlWrongSide);
            llCart = (LinearLayout) findViewById(R.id.llCart);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
            // Any broadcast with this action finishes the screen. The receiver is unregistered in
            // onDestroy, so registering here and unregistering there must stay paired.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.package.ACTION_LOGOUT");
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("onReceive", "Logout in progress");
                    finish();
                }
            };
            registerReceiver(broadcastReceiver, filter);
            // The location is read before getRestaurantDetail because the request URL carries the
            // coordinates. If location is off, they stay null and getRestaurantDetail shows the
            // settings dialog instead of sending the request.
            gpsTracker = new GPSTracker(context);
            if(gpsTracker != null) {
                if (gpsTracker.canGetLocation) {
                    currentlng = gpsTracker.getLongitude();
                    currentlat = gpsTracker.getLatitude();
                }
            } else {
                Toast.makeText(context, "Unable to get location, please try again.", Toast.LENGTH_LONG).show();
            }
            // With no extras, no request is sent and the layout stays as inflated.
            bundle = getIntent().getExtras();
            if (bundle != null) {
                // The request runs asynchronously. Its result arrives in onPostRequestSucess with
                // what 1, and only then is the rest of the screen built.
                getRestaurantDetail(bundle.getString("id"));
                // Only the value "1", compared case-insensitively, shows the wrong-side banner. A
                // missing key or any other value hides it.
                if(bundle.containsKey("is_wrong_side")) {
                    if(bundle.getString("is_wrong_side").equalsIgnoreCase("1")) {
                        rlWrongSide.setVisibility(View.VISIBLE);
                    } else {
                        rlWrongSide.setVisibility(View.GONE);
                    }
                } else {
                    rlWrongSide.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // method to set click listener
    private void setListener() {
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 501 tells the caller that the favourite state changed. If nothing
                // changed, the activity finishes without setting a result here.
                if(isChanged) {
                    setResult(501);
                }
                finish();
            }
        });

        imgServiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryActivity.class);
                // The gallery is passed as the JSON array text stored under detail "Gallery".
                intent.putExtra("Gallery", detail.get("Gallery"));
                startActivity(intent);
            }
        });

        llCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart only shows a toast. A logged-in user, meaning a non-empty user id,
                // goes to the cart with request 201, carrying the list, both totals and the whole
                // detail map. Otherwise the login screen opens with request 501, and a result of
                // 101 leads to setUserData, which then opens the cart.
                if(cartListSecond.size() > 0) {
                    if(!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                        Intent intent = new Intent(context, YourCart.class);
                        intent.putExtra("CartItems", cartListSecond);
                        intent.putExtra("totalPrice", totalPrice);
                        intent.putExtra("totalQty", totalQty);
                        intent.putExtra("data", detail);
                        startActivityForResult(intent, 201);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, 501);
                    }
                } else {
                    Toast.makeText(context, "Please add items to cart", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "favrate" equal to "1" means the restaurant is already a favourite, so no post
                // is sent. The heart icon changes only after the server confirms, in the what 2
                // branch.
                if (detail.get("favrate").equalsIgnoreCase("1"))
                    Toast.makeText(context, "Vendor is already favourite", Toast.LENGTH_SHORT).show();
                else makeVendorFav();
            }
        });
    }

    // method to set data on imageviews textviews
    private void setToolbar() {
        // Views are bound here rather than in init because this runs only once detail holds the
        // restaurant data. It fills the text, wires the invite, call and location handlers, sets
        // the badge and stars, and adds the menu fragment.
        imgBackButton = (ImageView) findViewById(R.id.imgBackButton);
        imgServiceImage = (ImageView) findViewById(R.id.imgServiceImage);
        imgWishList = (ImageView) findViewById(R.id.imgWishList);
        imgBadge = (ImageView) findViewById(R.id.imgBadge);
        imgStar1 = (ImageView) findViewById(R.id.imgStar1);
        imgStar2 = (ImageView) findViewById(R.id.imgStar2);
        imgStar3 = (ImageView) findViewById(R.id.imgStar3);
        imgStar4 = (ImageView) findViewById(R.id.imgStar4);
        imgStar5 = (ImageView) findViewById(R.id.imgStar5);
        imgInvite = (ImageView) findViewById(R.id.imgInvite);
        imgCall = (ImageView) findViewById(R.id.imgCall);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        txtWebsite = (TextView) findViewById(R.id.txtWebsite);
        txtAltPhone = (TextView) findViewById(R.id.txtAltPhone);
        txtGallerySize = (TextView) findViewById(R.id.txtGallerySize);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtTiming1 = (TextView) findViewById(R.id.txtFromText);
        txtTiming2 = (TextView) findViewById(R.id.txtToText);
        txtDiscount = (TextView) findViewById(R.id.txtDiscount);
        txtRating = (TextView) findViewById(R.id.txtRating);
        txtKilometres = (TextView) findViewById(R.id.txtKilometres);
        txtRestaurantName = (TextView) findViewById(R.id.txtRestaurantName);
        txtAddressLine1 = (TextView) findViewById(R.id.txtAddressLine1);
        txtAddressLine2 = (TextView) findViewById(R.id.txtAddressLine2);
        txtWeeklyOff = (TextView) findViewById(R.id.txtWeeklyOff);
        txt24HrOpen = (TextView) findViewById(R.id.txt24HrOpen);

        //setting data for service details
        txtRestaurantName.setText(detail.get("name"));
        txtAddressLine1.setText(detail.get("description"));
        txtAddressLine2.setText(detail.get("address"));

        // The discount is hidden only when the vendor discount is empty and the stored FR discount
        // is "0". Otherwise the two percentages are added: vendor "10" plus stored "5" shows "15%
        // Off", and vendor "" plus "5" shows "5% Off". Both must be whole-number strings for
        // Integer.valueOf.
        if (detail.get("discount").equalsIgnoreCase("") && AppUtils.getFRDiscount(context).equalsIgnoreCase("0"))
            txtDiscount.setVisibility(View.GONE);
        else {
            // an empty vendor discount counts as no discount
            Integer discount = Integer.valueOf(detail.get("discount").equalsIgnoreCase("") ? "0" : detail.get("discount")) + Integer.valueOf(AppUtils.getFRDiscount(context));
            if (discount > 0) {
                txtDiscount.setText(discount + "% Off");
                txtDiscount.setVisibility(View.VISIBLE);
            } else txtDiscount.setVisibility(View.GONE);
        }
        // Stores the raw vendor discount, which may be the empty string.
        AppUtils.setDiscount(context, detail.get("discount"));
        txtKilometres.setText("(" + detail.get("distance") + "Km)");
        txtPhone.setText("Phone: " + detail.get("mobile"));
        txtWeeklyOff.setText("Weekly Off: " + detail.get("weeklyoff"));
        if (detail.get("alternate").equalsIgnoreCase(""))
            txtAltPhone.setVisibility(View.GONE);
        else txtAltPhone.setText("Alternate Contacts: " + detail.get("alternate"));
        if (detail.get("website").equalsIgnoreCase(""))
            txtWebsite.setVisibility(View.GONE);
        else txtWebsite.setText("Website: " + detail.get("website"));
        // "gallery_size" exists only when the gallery had entries, hence the "0" fallback.
        if(detail.containsKey("gallery_size"))
            txtGallerySize.setText(detail.get("gallery_size"));
        else
            txtGallerySize.setText("0");

        Log.e("time", "*****" + detail.get("timefrom") + " to " + detail.get("timeto"));
        // An isFullday value of "1" hides the time range and shows the 24-hour label. Otherwise
        // both times pass through AppUtils.convert24HrTo12Hr.
        if (detail.get("isFullday").equalsIgnoreCase("1")) {
            rlTime.setVisibility(View.GONE);
            txt24HrOpen.setVisibility(View.VISIBLE);
        } else {
            rlTime.setVisibility(View.VISIBLE);
            txtTiming1.setText(AppUtils.convert24HrTo12Hr(detail.get("timefrom")));
            txtTiming2.setText(AppUtils.convert24HrTo12Hr(detail.get("timeto")));
        }

        // The cover image URL is the profile base URL resource followed by the first gallery
        // entry's file name.
        Picasso.with(context).load(context.getResources().getString(R.string.url_Userprofile) + detail.get("images")).into(imgServiceImage);

        // These steps share one try block. A parse failure, for example in "avgrating", skips the
        // rest of the block, but the menu fragment below is still added.
        try {
            if (detail.get("favrate").equalsIgnoreCase("1"))
                imgWishList.setImageResource(R.drawable.ic_liked);
            else
                imgWishList.setImageResource(R.drawable.grey_wishlist_icon);

            //click on image for sharing to social networks
            imgInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + detail.get("name") + " restaurant on FoodyRam App, download it now, https://play.google.com/store/apps/details?id=com.cylavan");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });

            imgCall.setOnClickListener(new View.OnClickListener() {
                //intent for call the resturant
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. The trim drops any surrounding spaces from the stored
                    // number.
                    String uri = "tel:" + detail.get("mobile").trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
            });

            imgLocation.setOnClickListener(new View.OnClickListener() {
                //intent for navigate through maps
                @Override
                public void onClick(View v) {
                    // Builds a "loc:lat,lng (name)" query from the trimmed coordinates and name.
                    // setClassName sends it to that one maps activity instead of letting the
                    // system choose an app.
                    String uri = "http://maps.google.com/maps?q=loc:" + detail.get("latitude").trim() + "," + detail.get("longitude").trim() + " (" + detail.get("name").trim() + ")";
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            });

            // Types 1, 2 and 3 pick the platinum, gold and silver badges, and 0 hides the badge.
            // Any other value leaves the badge as the layout defines it.
            if (detail.get("resturanttype").equalsIgnoreCase("1"))
                imgBadge.setImageResource(R.drawable.platinum_icon);
            else if (detail.get("resturanttype").equalsIgnoreCase("2"))
                imgBadge.setImageResource(R.drawable.gold_icon);
            else if (detail.get("resturanttype").equalsIgnoreCase("3"))
                imgBadge.setImageResource(R.drawable.silver_icon);
            else if (detail.get("resturanttype").equalsIgnoreCase("0"))
                imgBadge.setVisibility(View.GONE);

            // The average is rounded half up to whole stars: "3.5" gives 4 and "2.4" gives 2.
            // Results of 0 or above 5 match no case, so the stars keep their layout images.
            int averageRating = Math.round(Float.parseFloat(detail.get("avgrating")));
            txtRating.setText("(" + averageRating + ")");
            switch (averageRating) {
                case 1:
                    imgStar1.setImageResource(R.drawable.seleted_star);
                    imgStar2.setImageResource(R.drawable.unseleted_star);
                    imgStar3.setImageResource(R.drawable.unseleted_star);
                    imgStar4.setImageResource(R.drawable.unseleted_star);
                    imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;

                case 2:
                    imgStar1.setImageResource(R.drawable.seleted_star);
                    imgStar2.setImageResource(R.drawable.seleted_star);
                    imgStar3.setImageResource(R.drawable.unseleted_star);
                    imgStar4.setImageResource(R.drawable.unseleted_star);
                    imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;

                case 3:
                    imgStar1.setImageResource(R.drawable.seleted_star);
                    imgStar2.setImageResource(R.drawable.seleted_star);
                    imgStar3.setImageResource(R.drawable.seleted_star);
                    imgStar4.setImageResource(R.drawable.unseleted_star);
                    imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;

                case 4:
                    imgStar1.setImageResource(R.drawable.seleted_star);
                    imgStar2.setImageResource(R.drawable.seleted_star);
                    imgStar3.setImageResource(R.drawable.seleted_star);
                    imgStar4.setImageResource(R.drawable.seleted_star);
                    imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;

                case 5:
                    imgStar1.setImageResource(R.drawable.seleted_star);
                    imgStar2.setImageResource(R.drawable.seleted_star);
                    imgStar3.setImageResource(R.drawable.seleted_star);
                    imgStar4.setImageResource(R.drawable.seleted_star);
                    imgStar5.setImageResource(R.drawable.seleted_star);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // pass list of menu items and cart items to the menu fragment
        Bundle bundle = new Bundle();
        bundle.putString("Menuisrecommond", detail.get("Menuisrecommond"));
        bundle.putString("ResturantMenu", detail.get("ResturantMenu"));
        bundle.putSerializable("cartListItems", cartListSecond);

        //calling the fragment on activity
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        menuFragment = new MenuNewFragment();
        menuFragment.setArguments(bundle);
        // replace, as in onActivityResult, drops a menu fragment already there (a detail that
        // arrives again, or the one restored when the screen is recreated, e.g. on a turn of the
        // phone), so one fragment stays in rlContainer.
        fragmentTransaction.replace(R.id.rlContainer, menuFragment, "Menu");
        fragmentTransaction.commit();
    }

    // method to set the menu-card images; a tap opens MenuActivity through onItemClickListener
    private void setMenuData() {
        try {
            listMenu.clear();
            JSONArray arrayMenu = new JSONArray(detail.get("Menu"));
            for (int i = 0; i < arrayMenu.length(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", arrayMenu.getJSONObject(i).getString("id"));
                hashMap.put("images", arrayMenu.getJSONObject(i).getString("images"));
                listMenu.add(hashMap);
            }
            adapterMenu = new AdapterMenu(context, this, listMenu);
            rvMenu.setAdapter(adapterMenu);
            if (listMenu.size() == 0)
                rvMenu.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // method to set facilities
    private void setFacilitiesData() {
        // Parses detail "Facilities" into id/name/images maps for the horizontal adapter. When the
        // array is empty, both the list and its divider view1 are hidden. A JSON error keeps any
        // rows parsed before it, but the adapter is then never set. A detail that arrives again
        // replaces the rows.
        try {
            listFacilities.clear();
            Log.e("Facilities array", "*****" + detail.get("Facilities"));
            JSONArray arrayFacilities = new JSONArray(detail.get("Facilities"));
            for (int i = 0; i < arrayFacilities.length(); i++) {
                JSONObject jsonObject = arrayFacilities.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", jsonObject.getString("id"));
                hashMap.put("name", jsonObject.getString("name"));
                hashMap.put("images", jsonObject.getString("images"));
                listFacilities.add(hashMap);
            }
            // The activity is the adapter's click listener, so facility taps arrive in
            // onItemClickListener.
            adapterFacilities = new AdapterFacilities(context, this, listFacilities);
            rvFacilities.setAdapter(adapterFacilities);
            if (listFacilities.size() == 0) {
                view1.setVisibility(View.GONE);
                rvFacilities.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Parses the "commandResult" object and continues only when its "success" is "1". For what 1
     * it fills detail and builds the screen. For what 2 it records a successful favourite. Only
     * JSONException is caught, and any other what code is ignored.
     */
    @Override
    public void onPostRequestSucess(int what, String result) {
        try {
            if (what == 1) {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject commandResultObj = jsonObject.getJSONObject("commandResult");
                if (commandResultObj.getString("success").equalsIgnoreCase("1")) {
                    // The main layout is shown only once the data is in hand.
                    clMain.setVisibility(View.VISIBLE);

                    JSONObject jsonData = commandResultObj.getJSONObject("data");
                    JSONObject Resturant = jsonData.getJSONObject("Resturant");
                    detail.put("id", Resturant.getString("id"));
                    detail.put("name", Resturant.getString("name"));
                    detail.put("isFullday", Resturant.getString("isFullday"));
                    detail.put("distance", Resturant.getString("distance"));
                    detail.put("discount", Resturant.getString("discount"));
                    detail.put("alternate", Resturant.getString("alternate"));
                    detail.put("website", Resturant.getString("website"));
                    detail.put("timefrom", Resturant.getString("timefrom"));
                    detail.put("timeto", Resturant.getString("timeto"));
                    detail.put("favrate", Resturant.getString("favrate"));
                    detail.put("mobile", Resturant.getString("mobile"));
                    detail.put("description", Resturant.getString("description"));
                    detail.put("address", Resturant.getString("address"));
                    detail.put("businesstype", Resturant.getString("businesstype"));
                    detail.put("weeklyoff", Resturant.getString("weeklyoff"));
                    detail.put("latitude", Resturant.getString("latitude"));
                    detail.put("longitude", Resturant.getString("longitude"));
                    detail.put("Ishighyway", Resturant.getString("Ishighyway"));
                    detail.put("avgrating", Resturant.getString("avgrating"));
                    detail.put("resturanttype", Resturant.getString("resturanttype"));
                    // The first gallery entry becomes the cover image, and the array length
                    // becomes the gallery count. Both keys are skipped for an empty gallery.
                    if(Resturant.getJSONArray("Gallery").length() > 0) {
                        detail.put("images", Resturant.getJSONArray("Gallery").getJSONObject(0).getString("images"));
                        detail.put("gallery_size", String.valueOf(Resturant.getJSONArray("Gallery").length()));
                    }
                    detail.put("Gallery", Resturant.getJSONArray("Gallery").toString());
                    detail.put("Facilities", Resturant.getJSONArray("Facilities").toString());
                    detail.put("Menu", Resturant.getJSONArray("Menu").toString());
                    detail.put("Menuisrecommond", Resturant.getJSONArray("Menuisrecommond").toString());
                    detail.put("ResturantMenu", Resturant.getJSONObject("ResturantMenu").toString());
                    // The order matters: facilities and the body first, then setListener, which
                    // needs the views setToolbar binds.
                    setFacilitiesData();
                    setMenuData();
                    setToolbar();
                    setListener();
                } else {
                    // The failure message is read from the top-level "message" key, not from
                    // commandResult.
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (what == 2) {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject commandResultObj = jsonObject.getJSONObject("commandResult");
                if (commandResultObj.getString("success").equalsIgnoreCase("1")) {
                    // On favourite success the icon turns to liked and result 105 is set. A
                    // wishlist-update broadcast lets other screens refresh. isChanged also makes
                    // the back button set result 501.
                    imgWishList.setImageResource(R.drawable.ic_liked);
                    detail.put("favrate", "1");
                    isChanged = true;
                    setResult(105);
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_UPDATE_WISHLIST");
                    sendBroadcast(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int pos, int clickType) {
        // Only click type 1 does anything: it opens the menu screen at the tapped position with
        // detail "Menu". Other types are ignored.
        if (clickType == 1) {
            Intent intent = new Intent(context, MenuActivity.class);
            intent.putExtra("position", pos);
            intent.putExtra("Menu", detail.get("Menu"));
            startActivity(intent);
        }
    }

    @Override
    public void addItemClicListener(String type, ModelRecommended object, ModelRecommended recommended) {
        Log.e("add model", "****" + type + "  " + object + " " + recommended);
        Log.e("qty is ", "****" + object.getQuantity() + "***" + recommended.getQuantity());
        if (cartListSecond.contains(object)) {
            int pos = -1;
            if(cartListSecond.size() > 0)
                pos = cartListSecond.indexOf(object);
            if(pos != -1)
                cartListSecond.set(pos, object);
        } else
            cartListSecond.add(object);
        // Only one unit's price is added per call, matching the single increment of totalQty.
        float price = Float.valueOf(object.getDiscountedPrice());
        totalPrice += price;
        totalQty++;
        txtTotalPrice.setText(totalPrice + "");
        txtTotalQty.setText(totalQty + " Items in Cart");
    }

    @Override
    public void removeItemClicListener(String type, ModelRecommended object, ModelRecommended recommended) {
        Log.e("remove model", "****" + type + "  " + object + " " + recommended);
        Log.e("remove qty is ", "****" + object.getQuantity() + "***" + recommended.getQuantity());
        if (cartListSecond.contains(object)) {
            int pos = -1;
            if(cartListSecond.size() > 0)
                pos = cartListSecond.indexOf(object);
            if(recommended.getQuantity() == 0)
                cartListSecond.remove(pos);
            else
                cartListSecond.set(pos, recommended);
            // The price comes from recommended, the value the entry now holds or last held.
            float price = Float.valueOf(recommended.getDiscountedPrice());
            totalPrice -= price;
            totalQty--;
            txtTotalPrice.setText(totalPrice + "");
            txtTotalQty.setText(totalQty + " Items in Cart");
        }
    }

    private void makeVendorFav() {
        // Posts the user id and the restaurant id from detail. The reply comes back through
        // onPostRequestSucess with what 2. Without a network, only a toast is shown.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> parameters = new ArrayList<>();
                parameters.add(new BasicNameValuePair("userid", AppUtils.getUserId(context)));
                parameters.add(new BasicNameValuePair("vendorid", detail.get("id")));
                new AsyncPostDataResp(this, 2, parameters, getString(R.string.url_base) + getString(R.string.url_vendorfav));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 201) {
            if (data != null) {
                // pass list of menu items and updated cart items to the menu fragment
                Bundle bundle = new Bundle();
                bundle.putString("Menuisrecommond", detail.get("Menuisrecommond"));
                bundle.putString("ResturantMenu", detail.get("ResturantMenu"));
                bundle.putSerializable("cartListItems", data.getSerializableExtra("CartItems"));
                // The cart screen's list and totals replace the local ones outright. The price is
                // shown with two decimals here, while add and remove show the raw float text.
                cartListSecond = (ArrayList<ModelRecommended>) data.getSerializableExtra("CartItems");
                totalPrice = data.getFloatExtra("totalPrice", 0);
                totalQty = data.getIntExtra("totalQty", 0);
                txtTotalPrice.setText(String.format("%.2f", totalPrice));
                txtTotalQty.setText(totalQty + " Items in Cart");

                //calling the fragment on activity
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                menuFragment = new MenuNewFragment();
                menuFragment.setArguments(bundle);
                // replace drops the old menu fragment and its stale quantities, so one fragment
                // stays in rlContainer.
                fragmentTransaction.replace(R.id.rlContainer, menuFragment, "Menu");
                fragmentTransaction.commit();

            }
        } else if(requestCode == reqCode) {
            // A fresh tracker is read after the user returns from settings. The detail request is
            // resent with the saved launch id only when location is available; otherwise the
            // dialog is shown again.
            gpsTracker = new GPSTracker(context);
            if(gpsTracker != null) {
                if (gpsTracker.canGetLocation) {
                    currentlng = gpsTracker.getLongitude();
                    currentlat = gpsTracker.getLatitude();
                    getRestaurantDetail(bundle.getString("id"));
                } else {
                    showSettingsAlert();
                }
            } else {
                Toast.makeText(context, "Unable to get location, please try again.", Toast.LENGTH_LONG).show();
            }
        } else if(requestCode == 501) {
            if(resultCode == 101) {
                setUserData();
            }
        }
    }

    /**
     * Settings opens the location settings screen for result reqCode. Cancel finishes the
     * activity, since the details are never requested without location.
     */
    public void showSettingsAlert() {
        try {
            // Show the error to the user
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("GPS settings");
            alertDialog.setMessage("GPS is not enabled.Go to settings to turn on your location");
            alertDialog.setPositiveButton("Settings",
                    new DialogInterface.OnClickListener() {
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
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRestaurantDetail(String id) {
        // Builds a GET URL with the restaurant id, the stored user id and the current coordinates.
        // The reply comes back through onPostRequestSucess with what 1. With no network, a toast
        // is shown and the screen closes.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                if (currentlat != null && currentlng != null) {
                    new AsyncGetDataResponse(this, 1, getString(R.string.url_base) + getString(R.string.url_getresturnatlongdetail) + "?restaurnatid=" + id + "&userid=" + AppUtils.getUserId(context) + "&currentlat=" + currentlat + "&currentlong=" + currentlng);
                } else
                    showSettingsAlert();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setUserData() {
        // Runs after a successful login. It copies id, refercode and name from the stored user
        // JSON into AppUtils, then opens the cart exactly as the cart click does. If no user data
        // is stored, nothing happens.
        try {
            if (!AppUtils.getUserData(context).equalsIgnoreCase("")) {
                JSONObject jsonObject = new JSONObject(AppUtils.getUserData(context));
                AppUtils.setUserId(context, jsonObject.getString("id"));
                AppUtils.setReferralCode(context, jsonObject.getString("refercode"));
                AppUtils.setUserName(context, jsonObject.getString("name"));

                Log.e("user id @ rest detail", "*****" + AppUtils.getUserId(context));
                Intent cartIntent = new Intent(context, YourCart.class);
                cartIntent.putExtra("CartItems", cartListSecond);
                cartIntent.putExtra("totalPrice", totalPrice);
                cartIntent.putExtra("totalQty", totalQty);
                cartIntent.putExtra("data", detail);
                startActivityForResult(cartIntent, 201);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failed requests are ignored, with no message and no retry, so the screen stays as it was.
     */
    @Override
    public void onPostRequestFailed(int what, String result) {

    }
}
