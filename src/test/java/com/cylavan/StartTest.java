/*
 * Checks how the app starts from the splash: the master data it caches, where it goes with and
 * without a user, and how it recovers when the backend is down. Each test makes a new Device and
 * launches it against the local backend. The test that stops the backend starts it again
 * afterwards.
 */
package com.cylavan;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylavan.activities.HomeActivity;

import com.cylavan.activities.LoginActivity;
import com.cylavan.activities.SplashActivity;
import com.cylavan.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startStoresMasterDataAndOpensLogin() throws Exception {
        Device device = new Device();
        device.launch();

        JSONObject master = new JSONObject(AppUtils.getMasterData(RuntimeEnvironment.getApplication()));
        // This is the seed's first city; the home list, checked in the next test, starts with
        // "Nearby" instead.
        assertEquals("Highway", master.getJSONArray("Citymaster").getJSONObject(0).getString("name"));
        assertEquals(3, master.getJSONArray("Routemaster").length());
        // "5" is Masters.APP_DISCOUNT, sent by the backend as foodyramdiscount.
        assertEquals("5", AppUtils.getFRDiscount(RuntimeEnvironment.getApplication()));
        assertTrue(device.current() instanceof LoginActivity);
    }

    @Test
    public void startWithUserOpensHomeWithCitiesBannersAndTiles() throws Exception {
        Device device = new Device();
        Device.loggedIn("1");
        device.launch();

        assertTrue(device.current() instanceof HomeActivity);
        RecyclerView cities = (RecyclerView) device.view(R.id.rvCities);
        assertEquals(4, cities.getAdapter().getItemCount());
        assertEquals("Nearby", ((TextView) Device.row(cities, 0).findViewById(R.id.txtCityName)).getText().toString());
        assertEquals(6, ((RecyclerView) device.view(R.id.rvServices)).getAdapter().getItemCount());
        ViewPager banners = (ViewPager) device.view(R.id.dashbord_image_pager);
        assertEquals(3, banners.getAdapter().getCount());
        // Jumping to the last page and back without animation leaves ViewPager's default offscreen
        // limit of one page, so at page 0 only pages 0 and 1 stay as children.
        banners.setCurrentItem(2, false);
        banners.setCurrentItem(0, false);
        assertEquals(2, banners.getChildCount()); // the pages left behind are let go
        assertTrue(((TextView) device.view(R.id.txtNameWithTime)).getText().toString().endsWith(", Rahul"));
    }

    @Test
    public void failedMasterCallShowsGetStartedWhoseTapRetries() throws Exception {
        Device device = new Device();
        // With the server stopped the master call cannot connect, so the app stays on the splash.
        Device.backend.stop();
        try {
            device.launch();
            assertTrue(device.current() instanceof SplashActivity);
            assertEquals(View.VISIBLE, device.view(R.id.btnGetStarted).getVisibility());
            // Nothing is cached when the call fails, and the stored master data reads as an empty
            // string.
            assertEquals("", AppUtils.getMasterData(RuntimeEnvironment.getApplication()));
        } finally {
            // Backend.start builds a new backend from the seed data and takes the port, so later
            // tests find a running server even if an assertion above failed.
            Device.backend = Backend.start(Backend.PORT);
        }
        // The tap runs the master call again, now answered, and the app moves on to login.
        device.click(R.id.btnGetStarted);
        assertTrue(device.current() instanceof LoginActivity);
    }
}
