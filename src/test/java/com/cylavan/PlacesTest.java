/*
 * Checks the nearby-places screens: a service list around the device's set position, its sort
 * dialog, a place's detail with reviews, the gallery with pinch zoom, the empty case, and the
 * locality picker's result. home gives a logged-in Device on the home screen. rows reads one
 * TextView from every row of the restaurant list. pinch and fingers build two-finger touch events
 * and dispatch them straight to one view.
 */
package com.cylavan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavan.activities.GalleryActivity;
import com.cylavan.activities.HomeActivity;
import com.cylavan.activities.PlacesAutoCompleteActivity;
import com.cylavan.activities.PlacesSearch;
import com.cylavan.activities.PlacesSearchDetailActivity;
import com.cylavan.activities.RestaurantCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    Device device;

    Device home() throws Exception {
        device = new Device();
        Device.loggedIn("1");
        device.launch();
        return device;
    }

    /**
     * The id names the TextView read inside each row, and the list read is always the restaurant
     * list.
     */
    List<String> rows(int id) {
        RecyclerView list = (RecyclerView) device.view(R.id.rvRestaurantList);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(((TextView) Device.row(list, i).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void pharmaciesNearestFirstThenByRatingThenDetailWithReviewsAndGallery() throws Exception {
        home().clickRow(R.id.rvServices, 1, R.id.rlImages);

        assertTrue(device.current() instanceof PlacesSearch);
        // Valvan Medicals is rated 2.1 and Talegaon Pharmacy lies beyond the 20 km radius.
        assertEquals(Arrays.asList("Lonavala Medical Stores", "Sai Pharmacy", "Khandala Chemist", "Kamshet Medical"), rows(R.id.txtRestaurantName));
        // The distances follow from the position set in the Device constructor and are shown in
        // kilometres to two decimals.
        assertEquals(Arrays.asList("(0.33Km)", "(1.39Km)", "(3.18Km)", "(20.15Km)"), rows(R.id.txtKilometres));

        device.click(R.id.rlSort);
        device.click(R.id.rbRatingHighToLow);
        device.click(R.id.btnApply);
        // The rating sort puts the farthest place first, so the order no longer follows distance.
        assertEquals(Arrays.asList("Kamshet Medical", "Lonavala Medical Stores", "Khandala Chemist", "Sai Pharmacy"), rows(R.id.txtRestaurantName));

        device.clickRow(R.id.rvRestaurantList, 1, R.id.card_view);
        assertTrue(device.current() instanceof PlacesSearchDetailActivity);
        assertEquals("3", ((TextView) device.view(R.id.txtGallerySize)).getText().toString());
        RecyclerView reviews = (RecyclerView) device.view(R.id.rvReview);
        assertEquals(2, reviews.getAdapter().getItemCount());
        assertEquals("Anita Kulkarni", ((TextView) Device.row(reviews, 0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("in the last week", ((TextView) Device.row(reviews, 0).findViewById(R.id.txtRating)).getText().toString());

        device.click(R.id.imgServiceImage);
        assertTrue(device.current() instanceof GalleryActivity);
        assertEquals(3, ((RecyclerView) device.view(R.id.rvGallery)).getAdapter().getItemCount());

        // a pinch out of 1.2 enlarges the fitted picture by that much around the centre; pinching in stops at the fit
        ImageView image = (ImageView) device.view(R.id.imgFullImage);
        Drawable picture = image.getDrawable();
        // The scale that fits the whole picture inside the view, the smaller of the width and
        // height ratios.
        float fit = Math.min(image.getWidth() / (float) picture.getIntrinsicWidth(), image.getHeight() / (float) picture.getIntrinsicHeight());
        // Spans 300 to 360: 360 / 300 = 1.2, the expected enlargement.
        pinch(image, 300, 360);
        float[] matrix = new float[9];
        image.getImageMatrix().getValues(matrix);
        assertEquals(fit * 1.2f, matrix[Matrix.MSCALE_X], 0.001);
        // The scaled picture's centre, its left offset plus half its scaled width, must sit at the
        // view's centre within half a pixel.
        assertEquals(image.getWidth() / 2f, matrix[Matrix.MTRANS_X] + picture.getIntrinsicWidth() * matrix[Matrix.MSCALE_X] / 2, 0.5);
        // Spans 440 to 250 would scale by about 0.57, taking 1.2 down to about 0.68 of the fit, so
        // the scale stops at the fit instead.
        pinch(image, 440, 250);
        image.getImageMatrix().getValues(matrix);
        assertEquals(fit, matrix[Matrix.MSCALE_X], 0.001);
    }

    /** Two fingers about the view's centre: put down short of the begin span, past the slop to it, then to the end span. */
    static void pinch(View view, float begin, float end) {
        long time = SystemClock.uptimeMillis();
        // Action bits that carry pointer index 1, so the pointer down and pointer up events belong
        // to the second finger.
        int second = MotionEvent.ACTION_POINTER_INDEX_MASK & (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // For a begin of 300 the fingers go down 260 apart, then move to 300, then to the end
        // span.
        view.dispatchTouchEvent(fingers(view, time, MotionEvent.ACTION_DOWN, 1, begin - 40));
        view.dispatchTouchEvent(fingers(view, time, MotionEvent.ACTION_POINTER_DOWN | second, 2, begin - 40));
        view.dispatchTouchEvent(fingers(view, time + 10, MotionEvent.ACTION_MOVE, 2, begin));
        view.dispatchTouchEvent(fingers(view, time + 20, MotionEvent.ACTION_MOVE, 2, end));
        view.dispatchTouchEvent(fingers(view, time + 30, MotionEvent.ACTION_POINTER_UP | second, 2, end));
        view.dispatchTouchEvent(fingers(view, time + 30, MotionEvent.ACTION_UP, 1, end));
    }

    static MotionEvent fingers(View view, long time, int action, int count, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits half the span left of the centre and finger 1 half the span right, so
            // their distance equals the span.
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = view.getHeight() / 2f;
        }
        // Down time equals event time, precisions are 1, and meta state, buttons, device, edge
        // flags, source and flags are all zero.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void noPlaceOfTheTypeNearTheCityClosesTheListWithNoDataFound() throws Exception {
        // With city row 3 and then service row 5, the list screen closes itself and home is on top
        // again.
        home().clickRow(R.id.rvCities, 3, R.id.rlImages);
        device.clickRow(R.id.rvServices, 5, R.id.rlImages);

        assertTrue(device.current() instanceof HomeActivity);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localityPickerReturnsThePlaceWithItsCoordinates() throws Exception {
        device = new Device();
        // Started directly with an empty intent, without launching the app first.
        device.start(RestaurantCity.class, new Intent());
        device.click(R.id.llLocality);
        Activity picker = device.current();
        assertTrue(picker instanceof PlacesAutoCompleteActivity);

        device.type(R.id.edtSearch, "Ma");
        ListView list = (ListView) device.view(R.id.lvPlaces);
        assertEquals(4, list.getCount());
        assertEquals("Magarpatta, Hadapsar, Pune", list.getItemAtPosition(1));
        // The item click passes no row view, and settle lets the picker finish and hand its result
        // to the city screen.
        list.performItemClick(null, 1, 1);
        device.settle();

        // The picker's shadow still holds the result it finished with, though Device has dropped
        // the picker from its stack.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("pl-magarpatta", result.getStringExtra("Placeid"));
        assertEquals("18.5158", result.getStringExtra("latitude"));
        assertEquals("73.9272", result.getStringExtra("longitude"));
        assertEquals("Magarpatta, Hadapsar, Pune", ((TextView) device.view(R.id.tvLocation)).getText().toString());
    }
}
