/*
 * Runs the app's startup path in one Robolectric test: phone properties are set before the class
 * starts, and then start installs the companion programs, grants permissions, builds one extras
 * bundle, and dispatches to a provider call, a service or an activity. It then drains the main
 * looper and reports what ended up on screen. The output is plain stdout plus one PNG per window,
 * so a run is read from the console and from target/.
 */
package com.hihonor.desktop.explorer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start: runs the app under Robolectric as the phone would. Robolectric creates the Application
 * from the manifest; Phone installs the other programs the app talks to; then this starts the
 * launcher activity, or the component given by -Dstart:
 * <pre>
 *   -Dstart=activity:CLASS  -Dstart=service:CLASS  (extras: -Dextras=key=value,key=value)
 *   -Dstart=content://AUTHORITY -Dmethod=METHOD [-Darg=ARG] [-Dextras=...]   (a provider call)
 *   -Dgrant=PERMISSION,...   (the permissions the calling program holds)
 *   -Dprops=KEY=VALUE,...    (the phone's system properties, such as its vendor flags)
 * </pre>
 * It prints the texts of every window and the titles of the notifications posted, and writes a PNG
 * of each window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * The phone's own properties are there before the app starts: it reads some only once.
     */
    @BeforeClass
    public static void phoneProperties() {
        // Each pair splits at its first '=', so "a=b=c" sets a to "b=c". An empty property yields
        // one empty entry, and entries with no key are skipped.
        for (String pair : System.getProperty("props", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                ShadowSystemProperties.override(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This must run before the component starts, so that its binds and provider queries find
        // the installed services.
        Phone.install(app);
        for (String permission : System.getProperty("grant", "").split(",")) {
            // Skips the single empty entry that an unset grant property splits into.
            if (!permission.isEmpty()) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        String start = System.getProperty("start", "");
        Intent intent = new Intent();
        Bundle extras = extras(System.getProperty("extras", ""));
        // The same bundle goes on the intent and, for a provider call, serves as the call's
        // extras.
        intent.putExtras(extras);
        if (start.startsWith("content://")) {
            Bundle reply = app.getContentResolver().call(Uri.parse(start), System.getProperty("method"),
                    System.getProperty("arg"), extras);
            System.out.println("call " + System.getProperty("method") + " -> " + describe(reply));
        } else if (start.startsWith("service:")) {
            // Drops the "service:" prefix; a class that is not a Service fails asSubclass with
            // ClassCastException. startCommand passes flags 0 and start id 1.
            Class<? extends Service> type = Class.forName(start.substring(8)).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } else {
            // Any value without a known prefix, including no value at all, starts the launcher
            // activity.
            String name = start.startsWith("activity:") ? start.substring(9) : launcher(app);
            intent.setClassName(app, name);
            // As on a phone, the activity hears that its enter animation ended.
            Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get()
                    .onEnterAnimationComplete();
        }
        // Runs the work that startup posted to the main thread before the windows and
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        printWindows();
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            // A notification without a title prints as null.
            System.out.println("notification: " + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
        }
    }

    private static String launcher(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The app's own package needs a launcher activity; an empty result makes get(0) throw.
        return found.get(0).activityInfo.name;
    }

    /**
     * Parses key=value pairs: true or false becomes a boolean, an optional minus sign with one to
     * nine digits becomes an int, and anything else becomes a string. Example:
     * "n=12,on=true,id=0123456789" gives int 12, boolean true and string "0123456789", because ten
     * digits exceed the int pattern.
     */
    private static Bundle extras(String spec) {
        Bundle bundle = new Bundle();
        for (String pair : spec.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.equals("true") || value.equals("false")) {
                bundle.putBoolean(key, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d{1,9}")) {
                bundle.putInt(key, Integer.parseInt(value));
            } else {
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    private static String describe(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // Entries appear in keySet order, giving "{ k=v k2=v2 }"; a null reply prints null.
            text.append(' ').append(key).append('=').append(bundle.get(key));
        }
        return text.append(" }").toString();
    }

    private static void printWindows() throws Exception {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = 0; i < windows.size(); i++) {
            View window = windows.get(i);
            System.out.println("window " + i + ": " + window.getClass().getSimpleName());
            printTexts(window, "  ");
            // A window that has not yet been laid out falls back to 480 by 800 pixels.
            int width = window.getWidth() > 0 ? window.getWidth() : 480;
            int height = window.getHeight() > 0 ? window.getHeight() : 800;
            // Exact measure and layout at that size give the view bounds to draw into; the target
            // directory must already exist for the PNG write.
            window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/window-" + i + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  -> target/window-" + i + ".png");
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible hides its whole subtree from the listing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the walk is depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
