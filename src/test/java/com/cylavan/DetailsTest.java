/*
 * Exercises the restaurant details screen through the Device harness: reaching it by route, the
 * menu card pager, adding and removing items across menu tabs, the cart round trip, favourites,
 * and the flow when location is off. Each test starts with user 1 stored. tap and row find a row
 * inside a given tab's fragment of the details pager, so cart actions run against the views as
 * displayed.
 */
package com.cylavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylavan.activities.MenuActivity;
import com.cylavan.activities.RestaurantListActivity;
import com.cylavan.activities.RestorantDetails;
import com.cylavan.activities.YourCart;
import com.cylavan.models.ModelRecommended;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        Device.loggedIn("1");
    }

    /** Details from the replacement, a menu card full screen, two items from two tabs and one removed, one more taken out in the cart and its result taken back. */
    @Test
    public void detailsMenuCardAndCartTotals() {
        device.launch();
        device.click(R.id.txtRestaurant);
        device.clickRow(R.id.rvRoute, 1, R.id.rlRoute); // Mumbai - Nashik Highway
        device.clickRow(R.id.rvRestaurantList, 0, R.id.llAddress); // Shahapur Highway Inn
        assertTrue(device.current() instanceof RestorantDetails);
        assertEquals("Shahapur Highway Inn", text(R.id.txtRestaurantName));
        assertEquals("5% Off", text(R.id.txtDiscount)); // no discount of its own, the app's 5
        assertEquals("(4)", text(R.id.txtRating));
        assertEquals("7:00 AM", text(R.id.txtFromText));
        assertEquals("11:00 PM", text(R.id.txtToText));
        // Shahapur Highway Inn lists three facilities in the seed data.
        assertEquals(3, ((RecyclerView) device.view(R.id.rvFacilities)).getAdapter().getItemCount());
        assertEquals(View.GONE, device.view(R.id.rlWrongSide).getVisibility());

        // Row 2 of the menu cards opens MenuActivity on that same page, index 2 of three.
        device.clickRow(R.id.rvMenu, 2, R.id.rlImages);
        assertTrue(device.current() instanceof MenuActivity);
        ViewPager pages = (ViewPager) device.view(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(2, pages.getCurrentItem());
        pages.setCurrentItem(0, false);
        assertEquals(2, pages.getChildCount()); // the page left behind is let go
        device.back();

        // Prices without a vendor discount stay whole: Paneer Tikka 210, Masala Chai 60.
        tap(0, 0, R.id.imgPlus); // Recommended
        tap(0, 0, R.id.imgPlus);
        tap(4, 0, R.id.imgPlus); // Beverages
        tap(0, 0, R.id.imgMinus);
        // Trace: 210 + 210 + 60 - 210 = 270, and the one paneer plus one chai left make the two
        // items counted below.
        assertEquals("270.0", text(R.id.txtTotalPrice));
        assertEquals("2 Items in Cart", text(R.id.txtTotalQty));

        device.click(R.id.llCart);
        assertTrue(device.current() instanceof YourCart);
        Intent sent = device.current().getIntent();
        ArrayList<ModelRecommended> cart = (ArrayList<ModelRecommended>) sent.getSerializableExtra("CartItems");
        assertEquals(2, cart.size());
        // The total also travels as a float extra, matched within 0.001.
        assertEquals(270.0f, sent.getFloatExtra("totalPrice", 0), 0.001);
        // the paneer taken out with the cart's own minus, then back for more items
        device.clickRow(R.id.rvSnabook, 0, R.id.imgMinus);
        device.click(R.id.llAddMoreItems);
        assertTrue(device.current() instanceof RestorantDetails);
        // After the paneer comes out, the total back on details is 60, and this path formats it
        // with two decimals, while taps on the details screen gave 270.0.
        assertEquals("60.00", text(R.id.txtTotalPrice));
        assertEquals("1 Items in Cart", text(R.id.txtTotalQty));
        // The tab quantities follow the cart's result: chai in tab 4 keeps 1, and paneer in tab 0
        // drops to 0.
        assertEquals("1", ((TextView) row(4, 0).findViewById(R.id.txtQuantity)).getText().toString());
        assertEquals("0", ((TextView) row(0, 0).findViewById(R.id.txtQuantity)).getText().toString());
    }

    /** Marked favourite once, refused the second time, then found in Favourites with its distance. */
    @Test
    public void favouriteRoundTrip() {
        device.launch();
        device.click(R.id.rlFavourite);
        assertTrue(device.current() instanceof RestaurantListActivity);
        // User 1 starts with no favourites, so the list shows its not-found text.
        assertEquals(View.VISIBLE, device.view(R.id.txtNotFound).getVisibility());
        device.back();

        device.click(R.id.txtRestaurant);
        device.clickRow(R.id.rvRoute, 0, R.id.rlRoute);
        device.clickRow(R.id.rvRestaurantList, 0, R.id.llAddress); // Sunrise Veg Lonavala
        device.click(R.id.imgWishList);
        // A successful mark switches the heart to the liked drawable and stores a favourite with
        // vendorid 2.
        assertEquals(R.drawable.ic_liked, shadowOf(((android.widget.ImageView) device.view(R.id.imgWishList)).getDrawable()).getCreatedFromResId());
        assertNotNull(Device.backend.find("favourites", "vendorid", "2"));
        device.click(R.id.imgWishList);
        assertEquals("Vendor is already favourite", ShadowToast.getTextOfLatestToast());
        // The refused second tap adds no row, so the table still holds one entry.
        assertEquals(1, Device.backend.data.get("favourites").size());
        device.back();
        device.back();
        // Three backs unwind the details, restaurant list and route list to Home.
        device.back();

        device.click(R.id.rlFavourite);
        RecyclerView list = (RecyclerView) device.view(R.id.rvRestaurantList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sunrise Veg Lonavala", ((TextView) Device.row(list, 0).findViewById(R.id.txtRestaurantName)).getText().toString());
        // The favourites row shows the distance with two decimals and Km in brackets.
        assertEquals("(1.00Km)", ((TextView) Device.row(list, 0).findViewById(R.id.txtKilometres)).getText().toString());
    }

    /** With location off the settings dialog comes first and one request goes out, with coordinates, on return: one menu and the facilities once, also after the phone turns. */
    @Test
    public void locationOffSendsOneRequestWithCoordinatesAfterSettings() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, the details screen has no location source to read.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        RestorantDetails details = device.start(RestorantDetails.class, new Intent().putExtra("id", "2"));
        // The main layout stays invisible until a location is available.
        assertEquals(View.INVISIBLE, device.view(R.id.clMain).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();
        // Accepting the dialog sends the location settings intent, the first intent to another
        // app.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, device.outside.get(0).getAction());

        // The position is set before the result returns, so the reload reads these coordinates.
        Device.location(18.7560, 73.4060);
        // A cancelled result still triggers the single reload, so the screen does not depend on
        // the result code.
        shadowOf(details).receiveResult(device.outside.get(0), Activity.RESULT_CANCELED, null);
        device.settle();
        assertEquals(View.VISIBLE, device.view(R.id.clMain).getVisibility());
        assertEquals("(1.00Km)", text(R.id.txtKilometres));
        // Exactly one menu is added to the container, not one per attempt.
        assertEquals(1, ((android.view.ViewGroup) device.view(R.id.rlContainer)).getChildCount());
        // This restaurant has four facilities, listed once.
        assertEquals(4, ((RecyclerView) device.view(R.id.rvFacilities)).getAdapter().getItemCount());
        // Recreating the activity, as on rotation, must not add a second menu.
        device.top().recreate();
        device.settle();
        assertEquals(1, ((android.view.ViewGroup) device.view(R.id.rlContainer)).getChildCount());
    }

    String text(int id) {
        return ((TextView) device.view(id)).getText().toString();
    }

    /** Taps the view in a row of a menu tab. */
    void tap(int tab, int position, int id) {
        row(tab, position).findViewById(id).performClick();
        // Settling lets the click's work finish before the next tap or check.
        device.settle();
    }

    View row(int tab, int position) {
        // The lower-case viewpager is the details screen's tab pager, a different id from
        // MenuActivity's viewPager.
        ViewPager pager = (ViewPager) device.view(R.id.viewpager);
        // Selecting the tab and settling makes the pager attach that page's fragment.
        pager.setCurrentItem(tab);
        device.settle();
        // getItem must return the fragment already shown, because a newly built fragment has no
        // view and the lookup would fail.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return Device.row((RecyclerView) page.findViewById(R.id.rvRecommended), position);
    }
}
