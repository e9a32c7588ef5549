/*
 * Checks the bookings list and an order's detail screen for the seed user with id 1. Most tests
 * reach the list through toOrders, which logs that user in, launches the app and taps Bookings.
 * The list screen holds one RecyclerView per status, and rows and text read them from the current
 * screen. Tests open a row's detail screen, act there or go back, and check the list again.
 */
package com.cylavan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavan.activities.AllOrders;
import com.cylavan.activities.PaymentItemDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    Device device;

    /** Rahul, whose seed orders are two upcoming, one completed and one cancelled by the restaurant, opens Bookings. */
    void toOrders() throws Exception {
        device = new Device();
        Device.loggedIn("1");
        device.launch();
        device.click(R.id.rlBookings);
        assertTrue(device.current() instanceof AllOrders);
    }

    @Test
    public void launchFromANotificationOpensTheOrders() throws Exception {
        device = new Device();
        Device.loggedIn("1");
        // With the is_notification extra set to the string true, the launcher ends on the orders
        // list instead of home.
        device.launch(new Intent(Intent.ACTION_MAIN).putExtra("is_notification", "true"));
        assertTrue(device.current() instanceof AllOrders);
        assertEquals(2, rows(R.id.rvAll));
    }

    int rows(int list) {
        // Counts the adapter's items rather than the laid-out rows, so rows beyond the screen are
        // counted too.
        return ((RecyclerView) device.view(list)).getAdapter().getItemCount();
    }

    String text(int list, int position, int id) {
        // Device.row lays the list out 1080 wide and up to 20000 high before it looks up the
        // holder, and it fails with no row when the position has no holder.
        return ((TextView) Device.row((RecyclerView) device.view(list), position).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsHoldTheOrdersByStatusAndTheSearchFiltersThem() throws Exception {
        toOrders();
        assertEquals(2, rows(R.id.rvAll));
        assertEquals("Kamshet Dhaba", text(R.id.rvAll, 0, R.id.txtName));
        assertEquals("Payment Mode: Online", text(R.id.rvAll, 0, R.id.txtOrderStatus));
        assertEquals("Sunrise Veg Lonavala", text(R.id.rvReceived, 0, R.id.txtName));
        assertEquals(1, rows(R.id.rvReceived));
        assertEquals("Cancelled by vendor", text(R.id.rvCancelled, 0, R.id.txtOrderStatus));

        // The lowercase query still matches a capitalised name, and it filters every tab at once,
        // so the received tab empties.
        device.type(R.id.edtSearch, "khalapur");
        assertEquals(1, rows(R.id.rvAll));
        assertEquals("Food Mall Khalapur", text(R.id.rvAll, 0, R.id.txtName));
        assertEquals(0, rows(R.id.rvReceived));
        device.type(R.id.edtSearch, "");
        assertEquals(2, rows(R.id.rvAll));
    }

    @Test
    public void cancellingAnUpcomingOrderMovesItToCancelled() throws Exception {
        toOrders();
        // Taps the card view inside row 1, the order numbered 100003.
        device.clickRow(R.id.rvAll, 1, R.id.card_view);
        assertTrue(device.current() instanceof PaymentItemDetailsActivity);
        assertEquals("Order No: 100003", ((TextView) device.view(R.id.txtOrderNo)).getText().toString());
        assertEquals(2, rows(R.id.rvItemDetails));
        // 190 + 2 x 270, less 15% and the TREAT10 coupon's 50, plus 5% GST on 570.50
        assertEquals("  ₹ 730.00", ((TextView) device.view(R.id.txtTotalPrice)).getText().toString());
        // Worked: 730 less 109.50 and 50 is 570.50, and 5% GST adds 28.525 for 599.025, shown
        // rounded to 599.03.
        assertEquals("  ₹ 599.03", ((TextView) device.view(R.id.txtPaidPrice)).getText().toString());

        device.click(R.id.btnCancel);
        assertTrue(device.current() instanceof AllOrders);
        // The cancel finishes the detail screen and Device resumes the list, which now shows one
        // upcoming order and two cancelled ones, with the new one first.
        assertEquals(1, rows(R.id.rvAll));
        assertEquals(2, rows(R.id.rvCancelled));
        assertEquals("Food Mall Khalapur", text(R.id.rvCancelled, 0, R.id.txtName));
        assertEquals("Cancelled by you", text(R.id.rvCancelled, 0, R.id.txtOrderStatus));
    }

    /** An order's details carry the user's favourite mark of its restaurant: Food Mall marked, Kamshet Dhaba not. */
    @Test
    public void orderDetailsShowTheUsersFavouriteMark() throws Exception {
        toOrders();
        JsonObject favourite = new JsonObject();
        favourite.addProperty("userid", "1");
        favourite.addProperty("vendorid", "1");
        // Written straight into the backend's data while the list is showing, so the detail
        // screens opened after this point must reflect it.
        Device.backend.data.get("favourites").add(favourite);
        assertEquals(R.drawable.grey_wishlist_icon, wishListAt(1)); // Food Mall Khalapur
        // Back closes the detail screen, so the next row is tapped on the list again.
        device.back();
        assertEquals(R.drawable.wishlist_icon, wishListAt(0)); // Kamshet Dhaba
        assertEquals("5% Off", ((TextView) device.view(R.id.txtDiscount)).getText().toString()); // no discount of its own, the app's 5
    }

    int wishListAt(int position) {
        device.clickRow(R.id.rvAll, position, R.id.card_view);
        assertTrue(device.current() instanceof PaymentItemDetailsActivity);
        // Reads which drawable resource the image was built from, which is how the two marks are
        // told apart.
        return shadowOf(((ImageView) device.view(R.id.imgWishList)).getDrawable()).getCreatedFromResId();
    }
}
