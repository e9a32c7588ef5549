/*
 * Drives the app through its profile and wallet screens with a Device helper and checks both what
 * the screens show and the backend's records. Each test first makes user "1" current and launches
 * the app. It then opens a screen from home by clicking its tile, so the assertions run against
 * the seed data of a freshly started app.
 */
package com.cylavan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylavan.activities.HomeActivity;
import com.cylavan.activities.MyProfileActivity;
import com.cylavan.activities.ReferralDataActivity;
import com.cylavan.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The Robolectric application context, needed to read back what AppUtils stored on the device.
     */
    Context context = RuntimeEnvironment.getApplication();

    /**
     * The user is set before launch because start routes by it: with a user the app lands on
     * HomeActivity, without one on LoginActivity, as StartTest checks.
     */
    Device loggedIn() throws Exception {
        Device device = new Device();
        Device.loggedIn("1");
        device.launch();
        return device;
    }

    /**
     * Works only for TextView and its subclasses such as EditText; any other view throws
     * ClassCastException.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void profileSavesNewNameGreetedOnHomeAndRefusesBadEmail() throws Exception {
        Device device = loggedIn();
        device.click(R.id.rlProfile);
        assertTrue(device.current() instanceof MyProfileActivity);
        assertEquals("Rahul", text(device.view(R.id.edtName)));
        assertEquals("9876543210", text(device.view(R.id.txtMobileNo)));
        assertEquals("rahul@example.com", text(device.view(R.id.edtEmail)));

        device.type(R.id.edtName, "Rahul Sharma");
        device.type(R.id.edtEmail, "rahul.@example.com");
        device.click(R.id.btnSave);
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        // The name was typed before the refused save, so a backend record still at "Rahul" shows
        // the invalid email stopped the whole save, not only the email.
        assertEquals("Rahul", Device.backend.find("users", "id", "1").get("name").getAsString());

        device.type(R.id.edtEmail, "rahul.sharma@example.com");
        device.click(R.id.btnSave);
        assertTrue(device.current() instanceof HomeActivity);
        // Only the part after the comma is checked; it must now be the new full name.
        assertTrue(text(device.view(R.id.txtNameWithTime)).endsWith(", Rahul Sharma"));
        assertEquals("rahul.sharma@example.com", Device.backend.find("users", "id", "1").get("email").getAsString());
        // The new email must reach both the backend record and the value read by
        // AppUtils.getEmail.
        assertEquals("rahul.sharma@example.com", AppUtils.getEmail(context));
    }

    @Test
    public void walletListsReferredUsersWithSummedAmountsOrSaysItIsEmpty() throws Exception {
        Device device = loggedIn();
        device.click(R.id.rlMyWallets);
        assertTrue(device.current() instanceof ReferralDataActivity);
        RecyclerView list = (RecyclerView) device.view(R.id.rvReferralData);
        // User "1" has two referred users in the seed; amounts show a rupee sign, a space and two
        // decimals.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Priya", text(Device.row(list, 0).findViewById(R.id.txtName)));
        assertEquals("₹ 75.00", text(Device.row(list, 0).findViewById(R.id.txtAmount)));
        assertEquals("₹ 50.00", text(Device.row(list, 1).findViewById(R.id.txtAmount)));

        // Going back to home lets the same tile open the wallet again after switching to user "3".
        device.back();
        Device.loggedIn("3"); // Amit referred nobody
        device.click(R.id.rlMyWallets);
        // With nothing to list, the empty message replaces the list rather than an empty list
        // being shown.
        assertEquals(View.VISIBLE, device.view(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, device.view(R.id.rvReferralData).getVisibility());
    }
}
