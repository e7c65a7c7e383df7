/*
 * Reads a public static String field of android.content.Intent by name through reflection. It
 * caches the Intent class in a static field and returns null when the field cannot be read.
 */
package com.hihonor.android.airsharing.reflect;

import android.content.Intent;

import com.hihonor.filemanager.helpers.PcExplorerLog;

/**
 * ReflectIntent
 */
public class ReflectIntent {
    private static final String TAG = "ReflectIntent";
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
                sIntentClass = Intent.class;
            }
            // getField also finds public fields inherited from superclasses. Field.get ignores
            // String.class for a static field, and a field holding null comes back as the text
            // "null".
            return String.valueOf(sIntentClass.getField(fieldName).get(String.class));
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (NoSuchFieldException e) {
            PcExplorerLog.logError(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        }
        return null;
    }
}
