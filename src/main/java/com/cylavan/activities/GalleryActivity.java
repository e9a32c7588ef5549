/*
 * Shows the photos of a place or a restaurant. The "Gallery" extra is a JSON array of
 * {images, id} objects: id "local_search" marks a full image address (a Google place photo),
 * any other id an image under url_Userprofile. The photos are a strip through AdapterGallery;
 * the tapped one is shown large in a zoomable view, the first one at the start.
 */
package com.cylavan.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.AdapterGallery;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryActivity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    Toolbar toolbar;
    TouchImageView imgFullImage;
    RecyclerView rvGallery;
    LinearLayoutManager linearLayoutManager;
    AdapterGallery adapterGallery;
    ArrayList<HashMap<String, String>> listGallery = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        context = this;
        init();
        setToolbar();
        setGalleryData();
    }

    private void init() {
        imgFullImage = (TouchImageView) findViewById(R.id.imgFullImage);
        rvGallery = (RecyclerView) findViewById(R.id.rvGallery);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGallery.setLayoutManager(linearLayoutManager);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setGalleryData() {
        try {
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("Gallery"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("images", jsonObject.getString("images"));
                map.put("id", jsonObject.getString("id"));
                listGallery.add(map);
            }
            adapterGallery = new AdapterGallery(context, this, listGallery);
            rvGallery.setAdapter(adapterGallery);
            if (listGallery.size() > 0) {
                onItemClickListener(0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "No image to show", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onItemClickListener(int position, int type) {
        if (type == 1) {
            // Same address rule as AdapterGallery: full URL for "local_search", else under url_Userprofile.
            String image = listGallery.get(position).get("images");
            if (!listGallery.get(position).get("id").equalsIgnoreCase("local_search")) {
                image = getString(R.string.url_Userprofile) + image;
            }
            Picasso.with(context).load(image).into(imgFullImage);
        }
    }
}
