/*
 * Two independent helpers. One formats bytes as colon-separated uppercase hex. The other reports
 * whether the package named by UtilMethod.MUSIC is both available and installed as a system app.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.hihonor.android.airsharing.util.UtilMethod;
import com.hihonor.android.content.pm.PackageManagerEx;
import com.hihonor.filemanager.helpers.PcExplorerLog;

public final class CheckUtils {
    /**
     * Null gives "", and so does an empty array.
     */
    public static String byteArrayToHex(byte[] bytes) {
        if (bytes == null) {
            PcExplorerLog.logError("CheckUtils", "byte to hex formatted array is null");
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so (byte)0xE0 gives "ffffffe0" and
            // only the last two characters are kept. A single digit such as "a" gets a leading
            // zero.
            String hexString = Integer.toHexString(bytes[i]);
            int length = hexString.length();
            if (length == 1) {
                hexString = "0" + hexString;
            } else if (length > 2) {
                hexString = hexString.substring(length - 2, length);
            } else {
                PcExplorerLog.logDebug("CheckUtils", "byte to hex format two length");
            }
            sb.append(hexString.toUpperCase());
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    public static boolean hasMusicApp(Context context) {
        if (context == null) {
            PcExplorerLog.logError("CheckUtils", "hasMusic4DLNA context is null.");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        String packageName = UtilMethod.MUSIC;
        if (TextUtils.isEmpty(packageName)) {
            PcExplorerLog.logError("CheckUtils", "hasMusic4DLNA packageName is null.");
            return false;
        }
        boolean isSystemApp = false;
        try {
            // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM. If the lookup throws, for example because
            // the package is not installed, isSystemApp stays false and the method returns false.
            isSystemApp = (packageManager.getPackageInfo(packageName, 0).applicationInfo.flags & 1) != 0;
        } catch (Exception unused) {
            PcExplorerLog.logError("CheckUtils", "hasMusic4DLNA exception");
        }
        // Both checks must pass; an available package that is not a system app gives false.
        boolean hasMusic = PackageManagerEx.isPackageAvailable(packageManager, UtilMethod.MUSIC) && isSystemApp;
        PcExplorerLog.logInfo("CheckUtils", "hasMusic4DLNA has:" + hasMusic);
        return hasMusic;
    }
}
