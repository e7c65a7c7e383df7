package com.hihonor.uikit.hnbubble.widget;

import android.content.Context;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.lang.reflect.InvocationTargetException;

/**
 * The UI kit's widget factory.
 */
public final class WidgetInstantiator {
    private WidgetInstantiator() {
    }

    /**
     * Makes the widget of the given class for the context through its (Context) constructor; null
     * when the class has none.
     */
    public static Object instantiate(Context context, int type, int flags, Context themed, Class<?> widget,
            Context owner, Class<?> fallback) {
        try {
            return widget.getConstructor(Context.class).newInstance(owner);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                | InvocationTargetException e) {
            PcExplorerLog.logError("WidgetInstantiator", "cannot make " + widget.getName() + ": " + e);
            return null;
        }
    }
}
