/*
 * Shows the cart for one restaurant, reached with extras holding the cart items, their total price
 * and quantity, and a restaurant detail map under "data". onCreate runs setToolbar, init, setData
 * and setListener in that order, because setData and the listeners need the views and extras
 * loaded before them. Adapter callbacks change the shared item list and the running totals, and
 * each change is also stored as the activity result (code 201) for the caller. setData asks for a
 * directions JSON from the device's location to the restaurant, and the reply fills the
 * expected-time label. The Next button turns the cart and order choices into a JSON summary for
 * PaymentActivity.
 */
package com.cylavan.activities;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterYourCart;
import com.cylavan.asynctask.AsyncGetDataResponse;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.models.ModelRecommended;
import com.cylavan.utils.AppUtils;
import com.cylavan.utils.GPSTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnCustomItemClicListener so the cart adapter can report add and remove taps.
 * Implements ListenerPostData to receive the directions request result.
 */
public class YourCart extends AppCompatActivity  implements OnCustomItemClicListener, ListenerPostData {
   AdapterYourCart adapterYourCart;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rvSnabook;
    Context context;
    Toolbar toolbar;

    /**
     * Replaced in init by the "CartItems" extra; the same list instance is handed to
     * AdapterYourCart, so removals here and notifyDataSetChanged keep the adapter in step.
     */
    ArrayList<ModelRecommended>Itemslist= new ArrayList<>();

    ImageView imgInvite, imgCall, imgLocation;
    TextView txtPhone;
    ImageView imgBadge,imgStar5,imgStar4,imgStar3,imgStar2,imgStar1,imgWishList;
    ImageView imgServiceImage;
    TextView txtDiscount,txtRestaurantName,txtAddressLine1,txtAddressLine2,txtKilometres,txtRating,
            txtTotalPrice,txtTotalQty,txtSpecificTime,txtDelivery,txtExpectedTime;
    Intent intentRefreshData;

    RelativeLayout rlSpecificTime,rlDelivery,rlExpectedTime;

    LinearLayout llAddMoreItems,btnNext;
    /**
     * Running totals, seeded from the "totalPrice" and "totalQty" extras and changed by one item
     * at a time in onItemClickListener.
     */
    float  totalPrice = 0;
    int  totalQty = 0;
    /**
     * Raw picker time as "hour:minute" with no zero padding, e.g. 9 and 5 give "9:5".
     */
    String endTime = "";

    Spinner spinnerDelivery;
    ArrayList<String> listSpinner = new ArrayList<>();

    EditText edtSpecialIns, edtDeliveryAddress;
    ArrayList<Integer>itemIdList = new ArrayList<>();
    ArrayList<Integer>itemQuantityList = new ArrayList<>();
    /**
     * Starting value only; onItemSelected replaces it whenever the spinner reports a selection.
     */
    String strDelType = "3";
    /**
     * Sent as "specialtime"; it stays empty unless a time is picked in the rlSpecificTime dialog.
     */
    String strDelTime = "";

    /**
     * Restaurant fields keyed by name, description, address, distance, mobile, discount, images,
     * favrate, resturanttype, avgrating, latitude and longitude. Most reads below call methods on
     * the values directly, so these keys must be present.
     */
    HashMap<String, String> detail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the content
        // is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_your_cart);
        context = YourCart.this;


        setToolbar();

