package androidx.core.app;

import android.app.Activity;

/**
 * Runtime permission request under the one request code (1) that the screens answer in
 * onRequestPermissionsResult.
 */
public final class a_2 {
    private a_2() {
    }

    public static void b(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }
}
