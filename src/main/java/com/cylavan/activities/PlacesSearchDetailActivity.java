/*
 * Shows a place picked from a search. The HashMap passed under the "data" extra fills the name,
 * address, distance, header photo and star rating right away, and its place_id drives a Google
 * Places Details request. The JSON reply adds the website, phone number, photo gallery and
 * reviews. onCreate binds the review list, reads the extra, sends the request, then binds the
 * other views and their click handlers in setToolbar, and runs setListener last. The reply arrives
 * in onPostRequestSucess with request id 1. It writes the shared fields uri, saveImageArray and
 * listReviews, which the call, gallery and review views read later.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterReview;
import com.cylavan.asynctask.AsyncPostDataResp;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesSearchDetailActivity extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {

    Context context;
    Bundle bundle;
    Toolbar toolbar;
    ImageView imgServiceImage, imgStar1, imgStar2, imgStar3, imgStar4, imgStar5, imgInvite, imgLocation, imgCall;
    TextView txtWebsite, txtGallerySize, txtRating, txtKilometres, txtRestaurantName, txtAddressLine1, txtAddressLine2;
    /**
     * Place summary from the launching screen; the code reads the keys place_id, name, address,
     * distance, image, latitude, longitude and avgrating from it.
     */
    HashMap<String, String> detail;
    /**
     * Gallery entries built from the reply's photos. It stays null until a reply carries at least
     * one photo, and the header image click tests for exactly that.
     */
    JSONArray saveImageArray = null;
    /**
     * Dial target, "tel:" followed by the reply's international number; it stays empty until that
     * field arrives.
     */
    String uri = "";
    /**
     * Review rows for AdapterReview, each a map of six string fields copied from one review in the
     * reply; entries are only appended, never cleared.
     */
    ArrayList<HashMap<String, String>> listReviews = new ArrayList<>();

    RecyclerView rvReview;
    LinearLayoutManager linearLayoutManagerServices;
    AdapterReview adapterReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_search_detail);
        context = this;
        init();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is cast unchecked to HashMap<String, String>, and every later detail.get
            // relies on that shape.
            detail = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
            // The request is sent before setToolbar binds txtWebsite and the other views that
            // onPostRequestSucess writes to.
            getItemDetailList();
            setToolbar();
        }
        // Must come after setToolbar, because imgServiceImage is bound there and not in init.
        setListener();
    }

    /**
     * Builds the Places Details URL from place_id and the map_server_key string resource, then
     * hands it to AsyncPostDataResp with request id 1 and an empty parameter list; the reply comes
     * back through onPostRequestSucess or onPostRequestFailed. Without a network it only shows a
     * toast, so none of the reply-driven views get filled.
     */
    private void getItemDetailList() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                Log.e("place id",detail.get("place_id"));
                String url = getString(R.string.url_google_maps) + "place/details/json" + "?placeid=" +detail.get("place_id") + "&key=" + getString(R.string.map_server_key);
                Log.e("url is","**"+url);
                // Spaces become %20 so that a place id containing a space still forms a usable
                // URL; no other characters are encoded.
                url = url.replace(" ", "%20");
                ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
                // Id 1 is the value onPostRequestSucess checks to recognise this reply as the
                // place detail.
                AsyncPostDataResp mAsync = new AsyncPostDataResp(this, 1, param, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the review list is set up here; every other view is found in setToolbar.
     */
    private void init() {
        rvReview = (RecyclerView) findViewById(R.id.rvReview);
        linearLayoutManagerServices = new LinearLayoutManager(context);
        linearLayoutManagerServices.setOrientation(LinearLayoutManager.VERTICAL);
        rvReview.setLayoutManager(linearLayoutManagerServices);
    }

    private void setListener() {
        imgServiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveImageArray is null both before the reply and when the reply had no photos,
                // and the toast covers both cases.
                if (saveImageArray != null && saveImageArray.length() > 0) {
                    Intent galleryIntent = new Intent(context, GalleryActivity.class);
                    // GalleryActivity receives the array as a JSON string under "Gallery", with
                    // one object per photo holding its "images" URL and "id".
                    galleryIntent.putExtra("Gallery", saveImageArray.toString());
                    startActivity(galleryIntent);
                } else {
                    Toast.makeText(context, "No image to show", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClickListener(int mainPosition, int subPosition) {

    }

    @Override
    public void onPostRequestSucess(int requestId, String result) {
        // Only request id 1, the detail request, is handled here; other ids are ignored.
        if (requestId == 1) {
            try {
                Log.e("response","****" + result);
                // Any parse failure jumps to the catch. Fields handled before the failure keep
                // their new values and later ones are skipped. For example, a review missing
                // "text" stops the loop and no adapter is set.
                JSONObject jsonObject = new JSONObject(result);
                JSONObject mDetail = jsonObject.getJSONObject("result");
                // Optional fields are tested with has, so a missing website or phone hides its
                // view instead of throwing.
                if (mDetail.has("website")) {
                    txtWebsite.setVisibility(View.VISIBLE);
                    txtWebsite.setText(mDetail.getString("website"));
                } else {
                    txtWebsite.setVisibility(View.GONE);
                }
                if (mDetail.has("international_phone_number")) {
                    imgCall.setVisibility(View.VISIBLE);
                    // Stored for the imgCall handler set in setToolbar, which dials this value.
                    uri = "tel:" + mDetail.getString("international_phone_number");
                } else {
                    imgCall.setVisibility(View.GONE);
                }
                if (mDetail.has("photos")) {
                    JSONArray mImagesDetail = mDetail.getJSONArray("photos");
                    if (mImagesDetail.length() > 0) {
                        // A fresh array is built only when the reply has at least one photo, so an
                        // empty photos array leaves saveImageArray null.
                        saveImageArray = new JSONArray();
                        for (int m = 0; m < mImagesDetail.length(); m++) {
                            JSONObject mImage = mImagesDetail.getJSONObject(m);
                            JSONObject galleryItem = new JSONObject();
                            // Each photo_reference becomes a Place Photo URL capped at 500 pixels
                            // wide and signed with the same server key as the detail request.
                            galleryItem.put("images", getString(R.string.url_google_maps) + "place/photo?maxwidth=500&photoreference="+mImage.getString("photo_reference")+"&key="+getString(R.string.map_server_key));
                            galleryItem.put("id", "local_search");
                            saveImageArray.put(galleryItem);
                        }
                        // Shows the photo count, e.g. "3" for a reply with three photo entries.
                        txtGallerySize.setText("" + mImagesDetail.length());
                    }
                }
                if (mDetail.has("reviews")) {
                    JSONArray jsonArray = mDetail.getJSONArray("reviews");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        // getString throws when a key is absent, so every review must carry all
                        // six fields for the list to be shown.
                        map.put("author_name", temp.getString("author_name"));
                        map.put("profile_photo_url", temp.getString("profile_photo_url"));
                        map.put("rating", temp.getString("rating"));
                        map.put("relative_time_description", temp.getString("relative_time_description"));
                        map.put("text", temp.getString("text"));
                        map.put("time", temp.getString("time"));
                        listReviews.add(map);
                    }
                    // The adapter is created only after the loop finishes, so the list shows all
                    // parsed reviews at once.
                    adapterReview = new AdapterReview(context, this, listReviews);
                    rvReview.setAdapter(adapterReview);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestId, String result) {

    }

    /**
     * Besides setting up the toolbar, this binds the header and detail views and fills them from
     * detail. It also attaches the invite, location and call handlers. The views it binds are the
     * ones onPostRequestSucess and setListener use.
     */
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
        imgServiceImage = (ImageView) findViewById(R.id.imgServiceImage);
        imgStar1 = (ImageView) findViewById(R.id.imgStar1);
        imgStar2 = (ImageView) findViewById(R.id.imgStar2);
        imgStar3 = (ImageView) findViewById(R.id.imgStar3);
        imgStar4 = (ImageView) findViewById(R.id.imgStar4);
        imgStar5 = (ImageView) findViewById(R.id.imgStar5);
        imgInvite = (ImageView) findViewById(R.id.imgInvite);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        imgCall = (ImageView) findViewById(R.id.imgCall);

        txtWebsite = (TextView) findViewById(R.id.txtWebsite);
        txtGallerySize = (TextView) findViewById(R.id.txtGallerySize);
        txtRating = (TextView) findViewById(R.id.txtRating);
        txtKilometres = (TextView) findViewById(R.id.txtKilometres);
        txtRestaurantName = (TextView) findViewById(R.id.txtRestaurantName);
        txtAddressLine1 = (TextView) findViewById(R.id.txtAddressLine1);
        txtAddressLine2 = (TextView) findViewById(R.id.txtAddressLine2);

        txtRestaurantName.setText(detail.get("name"));
        txtAddressLine2.setText(detail.get("address"));
        txtKilometres.setText("(" + detail.get("distance") + "Km)");
        // Picasso loads the image URL from detail into the header image asynchronously.
        Picasso.with(context).load(detail.get("image")).into(imgServiceImage);

        try {
            imgInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The shared text names the restaurant from detail and links to the app's
                    // store page.
                    intent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + detail.get("name") + " restaurant on FoodyRam App, download it now, https://play.google.com/store/apps/details?id=com.cylavan");
                    intent.setType("text/plain");
                    startActivity(intent);
                }
            });

            imgLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a maps query from "loc:" coordinates with the name in parentheses as
                    // the pin label, e.g. q=loc:12.97,77.59 (Cafe); trim strips spaces around each
                    // value.
                    String strUri = "http://maps.google.com/maps?q=loc:"
                            + detail.get("latitude").trim()
                            + "," + detail.get("longitude").trim()
                            + " (" + detail.get("name").trim() + ")";
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                    // The explicit class name sends the intent straight to the Google Maps
                    // activity instead of offering a chooser, so it resolves only when that app is
                    // installed.
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            });

            imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call;
                    // uri is set by the detail reply.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    startActivity(intent);
                }
            });

            // avgrating is parsed and rounded to the nearest whole star, e.g. "3.6" becomes 4 and
            // "3.4" becomes 3. A missing or non-numeric value throws into the catch below, after
            // all three click handlers are already attached.
            int rating = Math.round(Float.parseFloat(detail.get("avgrating")));
            txtRating.setText("(" + rating + ")");
            // Each case marks the first rating stars selected and the rest unselected. A rounded
            // value outside 1 to 5, such as 0 from "0.4", matches no case and leaves the star
            // images as the layout defines them.
            switch (rating) {
                case 5:
                    imgStar1.setImageResource(R.drawable.seleted_star);
                    imgStar2.setImageResource(R.drawable.seleted_star);
                    imgStar3.setImageResource(R.drawable.seleted_star);
                    imgStar4.setImageResource(R.drawable.seleted_star);
                    imgStar5.setImageResource(R.drawable.seleted_star);
                    break;
                case 4:
                    imgStar1.setImageResource(R.drawable.seleted_star);
                    imgStar2.setImageResource(R.drawable.seleted_star);
                    imgStar3.setImageResource(R.drawable.seleted_star);
                    imgStar4.setImageResource(R.drawable.seleted_star);
                    imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
                case 3:
                    imgStar1.setImageResource(R.drawable.seleted_star);
                    imgStar2.setImageResource(R.drawable.seleted_star);
                    imgStar3.setImageResource(R.drawable.seleted_star);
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
                case 1:
                    imgStar1.setImageResource(R.drawable.seleted_star);
                    imgStar2.setImageResource(R.drawable.unseleted_star);
                    imgStar3.setImageResource(R.drawable.unseleted_star);
                    imgStar4.setImageResource(R.drawable.unseleted_star);
                    imgStar5.setImageResource(R.drawable.unseleted_star);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