        init();
        setData();
        setListener();
    }

    /**
     * The up arrow just finishes, so the caller gets whatever result onItemClickListener last set.
     */
    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                finish();
            }
        });
    }

    /**
     * Binds all views and fills the delivery spinner with three choices whose positions 0 to 2 map
     * to delivery types "1" to "3". It then loads the cart and totals from the intent extras.
     */
    private void init()
    {
        rvSnabook = findViewById(R.id.rvSnabook);
        rvSnabook.setNestedScrollingEnabled(false);
        rvSnabook.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        rvSnabook.setLayoutManager(linearLayoutManager);
        imgServiceImage = (ImageView) findViewById(R.id.imgServiceImage);
        imgBadge = (ImageView) findViewById(R.id.imgBadge);
        imgWishList = (ImageView) findViewById(R.id.imgWishList);

        imgStar1 = (ImageView) findViewById(R.id.imgStar1);
        imgStar2 = (ImageView) findViewById(R.id.imgStar2);
        imgStar3 = (ImageView) findViewById(R.id.imgStar3);
        imgStar4 = (ImageView) findViewById(R.id.imgStar4);
        imgStar5 = (ImageView) findViewById(R.id.imgStar5);
        imgInvite= (ImageView) findViewById(R.id.imgInvite);
        imgCall= (ImageView) findViewById(R.id.imgCall);
        imgLocation  = (ImageView) findViewById(R.id.imgLocation);
        txtDiscount = (TextView) findViewById(R.id.txtDiscount);
        txtRating = (TextView) findViewById(R.id.txtRating);
        txtKilometres = (TextView) findViewById(R.id.txtKilometres);
        txtRestaurantName = (TextView) findViewById(R.id.txtRestaurantName);
        txtAddressLine1 = (TextView) findViewById(R.id.txtAddressLine1);
        txtAddressLine2 = (TextView) findViewById(R.id.txtAddressLine2);
        txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
        txtTotalQty = (TextView) findViewById(R.id.txtTotalQty);
        txtSpecificTime = (TextView) findViewById(R.id.txtSpecificTime);
        txtDelivery = (TextView) findViewById(R.id.txtDelivery);
        txtExpectedTime = (TextView) findViewById(R.id.txtExpectedTime);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        llAddMoreItems = (LinearLayout) findViewById(R.id.llAddMoreItems);
        rlSpecificTime = (RelativeLayout) findViewById(R.id.rlSpecificTime);
        rlDelivery = (RelativeLayout) findViewById(R.id.rlDelivery);
        rlExpectedTime = (RelativeLayout) findViewById(R.id.rlExpectedTime);
        btnNext = (LinearLayout) findViewById(R.id.btnNext);
        edtSpecialIns = (EditText) findViewById(R.id.edtSpecialIns);
        edtDeliveryAddress = (EditText) findViewById(R.id.edtDeliveryAddress);

        spinnerDelivery = (Spinner)findViewById(R.id.spinnerDelivery);
        listSpinner.add("Delivery");
        listSpinner.add("Pick Up");
        listSpinner.add("Dine In");

        ArrayAdapter arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,listSpinner);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDelivery.setAdapter(arrayAdapter);

        // With no extras the list stays empty and no adapter is attached.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
          Itemslist = (ArrayList<ModelRecommended>) getIntent().getSerializableExtra("CartItems");

                adapterYourCart = new AdapterYourCart(context,YourCart.this,Itemslist);
                rvSnabook.setAdapter(adapterYourCart);

            totalPrice = bundle.getFloat("totalPrice", 0);
            totalQty = bundle.getInt("totalQty", 0);

                // Shows the price with two decimals, e.g. 12.5 becomes "12.50".
                txtTotalPrice.setText(""   + String.format("%.2f",bundle.getFloat("totalPrice",0)));
                txtTotalQty.setText((bundle.getInt("totalQty",0) +" Items in Cart"));

            Log.e("Cart item is","****"+Itemslist);

        }

    }

    /**
     * Fills the restaurant header from the "data" map: name, address, distance, phone, discount,
     * photo, wishlist icon, badge and star rating. It ends by starting the travel-time lookup.
     */
    private void setData()
    {

        detail = (HashMap<String, String>)getIntent().getExtras().getSerializable("data");

        txtRestaurantName.setText(detail.get("name"));
        txtAddressLine1.setText(detail.get("description"));
        txtAddressLine2.setText(detail.get("address"));

        txtKilometres.setText("("+detail.get("distance")+"Km)");
        txtPhone.setText("Phone: "+detail.get("mobile"));

        // Hidden without parsing when both discounts are absent: the restaurant value is empty and
        // the app-wide value from AppUtils is "0".
        if (detail.get("discount").equalsIgnoreCase("")&&AppUtils.getFRDiscount(context).equalsIgnoreCase("0"))
        {
            txtDiscount.setVisibility(View.GONE);
        }
        else
        {
            // an empty restaurant discount counts as no discount
            Integer discount = (detail.get("discount").equalsIgnoreCase("") ? 0 : Integer.valueOf(detail.get("discount")))+
                    Integer.valueOf(AppUtils.getFRDiscount(context));
            // The label shows the sum of both discounts, e.g. "10" and "5" give "15% Off", while
            // "" and "5" give "5% Off". A sum of zero or less hides it.
            if (discount >0)
            {
                txtDiscount.setText(discount+"% Off");
                txtDiscount.setVisibility(View.VISIBLE);
            }
            else
            {
                txtDiscount.setVisibility(View.GONE);
            }
        }

        // The image URL is the url_Userprofile string resource followed by the "images" value.
        Picasso.with(context)
                .load(context.getResources().getString(R.string.url_Userprofile)+detail.get("images"))
                .into(imgServiceImage);
        // A missing "favrate" key makes equalsIgnoreCase throw on null; the catch leaves the
        // layout's default icon.
        try
        {
            if (detail.get("favrate").equalsIgnoreCase("1"))
            {
                imgWishList.setImageResource(R.drawable.ic_liked);
            }
            else
            {
                imgWishList.setImageResource(R.drawable.grey_wishlist_icon);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Type 1 shows platinum, 2 gold and 3 silver, and 0 hides the badge; any other value keeps
        // the layout's image.
        if (detail.get("resturanttype").equalsIgnoreCase("1"))
        {
            imgBadge.setImageResource(R.drawable.platinum_icon);
        }
        else if (detail.get("resturanttype").equalsIgnoreCase("2"))
        {
            imgBadge.setImageResource(R.drawable.gold_icon);
        }
        else if (detail.get("resturanttype").equalsIgnoreCase("3"))
        {
            imgBadge.setImageResource(R.drawable.silver_icon);
        }
        else  if (detail.get("resturanttype").equalsIgnoreCase("0"))
        {
            imgBadge.setVisibility(View.GONE);
        }

        // avgrating is rounded to the nearest whole star, e.g. "3.6" gives 4 and "2.5" gives 3.
        int rating = Math.round(Float.parseFloat(detail.get("avgrating")));
        txtRating.setText("("+rating+")");
        // Ratings of 0 or above 5 match no case, so the stars keep their layout images.
        switch (rating)
        {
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

        getTimeBetweenLocation();
    }

    private void setListener()
    {
        imgInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares plain text through the system chooser, with the restaurant name put into
                // the message.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out "+detail.get("name")+" restaurant on FoodyRam App, download it now, https://play.google.com/store/apps/details?id=com.cylavan");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                String uri = "tel:" +detail.get("mobile").trim() ;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);

            }
        });

        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The "loc:lat,lng (name)" query pins the restaurant's coordinates with its name
                // as the label. The Maps activity is named explicitly, so the app must be
                // installed for startActivity to find it.
                String uri = "http://maps.google.com/maps?q=loc:"+ detail.get("latitude").trim()+ ","+ detail.get("longitude").trim()+ " ("+ detail.get("name").trim()+ ")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                startActivity(intent);

            }
        });

        // Tapping the expected-time row opens the same map pin as imgLocation.
        rlExpectedTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String uri = "http://maps.google.com/maps?q=loc:"+ detail.get("latitude").trim()+ ","+ detail.get("longitude").trim()+ " ("+ detail.get("name").trim()+ ")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                startActivity(intent);

            }
        });

        // Finishing returns to the previous screen, where more items can be added, with any result
        // set by onItemClickListener.
        llAddMoreItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
               // An empty list blocks checkout; items removed in onItemClickListener can empty it.
               if (Itemslist.size()>0)
               {
                   Intent intent = new Intent(context, PaymentActivity.class);
                   intent.putExtra("jsonData",sendDataToPaymentPage().toString());
                   intent.putExtra("CartItems",Itemslist);
                   // putExtras copies every extra this screen received, so PaymentActivity also
                   // gets the "data" map. Because it runs last, an incoming key with the same
                   // name, such as "CartItems", replaces the value put above.
                   intent.putExtras(getIntent());
                   startActivity(intent);
               }
               else
               {
                   Toast.makeText(context,"Your cart is empty.Please add item to cart",Toast.LENGTH_LONG).show();
               }

            }
        });


        rlSpecificTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The picker opens at the current time of day.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(YourCart.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        endTime = selectedHour+":"+selectedMinute;
                        // The shown text and strDelTime both use AppUtils' 12-hour form, while
                        // endTime keeps the raw 24-hour value.
                        txtSpecificTime.setText(AppUtils.getTimeFrom24To12(selectedHour+":"+selectedMinute));
                        strDelTime = AppUtils.getTimeFrom24To12(selectedHour+":"+selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        rlDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Taps on the whole delivery row open the hidden spinner's dropdown.
                spinnerDelivery.performClick();
            }
        });


        spinnerDelivery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View container, int position, long id)
            {
                String stateView = listSpinner.get(position);
                txtDelivery.setText(stateView);
                // The order's delivery type: "1" Delivery, "2" Pick Up, "3" Dine In.
                strDelType = String.valueOf(position + 1);

                // Only "Delivery" (position 0) lets the user edit the address; the field's text is
                // still sent for the other types.
                if (position == 0)
                {
                    edtDeliveryAddress.setEnabled(true);
                }
                else
                {
                    edtDeliveryAddress.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

   /**
    * Adapter callback. clickFor 1 adds one unit of the item's discounted price to the totals, and
    * clickFor 2 subtracts one; other values do nothing. The item's own quantity is only read here.
    * For example, a total of 25.00 with 3 items and a price of "5" becomes 30.00 with 4 after an
    * add.
    */
   @Override
    public void onItemClickListener(int postition,int clickFor){


        if (clickFor == 1)
        {
            // getDiscountedPrice must parse as a float, or Float.valueOf throws.
            float price = Float.valueOf( Itemslist.get(postition).getDiscountedPrice());
            totalPrice = totalPrice + price;
            totalQty = totalQty+1;

            txtTotalPrice.setText(""   + String.format("%.2f",totalPrice));
            txtTotalQty.setText((totalQty +" Items in Cart"));

            intentRefreshData= new Intent();
            intentRefreshData.putExtra("CartItems",Itemslist);
            intentRefreshData.putExtra("totalPrice",totalPrice);
            intentRefreshData.putExtra("totalQty",totalQty);
            // Each change replaces the result intent, so the caller always receives the latest
            // list and totals when this screen finishes.
            setResult(201,intentRefreshData);
        }
        else if (clickFor == 2)
        {
            float price = Float.valueOf(Itemslist.get(postition).getDiscountedPrice());
            totalPrice = totalPrice - price;
            totalQty = totalQty-1;

            txtTotalPrice.setText(""   + String.format("%.2f",totalPrice));
            txtTotalQty.setText((totalQty +" Items in Cart"));

            // An item whose quantity is zero or less leaves the shared list, and the adapter is
            // refreshed to drop its row.
            if (Itemslist.get(postition).getQuantity() <= 0)
            {
                Itemslist.remove(postition);
                adapterYourCart.notifyDataSetChanged();

                Toast.makeText(context,"Item has been removed from cart",Toast.LENGTH_SHORT).show();
            }
            intentRefreshData= new Intent();
            intentRefreshData.putExtra("CartItems",Itemslist);
            intentRefreshData.putExtra("totalPrice",totalPrice);
            intentRefreshData.putExtra("totalQty",totalQty);
            setResult(201,intentRefreshData);

        }

    }


    private void showRemoveAlert(final int postion) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        //Setting message manually and performing action on button click
        builder.setMessage("Are you sure you want to remove this item from cart ?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                      Itemslist.remove(postion);
                        adapterYourCart.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();

                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();

        alert.show();
    }


    /**
     * Builds the order summary sent to PaymentActivity. Only items with a quantity above zero are
     * included, as comma-joined ids and quantities in matching order, e.g. ids "7,12" with
     * quantities "2,1".
     */
    private JSONObject sendDataToPaymentPage()
   {
       // Cleared first so that pressing Next again does not add the same items twice.
       itemIdList.clear();
       itemQuantityList.clear();

       for (int i = 0 ; i< Itemslist.size() ; i++)
       {
           if (Itemslist.get(i).getQuantity() >0)
           {
               itemIdList.add(Integer.valueOf(Itemslist.get(i).getId()));
               itemQuantityList.add(Itemslist.get(i).getQuantity());
           }
       }

       JSONObject jData= null;
       try {
           jData= new JSONObject();
           // TextUtils.join turns the lists into comma-separated strings; an empty list gives an
           // empty string.
           jData.put("itemsquantity",android.text.TextUtils.join(",",itemQuantityList));
           jData.put("itemsid",android.text.TextUtils.join(",",itemIdList));
           jData.put("totalprice",totalPrice);
           // Text from both edit fields is trimmed before it is sent.
           jData.put("deliveryaddress",edtDeliveryAddress.getText().toString().trim());
           // strDelType is the choice of the delivery spinner.
           jData.put("deliverytype",strDelType);
           jData.put("specialinstrucation",edtSpecialIns.getText().toString().trim());
           jData.put("specialtime",strDelTime);
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
       // If a put throws, the caught exception leaves the fields that were added before it.
       return jData;
   }

    /**
     * Asks for directions only when GPSTracker reports a location. The URL uses the device's
     * coordinates as origin, the restaurant's as destination, and the url_google_maps and
     * map_server_key resources.
     */
    private void getTimeBetweenLocation() {

        GPSTracker gpsTracker = new GPSTracker(context);
        if (gpsTracker.canGetLocation)
        {
            Double lati = gpsTracker.getLatitude();
            Double longi = gpsTracker.getLongitude();

            String urlVendorToCustomer = getString(R.string.url_google_maps) + "directions/json?origin="+lati+","+longi+"&destination="+detail.get("latitude")+","+detail.get("longitude")+"&key="+getString(R.string.map_server_key);

            // The request code 1 and this listener are what onPostRequestSucess uses to pick out
            // this reply.
            AsyncGetDataResponse getDataResponse = new AsyncGetDataResponse(YourCart.this,1,
                    urlVendorToCustomer);
        }

    }

    /**
     * For request code 1, parses the directions JSON and shows the first leg's duration text.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String result) {

        if (requestCode == 1)
        {
            try {
                JSONObject object = new JSONObject(result);
                JSONArray arrayRoutes = object.getJSONArray("routes");

                // Reads routes[0].legs[0].duration.text; an empty routes array or a missing field
                // throws and is caught, leaving the label unchanged.
                txtExpectedTime.setText("Your expected time to reach: "+arrayRoutes
                        .getJSONObject(0).getJSONArray("legs")
                        .getJSONObject(0).getJSONObject("duration").getString("text"));
                int timeSecond = Integer.valueOf(arrayRoutes
                        .getJSONObject(0).getJSONArray("legs")
                        .getJSONObject(0).getJSONObject("duration").getString("value"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPostRequestFailed(int requestCode, String result)
    {

    }
}
