/*
 * Bluetooth and identifier helpers. checkHash compares a short SHA-256 fingerprint of an id.
 * enableBluetooth and isBluetoothEnabled query the default Bluetooth adapter. maskId shortens
 * identifiers for log lines and is used by checkHash here and by DeviceAuthInfo.toString.
 */
package app.util2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Process;
import android.text.TextUtils;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class UtilTools2 {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Hashes the UTF-8 bytes of id with SHA-256 and keeps the first 8 bytes as 16 uppercase hex
     * digits. It then compares them case-insensitively with hashId. Either argument null or empty
     * gives false, as does a missing SHA-256 algorithm.
     */
    public static boolean checkHash(String id, String hashId) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(hashId)) {
            try {
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                instance.update(id.getBytes(StandardCharsets.UTF_8));
                byte[] copyOf = Arrays.copyOf(instance.digest(), 8);
                StringBuilder sb = new StringBuilder();
                for (byte b : copyOf) {
                    int i = b & 255;
                    sb.append(HEX_CHARS[i >>> 4]);
                    sb.append(HEX_CHARS[i & 15]);
                }
                String newHashId = sb.toString();
                PcExplorerLog.logInfo("UtilTools", "checkHash Id:" + maskId(id) + ";newHashId:" + maskId(newHashId));
                return hashId.equalsIgnoreCase(newHashId);
            } catch (NoSuchAlgorithmException e) {
                PcExplorerLog.logError("UtilTools", "NoSuchAlgorithmException:" + e.toString());
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true only when it calls enable(): an adapter exists, it is currently off, and this
     * process holds BLUETOOTH_CONNECT. A checkPermission result of 0 is PERMISSION_GRANTED. An
     * adapter that is already on returns false, so false does not mean Bluetooth is off.
     */
    public static boolean enableBluetooth(Activity activity) {
        if (activity == null) {
            PcExplorerLog.logInfo("UtilTools", "enableBluetooth activity is null");
            return false;
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return false;
        }
        PcExplorerLog.logInfo("UtilTools", "Bluetooth is found on current device");
        if (defaultAdapter.isEnabled()) {
            return false;
        }
        PcExplorerLog.logInfo("UtilTools", "Bluetooth is opened now");
        int checkPermission = activity.checkPermission("android.permission.BLUETOOTH_CONNECT",
                Process.myPid(), Process.myUid());
        PcExplorerLog.logDebug("UtilTools", "hasBlueToothPermission permission:" + checkPermission);
        if (checkPermission == 0) {
            PcExplorerLog.logInfo("UtilTools", "hasBlueToothPermission");
            defaultAdapter.enable();
            return true;
        }
        return false;
    }

    // Keeps the first and last five characters for logging
    public static String maskId(String str) {
        // Null, empty and strings under 5 characters are returned unchanged. Strings of 5 to 10
        // characters have overlapping ends, so "abcdef" becomes "abcde*******bcdef".
        return (TextUtils.isEmpty(str) || str.length() < 5) ? str : str.substring(0, 5) + "*******" + str.substring(str.length() - 5);
    }

    /**
     * Returns false both when the device has no adapter and when the adapter is off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            PcExplorerLog.logInfo("UtilTools", "isBluetoothEnabled, Adapter not null.");
            if (defaultAdapter.isEnabled()) {
                PcExplorerLog.logInfo("UtilTools", "Bluetooth is opened now");
                return true;
            }
            return false;
        }
        return false;
    }
}
