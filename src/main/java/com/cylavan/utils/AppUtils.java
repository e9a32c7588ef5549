/*
 * Static helpers for an Android app. They persist session values such as the user id, profile
 * fields, cached server text and counters as strings in the default shared preferences. They also
 * reformat date and time strings between fixed SimpleDateFormat patterns, check email syntax and
 * connectivity, hide the soft keyboard, round and format numbers, and filter and sort restaurant
 * rows held as string maps. Each stored value has a setter and a getter that must use the same
 * key, and a getter returns its default, mostly the empty string, until the setter has run. Most
 * helpers catch failures, print the stack trace and return their starting value instead of
 * throwing.
 */
package com.cylavan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.api.GoogleApiClient;
import net.iharder.Base64;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extending Activity lets the static code use Context constants such as CONNECTIVITY_SERVICE
 * without qualification; the static helpers never need an instance of this class.
 */
public class AppUtils extends Activity {
    /**
     * Never assigned here, so onStart and onStop connect and disconnect it only where something
     * has set it.
     */
    private GoogleApiClient client;

    /*
* Check Network
* */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false when the context is null or the service lookup fails, because the catch
        // below swallows the exception.
        boolean ret = false;
        try {

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, so the null
            // check must come first; a network that exists but is still connecting counts as
            // unavailable.
            ret = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Unlike most helpers here, nothing is caught, so a null email throws instead of returning
     * false.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches())
            isValid = true;
        if (email.contains("..") || email.contains(".@"))
            isValid = false;

