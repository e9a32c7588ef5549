/*
 * Picks a locality for RestaurantCity. Each change of the search text asks the Google Places
 * autocomplete service (under url_google_maps) for predictions, shown as a list of their
 * descriptions. A tap asks Place Details for the place's coordinates and returns them with the
 * description and place id: "Descryption", "Placeid", "latitude", "longitude", all Strings.
 */
package com.cylavan.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.asynctask.AsyncPostDataResp;
import com.cylavan.asynctask.AsyncPostDataRespNoProgress;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.utils.AppUtils;
import com.cylavan.utils.Constants;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Request code 1 fetches predictions without a progress display, so typing is not blocked; code 2
 * fetches the tapped place's details with one.
 */
public class PlacesAutoCompleteActivity extends AppCompatActivity implements ListenerPostData {

    Context context;
    Toolbar toolbar;
    EditText edtSearch;
    ListView lvPlaces;
    ArrayAdapter<String> adapterPlaces;
    /**
     * listDescription backs the list view and listPlaces holds the same entries with their
     * place_id, index for index, so a tapped row's position finds its place.
     */
    ArrayList<String> listDescription = new ArrayList<>();
    ArrayList<HashMap<String, String>> listPlaces = new ArrayList<>();
    /**
     * The prediction tapped, whose details are awaited.
     */
    HashMap<String, String> selectedPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_auto_complete);
        context = this;
        init();
        setToolbar();
        setListener();
    }

    private void init() {
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        lvPlaces = (ListView) findViewById(R.id.lvPlaces);
        // The adapter keeps this list object, so showPredictions refills it in place and calls
        // notifyDataSetChanged instead of making a new adapter.
        adapterPlaces = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listDescription);
        lvPlaces.setAdapter(adapterPlaces);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select locality");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListener() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-blank change sends a request; blank text clears the list locally with
                // no request.
                if (s.toString().trim().length() > 0) {
                    getPredictions(s.toString().trim());
                } else {
                    showPredictions(new JSONArray());
                }
            }
        });

        lvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field because the details reply does not carry the description or
                // place id back.
                selectedPlace = listPlaces.get(position);
                getPlaceDetail();
            }
        });
    }

    private void getPredictions(String input) {
        if (AppUtils.isNetworkAvailable(context)) {
            // The input is URL-encoded, so "Park Street" is sent as "Park%20Street"; the parameter
            // list is empty because everything travels in the query.
            String url = getString(R.string.url_google_maps) + "place/autocomplete/json?input=" + Uri.encode(input) + "&key=" + getString(R.string.map_server_key);
            new AsyncPostDataRespNoProgress(this, 1, new ArrayList<NameValuePair>(), url);
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    private void getPlaceDetail() {
        if (AppUtils.isNetworkAvailable(context)) {
            String url = getString(R.string.url_google_maps) + "place/details/json?placeid=" + Uri.encode(selectedPlace.get("place_id")) + "&key=" + getString(R.string.map_server_key);
            new AsyncPostDataResp(this, 2, new ArrayList<NameValuePair>(), url);
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    private void showPredictions(JSONArray predictions) {
        // Both lists are cleared together, keeping their indexes matched.
        listPlaces.clear();
        listDescription.clear();
        try {
            // A prediction missing a field throws before either add, so the loop stops with both
            // lists still the same length and the earlier entries kept.
            for (int i = 0; i < predictions.length(); i++) {
                JSONObject prediction = predictions.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("description", prediction.getString("description"));
                map.put("place_id", prediction.getString("place_id"));
                listPlaces.add(map);
                listDescription.add(prediction.getString("description"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after a parse error too, so the list always shows what the two lists hold.
        adapterPlaces.notifyDataSetChanged();
    }

    @Override
    public void onPostRequestSucess(int requestId, String response) {
        Log.e(Constants.PlacesTag, "****" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (requestId == 1) {
                // A reply for text that has since been cleared is dropped.
                if (edtSearch.getText().toString().trim().length() > 0) {
                    showPredictions(jsonObject.getJSONArray("predictions"));
                }
            } else if (requestId == 2) {
                // Reads result.geometry.location; a missing level throws and the catch shows the
                // error toast without closing.
                JSONObject location = jsonObject.getJSONObject("result").getJSONObject("geometry").getJSONObject("location");
                Intent intent = new Intent();
                intent.putExtra("Descryption", selectedPlace.get("description"));
                intent.putExtra("Placeid", selectedPlace.get("place_id"));
                // Coordinates are returned as Strings, for example 22.57 becomes "22.57".
                intent.putExtra("latitude", String.valueOf(location.getDouble("lat")));
                intent.putExtra("longitude", String.valueOf(location.getDouble("lng")));
                // RESULT_OK is set only here, after the coordinates were read.
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, Constants.SOMETHING_WENT_WRONG, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostRequestFailed(int requestId, String response) {
        Log.e(Constants.PlacesTag, "****" + response);
        // Logged with the same tag as successful replies, then a generic toast; the screen stays
        // open.
        Toast.makeText(context, Constants.SOMETHING_WENT_WRONG, Toast.LENGTH_SHORT).show();
    }
}
