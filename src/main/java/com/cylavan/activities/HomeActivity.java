/*
 * Builds a home screen from master-data JSON cached in AppUtils. It shows a banner slider with dot
 * indicators, a horizontal city list and a two-column grid of service categories. onCreate finds
 * the views, attaches listeners, parses the same master data three times (banners, cities,
 * services) and starts a timer that advances the slider. City and service taps return through
 * onItemClickListener with a type code. The selected city index is shared state: it relabels the
 * services and supplies coordinates for searches. Drawer and tile entries that need a logged-in
 * user send a guest to LoginActivity instead, so login state is read from AppUtils on each tap.
 */
package com.cylavan.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.adapter.AdapterCities;
import com.cylavan.adapter.AdapterServices;
import com.cylavan.adapter.DashboardPagerAdapter;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.models.ModelOthers;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click callback for both list adapters and as the page-change listener of the banner
 * pager, so it receives selection changes for both.
 */
public class HomeActivity extends AppCompatActivity implements OnCustomItemClicListener, ViewPager.OnPageChangeListener
{
    /**
     * Holds one dot ImageView per banner, added by setUiPageViewController and recoloured by
     * onPageSelected.
     */
    private LinearLayout pager_indicator;
    private int dotsCount;
    /**
     * Indexed by pager position; onPageSelected reads dots[position], so its length must equal the
     * adapter count.
     */
    private ImageView[] dots;
    DashboardPagerAdapter dashboardPagerAdapter;
    ViewPager dashbord_image_pager;
    /**
     * Image strings from the Slidermaster array, shared by the pager adapter and the modulo in
     * autoScrollImage.
     */
    private ArrayList<String> arrayListBanner;
    ImageView imgMenu;
    Context context;
    ActionBarDrawerToggle mDrawerToggle;
    ImageView imgServiceImage;
    FrameLayout frame_layout;
    TextView txtNameWithTime,txtRestaurant,txtRestaurantCity;
    CardView card_view_search,card_view;
    Timer timer;
    RecyclerView rvCities,rvServices;
    LinearLayoutManager linearLayoutManager,linearLayoutManagerServices;
    /**
     * Each map holds string keys id, name, image, banner, latitude and longitude, plus isSelected,
     * which is "1" for the chosen row and "0" for the others.
     */
    ArrayList<HashMap<String,String>> listCities = new ArrayList<>();
    ArrayList<HashMap<String,String>> listServices = new ArrayList<>();
    AdapterCities adapterCities;
    AdapterServices adapterServices;
    private DrawerLayout drawerLayout;
    /**
     * Display name of the last tapped city; it stays empty until a city is tapped, so a service
     * search before that sends an empty city.
     */
    String city = "";
    /**
     * Request codes passed with LoginActivity; onActivityResult acts on req_code_order alone, so
     * the others only mark where the login came from.
     */
    int req_code_order = 200,req_code_profile = 300,req_code_wallet = 400,req_code_feedback =500;
    Bundle bundle;
    /**
     * Raw category names, kept index-parallel to othersList so display names can be rebuilt with a
     * new suffix instead of adding a second suffix to an already suffixed name.
     */
    ArrayList<String> otherTitleList;
    ArrayList<ModelOthers> othersList;
    TextView tvLogOut;

    String [] itemType = {"bar","liquor_store","shopping_mall","amusement_park","gas_station","car_repair","pharmacy","hospital","doctor","car_repair"};
    String [] itemKeyword = {"bar","","","amusement_park","","","pharmacy","hospital","doctor",""};

    FrameLayout frameLayout;

    /**
     * Index into listCities; its start value of 0 matches the row flagged selected when the cities
     * load.
     */
    int selectedCityPosition = 0;