        return isValid;
    }

    // Base64-encodes the text twice and wraps the result in fixed padding
    public static String getBase64String(String text) {
        String str = "";
        try {
            // A null text ends in the catch and yields the empty string. Neither the text nor its
            // encodings are logged.
            String text1 = Base64.encodeBytes(text.getBytes("UTF-8"));
            String text2 = Base64.encodeBytes(text1.getBytes("UTF-8"));
            str = "asdas" + text2 + "dsasdds";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    public static void onKeyBoardDown(Context context) {

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The cast needs an Activity to find the focused view; any other Context makes it
            // throw, the catch absorbs it, and nothing is hidden.
            View view = ((Activity) context).getCurrentFocus();
            if (view != null && imm.isActive()) {
                // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the "userId" key that isLogin reads through getUserId; commit writes synchronously,
     * so the value is stored before this returns, and a null value removes the key.
     */
    public static void setUserId(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("userId", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserId(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("userId", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Uses apply instead of commit: getMoveToHome sees the value at once, while the disk write
     * finishes in the background. The key is the plain "value", shared with any other writer of
     * that key in the default preferences.
     */
    public static void setMoveToHome(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("value", value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getMoveToHome(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("value", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean isLogin(Context context) {
        boolean isLogin = false;
        try {
            // True exactly when a non-empty userId is stored; getUserId already yields "" when the
            // key is missing or the read fails, so both cases give false here.
            isLogin = !getUserId(context).equalsIgnoreCase("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLogin;
    }

    public static void setUserName(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("username", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUserName(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("username", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setImageFile(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("ImageFile", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getImageFile(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("ImageFile", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setContactNo(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("ContactNo", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getContactNo(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("ContactNo", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setAddress(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("Address", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Id" is a separate key from "userId"; isLogin looks only at the latter.
     */
    public static void setId(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("Id", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getId(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("Id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getAddress(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("Address", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setEmail(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("Email", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getEmail(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("Email", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //-----------Token----
    public static void setToken(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("Token", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "Token" key written by setToken, with "" when none is stored.
     */
    public static String getToken_2(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("Token", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Upper-cases only the first character: "hello" gives "Hello". An empty string makes charAt
     * throw, and the catch returns it unchanged; a null string comes back as null the same way.
     */
    public static String toFirstLaterUpperCase(String str) {
        try {
            str = ("" + str.charAt(0)).toUpperCase() + str.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /*registration id stored in the "regid" preferences*/
    public static String getDeviceUdId(Context c) {
        String id = "";
        try {
            // Reads the private file "regid" instead of the default preferences the setters use,
            // so no method in this class writes this value.
            SharedPreferences sharedPreferences = c.getSharedPreferences("regid", Context.MODE_PRIVATE);
            id = sharedPreferences.getString("rid", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    /*-------format server date for display------------*/
    public static String getServerToLocalFormatedDate(String strAcceptedDate) {
        String finalDate = "";
        try {
            // parse reads only as much text as the pattern needs, so a fraction or zone suffix
            // after the seconds is ignored. Text that does not start in this form gives "", but a
            // null string throws, because only ParseException is caught.
            SimpleDateFormat sdfServerDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date serverDateTime = sdfServerDateTime.parse(strAcceptedDate);
            // Both formats use the default time zone and locale, so the wall-clock fields pass
            // through unchanged; the output has the day without a leading zero, the locale's short
            // month name and the four-digit year.
            SimpleDateFormat sdfLocalDateTime = new SimpleDateFormat("d MMM yyyy");
            finalDate = sdfLocalDateTime.format(serverDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    public static String getCurrentDate() {
        // Today in the device's default time zone, in the same MM/dd/yyyy pattern that
        // addDaysToDate parses and getMembershipDateFormate produces.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Reads a 24-hour "HH:mm" time and writes a zero-padded 12-hour clock: "14:30" gives "02:30
     * PM", and "00:15" gives "12:15 AM". The AM/PM marker comes from the default locale.
     */
    public static String convertTimeFormate(String Time) {
        String finalDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
            Date dateObj;

            dateObj = sdf.parse(Time);

            finalDate = sdfs.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    //11:05:00 convert into 11:05 AM
    public static String convert24HrTo12Hr(String Time) {
        String finalDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // The unpadded h turns "09:05" into "9:05 AM", which is the only difference from
            // convertTimeFormate and getTimeFrom24To12.
            SimpleDateFormat sdfs = new SimpleDateFormat("h:mm a");
            Date dateObj;
            dateObj = sdf.parse(Time);
            finalDate = sdfs.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    public static String getMembershipDateFormate(String date) {
        String finalDate = "";
        try {
            // The raw input is logged at error level under the tag "dateString" before it is
            // parsed.
            Log.e("dateString", "**" + date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date dateObj;

            dateObj = sdf.parse(date);

            // Same server pattern as getServerToLocalFormatedDate, but the output is MM/dd/yyyy,
            // the form addDaysToDate accepts, so a result can be passed straight into it.
            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            finalDate = df.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    public static String getMembershipDateFormate1(String date) {
        String finalDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date dateObj;

            dateObj = sdf.parse(date);

            // For the same input this gives the same "d MMM yyyy" text as
            // getServerToLocalFormatedDate.
            SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy");


            finalDate = df.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    public static String formateAmount(double amount) {
        // Always two decimals, rounded half up: 3.456 gives "3.46" and 5 gives "5.00".
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.2f", amount);
    }

    public static String getFcmRegistrationKey(Context context) {
        String str = "";
        try {
            // Reads "regId" from the private file "ah_firebase"; the key differs in case from
            // "rid" in getDeviceUdId, and both fall back to "" when unset.
            SharedPreferences sharedPreferences = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            str = sharedPreferences.getString("regId", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static void setPackageName(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("PackageName", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because this static method takes a Context, it overloads, rather than hides, the instance
     * getPackageName that Activity inherits; only calls that pass a context reach the stored
     * value.
     */
    public static String getPackageName(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("PackageName", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String addDaysToDate(String actDate, int days) {
        String date = "";
        try {
            SimpleDateFormat sdfactDate = new SimpleDateFormat("MM/dd/yyyy");
            Calendar cal_before = Calendar.getInstance();
            // If the text cannot be parsed, the calendar keeps the current time, so the result is
            // today plus days, not ""; a null text throws past this inner catch, and the outer
            // catch returns "".
            try {
                cal_before.setTime(sdfactDate.parse(actDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.add carries over month and year ends: adding 3 days to the 30th of a 30-day
            // month gives the 3rd of the next month, and a negative count goes back.
            cal_before.add(Calendar.DATE, days);
            date = new SimpleDateFormat("MM/dd/yyyy").format((cal_before.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (client != null)
            client.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disconnecting here balances the connect in onStart, so the client stays connected only
        // between start and stop.
        if (client != null)
            client.disconnect();
    }


    /* ------------Latitude-------*/
    public static void setLatitude(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            // Coordinates are kept as text, so callers must parse them; getLatitude and
            // getLongitude return "" rather than a number when none is stored.
            editor.putString("Latitude", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLatitude(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("Latitude", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /*------------Longitude-------*/
    public static void setLongitude(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("Longitude", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLongitude(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("Longitude", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getUserData(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("UserData", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setUserData(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            // Stores whatever text is passed without checking it; getUserData returns "" when
            // nothing has been saved, and the MasterData, MenuData and OrderHistory pairs behave
            // the same way.
            editor.putString("UserData", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMasterData(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("MasterData", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getMasterData(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("MasterData", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setFRDiscount(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("FRDiscount", value);
            // Written with apply like setMoveToHome and setIsNotification, while the other setters
            // commit.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFRDiscount(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to "0" rather than "", so a numeric parse of the result works even before
            // any discount is stored.
            data = defaultPreferences.getString("FRDiscount", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    
    public static String getMenuData(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("MenuData", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setMenuData(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("MenuData", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTimeFrom24To12(String Time) {
        String finalDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
            Date dateObj;
            dateObj = sdf.parse(Time);
            // Same patterns and result as convertTimeFormate: "14:30" gives "02:30 PM".
            finalDate = sdfs.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    public static double round(double valueToRound, int numberOfDecimalPlaces) {
        // Going through Double.toString uses the shortest decimal form, so 2.675 is rounded as
        // exactly 2.675 and gives 2.68, whereas new BigDecimal(2.675) would see 2.67499... and
        // give 2.67.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(valueToRound));
        // HALF_UP rounds ties away from zero, so -2.5 at zero places gives -3.0. NaN or infinity
        // makes the BigDecimal constructor throw NumberFormatException, which is not caught.
        return bigDecimal.setScale(numberOfDecimalPlaces, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    
    public static String getOrderHistory(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("OrderHistory", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setOrderHistory(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("OrderHistory", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDiscount(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A separate key from FRDiscount, and it defaults to "" rather than "0".
            data = defaultPreferences.getString("Discount", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setDiscount(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("Discount", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getReferralCode(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("ReferralCode", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setReferralCode(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("ReferralCode", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBadgeCount(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("BadgeCount", value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getBadgeCount(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The count is kept as text and defaults to "0", so it parses as a number even when
            // never set.
            data = defaultPreferences.getString("BadgeCount", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setIsNotification(Context activity, String value) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            editor.putString("IsNotification", value);
            // Applied asynchronously; getIsNotification sees the new value at once and returns ""
            // when none is stored.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getIsNotification(Context context) {
        String data = "";
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            data = defaultPreferences.getString("IsNotification", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getDateTimeLocalFormat(String date) {
        String finalDate = "";
        try {
            // Input needs a 12-hour time with an AM/PM marker in the default locale's form;
            // without it parsing fails and "" is returned. The output keeps the 12-hour time and
            // turns the numeric date into "dd MMM yyyy".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            Date dateObj;

            dateObj = sdf.parse(date);

            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            finalDate = df.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    public static void setMasterDataLastSyncTime(Context activity, long time) {
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            Editor editor = defaultPreferences.edit();
            // Stored as a long, not a string, unlike the other values here, under a key that
            // repeats the setter's name.
            editor.putLong("setMasterDataLastSyncTime", time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getMasterDataLastSyncTime(Context context) {
        long data = 0;
        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Returns 0 when the key is unset, or when it holds a non-long value, since getLong
            // then throws ClassCastException into the catch.
            data = defaultPreferences.getLong("setMasterDataLastSyncTime",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The restaurant rows whose resturanttype the filter keeps ("1,2" and so on; empty keeps all),
     * in the order of the sort index: "0" distance near to far, "1" far to near, "2" avgrating
     * high to low, "3" low to high, as in PlacesSearch; empty keeps the given order.
     */
    public static ArrayList<HashMap<String, String>> sortAndFilter(List<HashMap<String, String>> rows, String sort, String filter) {
        // The result is a new list holding the same map objects as rows, so changing a kept map
        // changes the caller's row; a null sort or filter throws.
        ArrayList<HashMap<String, String>> kept = new ArrayList<>();
        for (HashMap<String, String> hashMap : rows) {
            // Each comma-separated token must equal resturanttype exactly, so "1, 2" yields " 2",
            // which matches nothing. A row without the key gives null and is dropped unless the
            // filter is empty.
            if (filter.equalsIgnoreCase("") || Arrays.asList(filter.split(",")).contains(hashMap.get("resturanttype")))
                kept.add(hashMap);
        }
        if (!sort.equalsIgnoreCase("")) {
            // Sort "2" picks avgrating with order -1, so larger ratings come first; any value
            // outside "0" to "3", such as "5", also gives avgrating descending, like "2".
            final String key = sort.equals("0") || sort.equals("1") ? "distance" : "avgrating";
            final int order = sort.equals("0") || sort.equals("3") ? 1 : -1;
            // Collections.sort is stable, so rows with equal values keep the order they had after
            // filtering.
            Collections.sort(kept, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> hashlist1, HashMap<String, String> hashlist2) {
                    // Values are parsed on every comparison; a missing or non-numeric value throws
                    // out of the sort uncaught, so every kept row needs a numeric entry for the
                    // chosen key.
                    return order * Float.compare(Float.valueOf(hashlist1.get(key)), Float.valueOf(hashlist2.get(key)));
                }
            });
        }
        return kept;
    }
}
