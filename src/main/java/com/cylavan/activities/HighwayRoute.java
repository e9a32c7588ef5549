/*
 * onCreate inflates the layout, adds a new route fragment to flContainer under the tag "Route" in
 * one committed transaction, then sets up the toolbar, whose back arrow closes the activity. The
 * activity keeps the manager, transaction and fragment as fields but does no more with them after
 * init.
 */
package com.cylavan.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.cylavan.R;
import com.cylavan.fragments.GoWithRouteFragment;

/**
 * Hosts GoWithRouteFragment, the highway routes of the master data with a filter box; a tapped
 * route opens RestorantListRoute.
 */
public class HighwayRoute extends AppCompatActivity {
    Toolbar toolbar;
    GoWithRouteFragment goWithRouteFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Class name", "HighwayRoute.class");
        setContentView(R.layout.activity_highway_route);
        init();
        setToolbar();
    }

    private void init() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        goWithRouteFragment = new GoWithRouteFragment();
        // The tag lets findFragmentByTag("Route") look this fragment up later.
        fragmentTransaction.add(R.id.flContainer, goWithRouteFragment, "Route");
        // A committed transaction cannot be reused, so a further change needs a new
        // beginTransaction.
        fragmentTransaction.commit();
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Highway Routes");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
