/*
 * onCreate finds the pager, sets up the toolbar, then setMenuData turns the "Menu" extra into full
 * image addresses for MenuPagerAdapter. A missing or malformed extra throws inside setMenuData,
 * whose catch shows a toast and closes the screen; an empty array "[]" gives an empty pager with
 * no toast.
 */
package com.cylavan.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.adapter.MenuPagerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Shows a restaurant's menu-card images full screen, one zoomable page each, starting at the
 * tapped one. "Menu" is the JSON array of {id, images} from the restaurant details, "position"
 * the page to start at.
 */
public class MenuActivity extends AppCompatActivity {
    Context context;
    Toolbar toolbar;
    ViewPager viewPager;
    MenuPagerAdapter menuPagerAdapter;
    ArrayList<String> listImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        context = this;
        init();
        setToolbar();
        setMenuData();
    }

    private void init() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Menu");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setMenuData() {
        try {
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("Menu"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // The pager takes complete addresses.
                listImages.add(getString(R.string.url_Usermenu) + jsonArray.getJSONObject(i).getString("images"));
            }
            menuPagerAdapter = new MenuPagerAdapter(context, listImages);
            viewPager.setAdapter(menuPagerAdapter);
            // With no "position" extra the pager starts at 0; ViewPager keeps the index within the
            // page count, so 7 with 3 pages opens the last one.
            viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "No menu to show", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
