package androidx.appcompat.app;

import android.content.Context;

import app.controlpanel.options.OptionClickListener;

import com.hihonor.devicemanager.DeviceManager;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.InvocationTargetException;

/**
 * The app's short shared helpers: string joins and builders, one-line value logging, the widget
 * factory, and the stateless listener the control panel hands to its option rows, which also
 * serves as the device manager's service-ready callback.
 */
public final class e_2 implements OptionClickListener, DeviceManager.EmptyCallback {
    /**
     * Option-row click: the panel's listener keeps no state, so the click is only logged.
     */
    public void p() {
        PcExplorerLog.logInfo("OptionClickListener", "option clicked");
    }

    /**
     * Makes the widget of the given class for the context through its (Context) constructor; null
     * when the class has none.
     */
    public static Object d(Context context, int type, int flags, Context themed, Class<?> widget, Context owner,
            Class<?> fallback) {
        try {
            return widget.getConstructor(Context.class).newInstance(owner);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                | InvocationTargetException e) {
            PcExplorerLog.logError("e_2", "cannot make " + widget.getName() + ": " + e);
            return null;
        }
    }

    public static String h(String first, String second) {
        return first + second;
    }

    public static String i(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder k(String text) {
        return new StringBuilder(text);
    }

    public static void m(String message, int value, String tag) {
        PcExplorerLog.logInfo(tag, message + value);
    }

    public static void n(String message, boolean value, String tag) {
        PcExplorerLog.logInfo(tag, message + value);
    }

    public static void o(StringBuilder builder, String value, char separator, String next) {
        builder.append(value).append(separator).append(next);
    }
}