    int PERMISSION_ALL = 1;
    /**
     * Requested together in one prompt when any of them is missing.
     */
    String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_PHONE_STATE
    };
    public float lastSliderPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Layout must be set before init, because every findViewById there reads this layout.
        setContentView(R.layout.activity_home_new);

        context = HomeActivity.this;

        // setStatusBarColor exists from Lollipop on; the translucent flag is cleared and the
        // bar-background flag added so the colour actually shows.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(context,R.color.color_black));
        }

        // init must come before setLisntner, because the listeners attach to fields such as
        // card_view and txtRestaurant that init assigns; reversed, those calls would throw
        // NullPointerException.
        init();

        setLisntner();

        // Runs before autoScrollImage so arrayListBanner already exists when the timer's first
        // tick reads its size.
        getBannerImages();

        setCityDataFromServer();

        // Must finish before any city tap, since onItemClickListener walks othersList and
        // otherTitleList.
        setServicesData();

        autoScrollImage();

        // The notification flag is stored as the string "true"; it is cleared right after opening
        // the orders screen so the redirect happens only once.
        if(AppUtils.getIsNotification(context).equalsIgnoreCase("true"))
        {
            startActivity(new Intent(context,AllOrders.class));

            AppUtils.setIsNotification(context,"");
        }

        // All extras are forwarded unchanged when the launch carries the from_thank_u key.
        bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("from_thank_u"))
            {
                Intent intent = new Intent(context,PaymentItemDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every return to this screen, so a login or logout done in another activity shows
        // in the greeting and the drawer label.
        setUserData();
        if(AppUtils.getUserId(context).equalsIgnoreCase(""))
            tvLogOut.setText("Login");
        else
            tvLogOut.setText("Logout");
    }

    private void init() {
        // The request is asynchronous; the screen keeps building whatever the user answers, and
        // this class does not handle the result.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        dashbord_image_pager = (ViewPager) findViewById(R.id.dashbord_image_pager);
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        imgServiceImage = (ImageView) findViewById(R.id.imgServiceImage);
        frame_layout = (FrameLayout) findViewById(R.id.Framelayout);
        txtNameWithTime = (TextView) findViewById(R.id.txtNameWithTime);
        txtRestaurant = (TextView) findViewById(R.id.txtRestaurant);
        txtRestaurantCity = (TextView) findViewById(R.id.txtRestaurantCity);
        tvLogOut = (TextView) findViewById(R.id.tvLogOut);

        card_view_search = (CardView) findViewById(R.id.card_view_search);
        card_view = (CardView) findViewById(R.id.card_view);

        rvCities = (RecyclerView) findViewById(R.id.rvCities);
        // Horizontal manager lets the city row scroll sideways.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvCities.setLayoutManager(linearLayoutManager);

        rvServices = (RecyclerView) findViewById(R.id.rvServices);
        linearLayoutManagerServices = new LinearLayoutManager(context);
        linearLayoutManagerServices.setOrientation(LinearLayoutManager.VERTICAL);
        // Services are laid out as a two-column grid.
        rvServices.setLayoutManager(new GridLayoutManager(HomeActivity.this, 2));

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
    }

    /**
     * Returns true below API 23, or when context or permissions is null, since runtime grants
     * start at API 23. Otherwise it returns false at the first permission not granted; with only
     * CAMERA denied it returns false and init asks again for the whole array.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Mobile number from the stored user JSON; reset to empty on logout.
     */
    String strPhone = "";
    private void setUserData()
    {
        try {
            // An empty stored user-data string means a guest.
            if(!AppUtils.getUserData(context).equalsIgnoreCase(""))
            {
                // getString throws JSONException if id, refercode, name or mobileNo is missing;
                // the catch then also skips getCurrentTime, so the greeting keeps its previous
                // text.
                JSONObject jsonObject = new JSONObject(AppUtils.getUserData(context));

                // Copies the id back into AppUtils, which is the value every login check in this
                // class reads.
                AppUtils.setUserId(context,jsonObject.getString("id"));

                AppUtils.setReferralCode(context,jsonObject.getString("refercode"));

                AppUtils.setUserName(context,jsonObject.getString("name"));
                ((TextView)findViewById(R.id.tvName)).setText("Hi " + jsonObject.getString("name"));

                strPhone = jsonObject.getString("mobileNo");

                String userId = AppUtils.getUserId(context);
                Log.e("user id @ home", "*****" + userId);
            }
            else
            {
                // Guests get the fixed name Guest User, which getCurrentTime then puts in the
                // greeting.
                AppUtils.setUserName(context,"Guest User");
                ((TextView)findViewById(R.id.tvName)).setText("Hi " + AppUtils.getUserName(context));
            }

            getCurrentTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCurrentTime() {
        Calendar c = Calendar.getInstance();
        // Hour 0–23 in the device time zone.
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        // Buckets: 4–11 morning, 12–15 afternoon, 16–23 and 0–3 evening; for example 02:00 gives
        // Good Evening and 15:59 gives Good Afternoon.
        if (timeOfDay >= 4 && timeOfDay < 12) {
            txtNameWithTime.setText("Good Morning, "+AppUtils.getUserName(context));
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            txtNameWithTime.setText("Good Afternoon, "+AppUtils.getUserName(context));
        } else if (timeOfDay >= 16 && timeOfDay < 24) {
            txtNameWithTime.setText("Good Evening, "+AppUtils.getUserName(context));
        }
        else if (timeOfDay >= 0 && timeOfDay < 4) {
            txtNameWithTime.setText("Good Evening, "+AppUtils.getUserName(context));
        }
    }

    private void setLisntner() {

        ((RelativeLayout)findViewById(R.id.rlBookings)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // An empty user id means guest; a guest goes to LoginActivity instead of the
                // orders list.
                if(!AppUtils.getUserId(context).equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(context,AllOrders.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Uses req_code_order so that onActivityResult can open the orders list when
                    // login returns result code 101.
                    startActivityForResult(intent,req_code_order);
                }
            }
        });

        ((RelativeLayout)findViewById(R.id.rlFavourite)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!AppUtils.getUserId(context).equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(context,RestaurantListActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // This code is ignored by onActivityResult, so after login the user lands back
                    // on this screen rather than on the list.
                    startActivityForResult(intent,req_code_feedback);
                }

            }
        });

        card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HighwayRoute.class);
                startActivity(intent);
            }
        });

        card_view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HighwayRoute.class);
                startActivity(intent);
            }
        });

        txtRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HighwayRoute.class);
                startActivity(intent);
            }
        });

        txtRestaurantCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RestorantListCity.class);
                // Sends the id of the city at selectedCityPosition; this label is visible only
                // while a city other than index 0 is selected.
                intent.putExtra("cityid", listCities.get(selectedCityPosition).get("id"));
                startActivity(intent);
            }
        });

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the left drawer, so one icon both opens and closes it.
                if(drawerLayout.isDrawerOpen(Gravity.LEFT))
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                else
                {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        ((RelativeLayout)findViewById(R.id.rlLogOut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer holding frame_layout before leaving, so it is shut when the
                // user comes back.
                drawerLayout.closeDrawer(frame_layout);

                // A guest is sent to LoginActivity without a request code; a logged-in user is
                // asked to confirm the logout.
                if(AppUtils.getUserId(context).equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                else
                {
                    showLogoutBox();
                }
            }
        });

        ((RelativeLayout)findViewById(R.id.rlMyBookings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frame_layout);

                if(!AppUtils.getUserId(context).equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(context,AllOrders.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent,req_code_order);
                }
            }
        });

        ((RelativeLayout)findViewById(R.id.rlProfile)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frame_layout);

                if(!AppUtils.getUserId(context).equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(context,MyProfileActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent,req_code_profile);
                }

            }
        });

        ((RelativeLayout)findViewById(R.id.rlMyWallets)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frame_layout);

                if(!AppUtils.getUserId(context).equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(context,ReferralDataActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent,req_code_wallet);
                }
            }
        });

        ((RelativeLayout)findViewById(R.id.rlFeedback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frame_layout);

                if(!AppUtils.getUserId(context).equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(context,FeedbackActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent,req_code_feedback);
                }
            }
        });

        ((RelativeLayout)findViewById(R.id.rlShareUs)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frame_layout);

                // Plain-text ACTION_SEND offered through a chooser so the user picks the sharing
                // app.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Hey check out FoodyRam App, download it now, https://play.google.com/store/apps/details?id=com.cylavan");
                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(Intent.createChooser(share, "Share via"));
            }
        });

        ((RelativeLayout)findViewById(R.id.rlInviteAndEarn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frame_layout);

                if(!AppUtils.getUserId(context).equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(context,ReferNEarnActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent,req_code_feedback);
                }
            }
        });

        ((RelativeLayout)findViewById(R.id.rlCallUs)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frame_layout);

                // ACTION_DIAL only fills in the dialer and never places the call itself, so it
                // works without the CALL_PHONE grant.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:01230000000"));
                startActivity(callIntent);
            }
        });

        ((RelativeLayout)findViewById(R.id.rlSaved)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frame_layout);

                if(!AppUtils.getUserId(context).equalsIgnoreCase(""))
                {
                    Intent intent = new Intent(context,RestaurantListActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent,req_code_feedback);
                }
            }
        });
    }

    private void showLogoutBox()
    {
        drawerLayout.closeDrawer(frame_layout);

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("LOG OUT !");
        builder.setMessage("Are you sure you want to Logout?");
        builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the stored id makes every empty-id check in this class treat the user
                // as a guest from now on.
                AppUtils.setUserId(context,"");
                AppUtils.setUserData(context,"");
                tvLogOut.setText("Login");
                AppUtils.setReferralCode(context,"");
                // Must come before getCurrentTime, which reads the name back from AppUtils to
                // build the greeting.
                AppUtils.setUserName(context,"Guest User");
                ((TextView)findViewById(R.id.tvName)).setText("Hi " + "Guest User");
                getCurrentTime();
                strPhone = "";

                Intent intent = new Intent();
                // Broadcasts the logout action for any receiver registered for it.
                intent.setAction("com.package.ACTION_LOGOUT");
                sendBroadcast(intent);
            }
        });

        builder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void setCityDataFromServer() {
        try {
            // Reads the cached master data, not a network response; a parse failure leaves the
            // city list empty and its adapter unset.
            JSONObject jsonObject = new JSONObject(AppUtils.getMasterData(context));

            JSONArray jsonArray = jsonObject.getJSONArray("Citymaster");

            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                HashMap<String,String> map = new HashMap<>();
                map.put("id",jsonObject1.getString("id"));
                map.put("name",jsonObject1.getString("name"));

                // A city named Highway, in any letter case, is shown as Nearby; its id and
                // coordinates are kept.
                if(jsonObject1.getString("name").equalsIgnoreCase("Highway"))
                {
                    map.put("name","Nearby");
                }

                map.put("image",jsonObject1.getString("image"));
                map.put("banner",jsonObject1.getString("banner"));
                map.put("latitude",jsonObject1.getString("latitude"));
                map.put("longitude",jsonObject1.getString("longitude"));
                // Every row starts unselected; the first is flagged after the loop.
                map.put("isSelected","0");
                listCities.add(map);
            }

            adapterCities = new AdapterCities(context,HomeActivity.this,listCities);
            rvCities.setAdapter(adapterCities);

            // Flags index 0, matching selectedCityPosition's start value. With an empty Citymaster
            // array, get(0) throws IndexOutOfBoundsException, which the catch absorbs after the
            // adapter is already attached.
            listCities.get(0).put("isSelected","1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setServicesData() {
        try {
            JSONObject jsonObject = new JSONObject(AppUtils.getMasterData(context));

            JSONArray jsonArray = jsonObject.getJSONArray("Othercategory");

            // Both lists are sized to the array and filled in step, so index i in one matches
            // index i in the other.
            othersList = new ArrayList<>(jsonArray.length());
            otherTitleList = new ArrayList<>(jsonArray.length());

            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                ModelOthers modelServices = new ModelOthers();
                modelServices.setId(jsonObject1.getInt("id"));
                // The near you suffix matches the default selection of index 0;
                // onItemClickListener rebuilds it from otherTitleList on every city tap.
                modelServices.setName(jsonObject1.getString("name") + " near you");
                modelServices.setImage(jsonObject1.getString("image"));
                modelServices.setKeyword(jsonObject1.getString("keyword"));
                modelServices.setItemkeyword(jsonObject1.getString("itemkeyword"));
                othersList.add(modelServices);

                otherTitleList.add(jsonObject1.getString("name"));
            }

            adapterServices = new AdapterServices(context,HomeActivity.this,othersList);
            rvServices.setAdapter(adapterServices);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int type)
    {
        if(type == 1)
        {
            selectedCityPosition = position;

            // Rewrites every row's flag so exactly one row holds "1".
            for(int i = 0; i< listCities.size(); i++)
            {
                if(i == position)
                {
                    listCities.get(i).put("isSelected","1");
                }
                else
                {
                    listCities.get(i).put("isSelected","0");
                }
            }

             city = listCities.get(position).get("name");

            // Index 0 is the nearby view. It restores the near you labels, shows the highway
            // search card and hides the city label. Any other index suffixes each title with the
            // city: tapping Pune turns Hospital into Hospital in Pune and sets RESTAURANTS IN
            // PUNE.
            if(position == 0)
            {
                for (int i = 0; i < othersList.size(); i++)
                {
                    ModelOthers modelOthers = othersList.get(i);
                    modelOthers.setName(otherTitleList.get(i) + " near you");
                }

                card_view_search.setVisibility(View.VISIBLE);
                txtRestaurant.setVisibility(View.VISIBLE);
                txtRestaurantCity.setVisibility(View.GONE);
                txtRestaurant.setText("BEST RESTAURANTS ON HIGHWAY");
            }
            else
            {
                for (int i = 0; i < othersList.size(); i++)
                {
                    ModelOthers modelOthers = othersList.get(i);
                    modelOthers.setName(otherTitleList.get(i) + " in "+city);
                }

                card_view_search.setVisibility(View.GONE);
                txtRestaurant.setVisibility(View.GONE);
                txtRestaurantCity.setVisibility(View.VISIBLE);
                txtRestaurantCity.setText("RESTAURANTS IN " + city.toUpperCase());
            }

            // Both adapters are refreshed because labels and selection flags were changed in
            // place.
            adapterServices.notifyDataSetChanged();
            adapterCities.notifyDataSetChanged();
        }
        else if(type == 2)
        {
            // Both branches send PlacesSearch the raw category title as header, its keyword as
            // item, an empty keyword, the current city name and the coordinates of the selected
            // city.
            if(position == 0)
            {
                Intent intent = new Intent(context, PlacesSearch.class);
                intent.putExtra("item_header",otherTitleList.get(position));
                intent.putExtra("item",othersList.get(position).getKeyword());
                intent.putExtra("keyword","");
                intent.putExtra("city",city);
                intent.putExtra("latitude",listCities.get(selectedCityPosition).get("latitude"));
                intent.putExtra("longitude",listCities.get(selectedCityPosition).get("longitude"));
                startActivity(intent);
            }
            else
            {
                 Intent intent = new Intent(context, PlacesSearch.class);
                intent.putExtra("item_header",otherTitleList.get(position));
                intent.putExtra("item",othersList.get(position).getKeyword());
                intent.putExtra("keyword","");
                intent.putExtra("city",city);
                intent.putExtra("latitude",listCities.get(selectedCityPosition).get("latitude"));
                intent.putExtra("longitude",listCities.get(selectedCityPosition).get("longitude"));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("req , rslt","**"+requestCode+" "+resultCode);

        // Only the orders login is handled: result code 101 opens the orders list, and any other
        // code leaves the user here.
        if(requestCode == req_code_order)
        {
            if(resultCode == 101)
                startActivity(new Intent(context,AllOrders.class));
        }
    }

    /**
     * Called from getBannerImages after a successful parse; calling it again would add a second
     * row of dots, since pager_indicator is never cleared.
     */
    public void setReference()
    {
        dashboardPagerAdapter = new DashboardPagerAdapter(context, arrayListBanner);
        dashbord_image_pager.setAdapter(dashboardPagerAdapter);
        dashbord_image_pager.setCurrentItem(0);
        dashbord_image_pager.setOnPageChangeListener(this);
        setUiPageViewController();
    }

    private void setUiPageViewController() {

        // One dot per page reported by the adapter.
        dotsCount = dashboardPagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // setMargins takes pixels, so the 4-pixel gaps shrink visually on denser screens.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        // Highlights the first dot to match setCurrentItem(0) in setReference.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Resets every dot and then highlights one; this relies on position being below dotsCount.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void autoScrollImage()
    {
        // Timer runs its tasks on its own background thread, so the page change is posted to the
        // pager's UI thread.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                dashbord_image_pager.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The modulo wraps to the start: with 3 banners, page 2 becomes (2 +
                            // 1) % 3 = 0. An empty list makes it divide by zero, which the catch
                            // absorbs.
                            dashbord_image_pager.setCurrentItem((dashbord_image_pager.getCurrentItem() + 1) % arrayListBanner.size());
                        } catch (java.lang.ArithmeticException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 1000, 5000);
    }

    @Override
    public void onDestroy()
    {
        // Stops the timer thread so it no longer posts page changes to a destroyed pager.
        timer.cancel();

        super.onDestroy();
    }

    private void getBannerImages()
    {
        // Created before parsing so it is non-null even if the JSON fails; the slider then has no
        // adapter and the auto-scroll hits the zero-size case.
        arrayListBanner = new ArrayList<>();

        String response = AppUtils.getMasterData(context);

        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Slidermaster");
            for (int i = 0 ; i < jsonArray.length() ; i++)
            {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                arrayListBanner.add(jsonObject1.getString("image"));
            }

            // Reached only after every slider entry is read; one entry without an image key skips
            // the whole pager setup.
            setReference();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
