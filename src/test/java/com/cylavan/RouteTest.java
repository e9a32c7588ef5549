/*
 * Follows a traveller from home to a highway route, its restaurant list and a restaurant's
 * details. The tests check the distance order and the passed and wrong-side marks that each row
 * carries. Each test starts from a new Device with user "1" but launches the app itself, so a test
 * can set the position or change seed data first. A shared assertRow checks one row's name,
 * distance and both marks.
 */
package com.cylavan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylavan.activities.HighwayRoute;
import com.cylavan.activities.RestorantDetails;
import com.cylavan.activities.RestorantListRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Recreated before each test and not launched in setUp.
     */
    Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        Device.loggedIn("1");
    }

    /** Home's highway card, a route found by the filter, its restaurants marked, details of the one across the road. */
    @Test
    public void routeFoundByFilterListsItsRestaurantsMarked() {
        device.launch();
        device.click(R.id.card_view);
        assertTrue(device.current() instanceof HighwayRoute);
        RecyclerView routes = (RecyclerView) device.view(R.id.rvRoute);
        // StartTest shows the seed has three routes, and this list shows two of them.
        assertEquals(2, routes.getAdapter().getItemCount()); // the route without sub-routes is left out
        device.type(R.id.edtSearch, "pune");
        // Looked up again so the count is read from the list as it stands after the filter ran.
        routes = (RecyclerView) device.view(R.id.rvRoute);
        assertEquals(1, routes.getAdapter().getItemCount());
        assertEquals("Mumbai - Pune Expressway", text(Device.row(routes, 0), R.id.txtRoute));

        device.clickRow(R.id.rvRoute, 0, R.id.rlRoute);
        assertTrue(device.current() instanceof RestorantListRoute);
        RecyclerView list = (RecyclerView) device.view(R.id.rvRestaurantList);
        assertEquals(3, list.getAdapter().getItemCount());
        // nearest first: one ahead on this side, one ahead across the road, one passed
        assertRow(list, 0, "Sunrise Veg Lonavala", "(1.00Km)", false, false);
        assertRow(list, 1, "Kumar Highway Kitchen", "(2.11Km)", false, true);
        assertRow(list, 2, "Food Mall Khalapur", "(15.53Km)", true, false);

        // Tapping the address area of row 1 opens its details, where the wrong-side mark shown in
        // the list must appear again.
        device.clickRow(R.id.rvRestaurantList, 1, R.id.llAddress);
        assertTrue(device.current() instanceof RestorantDetails);
        assertEquals("Kumar Highway Kitchen", ((TextView) device.view(R.id.txtRestaurantName)).getText().toString());
        assertEquals(View.VISIBLE, device.view(R.id.rlWrongSide).getVisibility());
    }

    /** The marks follow the traveller: near the route's start nothing is passed yet; another sub-route reloads. */
    @Test
    public void marksComeFromThePositionAndSubRouteChoiceReloads() {
        // Set before launch so the first route list already uses this position.
        Device.location(18.9000, 73.2000);
        device.launch();
        // Reaches the route list from the restaurant text on home instead of the card used in the
        // first test.
        device.click(R.id.txtRestaurant);
        device.clickRow(R.id.rvRoute, 0, R.id.rlRoute);
        RecyclerView list = (RecyclerView) device.view(R.id.rvRestaurantList);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++)
            assertEquals(View.GONE, Device.row(list, i).findViewById(R.id.txtLeftBehind).getVisibility());

        ((Spinner) device.view(R.id.spinnerSubRoute)).setSelection(1);
        // Lets the reload started by the spinner selection finish before the list is read again.
        device.settle();
        list = (RecyclerView) device.view(R.id.rvRestaurantList);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Kamshet Dhaba", text(Device.row(list, 0), R.id.txtRestaurantName));
        // On sub-route 1 the second row is 54.55 km away, across the road and not yet passed.
        assertRow(list, 1, "Talegaon Treat", "(54.55Km)", false, true);
    }

    /** A restaurant not rated yet, bound into the row that showed a rated one, selects no star; rows span the list. */
    @Test
    public void unratedRestaurantInARecycledRowShowsNoStar() {
        // find returns the live object held in the backend's data, so setting avgrating to "0"
        // here changes what the app is served after launch.
        Device.backend.find("restaurants", "id", "3").addProperty("avgrating", "0");
        device.launch();
        device.click(R.id.card_view);
        device.clickRow(R.id.rvRoute, 0, R.id.rlRoute);
        RecyclerView list = (RecyclerView) device.view(R.id.rvRestaurantList);
        View row = Device.row(list, 0);
        // A row as wide as the list shows that the row layout fills the list's width.
        assertEquals(list.getWidth(), row.getWidth());
        // Binding one holder to position 0 and then to 1 imitates a recycled row: a star left
        // selected by row 0's rating would still show if binding did not reset it.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        list.getAdapter().bindViewHolder(holder, 1); // Kumar Highway Kitchen
        assertEquals("(0)", text(holder.itemView, R.id.txtRating));
        // Robolectric's drawable shadow reports which resource created the image, so the first
        // star must come from the unselected drawable.
        assertEquals(R.drawable.unseleted_star, shadowOf(((ImageView) holder.itemView.findViewById(R.id.imgStar1)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Positions follow list order, nearest first; a mark expected false must be GONE, not
     * INVISIBLE.
     */
    static void assertRow(RecyclerView list, int position, String name, String km, boolean leftBehind, boolean wrongSide) {
        View row = Device.row(list, position);
        assertEquals(name, text(row, R.id.txtRestaurantName));
        assertEquals(km, text(row, R.id.txtKilometres));
        assertEquals(leftBehind ? View.VISIBLE : View.GONE, row.findViewById(R.id.txtLeftBehind).getVisibility());
        assertEquals(wrongSide ? View.VISIBLE : View.GONE, row.findViewById(R.id.rlWrongSide).getVisibility());
    }

    /**
     * Throws a NullPointerException if the row lacks the id and a ClassCastException if that view
     * is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
