package com.cylavan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (see README): the backend replacement, a device position, and
 * SplashActivity launched as the launcher does. Each screen that opens is printed with the texts
 * it shows and saved as target/screens/NN-Name.png. -Dsteps plays taps and typing after the
 * start, separated by ";": click:ID, type:ID=TEXT, row:LIST/POSITION/ID (ID 0 taps the row),
 * back, sms (the newest SMS the backend sent, delivered to the phone), otp:ID (its code typed
 * into ID), dialog:LABEL (taps that button of the dialog showing) and start:NAME (opens that
 * declared activity, as a launcher command would, for a screen nothing in the app opens).
 * -Duser=ID starts with that seed user already stored, as after a login, so the start opens
 * HomeActivity. The intents sent to other apps are printed at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    Device device;
    Activity shown;
    int count;
    String lastToast;

    @Test
    public void start() throws Exception {
        device = new Device();
        device.location(Double.parseDouble(System.getProperty("lat", "18.7560")), Double.parseDouble(System.getProperty("lng", "73.4060")));
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) Device.loggedIn(user);
        device.launch();
        show();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            String[] parts = step.split(":", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "click":
                    device.click(id(arg));
                    break;
                case "type":
                    device.type(id(arg.substring(0, arg.indexOf('='))), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "row":
                    String[] row = arg.split("/");
                    device.clickRow(id(row[0]), Integer.parseInt(row[1]), row[2].equals("0") ? 0 : id(row[2]));
                    break;
                case "back":
                    device.back();
                    break;
                case "sms":
                    device.sms(Device.backend.sms.get(Device.backend.sms.size() - 1));
                    break;
                case "otp":
                    device.type(id(arg), Device.backend.sms.get(Device.backend.sms.size() - 1).replaceAll("\\D", ""));
                    break;
                case "dialog":
                    android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
                    for (int which : new int[]{android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE})
                        if (dialog.getButton(which).getText().toString().equals(arg)) dialog.getButton(which).performClick();
                    device.settle();
                    break;
                case "start":
                    device.start(Class.forName("com.cylavan.activities." + arg).asSubclass(Activity.class), new Intent());
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            show();
        }
        for (Intent intent : device.outside)
            System.out.println("sent to another app: " + intent + " " + intent.getExtras());
    }

    int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.cylavan");
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    void show() throws Exception {
        Activity activity = device.current();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + (activity == shown ? " (same screen)" : ""));
        System.out.println("   " + String.join(" | ", Device.texts(root)));
        shown = activity;
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("   toast: " + toast);
        lastToast = toast;
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        File file = new File(String.format("target/screens/%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
