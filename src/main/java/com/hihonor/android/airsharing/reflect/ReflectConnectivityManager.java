/*
 * Reads a public static int constant of ConnectivityManager by its name through reflection, and
 * caches the Class in a static field. The Integer.TYPE passed to Field.get is ignored, because
 * static fields take no instance. Lookup or access failures are logged, and the method returns -1.
 */
package com.hihonor.android.airsharing.reflect;

import android.net.ConnectivityManager;

import com.hihonor.filemanager.helpers.PcExplorerLog;

public class ReflectConnectivityManager {
    private static final String TAG = "ReflectConnectivityManager";
    private static Class sConnectivityManagerClass = null;

    /**
     * valName must be the exact public field name, for example "TYPE_WIFI". getField also searches
     * superclasses and interfaces.
     */
    public static int getStaticIntFieldValue(String valName) {
        try {
            // get ConnectivityManager Class
            if (sConnectivityManagerClass == null) {
                sConnectivityManagerClass = ConnectivityManager.class;
            }

            // get ConnectivityManager field
            return (Integer) sConnectivityManagerClass.getField(valName)
                    .get(Integer.TYPE);
        } catch (IllegalArgumentException e) {
            PcExplorerLog.logError(TAG, "IllegalArgumentException");
        } catch (SecurityException e) {
            PcExplorerLog.logError(TAG, "SecurityException");
        } catch (NoSuchFieldException e) {
            PcExplorerLog.logError(TAG, "NoSuchFieldException");
        } catch (IllegalAccessException e) {
            PcExplorerLog.logError(TAG, "IllegalAccessException");
        }
        // A field whose real value is -1 gives the same result as a failure.
        return -1;
    }

}
