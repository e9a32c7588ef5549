/*
 * Shows the full details of one placed order and lets the customer cancel it. onCreate calls
 * getPaymentDetail, which sends the order id and the device's current coordinates in a GET request
 * tagged flag 2. On success, onPostRequestSucess fills the restaurant header, item list and price
 * breakdown through setDataFromServer. It then calls getTimeBetweenLocation, whose flag 3
 * directions request fills the travel duration. The cancel button posts a flag 1 request using
 * strOrderId, which stays empty until the flag 2 response has been applied; a successful cancel
 * closes the screen and broadcasts an order-status action.
 */
package com.cylavan.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterPaymentItemDetails;
import com.cylavan.asynctask.AsyncGetDataResponse;
import com.cylavan.asynctask.AsyncPostDataResp;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnCustomItemClicListener;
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
 * Both listener interfaces are implemented so this instance can be handed to the async tasks.
 * Every network reply comes back through onPostRequestSucess carrying the integer flag given when
 * the task was created: 1 cancel, 2 order details, 3 travel time.
 */
public class PaymentItemDetailsActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Context context;
    Toolbar toolbar;
    RecyclerView rvItemDetails;
    LinearLayoutManager linearLayoutManager;
    TextView txtOrderNo, txtDate, txtTotalItems, txtTotalPrice, txtDiscountPrice, txtPercent, txtTotalDiscount, txtTotalDscntAmnt, txtPaidPrice, txtSpecialInstructions;
    /**
     * One map of display-ready strings per ordered item, keyed by the JSON field names. The same
     * list instance is passed to the adapter and is cleared and refilled on each details load.
     */
    ArrayList<HashMap<String, String>> listViewOrder;
    /**
     * Intent extras read here: order_id for the request, is_cancelled as the text "true" or
     * "false", and an optional from that replaces the toolbar title.
     */
    Bundle bundle;
    TextView txtPhone, txtDiscount, txtRating, txtKilometres, txtRestaurantName, txtAddressLine1, txtAddressLine2, txtAddressInfo, txtAddressPart1, txtAddressPart2, txtDefaultTime, txtCustomTime, txtPaymentMode;
    ImageView imgBackButton, imgServiceImage, imgBadge, imgWishList, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgInvite, imgCall, imgLocation, imgBottomLocation;
    TextView toolbarTitle;
    /**
     * Internal order id from Orderdetail.id, distinct from the transactionid shown as the order
     * number. setDataFromServer sets it, and cancelOrder sends it as orderid.
     */
    String strOrderId = "";
    AdapterPaymentItemDetails adapterPaymentItemDetails;
    LinearLayout llCouponDscnt, llTtlDscnt, llMain, llDiscount, llTtlDscntNew;
    TextView txtTotalDscntAmntNew, txtRestaurantDiscount, txtRestaurantDscntAmnt, txtAmountWithDisc, txtGST, txtGSTPrice, txtCouponDscntPrice;
    LinearLayout llRestaurantDscnt;
    Button btnCancel, btnDelivery, btnExpectedTime;
    RelativeLayout rlCancellation;

    /**
     * Setup order matters: init must run before setToolbar and setListener, because setListener
     * attaches to btnCancel, which init looks up. The details request only starts here; the data
     * arrives later in onPostRequestSucess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_items_details);
        context = PaymentItemDetailsActivity.this;
        listViewOrder = new ArrayList<>();
        init();
        setToolbar();
        setListener();
        // With no extras no request is made, so llMain stays hidden and only the toolbar is
        // usable.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            getPaymentDetail();

            // For a cancelled order the cancel and expected-time controls and the travel info are
            // hidden. The flag 3 directions request still runs later, but it only writes into
            // txtCustomTime, which is hidden here.
            if(bundle.getString("is_cancelled").equalsIgnoreCase("true")) {
                btnExpectedTime.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                rlCancellation.setVisibility(View.GONE);
                txtAddressInfo.setVisibility(View.GONE);
                txtAddressPart1.setVisibility(View.GONE);
                txtAddressPart2.setVisibility(View.GONE);
                txtCustomTime.setVisibility(View.GONE);
            }
            // from, when present, overrides whatever title the layout gives toolbarTitle.
            if (bundle.containsKey("from")) {
                toolbarTitle.setText(bundle.getString("from"));
            }
        }

    }

    /**
     * Finds only the views needed before data arrives; the restaurant header views are found later
     * in setDataFromServer. llMain is hidden here and made visible only when a flag 2 reply
     * reports success.
     */
    private void init() {
        rvItemDetails = (RecyclerView) findViewById(R.id.rvItemDetails);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvItemDetails.setLayoutManager(linearLayoutManager);
        txtOrderNo = (TextView) findViewById(R.id.txtOrderNo);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTotalItems = (TextView) findViewById(R.id.txtTotalItems);
        txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
        txtPercent = (TextView) findViewById(R.id.txtPercent);
        txtDiscountPrice = (TextView) findViewById(R.id.txtDiscountPrice);
        txtTotalDiscount = (TextView) findViewById(R.id.txtTotalDiscount);
        txtTotalDscntAmnt = (TextView) findViewById(R.id.txtTotalDscntAmnt);
        txtPaidPrice = (TextView) findViewById(R.id.txtPaidPrice);
        txtSpecialInstructions = (TextView) findViewById(R.id.txtSpecialInstructions);
        txtAddressPart1 = (TextView) findViewById(R.id.txtAddressPart1);
        txtAddressInfo = (TextView) findViewById(R.id.txtAddressInfo);
        txtAddressPart2 = (TextView) findViewById(R.id.txtAddressPart2);
        txtDefaultTime = (TextView) findViewById(R.id.txtDefaultTime);
        txtCustomTime = (TextView) findViewById(R.id.txtCustomTime);
        txtPaymentMode = (TextView) findViewById(R.id.txtPaymentMode);
        txtTotalDscntAmntNew = (TextView) findViewById(R.id.txtTotalDscntAmntNew);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);

        llCouponDscnt = (LinearLayout) findViewById(R.id.llCouponDscnt);
        llTtlDscnt = (LinearLayout) findViewById(R.id.llTtlDscnt);
        llDiscount = (LinearLayout) findViewById(R.id.llDiscount);
        llTtlDscntNew = (LinearLayout) findViewById(R.id.llTtlDscntNew);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        llMain.setVisibility(View.GONE);

        rlCancellation = (RelativeLayout) findViewById(R.id.rlCancellation);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnExpectedTime = (Button) findViewById(R.id.btnExpectedTime);

        llRestaurantDscnt = (LinearLayout) findViewById(R.id.llRestaurantDscnt);
        txtRestaurantDiscount = (TextView) findViewById(R.id.txtRestaurantDiscount);
        txtRestaurantDscntAmnt = (TextView) findViewById(R.id.txtRestaurantDscntAmnt);
        txtAmountWithDisc = (TextView) findViewById(R.id.txtAmountWithDisc);
    }

    /**
     * Here we are setting up the toolbar which we are using in our project
     */
    private void setToolbar() {
        // The action bar's own title is turned off and set empty, so the screen's title appears
        // only through the separate toolbarTitle view.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // closing the screen after tapping back button on toolbar
                finish();
            }
        });
    }

    /**
     * Only the cancel button is wired here; the share, call and map icons get their listeners in
     * setDataFromServer, because their handlers read the restaurant JSON.
     */
    private void setListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }


    /**
     * Expects the data object with an Orderdetail object, including a nested vendorid object, and
     * a Resturant object. Any missing key or unparsable number throws into the single catch at the
     * end. Steps already done stay applied and the rest of the views keep their earlier content,
     * so a bad field can leave the price section partly filled.
     */
    private void setDataFromServer(final JSONObject jsonObject) {
        try {
            final JSONObject jsonObject1 = jsonObject.getJSONObject("Orderdetail");
            // These views are looked up on every call, and their click listeners below are
            // replaced each time, each capturing the current jsonObject1.
            imgBottomLocation = (ImageView) findViewById(R.id.imgBottomLocation);
            imgBackButton = (ImageView) findViewById(R.id.imgBackButton);
            imgServiceImage = (ImageView) findViewById(R.id.imgServiceImage);
            imgBadge = (ImageView) findViewById(R.id.imgBadge);
            imgWishList = (ImageView) findViewById(R.id.imgWishList);
            imgStar1 = (ImageView) findViewById(R.id.imgStar1);
            imgStar2 = (ImageView) findViewById(R.id.imgStar2);
            imgStar3 = (ImageView) findViewById(R.id.imgStar3);
            imgStar4 = (ImageView) findViewById(R.id.imgStar4);
            imgStar5 = (ImageView) findViewById(R.id.imgStar5);
            imgInvite = (ImageView) findViewById(R.id.imgInvite);
            imgCall = (ImageView) findViewById(R.id.imgCall);
            imgLocation = (ImageView) findViewById(R.id.imgLocation);
            txtPhone = (TextView) findViewById(R.id.txtPhone);
            txtDiscount = (TextView) findViewById(R.id.txtDiscount);
            txtRating = (TextView) findViewById(R.id.txtRating);
            txtKilometres = (TextView) findViewById(R.id.txtKilometres);
            txtRestaurantName = (TextView) findViewById(R.id.txtRestaurantName);
            txtAddressLine1 = (TextView) findViewById(R.id.txtAddressLine1);
            txtAddressLine2 = (TextView) findViewById(R.id.txtAddressLine2);
            txtCouponDscntPrice = (TextView) findViewById(R.id.txtCouponDscntPrice);
            txtGST = (TextView) findViewById(R.id.txtGST);
            txtGSTPrice = (TextView) findViewById(R.id.txtGSTPrice);

            txtRestaurantName.setText(jsonObject1.getJSONObject("vendorid").getString("name"));
            txtAddressLine1.setText(jsonObject1.getJSONObject("vendorid").getString("description"));
            txtAddressLine2.setText(jsonObject1.getJSONObject("vendorid").getString("address"));
            txtPhone.setText("Phone: " + jsonObject1.getJSONObject("vendorid").getString("mobile"));
            // showing the restaurant discount plus the app discount when it is above zero; an empty restaurant discount counts as 0
            if (jsonObject1.getJSONObject("vendorid").getString("discount").equalsIgnoreCase("") && AppUtils.getFRDiscount(context).equalsIgnoreCase("0")) {
                txtDiscount.setText("0" + " %");
                txtDiscount.setVisibility(View.GONE);
            } else if (Integer.valueOf(jsonObject1.getJSONObject("vendorid").getString("discount").equalsIgnoreCase("") ? "0" : jsonObject1.getJSONObject("vendorid").getString("discount")) + Integer.valueOf(AppUtils.getFRDiscount(context)) > 0) {
                txtDiscount.setText((Integer.valueOf(jsonObject1.getJSONObject("vendorid").getString("discount").equalsIgnoreCase("") ? "0" : jsonObject1.getJSONObject("vendorid").getString("discount")) + Integer.valueOf(AppUtils.getFRDiscount(context))) + "% Off");
                txtDiscount.setVisibility(View.VISIBLE);
            } else {
                txtDiscount.setText("0" + " %");
                txtDiscount.setVisibility(View.GONE);
            }
            //restaurant data end

            //share button listener start
            imgInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + jsonObject1.getJSONObject("vendorid").getString("name") + " restaurant on TastyBite App, download it now, https://play.google.com/store/apps/details?id=com.cylavan");
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //share button listener end

            //phone call button listener start
            imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String number = "tel:" + jsonObject1.getJSONObject("vendorid").getString("mobile").trim();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse(number));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //phone call button listener End

            //map button listener start
            imgLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String latitude = jsonObject1.getJSONObject("vendorid").getString("latitude").trim();
                        String longitude = jsonObject1.getJSONObject("vendorid").getString("longitude").trim();
                        String label = jsonObject1.getJSONObject("vendorid").getString("name").trim();
                        String uriBegin = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + label + ")";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriBegin));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same behaviour as imgLocation, attached to the second location icon.
            imgBottomLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String latitude = jsonObject1.getJSONObject("vendorid").getString("latitude").trim();
                        String longitude = jsonObject1.getJSONObject("vendorid").getString("longitude").trim();
                        String label = jsonObject1.getJSONObject("vendorid").getString("name").trim();
                        String uriBegin = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + label + ")";
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uriBegin));
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //map button listener end
            //restaurant data
            JSONObject jsonObject2 = jsonObject.getJSONObject("Resturant");
            try {
                // Loads only the first gallery image, prefixed with the profile URL string
                // resource. It has its own try block so a missing or empty Gallery does not stop
                // the rest of the screen from filling.
                if (jsonObject2.getJSONArray("Gallery").length() > 0) {
                    Picasso.with(context).load(getResources().getString(R.string.url_Userprofile) + jsonObject2.getJSONArray("Gallery").getJSONObject(0).getString("images"))
                            .into(imgServiceImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // resturanttype 1, 2 and 3 pick the platinum, gold and silver badge, and 0 hides the
            // badge. Any other value leaves the layout's default image.
            if (jsonObject2.getString("resturanttype").equalsIgnoreCase("1")) {
                imgBadge.setImageResource(R.drawable.platinum_icon);
            } else if (jsonObject2.getString("resturanttype").equalsIgnoreCase("2")) {
                imgBadge.setImageResource(R.drawable.gold_icon);
            } else if (jsonObject2.getString("resturanttype").equalsIgnoreCase("3")) {
                imgBadge.setImageResource(R.drawable.silver_icon);
            } else if (jsonObject2.getString("resturanttype").equalsIgnoreCase("0")) {
                imgBadge.setVisibility(View.GONE);
            }
            txtKilometres.setText("(" + jsonObject2.getString("distance") + " Km" + ")");
            txtAddressPart1.setText(jsonObject1.getJSONObject("vendorid").getString("name"));
            txtAddressPart2.setText(jsonObject2.getString("address"));
            // favrate "1" selects the grey wishlist icon; any other value selects the normal one.
            if (jsonObject2.getString("favrate").equalsIgnoreCase("1")) {
                imgWishList.setImageResource(R.drawable.grey_wishlist_icon);
            } else {
                imgWishList.setImageResource(R.drawable.wishlist_icon);
            }

            // The average is rounded to the nearest whole star: "3.6" becomes 4 and "2.5" becomes
            // 3, because Math.round rounds halves up. A result of 0 or above 5 matches no case
            // below, so the star images keep their layout defaults.
            final int rating = Math.round(Float.parseFloat(jsonObject2.getString("avgrating")));
            txtRating.setText("(" + rating + ")");

            switch (rating) {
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
            //restaurant data end

            strOrderId = jsonObject1.getString("id");
            txtOrderNo.setText("Order No: " + jsonObject1.getString("transactionid"));
            txtDate.setText("Date: " + jsonObject1.getString("date"));
            // paymentmode 1 is shown as cash on delivery and 2 as online. Other codes leave the
            // view's existing text.
            if (jsonObject1.getInt("paymentmode") == 1) {
                txtPaymentMode.setText("Cash On Delivery");
            } else if (jsonObject1.getInt("paymentmode") == 2) {
                txtPaymentMode.setText("Online");
            }
            txtSpecialInstructions.setText(jsonObject1.getString("description"));
            // The planned arrival line appears only when customtime is non-empty; otherwise it is
            // cleared and removed from the layout.
            if (!jsonObject1.getString("customtime").equalsIgnoreCase("")) {
                txtDefaultTime.setText("Your planned time to reach was " + jsonObject1.getString("customtime"));
            } else {
                txtDefaultTime.setText("");
                txtDefaultTime.setVisibility(View.GONE);
            }
            // Cleared first so that a repeat load, for example after returning from location
            // settings, does not duplicate rows.
            listViewOrder.clear();
            final JSONArray jsonArray = jsonObject1.getJSONArray("bookingitemid");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                HashMap<String, String> mapOrder = new HashMap<>();
                mapOrder.put("id", jsonObject3.getString("id"));
                mapOrder.put("quantity", jsonObject3.getString("quantity"));
                // Numeric fields are stored pre-formatted to two decimals, so "45" becomes
                // "45.00". The adapter receives strings rather than numbers.
                mapOrder.put("itemdiscountamount", String.format("%.2f", Float.valueOf(jsonObject3.getString("itemdiscountamount"))));
                mapOrder.put("baseamount", String.format("%.2f", Float.valueOf(jsonObject3.getString("baseamount"))));
                mapOrder.put("basediscount", String.format("%.2f", Float.valueOf(jsonObject3.getString("basediscount"))));
                mapOrder.put("itemamount", String.format("%.2f", Float.valueOf(jsonObject3.getString("itemamount"))));
                mapOrder.put("discountpercentage", String.format("%.2f", Float.valueOf(jsonObject3.getString("discountpercentage"))));
                mapOrder.put("name", jsonObject3.getJSONObject("menuitems").getString("name"));
                mapOrder.put("itemtype", jsonObject3.getJSONObject("menuitems").getString("itemtype"));
                listViewOrder.add(mapOrder);
            }
            // A new adapter is created per load with this activity as its click listener.
            adapterPaymentItemDetails = new AdapterPaymentItemDetails(context, this, listViewOrder);
            rvItemDetails.setAdapter(adapterPaymentItemDetails);

            // The count sums item quantities, not rows: rows with quantities 1 and 3 give "Total 4
            // Items". Only an exact total of 1 uses the singular "Item".
            final int[] totalItems = {0};
            for (int i = 0; i < listViewOrder.size(); i++) {
                totalItems[0] = totalItems[0] + Integer.valueOf(listViewOrder.get(i).get("quantity"));
            }
            if (totalItems[0] == 1) {
                txtTotalItems.setText("Total " + totalItems[0] + " Item");
            } else {
                txtTotalItems.setText("Total " + totalItems[0] + " Items");
            }
            // basicamount is the subtotal before discounts and tax, and totalamount is the paid
            // figure. Both come straight from the server and are not recomputed here.
            txtTotalPrice.setText("  ₹ " + String.format("%.2f", Float.valueOf(jsonObject1.getString("basicamount"))));
            txtPaidPrice.setText("  ₹ " + String.format("%.2f", Float.valueOf(jsonObject1.getString("totalamount"))));
            // Shows each tax rate with one decimal, e.g. sgst "2.5" and cgst "2.5" give "GST (SGST
            // 2.5% + CGST 2.5%)". The tax amount itself comes from gstamount.
            txtGST.setText("GST (SGST " + String.format("%.1f", Float.valueOf(jsonObject1.getString("sgst"))) + "%" + " + CGST " + String.format("%.1f", Float.valueOf(jsonObject1.getString("cgst"))) + "%" + ")");
            txtGSTPrice.setText("  ₹ " + String.format("%.2f", Float.valueOf(jsonObject1.getString("gstamount"))));
            // amount holds the subtotal; discnt accumulates every discount row that is shown, so
            // the total row matches the visible lines.
            float amount = Float.valueOf(jsonObject1.getString("basicamount"));
            Float discnt = 0.0f;
            // referral discount part start
            if (Float.valueOf(jsonObject1.getString("refraldiscount")) > 0) {
                txtDiscountPrice.setText("- ₹ " + String.format("%.2f", Float.valueOf(jsonObject1.getString("refraldiscount"))));
                llDiscount.setVisibility(View.VISIBLE);
                discnt = discnt + Float.valueOf(jsonObject1.getString("refraldiscount"));
            } else {
                llDiscount.setVisibility(View.GONE);
            }
            // referral discount part end
            // coupan discount part start
            if (!jsonObject1.getString("coupandiscount").equalsIgnoreCase("")) {
                if (Float.valueOf(jsonObject1.getString("coupandiscount")) > 0) {
                    txtCouponDscntPrice.setText("- ₹ " + String.format("%.2f", Float.valueOf(jsonObject1.getString("coupandiscount"))));
                    llCouponDscnt.setVisibility(View.VISIBLE);
                    discnt = discnt + Float.valueOf(jsonObject1.getString("coupandiscount"));
                } else {
                    llCouponDscnt.setVisibility(View.GONE);
                }
            } else {
                llCouponDscnt.setVisibility(View.GONE);
            }
            // coupan discount part end
            // app discount part start
            if (!jsonObject1.getString("foodydiscount").equalsIgnoreCase("")) {
                if (Float.valueOf(jsonObject1.getString("foodydiscount")) > 0) {
                    txtTotalDscntAmnt.setText("- ₹ " + String.format("%.2f", Float.valueOf(jsonObject1.getString("foodyamount"))));
                    if (Float.valueOf(jsonObject1.getString("foodydiscount")) % 1 == 0) {
                        txtTotalDiscount.setText("TastyBite Discount (" + jsonObject1.getString("foodydiscount") + "%)");
                    } else {
                        txtTotalDiscount.setText("TastyBite Discount (" + String.format("%.1f", Float.valueOf(jsonObject1.getString("foodydiscount"))) + "%)");
                    }
                    llTtlDscnt.setVisibility(View.VISIBLE);
                    discnt = discnt + Float.valueOf(jsonObject1.getString("foodyamount"));
                } else {
                    llTtlDscnt.setVisibility(View.GONE);
                }
            } else {
                llTtlDscnt.setVisibility(View.GONE);
            }
            // app discount part end
            // restaurant discount part start
            if (!jsonObject1.getString("resturantdiscount").equalsIgnoreCase("")) {
                if (Float.valueOf(jsonObject1.getString("resturantdiscount")) > 0) {
                    txtRestaurantDscntAmnt.setText("- ₹ " + String.format("%.2f", Float.valueOf(jsonObject1.getString("resturantbaseamount"))));
                    if (Float.valueOf(jsonObject1.getString("resturantdiscount")) % 1 == 0) {
                        txtRestaurantDiscount.setText("Restaurant Discount (" + jsonObject1.getString("resturantdiscount") + "%)");
                    } else {
                        txtRestaurantDiscount.setText("Restaurant Discount (" + String.format("%.1f", Float.valueOf(jsonObject1.getString("resturantdiscount"))) + "%)");
                    }
                    llRestaurantDscnt.setVisibility(View.VISIBLE);
                    discnt = discnt + Float.valueOf(jsonObject1.getString("resturantbaseamount"));
                } else {
                    llRestaurantDscnt.setVisibility(View.GONE);
                }
            } else {
                llRestaurantDscnt.setVisibility(View.GONE);
            }
            // restaurant discount part end
            //total discount part start
            if (discnt > 0) {
                String dstcnt = String.valueOf(discnt);
                txtTotalDscntAmntNew.setText("- ₹ " + String.format("%.2f", Float.valueOf(dstcnt)));
                llTtlDscntNew.setVisibility(View.VISIBLE);
            } else {
                llTtlDscntNew.setVisibility(View.GONE);
            }
            // total discount part end
            float actualtotal = amount - discnt;
            txtAmountWithDisc.setText("₹ " + String.format("%.2f", Float.valueOf(actualtotal)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a network connection; otherwise it only shows a toast. The POST sends the order id and
     * the current user's id as the canceller and tags the reply with flag 1.
     */
    private void cancelOrder() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> postUpdateStatus = new ArrayList<>();
                postUpdateStatus.add(new BasicNameValuePair("orderid", strOrderId));
                postUpdateStatus.add(new BasicNameValuePair("cancelledbyid", AppUtils.getUserId(context)));
                new AsyncPostDataResp(this, 1, postUpdateStatus, getString(R.string.url_base) + getString(R.string.url_cancelorder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClickListener(int position, int flag) {
    }

    /**
     * Dispatches on the flag given when each request was created. Only JSONException is caught
     * here; setDataFromServer handles its own exceptions internally.
     */
    @Override
    public void onPostRequestSucess(int flag, String result) {
        try {
            if (flag == 1) {
                JSONObject jsonObject = new JSONObject(result);
                // Success is signalled by commandResult.success equal to "1". On failure the toast
                // text is read from the top-level message field, not from inside commandResult.
                if (jsonObject.getJSONObject("commandResult").getString("success").equalsIgnoreCase("1")) {
                    Toast.makeText(context, "Order cancelled successfully ", Toast.LENGTH_SHORT).show();
                    // finish only schedules the activity to close, so the broadcast below is still
                    // sent. Any receiver registered for this action string can react to the status
                    // change.
                    finish();
                    Intent intent = new Intent();
                    intent.setAction("com.package.ORDER_STATUS_CHANGED");
                    sendBroadcast(intent);
                } else {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (flag == 2) {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject1 = jsonObject.getJSONObject("commandResult");
                if (jsonObject1.getString("success").equalsIgnoreCase("1")) {
                    // The main content is revealed before it is filled. The directions request
                    // starts only after setDataFromServer has returned.
                    llMain.setVisibility(View.VISIBLE);
                    setDataFromServer(jsonObject1.getJSONObject("data"));
                    getTimeBetweenLocation(jsonObject1.getJSONObject("data"));
                } else {
                    // A failed details load closes the screen, since there is nothing to show.
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (flag == 3) {
                // Uses the first leg of the first route and shows its human-readable duration
                // text, for example "12 mins". An empty routes array throws a JSONException that
                // is caught below, leaving txtCustomTime unchanged.
                JSONObject jsonObject = new JSONObject(result);
                final JSONArray jsonArray = jsonObject.getJSONArray("routes");
                txtCustomTime.setText(jsonArray.getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("duration").getString("text"));
                int timeToTravel = Integer.valueOf(jsonArray.getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("duration").getString("value"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int flag, String error) {
    }

    /**
     * Two gates apply: with no network the screen shows a toast and closes; with no location fix
     * the settings dialog is shown instead of sending the request. The order_id extra and the
     * current coordinates go into the query string, and the reply comes back as flag 2.
     */
    private void getPaymentDetail() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                GPSTracker gpsTracker = new GPSTracker(context);
                if (gpsTracker.canGetLocation) {
                    Double mLatitude = gpsTracker.getLatitude();
                    Double mLongitude = gpsTracker.getLongitude();
                    String URL = getString(R.string.url_base) + getString(R.string.url_orderdetailbyid) + "?orderid=" + bundle.getString("order_id") + "&currentlat=" + mLatitude + "&currentlong=" + mLongitude;
                    new AsyncGetDataResponse(this, 2, URL);
                } else {
                    showSettingsAlert();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose a button.
     * Settings opens the location settings with request code 501, which onActivityResult uses to
     * retry; Cancel closes this screen.
     */
    public void showSettingsAlert() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("GPS settings");
            alertDialog.setMessage("GPS is not enabled.Go to settings to turn on your location");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 501);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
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

    /**
     * Any return with request code 501 retries the load, whatever the result code. If location is
     * still off, getPaymentDetail shows the dialog again, so the cycle continues until location is
     * enabled or the user cancels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("codes are", "****" + requestCode + " " + resultCode + " ");
        switch (requestCode) {
            case 501:
                getPaymentDetail();
                break;
        }
    }

    /**
     * Builds a directions request from the device's current lat,long to the restaurant's lat,long,
     * using the key stored in a string resource, and tags the reply with flag 3. If no location is
     * available, it returns silently and the travel time is never filled.
     */
    private void getTimeBetweenLocation(JSONObject jsonObject) {
        try {
            final JSONObject jsonObject2 = jsonObject.getJSONObject("Resturant");
            GPSTracker gpsTracker = new GPSTracker(context);
            if (gpsTracker.canGetLocation) {
                Double mLatitude = gpsTracker.getLatitude();
                Double mLongitude = gpsTracker.getLongitude();
                String sourceCode = mLatitude + "," + mLongitude;
                String destinationCode = jsonObject2.getString("latitude") + "," + jsonObject2.getString("longitude");
                String urlString = getString(R.string.url_google_maps) + "directions/json?origin=" + sourceCode + "&destination=" + destinationCode + "&key=" + getString(R.string.map_server_key);
                new AsyncGetDataResponse(PaymentItemDetailsActivity.this, 3, urlString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
