package com.hihonor.android.airsharing.reflect;

import android.content.Intent;

import com.hihonor.android.airsharing.util.IICLOG;

/**
 * ReflectIntent
 */
public class ReflectIntent {
    private static final String TAG = "ReflectIntent";
    private static final IICLOG SLOG = IICLOG.getInstance();
    private static Class sIntentClass = null;

    /**
     * Intent类中字符串字段值
     *
     * @param fieldName 字段名
     * @return String
     */
    public static String getStaticStringFieldValue(String fieldName) {
        try {
            if (sIntentClass == null) {
                // Intent is referenced directly, so unlike the DisplayManager lookup no
                // ClassNotFoundException can occur here.
                sIntentClass = Intent.class;
            }
            // Static field, so the argument to get is ignored. A null value becomes "null" and any
            // other value its toString text; null is returned only on a failed lookup.
            return String.valueOf(sIntentClass.getField(fieldName).get(String.class));
        } catch (IllegalArgumentException e) {
            SLOG.e(TAG, "IllegalArgumentException");
        } catch (SecurityException e) {
            SLOG.e(TAG, "SecurityException");
        } catch (NoSuchFieldException e) {
            SLOG.e(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            SLOG.e(TAG, "IllegalAccessException");
        }
        return null;
    }
}
