/*
 * Shows the checkout screen for one restaurant order. It fills the header from the restaurant map
 * passed in the intent, lists the cart items, and posts the cart to the server to create an order.
 * The reply to that request (code 1) supplies the order id, the discount and GST figures shown on
 * screen, and the totalPrice that is later charged. The coupon button (code 3) asks the server to
 * recompute the discounts against that order id. The next button either confirms cash on delivery
 * (code 4) or starts a Paytm SDK payment, and a successful payment posts its details (code 2). All
 * four request codes report back to onPostRequestSucess, which branches on the code, and codes 2
 * and 4 both end by opening ThankYouActivity.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.cylavan.R;
import com.cylavan.adapter.AdapterPaymentItem;
import com.cylavan.asynctask.AsyncPostDataResp;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.models.ModelRecommended;
import com.cylavan.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback for its own background POST requests through ListenerPostData. The activity
 * is also handed to AdapterPaymentItem in setItemsData as its item-click listener, but that
 * callback does nothing.
 */
public class PaymentActivity extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {
    Context context;
    Toolbar toolbar;
    ImageView imgServiceImage, imgWishList, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgInvite, imgCall, imgLocation, imgBadge;
    TextView txtDiscount, txtRating, txtKilometres, txtRestaurantName, txtAddressLine1,
            txtAddressLine2,txtTotalPrice,txtPrice,txtGstPrice,txtGst,txtDiscountPrice,txtRdPrice,txtFRDiscountAmount,
            txtFRDscntPer,txtTtlDiscAmount;
    EditText edtCoupon;
    Button btnNext, btnApply;
    RelativeLayout rlCouponDscnt, rlFRDiscount, rlTotalDisc, rlMain,rlReferrralDscnt;
    /**
     * Restaurant fields read from the "data" intent extra in setData. The invite, call and map
     * listeners and the thank-you screen all read keys such as name, mobile, latitude and
     * longitude from this map, so it must be set before any click is handled.
     */
    HashMap<String, String> detail;
    CheckBox checkboxPaytm, checkboxCOD;
    RecyclerView rvItemDetails;
    LinearLayoutManager linearLayoutManager;
    AdapterPaymentItem adapterPaymentItem;
    TextView txtRefDiscPrice,txtFoodyRamDisAmnt,txtTotalDscntAmntNew,txtGstPrice1,txtPaidPrice,txtTotalItemsAmount,txtCouponDscntPrice;
    TextView txtAmountWithDisc,txtTotalItems,txtRestaurantDiscount,txtRestaurantDscntAmnt,txtTotalDiscount,txtGST;
    LinearLayout llDiscount,llTtlDscnt,llTtlDscntNew,llCouponDscnt,llRestaurantDscnt;
    /**
     * Restaurant id copied from detail in setData and sent as vendorid when the order is created.
     */
    String vendorId = "";
    /**
     * Amount payable. It is copied from totalamount in the response to request 1 and replaced by
     * the response to a coupon. It becomes the TXN_AMOUNT given to the payment SDK and the
     * total_amount passed to the thank-you screen. It stays 0.0 until the first response arrives.
     */
    double totalPrice = 0.0;
    int totalQty = 0;
    /**
     * orderid is empty until request 1 succeeds; the coupon, cash-on-delivery and payment-detail
     * requests all send it. uniqueId is built by generateUniqueId.
     */
    String uniqueId = "", orderid = "";
    /**
     * gatewayName is set when the order is created and is posted along with the payment details.
     */
    String gatewayName = "", strPaymentType = "";
    /**
     * totalDiscount is the sum of the money amounts of the referral, foodyram and restaurant
     * discounts from request 1, plus the current coupon. couponDiscount remembers the last coupon
     * amount added so that a later coupon can replace it. totalAmount holds the pre-discount
     * baseamount.
     */
    double totalDiscount = 0.0, totalAmount=0.0, couponDiscount = 0.0;
    ArrayList<HashMap<String, String>> listViewOrder = new ArrayList<>();
    /**
     * Cart lines from the "CartItems" extra; the list stays empty if the intent carries no extras.
     */
    ArrayList<ModelRecommended> Itemslist = new ArrayList<>();
    /**
     * One string map per cart line, in the form AdapterPaymentItem receives.
     */
    ArrayList<HashMap<String, String>> listCartItems = new ArrayList<>();
    /**
     * Running sum of item quantities, shown in the "Total n Items" label.
     */
    int itemsCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        context = this;
        generateUniqueId();
        setToolbar();
        // init must run before setData, because setData writes into the views that init looks up
        // and its order request reads the coupon field. setListener runs last, so no click can be
        // handled before detail is loaded.
        init();
        setData();
        setListener();
    }

    private void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above makes the action bar available here. The title is
        // hidden, and the up arrow is handled by the navigation listener below, which only closes
        // the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        imgServiceImage = findViewById(R.id.imgServiceImage);
        imgWishList = findViewById(R.id.imgWishList);
        imgStar1 = findViewById(R.id.imgStar1);
        imgStar2 = findViewById(R.id.imgStar2);
        imgStar3 = findViewById(R.id.imgStar3);
        imgStar4 = findViewById(R.id.imgStar4);
        imgStar5 = findViewById(R.id.imgStar5);
        imgInvite = findViewById(R.id.imgInvite);
        imgCall = findViewById(R.id.imgCall);
        imgLocation = findViewById(R.id.imgLocation);
        imgBadge = findViewById(R.id.imgBadge);
        txtDiscount = findViewById(R.id.txtDiscount);
        txtRating = findViewById(R.id.txtRating);
        txtKilometres = findViewById(R.id.txtKilometres);
        txtRestaurantName = findViewById(R.id.txtRestaurantName);
        txtAddressLine1 = findViewById(R.id.txtAddressLine1);
        txtAddressLine2 = findViewById(R.id.txtAddressLine2);
        txtTotalPrice = findViewById(R.id.txtTotalPrice);
        txtPrice = findViewById(R.id.txtPrice);
        txtGstPrice = findViewById(R.id.txtGstPrice);
        txtGst = findViewById(R.id.txtGst);
        txtDiscountPrice = findViewById(R.id.txtDiscountPrice);
        txtRdPrice = findViewById(R.id.txtRdPrice);
        txtFRDiscountAmount = findViewById(R.id.txtFRDiscountAmount);
        txtFRDscntPer = findViewById(R.id.txtFRDscntPer);
        txtTtlDiscAmount = findViewById(R.id.txtTtlDiscAmount);
        edtCoupon = findViewById(R.id.edtCoupon);
        btnNext = findViewById(R.id.btnNext);
        btnApply = findViewById(R.id.btnApply);
        rlCouponDscnt = findViewById(R.id.rlCouponDscnt);
        rlFRDiscount = findViewById(R.id.rlFRDiscount);
        rlTotalDisc = findViewById(R.id.rlTotalDisc);
        rlMain = findViewById(R.id.rlMain);
        rlReferrralDscnt=findViewById(R.id.rlReferrralDscnt);
        checkboxPaytm = findViewById(R.id.checkboxPaytm);
        checkboxCOD = findViewById(R.id.checkboxCOD);
        rvItemDetails = findViewById(R.id.rvItemDetails);
        // The item list scrolls vertically inside the page.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvItemDetails.setLayoutManager(linearLayoutManager);
        txtRefDiscPrice=findViewById(R.id.txtRefDiscPrice);
        txtFoodyRamDisAmnt=findViewById(R.id.txtFoodyRamDisAmnt);
        txtTotalDscntAmntNew=findViewById(R.id.txtTotalDscntAmntNew);
        txtGstPrice1=findViewById(R.id.txtGstPrice1);
        txtPaidPrice=findViewById(R.id.txtPaidPrice);
        txtTotalItemsAmount=findViewById(R.id.txtTotalItemsAmount);
        txtCouponDscntPrice=findViewById(R.id.txtCouponDscntPrice);
        txtAmountWithDisc=findViewById(R.id.txtAmountWithDisc);
        txtTotalItems=findViewById(R.id.txtTotalItems);
        llDiscount=findViewById(R.id.llDiscount);
        llTtlDscnt=findViewById(R.id.llTtlDscnt);
        llTtlDscntNew=findViewById(R.id.llTtlDscntNew);
        llCouponDscnt=findViewById(R.id.llCouponDscnt);
        llRestaurantDscnt=findViewById(R.id.llRestaurantDscnt);
        txtRestaurantDiscount=findViewById(R.id.txtRestaurantDiscount);
        txtRestaurantDscntAmnt=findViewById(R.id.txtRestaurantDscntAmnt);
        txtTotalDiscount=findViewById(R.id.txtTotalDiscount);
        txtGST=findViewById(R.id.txtGST);
        // jsonData is parsed here only to log it; sendCartItemsToServer parses it again to build
        // the order request.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            try {
                JSONObject jobj = new JSONObject(extra.getString("jsonData"));
                Log.e("data is", "****"+jobj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cast relies on the sender having put an ArrayList of ModelRecommended under this
            // key. It replaces the empty list created with the field.
            Itemslist = (ArrayList<ModelRecommended>) getIntent().getSerializableExtra("CartItems");
            Log.e("Cart_item_in_payment", "****"+Itemslist);
        }
        // Runs only after Itemslist is set, so the rows and the count reflect the cart passed in.
        // With no extras it shows an empty list and "Total 0 Items".
        setItemsData();
    }

    private void setData() {
        // Unlike init, this does not check for missing extras, so the intent must carry a HashMap
        // under "data".
        detail = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
        vendorId = detail.get("id");
        txtRestaurantName.setText(detail.get("name"));
        txtAddressLine1.setText(detail.get("description"));
        txtAddressLine2.setText(detail.get("address"));
        txtKilometres.setText("(" + detail.get("distance") + "Km)");
        // The badge is hidden outright only when the restaurant discount is empty and
        // AppUtils.getFRDiscount returns "0". Otherwise both values are added as whole-number
        // percentages.
        if(detail.get("discount").equalsIgnoreCase("") && AppUtils.getFRDiscount(context).equalsIgnoreCase("0")){
            txtDiscount.setVisibility(View.GONE);
        }else{
            // an empty restaurant discount counts as zero
            Integer dscntTxt = Integer.valueOf(detail.get("discount").equalsIgnoreCase("") ? "0" : detail.get("discount")) + Integer.valueOf(AppUtils.getFRDiscount(context));
            // The sum can still be 0, for example a discount of "0" with "0", because the check
            // above treats only an empty discount as absent.
            if(dscntTxt > 0){
                txtDiscount.setText(dscntTxt + "% Off");
                txtDiscount.setVisibility(View.VISIBLE);
            }else {
                txtDiscount.setVisibility(View.GONE);
            }
        }
        // The image URL is the url_Userprofile string resource followed by the image name from the
        // map.
        Picasso.with(context).load(context.getResources().getString(R.string.url_Userprofile) + detail.get("images")).into(imgServiceImage);
        // A missing favrate key makes get return null and the call below throw. The catch swallows
        // that and leaves the icon from the layout.
        try {
            // A favrate of "1" selects the grey icon; any other value selects the plain wishlist
            // icon.
            if ((detail.get("favrate")).equalsIgnoreCase("1")) {
                imgWishList.setImageResource(R.drawable.grey_wishlist_icon);
            } else {
                imgWishList.setImageResource(R.drawable.wishlist_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Types 1, 2 and 3 pick the platinum, gold and silver icons, and 0 hides the badge. Any
        // other value leaves the image that the layout set.
        if (detail.get("resturanttype").equalsIgnoreCase("1")) {
            imgBadge.setImageResource(R.drawable.platinum_icon);
        } else if (detail.get("resturanttype").equalsIgnoreCase("2")) {
            imgBadge.setImageResource(R.drawable.gold_icon);
        } else if (detail.get("resturanttype").equalsIgnoreCase("3")) {
            imgBadge.setImageResource(R.drawable.silver_icon);
        } else if (detail.get("resturanttype").equalsIgnoreCase("0")) {
            imgBadge.setVisibility(View.GONE);
        }
        // avgrating is rounded to the nearest whole star, so 3.5 becomes 4 and 3.4 becomes 3. A
        // result outside 1 to 5, such as 0, matches no case below and leaves the star images as
        // the layout set them.
        int rating = Math.round(Float.parseFloat(detail.get("avgrating")));
        txtRating.setText("(" + rating + ")");
        switch (rating) {
            case 1: {
                imgStar1.setImageResource(R.drawable.seleted_star);
                imgStar2.setImageResource(R.drawable.unseleted_star);
                imgStar3.setImageResource(R.drawable.unseleted_star);
                imgStar4.setImageResource(R.drawable.unseleted_star);
                imgStar5.setImageResource(R.drawable.unseleted_star);
                break;
            }
            case 2: {
                imgStar1.setImageResource(R.drawable.seleted_star);
                imgStar2.setImageResource(R.drawable.seleted_star);
                imgStar3.setImageResource(R.drawable.unseleted_star);
                imgStar4.setImageResource(R.drawable.unseleted_star);
                imgStar5.setImageResource(R.drawable.unseleted_star);
                break;
            }
            case 3: {
                imgStar1.setImageResource(R.drawable.seleted_star);
                imgStar2.setImageResource(R.drawable.seleted_star);
                imgStar3.setImageResource(R.drawable.seleted_star);
                imgStar4.setImageResource(R.drawable.unseleted_star);
                imgStar5.setImageResource(R.drawable.unseleted_star);
                break;
            }
            case 4: {
                imgStar1.setImageResource(R.drawable.seleted_star);
                imgStar2.setImageResource(R.drawable.seleted_star);
                imgStar3.setImageResource(R.drawable.seleted_star);
                imgStar4.setImageResource(R.drawable.seleted_star);
                imgStar5.setImageResource(R.drawable.unseleted_star);
                break;
            }
            case 5: {
                imgStar1.setImageResource(R.drawable.seleted_star);
                imgStar2.setImageResource(R.drawable.seleted_star);
                imgStar3.setImageResource(R.drawable.seleted_star);
                imgStar4.setImageResource(R.drawable.seleted_star);
                imgStar5.setImageResource(R.drawable.seleted_star);
                break;
            }
        }
        // Called last, so vendorId is already set from detail. Its response (request code 1) fills
        // the price section and orderid.
        sendCartItemsToServer();
    }

    private void setListener() {
        imgInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a plain-text invitation that includes the restaurant name; the system
                // chooser decides which app sends it.
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out "+detail.get("name")+" restaurant on TableTreat App, download it now, https://play.google.com/store/apps/details?id=com.cylavan");
                whatsappIntent.setType("text/plain");
                startActivity(whatsappIntent);
            }
        });
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. The number is trimmed first.
                String uri = "tel:" + detail.get("mobile").trim();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            }
        });
        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nLatitude = detail.get("latitude");
                String nLongitude = detail.get("longitude");
                // Builds a map query for the trimmed coordinates, with the restaurant name in
                // parentheses as the label.
                String uri = "http://maps.google.com/maps?q=loc:" + nLatitude.trim() + "," + nLongitude.trim()
                        + " (" + detail.get("name").trim() + ")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                // The intent is sent straight to the named maps activity instead of letting the
                // user pick an app.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox listeners keep at most one box checked, so at most one branch runs
                // per tap. With neither box checked, the toast asks for a choice.
                if(checkboxCOD.isChecked()){
                    sendCODDataToServer();
                }else if (checkboxPaytm.isChecked()) {
                    paytmTransaction();
                }else{
                    Toast.makeText(context, "Please select a valid payment method", Toast.LENGTH_SHORT).show();
                }
            }
        });
        checkboxCOD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking Paytm fires its listener, which unchecks COD, and the
                // setChecked(true) below then checks COD again. Trace: Paytm is checked and the
                // user taps COD. This runs with true and clears Paytm, Paytm's listener clears
                // COD, and then this branch restores COD, leaving only COD checked. setChecked
                // with the current state fires nothing, so the chain stops there.
                checkboxPaytm.setChecked(false);
                if (isChecked) {
                    checkboxCOD.setChecked(true);
                } else {
                    checkboxCOD.setChecked(false);
                }
            }
        });
        checkboxPaytm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Mirrors the COD listener: it clears COD, whose listener clears this box, and the
                // branch below puts this box back into the state the user chose.
                checkboxCOD.setChecked(false);
                if (isChecked) {
                    checkboxPaytm.setChecked(true);
                } else {
                    checkboxPaytm.setChecked(false);
                }
            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only code is rejected before any request is sent.
                if(!edtCoupon.getText().toString().trim().equalsIgnoreCase("")) {
                    applyCouponForDiscount();
                }else {
                    Toast.makeText(context, "Please enter coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Creates the order on the server from the cart JSON passed in jsonData, plus the vendor and
     * user ids, using request code 1.
     */
    private void sendCartItemsToServer() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // If the intent has no extras, jobj stays null and the first getString below
                // throws. The catch only prints it, so no request is sent and orderid stays empty.
                JSONObject jobj = null;
                Bundle extra = getIntent().getExtras();
                if (extra != null) {
                    jobj = new JSONObject(extra.getString("jsonData"));
                }
                List<BasicNameValuePair> listParams = new ArrayList<>();
                listParams.add(new BasicNameValuePair("vendorid", vendorId));
                listParams.add(new BasicNameValuePair("userid", AppUtils.getUserId(context)));
                listParams.add(new BasicNameValuePair("itemsquantity", jobj.getString("itemsquantity")));
                listParams.add(new BasicNameValuePair("itemsid", jobj.getString("itemsid")));
                listParams.add(new BasicNameValuePair("totalprice", jobj.getString("totalprice")));
                // The discount is sent as 0; the server's reply carries the discount amounts that
                // are displayed.
                listParams.add(new BasicNameValuePair("discountamount", "0"));
                listParams.add(new BasicNameValuePair("deliveryaddress", jobj.getString("deliveryaddress")));
                listParams.add(new BasicNameValuePair("deliverytype", jobj.getString("deliverytype")));
                // This runs during onCreate, so it sends whatever the coupon field holds before
                // the user types anything.
                listParams.add(new BasicNameValuePair("coupanid", edtCoupon.getText().toString().trim()));
                listParams.add(new BasicNameValuePair("specialinstrucation", jobj.getString("specialinstrucation")));
                listParams.add(new BasicNameValuePair("specialtime", jobj.getString("specialtime")));
                // The payment mode is left empty; it is chosen later with the checkboxes.
                listParams.add(new BasicNameValuePair("paymentmode", ""));
                // Request code 1 comes back through onPostRequestSucess or onPostRequestFailed.
                new AsyncPostDataResp(this, 1, listParams, getString(R.string.url_base) + getString(R.string.url_bookingorder));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // When offline, no order is created and orderid stays empty.
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirms the existing order as cash on delivery. Only the order id is sent, so this relies
     * on orderid having been set by the response to request 1.
     */
    private void sendCODDataToServer() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<BasicNameValuePair> listParams = new ArrayList<>();
                listParams.add(new BasicNameValuePair("orderid", orderid));
                // Request code 4 comes back to onPostRequestSucess, which opens the thank-you
                // screen on success.
                new AsyncPostDataResp(this, 4, listParams, getString(R.string.url_base) + getString(R.string.url_cashondelivery));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the trimmed code with the current order id. The server works out the discount, and the
     * reply returns as request code 3.
     */
    private void applyCouponForDiscount() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<BasicNameValuePair> listParams = new ArrayList<>();
                listParams.add(new BasicNameValuePair("coupancode", edtCoupon.getText().toString().trim()));
                listParams.add(new BasicNameValuePair("orderid", orderid));
                new AsyncPostDataResp(this, 3, listParams, getString(R.string.url_base) + getString(R.string.url_applycoupan));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each branch parses a JSON object whose commandResult holds success, message and data, and
     * treats a success of "1" as success. A response that is not valid JSON or lacks a key throws
     * JSONException, which the catch only prints, so the screen stays as it was.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String resp) {
        try {
            if (requestCode == 1) {
                JSONObject jobj = new JSONObject(resp);
                JSONObject commandResult = jobj.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    // The main layout is made visible only once the order exists.
                    rlMain.setVisibility(View.VISIBLE);
                    JSONObject data  = commandResult.getJSONObject("data");
                    // Every later request sends this id.
                    orderid = data.getJSONObject("order").getString("orderid");
                    gatewayName = "PayTm";
                    // The referral discount arrives as a string amount. When it is positive it is
                    // shown in both summary rows and starts the running totalDiscount.
                    if(Float.valueOf(data.getJSONObject("order").getString("refraldiscount"))>0f){
                        txtRdPrice.setText("- ₹ "+String.format("%.2f", Float.valueOf(data.getJSONObject("order").getString("refraldiscount"))));
                        txtRefDiscPrice.setText("- ₹ "+String.format("%.2f", Float.valueOf(data.getJSONObject("order").getString("refraldiscount"))));
                        rlReferrralDscnt.setVisibility(View.VISIBLE);
                        llDiscount.setVisibility(View.VISIBLE);
                        // Assigned rather than added, because this is the first term of the sum.
                        // With a referral of 0, totalDiscount keeps its initial 0.0.
                        totalDiscount = Float.valueOf(data.getJSONObject("order").getString("refraldiscount"));
                    }else{
                        rlReferrralDscnt.setVisibility(View.GONE);
                        llDiscount.setVisibility(View.GONE);
                    }
                    Float fdDscnt=Float.valueOf(data.getJSONObject("order").getString("foodyramdiscount").equalsIgnoreCase("") ? "0" : data.getJSONObject("order").getString("foodyramdiscount"));
                    Float rstrDscnt=Float.valueOf(data.getJSONObject("order").getString("resturantdiscount").equalsIgnoreCase("") ? "0" : data.getJSONObject("order").getString("resturantdiscount"));
                    // The empty check comes first so that Float.valueOf never sees an empty
                    // string; && skips the second test when the first fails.
                    if(!data.getJSONObject("order").getString("foodyramdiscount").equalsIgnoreCase("") &&
                            Float.valueOf(data.getJSONObject("order").getString("foodyramdiscount"))>0f){
                        // The label shows the percentage, but the amount shown and the amount
                        // summed use foodyrambaseamount, the money value of that discount.
                        txtFoodyRamDisAmnt.setText("- ₹ "+String.format("%.2f", Float.valueOf(data.getJSONObject("order").getString("foodyrambaseamount"))));
                        // x % 1 == 0 marks a whole percentage. "10" is shown exactly as sent,
                        // giving "(10%)", while 12.5 is formatted to one decimal, giving
                        // "(12.5%)".
                        if(Float.valueOf(data.getJSONObject("order").getString("foodyramdiscount"))%1==0){
                            txtTotalDiscount.setText("TableTreat Discount ("+data.getJSONObject("order").getString("foodyramdiscount")+"%)");
                        }else{
                            txtTotalDiscount.setText("TableTreat Discount ("+String.format("%.1f", Float.valueOf(data.getJSONObject("order").getString("foodyramdiscount")))+"%)");
                        }
                        llTtlDscnt.setVisibility(View.VISIBLE);
                        // Example: a referral of 20, a foodyrambaseamount of 50 and a
                        // resturantbaseamount of 30 leave totalDiscount at 100 after the
                        // restaurant step below.
                        totalDiscount = totalDiscount + Float.valueOf(data.getJSONObject("order").getString("foodyrambaseamount"));
                    }else{
                        llTtlDscnt.setVisibility(View.GONE);
                    }
                    // Same pattern as above for the restaurant discount: the empty check guards
                    // the parse, and the base amount is what gets added.
                    if((!data.getJSONObject("order").getString("resturantdiscount").equalsIgnoreCase("")) &&
                            Float.valueOf(data.getJSONObject("order").getString("resturantdiscount"))>0f){
                        txtRestaurantDscntAmnt.setText("- ₹ "+String.format("%.2f", Float.valueOf(data.getJSONObject("order").getString("resturantbaseamount"))));
                        if(Float.valueOf(data.getJSONObject("order").getString("resturantdiscount"))%1==0){
                            txtRestaurantDiscount.setText("Restaurant Discount ("+data.getJSONObject("order").getString("resturantdiscount")+"%)");
                        }else{
                            txtRestaurantDiscount.setText("Restaurant Discount ("+String.format("%.1f",Float.valueOf(data.getJSONObject("order").getString("resturantdiscount")))+"%)");
                        }
                        llRestaurantDscnt.setVisibility(View.VISIBLE);
                        totalDiscount = totalDiscount + Float.valueOf(data.getJSONObject("order").getString("resturantbaseamount"));
                    }else{
                        llRestaurantDscnt.setVisibility(View.GONE);
                    }
                    // Both tax rates are shown to one decimal, so 2.5 and 2.5 give "GST (SGST 2.5%
                    // + CGST 2.5%)".
                    txtGST.setText("GST (SGST "+String.format("%.1f",Float.valueOf(data.getJSONObject("order").getString("sgst")))+
                            "% + CGST "+String.format("%.1f",Float.valueOf(data.getJSONObject("order").getString("cgst")))+"%)");
                    txtGstPrice1.setText("  ₹ "+String.format("%.2f",Float.valueOf(data.getJSONObject("order").getString("gstamount"))));
                    // The combined discount row appears only when the sum is positive.
                    if(totalDiscount>0f) {
                        txtTotalDscntAmntNew.setText("- ₹ "+String.format("%.2f", Float.valueOf(String.valueOf(totalDiscount))));
                        llTtlDscntNew.setVisibility(View.VISIBLE);
                    }else {
                        llTtlDscntNew.setVisibility(View.GONE);
                    }
                    // baseamount is the item total before discounts; it also becomes totalAmount
                    // below.
                    txtPrice.setText(""+String.format("%.2f", Float.valueOf(data.getJSONObject("order").getString("baseamount"))));
                    txtTotalPrice.setText("  ₹ "+String.format("%.2f",Float.valueOf(data.getJSONObject("order").getString("totalamount"))));
                    fdDscnt=Float.valueOf(data.getJSONObject("order").getString("foodyramdiscount").equalsIgnoreCase("") ? "0" : data.getJSONObject("order").getString("foodyramdiscount"));
                    rstrDscnt=Float.valueOf(data.getJSONObject("order").getString("resturantdiscount").equalsIgnoreCase("") ? "0" : data.getJSONObject("order").getString("resturantdiscount"));
                    txtGstPrice.setText(""+String.format("%.2f",Float.valueOf(data.getJSONObject("order").getString("gstamount"))));
                    txtPaidPrice.setText("  ₹ "+String.format("%.2f",Float.valueOf(data.getJSONObject("order").getString("totalamount"))));
                    // Saved as the amount to charge and to pass to the thank-you screen.
                    totalPrice = Double.valueOf(data.getJSONObject("order").getString("totalamount"));
                    txtTotalItemsAmount.setText("  ₹ "+String.format("%.2f",Float.valueOf(data.getJSONObject("order").getString("baseamount"))));
                    totalAmount = Double.valueOf(data.getJSONObject("order").getString("baseamount"));
                    // Example: a baseamount of 500 with a totalDiscount of 100 shows "₹ 400.00".
                    // GST is not added into this figure.
                    double totalDiscountedAmount = totalAmount - totalDiscount;
                    txtAmountWithDisc.setText("₹ "+String.format("%.2f", Float.valueOf(String.valueOf(totalDiscountedAmount))));
                } else {
                    // When the server refuses the order, its message is shown and the screen
                    // closes, because every other request needs an order id.
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (requestCode == 2) {
                // Response to the Paytm payment details posted by saveBookingPaymentDetails.
                JSONObject jobj = new JSONObject(resp);
                JSONObject commandResult = jobj.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    Toast.makeText(context, "Order booked successfully", Toast.LENGTH_SHORT).show();
                    // The thank-you screen receives the order id, the server's transaction id, the
                    // amount charged, and the restaurant's name and location.
                    Intent intent = new Intent(context, ThankYouActivity.class);
                    intent.putExtra("order_id", orderid);
                    intent.putExtra("transactionid", commandResult.getJSONObject("data").getString("transactionid"));
                    intent.putExtra("total_amount", totalPrice);
                    intent.putExtra("name", detail.get("name"));
                    intent.putExtra("latitude", detail.get("latitude"));
                    intent.putExtra("longitude", detail.get("longitude"));
                    startActivity(intent);
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // pressing back does not return to checkout.
                    finishAffinity();
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }else if (requestCode == 3) {
                // Response to a coupon request. The server sends back the whole order with the
                // coupon applied.
                JSONObject jobj = new JSONObject(resp);
                JSONObject commandResult = jobj.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");
                    // Unlike request 1, this refreshes the referral rows without changing
                    // totalDiscount; the referral amount counted in request 1 stays in the sum.
                    if(Float.valueOf(data.getJSONObject("order").getString("refraldiscount"))>0f){
                        txtRdPrice.setText("  ₹ "+String.format("%.2f", Float.valueOf(data.getJSONObject("order").getString("refraldiscount"))));
                        txtRefDiscPrice.setText("  ₹ "+String.format("%.2f", Float.valueOf(data.getJSONObject("order").getString("refraldiscount"))));
                        rlReferrralDscnt.setVisibility(View.VISIBLE);
                        llDiscount.setVisibility(View.VISIBLE);
                    }else{
                        rlReferrralDscnt.setVisibility(View.GONE);
                        llDiscount.setVisibility(View.GONE);
                    }
                    // Example: with a totalDiscount of 100, a coupon of 40 gives 140 and sets
                    // couponDiscount to 40. A second coupon of 25 then gives 140 - 40 + 25 = 125.
                    if(Float.valueOf(data.getJSONObject("order").getString("coupandiscount"))>0f){
                        txtDiscountPrice.setText("  ₹ "+String.format("%.2f", Float.valueOf(data.getJSONObject("order").getString("coupandiscount"))));
                        rlCouponDscnt.setVisibility(View.VISIBLE);
                        // a coupon applied again, or another one, replaces the coupon discount counted before
                        totalDiscount = totalDiscount - couponDiscount + Double.valueOf(data.getJSONObject("order").getString("coupandiscount"));
                        couponDiscount = Double.valueOf(data.getJSONObject("order").getString("coupandiscount"));
                    }else{
                        // A zero coupon hides the row but leaves totalDiscount and couponDiscount
                        // unchanged.
                        rlCouponDscnt.setVisibility(View.GONE);
                    }
                    // This second check updates the coupon row in the other summary section.
                    if(Float.valueOf(data.getJSONObject("order").getString("coupandiscount"))>0f){
                        txtCouponDscntPrice.setText(""+String.format("%.2f", Float.valueOf(data.getJSONObject("order").getString("coupandiscount"))));
                        llCouponDscnt.setVisibility(View.VISIBLE);
                    }else{
                        llCouponDscnt.setVisibility(View.GONE);
                    }
                    // txtTtlDiscAmount shows the raw double, without the two-decimal format used
                    // by the other amounts.
                    if(totalDiscount>0f){
                        txtTtlDiscAmount.setText(""+totalDiscount);
                        rlTotalDisc.setVisibility(View.VISIBLE);
                    }else{
                        rlTotalDisc.setVisibility(View.GONE);
                    }
                    txtGST.setText("GST (SGST "+String.format("%.1f",Float.valueOf(data.getJSONObject("order").getString("sgst")))+
                            "% + CGST "+String.format("%.1f",Float.valueOf(data.getJSONObject("order").getString("cgst")))+"%)");
                    txtGstPrice1.setText("  ₹ "+String.format("%.2f",Float.valueOf(data.getJSONObject("order").getString("gstamount"))));
                    txtGstPrice.setText(""+String.format("%.2f",Float.valueOf(data.getJSONObject("order").getString("gstamount"))));
                    txtTotalPrice.setText(""+String.format("%.2f",Float.valueOf(data.getJSONObject("order").getString("totalamount"))));
                    txtPaidPrice.setText("  ₹ "+String.format("%.2f",Float.valueOf(data.getJSONObject("order").getString("totalamount"))));
                    // The new payable amount, so a Paytm payment started after this charges the
                    // coupon-adjusted total.
                    totalPrice = Double.valueOf(data.getJSONObject("order").getString("totalamount"));
                    txtTotalDscntAmntNew.setText("- ₹ "+String.format("%.2f", Float.valueOf(String.valueOf(totalDiscount))));
                    // totalAmount still holds the baseamount from request 1, for example 500 - 140
                    // = 360.
                    double totalDiscountedAmount = totalAmount - totalDiscount;
                    txtAmountWithDisc.setText("₹ "+String.format("%.2f", Float.valueOf(String.valueOf(totalDiscountedAmount))));
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }else if (requestCode == 4) {
                // Response to the cash-on-delivery confirmation; it follows the same path as
                // request code 2.
                JSONObject jobj = new JSONObject(resp);
                JSONObject commandResult = jobj.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    Toast.makeText(context, "Order booked successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, ThankYouActivity.class);
                    intent.putExtra("order_id", orderid);
                    intent.putExtra("transactionid", commandResult.getJSONObject("data").getString("transactionid"));
                    intent.putExtra("total_amount", totalPrice);
                    intent.putExtra("name", detail.get("name"));
                    intent.putExtra("latitude", detail.get("latitude"));
                    intent.putExtra("longitude", detail.get("longitude"));
                    startActivity(intent);
                    finishAffinity();
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String resp) {
        // Every failure shows the same message whatever its request code, and no field is changed.
        // After a failed request 1, orderid stays empty.
        Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClickListener(int position, int flag) {

    }

    /**
     * Builds a numeric string in uniqueId from two random parts.
     */
    private void generateUniqueId() {
        // Seeded from the clock, so two calls in the same millisecond produce the same id.
        Random rand = new Random(System.currentTimeMillis());
        // ranNum is 1 or 2, so numberPart is 10000 or 20000.
        int ranNum = rand.nextInt(2) + 1;
        int numberPart = ranNum * 10000;

        int randomPart = rand.nextInt(10000);
        // The parts are joined as text, not added: 10000 and 42 give "1000042", and 20000 and 9999
        // give "200009999".
        uniqueId = "" + numberPart + randomPart;
    }

    /**
     * Starts a Paytm SDK payment for orderid and totalPrice. A success hands the gateway's
     * response fields to saveBookingPaymentDetails.
     */
    private void paytmTransaction() {
        PaytmPGService Service = PaytmPGService.getStagingService();
        Map<String, String> paramMap = new HashMap<String, String>();

        Log.e("paytmTransaction", "****"+totalPrice);
        paramMap.put("ORDER_ID", orderid);
        paramMap.put("MID", "YOUR_MERCHANT_ID");
        paramMap.put("CUST_ID", AppUtils.getUserId(context));
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail");
        paramMap.put("WEBSITE", "WEB_STAGING");
        // totalPrice is appended as the text of a double, for example "360.0".
        paramMap.put("TXN_AMOUNT", "" + totalPrice);
        paramMap.put("THEME", "merchant");
        paramMap.put("MOBILE_NO", AppUtils.getContactNo(context));
        paramMap.put("CALLBACK_URL", "https://www.payments.example/Paytm/verifyChecksum.php");

        // initialize must come before startPaymentTransaction. The PaytmMerchant holds the
        // endpoints for generating and verifying the checksum.
        Service.initialize(new PaytmOrder(paramMap), new PaytmMerchant(
                "https://www.payments.example/Paytm/generateChecksum.php",
                "https://www.payments.example/Paytm/verifyChecksum.php"
        ), null);
        Service.startPaymentTransaction(context,
                true,
                true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Toast.makeText(context.getApplicationContext(), "Some UI Error Occurred, " + inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionSuccess(Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction is successful " + inResponse);
                        saveBookingPaymentDetails(inResponse.getString("TXNID"), "" + totalPrice, inResponse.getString("STATUS"),
                                inResponse.getString("RESPMSG"), "CREDIT", inResponse.getString("PAYMENTMODE"),
                                inResponse.getString("CURRENCY"), inResponse.getString("BANKTXNID"), inResponse.getString("RESPCODE"),
                                inResponse.getString("TXNDATE"), inResponse.getString("BANKNAME"));
                    }

                    @Override
                    public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(context, "Payment Transaction Failed, " + inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void networkNotAvailable() {
                        Toast.makeText(context, "Network Not Available", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Toast.makeText(context, "Client Authentication Failed", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        Toast.makeText(context, inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {

                    }
                });
    }

    /**
     * Posts the gateway outcome for orderid as request code 2; the reply is handled in
     * onPostRequestSucess.
     */
    private void saveBookingPaymentDetails(String transactionCode, String totalAmount, String responseStatus, String responseMessage,
                                           String paymentType, String paymentModeType, String currency,
                                           String bankTxId, String responseCode, String paymentDateTime, String bankName) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                List<BasicNameValuePair> listParams = new ArrayList<>();
                listParams.add(new BasicNameValuePair("orderid", orderid));
                listParams.add(new BasicNameValuePair("transactioncode", transactionCode));
                listParams.add(new BasicNameValuePair("totalamount", totalAmount));
                listParams.add(new BasicNameValuePair("responsestatus", responseStatus));
                listParams.add(new BasicNameValuePair("responsemessage", responseMessage));
                listParams.add(new BasicNameValuePair("paymenttype", paymentType));
                listParams.add(new BasicNameValuePair("paymentmodetype", paymentModeType));
                // gatewayName was set when request 1 succeeded.
                listParams.add(new BasicNameValuePair("gatewayname", gatewayName));
                listParams.add(new BasicNameValuePair("currency", currency));
                listParams.add(new BasicNameValuePair("banktrasactionid", bankTxId));
                listParams.add(new BasicNameValuePair("responsecode", responseCode));
                listParams.add(new BasicNameValuePair("bankname", bankName));
                new AsyncPostDataResp(this, 2, listParams, getString(R.string.url_base) + getString(R.string.url_orderpayment));
            } else {
                Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each cart model into a string map for AdapterPaymentItem and counts the total
     * quantity.
     */
    private void setItemsData() {
        // Clearing first keeps the rows from being duplicated if the list is rebuilt.
        listCartItems.clear();
        for (int i = 0; i < Itemslist.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("name", Itemslist.get(i).getBook_name());
            hashMap.put("quantity", String.valueOf(Itemslist.get(i).getQuantity()));
            // The amount is parsed as a float and formatted to two decimals, so "120" becomes
            // "120.00". The same value fills both baseamount and itemamount.
            hashMap.put("baseamount", String.format("%.2f", Float.valueOf(Itemslist.get(i).getAmount())));
            hashMap.put("itemamount", String.format("%.2f", Float.valueOf(Itemslist.get(i).getAmount())));
            hashMap.put("itemtype", String.valueOf(Itemslist.get(i).getItemtype()));
            // Counts quantities, not rows: two rows with quantities 2 and 3 give 5.
            itemsCount=itemsCount+Itemslist.get(i).getQuantity();
            listCartItems.add(hashMap);
        }
        adapterPaymentItem = new AdapterPaymentItem(context, this, listCartItems);
        rvItemDetails.setAdapter(adapterPaymentItem);
        String strItemsCount = String.valueOf(itemsCount);
        // Shown as, for example, "Total 5 Items".
        txtTotalItems.setText("Total "+strItemsCount+" Items");
    }
}
