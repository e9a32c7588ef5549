/*
 * Checks the payment screen reached by building a cart. toPayment logs in the seed user with id 3,
 * picks the first route and a restaurant row, adds two recommended dishes, chooses Pick Up and a
 * time, and taps Next, which creates the order that order() reads back. Tests check the priced
 * amounts, the coupon, a cash booking and the payment gateway's replies, some of them with
 * ShadowPaytmPGService replacing the gateway's classes. Each outcome is checked both on screen and
 * in the backend's stored order.
 */
package com.cylavan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylavan.activities.PaymentActivity;
import com.cylavan.activities.ThankYouActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    Device device;
    /**
     * The specific time shown after the picker is confirmed, compared later with the time stored
     * on the order.
     */
    String time;

    /** A user without referral credit at home, the expressway's restaurant at the row (2: Food Mall Khalapur), its first two recommended dishes in the cart, Pick Up, a time picked, Next. */
    void toPayment(int restaurant) throws Exception {
        device = new Device();
        Device.loggedIn("3");
        device.launch();
        device.click(R.id.card_view);
        device.clickRow(R.id.rvRoute, 0, R.id.rlRoute);
        device.clickRow(R.id.rvRestaurantList, restaurant, R.id.llAddress);
        device.clickRow(R.id.rvRecommended, 0, R.id.imgPlus);
        device.clickRow(R.id.rvRecommended, 1, R.id.imgPlus);
        device.click(R.id.llCart);
        ((Spinner) device.view(R.id.spinnerDelivery)).setSelection(1);
        device.click(R.id.rlSpecificTime);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        time = text(R.id.txtSpecificTime);
        device.click(R.id.btnNext);
    }

    String text(int id) {
        return ((TextView) device.view(id)).getText().toString();
    }

    JsonObject order() {
        // Looks up the order that Next created by id 6, the order later shown as number 100006.
        return Device.backend.find("orders", "id", "6");
    }

    @Test
    public void orderIsPricedFromTheMenuAndBookedByCash() throws Exception {
        toPayment(2);
        assertTrue(device.current() instanceof PaymentActivity);
        // 190 + 160, less 10% restaurant and 5% app discount, plus 5% GST on 297.50
        assertEquals("  ₹ 350.00", text(R.id.txtTotalItemsAmount));
        assertEquals("₹ 297.50", text(R.id.txtAmountWithDisc));
        // Worked: 350 less 35 and 17.50 is 297.50, and GST of 14.875 makes 312.375, shown as
        // 312.38.
        assertEquals("  ₹ 312.38", text(R.id.txtPaidPrice));
        assertEquals(time, order().get("customtime").getAsString());
        assertEquals("2", order().get("deliverytype").getAsString()); // Pick Up

        device.click(R.id.btnNext);
        // Next with no payment box ticked stays on the screen and only shows a toast.
        assertEquals("Please select a valid payment method", ShadowToast.getTextOfLatestToast());
        device.click(R.id.checkboxCOD);
        device.click(R.id.btnNext);
        assertTrue(device.current() instanceof ThankYouActivity);
        assertEquals("Your order no. 100006", text(R.id.txtOrderNo));
        assertEquals(312.38, device.current().getIntent().getDoubleExtra("total_amount", 0), 0.001);
        assertEquals("Food Mall Khalapur", text(R.id.txtRestaurant));
        // A cash booking sets status 1 and payment mode 1, while the gateway path below records
        // mode 2.
        assertEquals("1", order().get("status").getAsString());
        assertEquals("1", order().get("paymentmode").getAsString());
    }

    @Test
    public void couponLowersTheTotalAndAnUnknownOneIsRefused() throws Exception {
        toPayment(2);
        device.type(R.id.edtCoupon, "FREEFOOD");
        device.click(R.id.btnApply);
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        // A refused coupon leaves the total at the uncouponed 312.38.
        assertEquals("  ₹ 312.38", text(R.id.txtTotalPrice));

        device.type(R.id.edtCoupon, "TREAT10");
        device.click(R.id.btnApply);
        // 10% of 297.50 off, GST on the remaining 267.75
        assertEquals("  ₹ 29.75", text(R.id.txtDiscountPrice));
        // Worked: 297.50 less 29.75 is 267.75, and GST of 13.3875 makes 281.1375, shown as 281.14
        // without the currency prefix this field had before the coupon.
        assertEquals("281.14", text(R.id.txtTotalPrice));
        assertEquals("  ₹ 281.14", text(R.id.txtPaidPrice));
        // applied again, the coupon's discount is counted once: 35 + 17.50 + 29.75
        device.click(R.id.btnApply);
        assertEquals("- ₹ 82.25", text(R.id.txtTotalDscntAmntNew));
    }

    @Test
    public void paytmStandInLeavesTheOrderUnpaid() throws Exception {
        toPayment(2);
        device.click(R.id.checkboxPaytm);
        device.click(R.id.btnNext);
        assertEquals("Payment Transaction Failed, Payments are not available in this build", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof PaymentActivity);
        // Without the shadow, the gateway click ends in a toast, the screen stays, and the order
        // keeps status 0.
        assertEquals("0", order().get("status").getAsString());
    }

    @Test
    @Config(shadows = ShadowPaytmPGService.class, instrumentedPackages = "com.paytm.pgsdk")
    public void paidThroughPaytmIsRecordedAndThanked() throws Exception {
        toPayment(2);
        device.click(R.id.checkboxPaytm);
        device.click(R.id.btnNext);
        assertTrue(device.current() instanceof ThankYouActivity);
        assertEquals("Food Mall Khalapur", text(R.id.txtRestaurant));
        assertEquals("2", order().get("paymentmode").getAsString());
        // The stored payment carries the shadow's transaction id and the paid amount as a string.
        assertEquals(ShadowPaytmPGService.TXNID, order().getAsJsonObject("payment").get("transactioncode").getAsString());
        assertEquals("312.38", order().getAsJsonObject("payment").get("totalamount").getAsString());
    }

    /** A gateway reply that is not a success leaves the order unbooked, and the backend's reason is shown. */
    @Test
    @Config(shadows = ShadowPaytmPGService.class, instrumentedPackages = "com.paytm.pgsdk")
    public void paytmReplyWithoutSuccessIsNotBooked() throws Exception {
        toPayment(2);
        // The shadow's reply status is static, so it is set before the clicks and restored in
        // finally, and a failing click cannot leave later tests with a pending reply.
        ShadowPaytmPGService.status = "PENDING";
        try {
            device.click(R.id.checkboxPaytm);
            device.click(R.id.btnNext);
        } finally {
            ShadowPaytmPGService.status = "TXN_SUCCESS";
        }
        assertEquals("The payment was not completed", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current() instanceof PaymentActivity);
        assertEquals("0", order().get("status").getAsString());
    }

    /** A restaurant without a discount of its own is priced; a payment made while the network is gone says so. */
    @Test
    @Config(shadows = ShadowPaytmPGService.class, instrumentedPackages = "com.paytm.pgsdk")
    public void restaurantWithoutDiscountAndPaymentWithoutNetwork() throws Exception {
        // Row 0 has no discount of its own, so its restaurant discount line is hidden.
        toPayment(0); // Sunrise Veg Lonavala
        assertEquals(View.GONE, device.view(R.id.llRestaurantDscnt).getVisibility());
        // With no fixed figure here, the shown paid amount is compared with the total the backend
        // stored for the order.
        assertEquals("  ₹ " + order().get("totalamount").getAsString(), text(R.id.txtPaidPrice));
        ConnectivityManager connectivity = (ConnectivityManager) device.current().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the gateway click stops with a
        // toast and the order stays at status 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        device.click(R.id.checkboxPaytm);
        device.click(R.id.btnNext);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order().get("status").getAsString());
    }
}
