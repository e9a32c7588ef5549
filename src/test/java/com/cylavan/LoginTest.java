/*
 * Drives the login flow through Device, which resets the backend replacement and sets a device
 * position before each test launches the app. Each test then checks which screen is on top and
 * what AppUtils has stored. The cases are a code that arrives by SMS, a code that does not match,
 * and a logout made while another screen is open above home.
 */
package com.cylavan;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.cylavan.activities.HomeActivity;
import com.cylavan.activities.LoginActivity;
import com.cylavan.activities.ReferNEarnActivity;
import com.cylavan.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The application context, so the AppUtils getters read the same stored preferences that the
     * app wrote.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void codeFromSmsLogsInAndHomeGreetsUser() throws Exception {
        Device device = new Device();
        device.launch();
        assertTrue(device.current() instanceof LoginActivity);
        device.type(R.id.edtMobileNo, "9876543210");
        device.click(R.id.btnSendOtp);
        // The backend records each message it would send, and the first one holds the one-time
        // code for this number.
        String sms = Device.backend.sms.get(0);
        assertTrue(sms.matches("Your One Time Password is:\\d{4}"));

        device.sms(sms);
        // The app reads the delivered SMS and fills the code field with the text after the colon,
        // so the field must equal those four digits.
        assertEquals(sms.substring(sms.indexOf(':') + 1), ((TextView) device.view(R.id.edtOtp)).getText().toString());
        device.click(R.id.btnLogin);

        assertTrue(device.current() instanceof HomeActivity);
        assertTrue(((TextView) device.view(R.id.txtNameWithTime)).getText().toString().endsWith(", Rahul"));
        assertEquals("Logout", ((TextView) device.view(R.id.tvLogOut)).getText().toString());
        assertEquals("1", AppUtils.getUserId(context));
        assertEquals("9876543210", AppUtils.getContactNo(context));
        assertEquals("", AppUtils.getMoveToHome(context));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Device device = new Device();
        device.launch();
        device.type(R.id.edtMobileNo, "9876543210");
        device.click(R.id.btnSendOtp);
        String code = Device.backend.sms.get(0).replaceAll("\\D", "");
        // Picks a code that differs from the sent one: any sent code other than 1111 gets 1111,
        // and 1111 gets 2222.
        device.type(R.id.edtOtp, code.equals("1111") ? "2222" : "1111");
        device.click(R.id.btnLogin);

        assertTrue(device.current() instanceof LoginActivity);
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        // A refused code stores no user id, so the getter returns the empty string.
        assertEquals("", AppUtils.getUserId(context));
    }

    @Test
    public void logoutClosesListeningScreensAndGreetsGuest() throws Exception {
        Device device = new Device();
        Device.loggedIn("1");
        device.launch();
        HomeActivity home = (HomeActivity) device.current();
        device.click(R.id.rlInviteAndEarn);
        assertTrue(device.current() instanceof ReferNEarnActivity);

        // Logout is clicked on home directly while the referral screen is on top, and the dialog
        // is confirmed without settling in between, so the settle that follows drops whatever
        // finished and resumes home.
        home.findViewById(R.id.rlLogOut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        device.settle();

        assertTrue(device.current() == home);
        assertEquals("", AppUtils.getUserId(context));
        assertTrue(((TextView) device.view(R.id.txtNameWithTime)).getText().toString().endsWith(", Guest User"));
        assertEquals("Login", ((TextView) device.view(R.id.tvLogOut)).getText().toString());
    }
}
