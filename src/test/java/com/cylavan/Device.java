package com.cylavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;
import com.cylavan.utils.AppUtils;
import com.google.gson.JsonObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would in Robolectric: the backend replacement up, a device position,
 * the launcher screen started, and every screen that a screen starts brought up on top of it,
 * with results handed back when it finishes. Intents to other apps (dialer, maps, share) are
 * kept in {@link #outside}.
 */
public class Device {

    static Backend backend;
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();

    /** The backend replacement with its seed data, started once per test run. */
    public static Backend backend() throws Exception {
        if (backend == null || !backend.running()) backend = Backend.start(Backend.PORT);
        else backend.reset();
        return backend;
    }

    public Device() throws Exception {
        backend();
        location(18.7560, 73.4060);
    }

    /** Stores the seed user with the id as a login stores one, as if they had logged in earlier. */
    public static void loggedIn(String id) {
        JsonObject user = backend.find("users", "id", id);
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.setUserId(context, id);
        AppUtils.setUserData(context, user.toString());
        AppUtils.setContactNo(context, user.get("mobileNo").getAsString());
        AppUtils.setEmail(context, user.get("email").getAsString());
        AppUtils.setAddress(context, user.get("address").getAsString());
    }

    public static void location(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Starts the launcher screen and lets the app settle. */
    public Activity launch(Intent intent) {
        return open(Robolectric.buildActivity(com.cylavan.activities.SplashActivity.class, intent));
    }

    public Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts one screen directly with the intent, on top of the others. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        return type.cast(open(Robolectric.buildActivity(type, intent)));
    }

    Activity open(ActivityController<? extends Activity> controller) {
        if (!stack.isEmpty()) top().pause();
        stack.add(controller);
        controller.setup();
        settle();
        return current();
    }

    ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return top().get();
    }

    /** Runs the main thread until the requests under way have answered and no new screen opens. */
    public void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean busy = follow();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            sleep(30);
        }
    }

    /** Brings up the screens started from the top one and drops finished ones; true when it changed anything. */
    boolean follow() {
        boolean changed = false;
        Activity top = current();
        ShadowActivity shadow = shadowOf(top);
        Intent next;
        while ((next = shadow.getNextStartedActivity()) != null) {
            changed = true;
            String target = next.getComponent() == null ? null : next.getComponent().getClassName();
            if (target == null || !target.startsWith("com.cylavan.")) {
                outside.add(next);
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target);
                stack.add(Robolectric.buildActivity(type, next));
                if (stack.size() > 1) stack.get(stack.size() - 2).pause();
                top().setup();
                top = current();
                shadow = shadowOf(top);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) continue;
            changed = true;
            ActivityController<? extends Activity> gone = stack.remove(i);
            ShadowActivity finished = shadowOf(activity);
            if (i > 0 && i == stack.size()) {
                Activity below = stack.get(i - 1).get();
                if (finished.getResultCode() != Activity.RESULT_CANCELED || finished.getResultIntent() != null)
                    shadowOf(below).receiveResult(gone.getIntent(), finished.getResultCode(), finished.getResultIntent());
                stack.get(i - 1).resume();
            }
            gone.pause().stop().destroy();
        }
        return changed;
    }

    public View view(int id) {
        View view = current().findViewById(id);
        if (view == null) throw new AssertionError("no view " + name(id) + " on " + current().getClass().getSimpleName());
        return view;
    }

    public void click(int id) {
        view(id).performClick();
        settle();
    }

    public void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        settle();
    }

    /** Taps the view with the id inside row position of the list, the row itself for id 0; a ListView's item. */
    public void clickRow(int listId, int position, int id) {
        if (view(listId) instanceof ListView) {
            ListView list = (ListView) view(listId);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        } else {
            View row = row((RecyclerView) view(listId), position);
            (id == 0 ? row : row.findViewById(id)).performClick();
        }
        settle();
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    public void back() {
        current().onBackPressed();
        settle();
    }

    /** The texts that the screen shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return String.valueOf(id);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Delivers an SMS with the text as the radio does: an SMS_RECEIVED broadcast carrying its PDU. */
    public void sms(String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu("56767", text)});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    /** A GSM SMS-DELIVER PDU from a numeric sender, text in the 7-bit alphabet (ASCII letters, digits, ' ', ':'). */
    static byte[] pdu(String from, String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(0);
        out.write(0x04);
        out.write(from.length());
        out.write(0x81);
        for (int i = 0; i < from.length(); i += 2)
            out.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | (from.charAt(i) - '0'));
        out.write(0);
        out.write(0);
        out.write(new byte[]{0x52, 0x21, 0x11, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        out.write(text.length());
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>= 8) out.write(acc & 0xFF);
        }
        if (bits > 0) out.write(acc);
        return out.toByteArray();
    }

    /** Runs the main thread until the condition holds, for at most ten seconds. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            settle();
        }
    }
}
