/*
 * Drives the city restaurant list through the Device harness against its backend replacement's
 * seed data: a city chosen on Home, sorting and filtering, opening a row, an empty filter result
 * and star rendering in a reused row. Each test starts from a fresh Device with user 1 stored, and
 * the expected names and ids are those of the seed data.
 */
package com.cylavan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylavan.activities.RestorantDetails;
import com.cylavan.activities.RestorantListCity;
import com.cylavan.activities.SortingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityTest {

    Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
        // A stored user makes the launch open HomeActivity, which the Home taps in these tests
        // need.
        Device.loggedIn("1");
    }

    /** A city tapped on Home, its restaurants sorted by rating, filtered to Gold, details of one by its id. */
    @Test
    public void cityRestaurantsSortedFilteredAndOpened() {
        device.launch();
        device.clickRow(R.id.rvCities, 1, R.id.rlImages);
        // Picking a city hides the search card and renames the section heading to that city.
        assertEquals(View.GONE, device.view(R.id.card_view_search).getVisibility());
        assertEquals("RESTAURANTS IN PUNE", ((TextView) device.view(R.id.txtRestaurantCity)).getText().toString());
        device.click(R.id.txtRestaurantCity);
        assertTrue(device.current() instanceof RestorantListCity);
        // The seed data holds five Pune restaurants.
        assertEquals(5, names().size());

        device.click(R.id.rlSort);
        assertTrue(device.current() instanceof SortingActivity);
        RadioGroup group = (RadioGroup) device.view(R.id.radioGroup);
        ((RadioButton) group.getChildAt(2)).setChecked(true); // rating, high to low
        device.click(R.id.btnApply);
        // Applying returns to the list, which now shows the rows in the new order.
        assertEquals(List.of("Shivaji Nagar Spice", "Deccan Biryani", "Koregaon Cafe", "FC Road Vada Pav", "Kothrud Thali"), names());

        device.click(R.id.rlFilter);
        device.click(R.id.cbGold);
        device.click(R.id.btnApply);
        // The Gold filter keeps the rating order from the earlier sort, so only two rows remain,
        // still highest rated first.
        assertEquals(List.of("Deccan Biryani", "Koregaon Cafe"), names());

        device.clickRow(R.id.rvRestaurantList, 1, R.id.llAddress);
        assertTrue(device.current() instanceof RestorantDetails);
        // Row 1 of the filtered list is Koregaon Cafe, whose id reaches the details screen as the
        // id extra.
        assertEquals("11", device.current().getIntent().getStringExtra("id"));
        assertEquals("Koregaon Cafe", ((TextView) device.view(R.id.txtRestaurantName)).getText().toString());
    }

    /** A filter that keeps nothing shows txtNotFound; the filter screen gets the previous choice back. */
    @Test
    public void filterToNothingShowsNotFound() {
        // Opened directly with cityid 4, skipping Home; that city has two restaurants.
        device.start(RestorantListCity.class, new Intent().putExtra("cityid", "4"));
        assertEquals(List.of("College Road Pizza", "Panchavati Thali"), names());
        device.click(R.id.rlFilter);
        device.click(R.id.cbPlatinum);
        device.click(R.id.btnApply);
        assertEquals(View.VISIBLE, device.view(R.id.txtNotFound).getVisibility());
        assertEquals(View.GONE, device.view(R.id.rvRestaurantList).getVisibility());
        device.click(R.id.rlFilter);
        // Reopening the filter passes the earlier choice back as the data extra, and the Platinum
        // box starts checked.
        assertEquals("1", device.current().getIntent().getStringExtra("data"));
        assertTrue(((android.widget.CheckBox) device.view(R.id.cbPlatinum)).isChecked());
    }

    /** A restaurant not rated yet, bound into the row that showed a rated one, selects no star. */
    @Test
    public void unratedRestaurantInARecycledRowShowsNoStar() {
        // Gives restaurant 18 an average of 0.4, which the test expects to be shown as unrated.
        Device.backend.find("restaurants", "id", "18").addProperty("avgrating", "0.4");
        device.start(RestorantListCity.class, new Intent().putExtra("cityid", "4"));
        RecyclerView list = (RecyclerView) device.view(R.id.rvRestaurantList);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // Binding row 0 and then row 1 into one holder mimics recycling, so stars left over from
        // row 0 would show if the adapter did not reset them.
        list.getAdapter().bindViewHolder(holder, 0);
        list.getAdapter().bindViewHolder(holder, 1); // Panchavati Thali
        assertEquals(R.drawable.unseleted_star, shadowOf(((ImageView) holder.itemView.findViewById(R.id.imgStar1)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Collects the name at each adapter position in order, up to getItemCount.
     */
    List<String> names() {
        RecyclerView list = (RecyclerView) device.view(R.id.rvRestaurantList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) Device.row(list, i).findViewById(R.id.txtRestaurantName)).getText().toString());
        return names;
    }
}
