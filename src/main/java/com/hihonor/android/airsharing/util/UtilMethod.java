/*
 * Static helpers for a screen-casting component. They cover device feature flags read once from
 * system properties when the class loads, hex and IPv4 byte conversions, and Intent extra readers
 * that fall back to defaults when unparceling fails. They also cover package and Wi-Fi SSID checks
 * and display geometry queries. Mutable shared state is limited to two fields: sIsAsynCast, which
 * checkAndSetAsynCastMode sets, resetAsynCastMode clears and isAsynCastMode reads; and
 * configProps, which getProperties fills on first use and getPropertyByName reads through it.
 */
package com.hihonor.android.airsharing.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BadParcelableException;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.hihonor.android.airsharing.reflect.ReflectSystemProperties;
import com.hihonor.android.airsharing.tool.UtilTools;
import com.hihonor.android.app.GtaPkgNameConstant;
import com.hihonor.android.content.pm.PackageManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Non-instantiable holder: every member is static and the constructor is private.
 */
public final class UtilMethod {
    public static final String AIRSHARING = "com.hihonor.android.airsharing";

    /**
     * Like the other property-backed constants, this is read once during class initialization, so
     * a property change has no effect on it until the process restarts.
     */
    public static final boolean WFD_PC_MODE = ReflectSystemProperties.getProperties(
            "msc.config.wfd_pc_mode", false /*默认取值*/);

    public static final boolean DESKTOP_MODE = ReflectSystemProperties.getProperties(
            "msc.config.desktop_mode", false /*默认取值*/);

    /**
     * Alias of WFD_PC_MODE, so it always has the same value.
     */
    public static final boolean ENABLED_PC = WFD_PC_MODE;

    public static final boolean ENABLED_WELINK = ReflectSystemProperties.getProperties(
            "msc.config.welink_cast", false /*默认取值*/);

    public static final String CHARACTORISE = ReflectSystemProperties.getString(
            "ro.build.characteristics", "phone");

    /**
     * With the "phone" default this is false unless the build characteristic is "tablet" in any
     * letter case.
     */
    public static final boolean IS_TABLET = CHARACTORISE.equalsIgnoreCase("tablet");

    public static final String MINIMAP = "com.autonavi.minimap";

    public static final String PCASSISTANT = "com.hihonor.pcassistant";

    public static final String BAIDUMAP = "com.baidu.BaiduMap";

    public static final boolean CASTFEATURE_ENABLE = ReflectSystemProperties.getProperties(
            "msc.multiscreen.castfeature_enable", false /*默认取值*/);

    public static final boolean APPSTREAM_ENABLE = ReflectSystemProperties.getProperties(
            "msc.multiscreen.appstream_enable", false /*默认取值*/);

    public static final String CAPABILITY_LEVEL = ReflectSystemProperties.getString(
            "msc.super_device.capability_level", "");

    /**
     * True only for a non-empty level containing no '0' character anywhere: "12" gives true, "10"
     * and "20" give false, and "" gives false.
     */
    public static final boolean SUPERDEVICE_ENABLE = !TextUtils.isEmpty(CAPABILITY_LEVEL)
            && (!CAPABILITY_LEVEL.contains("0"));

    /**
     * This is a substring test, so "12" and "312" give true but "1,2" gives false; with "12", this
     * flag and SUPERDEVICE_ENABLE are both true.
     */
    public static final boolean CHANNEL_NORMALIZATION_ENABLE = !TextUtils.isEmpty(CAPABILITY_LEVEL)
            && CAPABILITY_LEVEL.contains("12");

    public static final boolean CASTFEATURE_DCS_ENABLE = ReflectSystemProperties.getProperties(
            "msc.multiscreen.castfeature.config.dcs", false /*默认取值*/);

    public static final String HIMOVIE = GtaPkgNameConstant.GTA_PACKAGE_NAME_MOVIE;

    /**
     * Built at class load from the vendor constant in GtaPkgNameConstant.
     */
    public static final String HWVPLAYER = "com." + GtaPkgNameConstant.GTA_PRODUCT_VENDOR_LOWER + ".hwvplayer";

    public static final String HIMOVIE_OVERSEA = GtaPkgNameConstant.GTA_PACKAGE_NAME_MOVIE + ".overseas";

    public static final String HIPLAY = "com.hihonor.controlcenter";

    public static final String EXPLORER = "com.hihonor.desktop.explorer";

    public static final String GALLERY1 = "com.hihonor.photos";

    public static final String DESKTOPINSTRUCTION = "com.hihonor.filemanager.desktopinstruction";

    public static final String DMSDP = "com.hihonor.dmsdp";

    public static final String PHOTOS = "com.hihonor.photos";

    public static final String LXG = "com.hihonor.smurfs.lxg";

    public static final String F_INTERFACE_ETS_TEST = "com.hihonor.test.fts.addon.wfd";

    public static final String APP_NAME_DEFAULT = "airSharing";

    public static final String SMART_SCREEN_PACKAGE = "com.hihonor.homevision.tvcommandserver";

    public static final String MUSIC = GtaPkgNameConstant.GTA_PACKAGE_NAME_MUSIC;

    public static final String MEDIACENTER = "com.android.mediacenter";

    public static final String HEALTH = GtaPkgNameConstant.GTA_PACKAGE_NAME_HEALTH;

    public static final String NEARBY = "com.hihonor.nearby";

    public static final String HWDDMP = "com.hihonor.hwddmp";

    /**
     * getAppName replaces this exact string with GALLERY1, so the multi-screen gallery is named
     * like the normal gallery.
     */
    private static final String GALLERY2 = "com.hihonor.gallery.multiscreen.MultiScreen";

    private static final String NFC = "com.android.nfc";

    private static final String SCANNER = "com.hihonor.scanner";

    private static final String TOOLBOX = "com.hihonor.android.toolbox";

    private static final String SETTINGS = "com.android.settings";

    /**
     * Defaults to 0, which matches neither beta code, so isBetaUser is false when the property is
     * absent.
     */
    private static final int USERTYPE = ReflectSystemProperties.getInt("ro.logsystem.usertype", 0);

    private static final String HONOR_EMPLOYEE = "Honor-Employee";

    private static final String HIHONOR_EMPLOYEE = "Hihonor-Employee";

    private static final String TAG = "UtilMethod";

    // 是否是中国区测试用户
    private static final int DOMESTIC_BETA = 3;

    private static final String MARKETING_NAME = "ro.config.marketing_name";

    private static final String PRODUCT_MODEL = "ro.product.model";

    private static final String DEFAULT_DEVICE_MODEL = "Honor Device";

    private static final String DB_KEY_UNIFIED_DEVICE_NAME = "unified_device_name";

    // 是否是海外测试用户
    private static final int OVERSEA_BETA = 5;

    public static final String PRODUCT = ReflectSystemProperties.getString(
            "ro.build.product", "");

    /**
     * Keeps the low 8 bits; toHexString uses it to undo the sign extension of negative bytes, and
     * intToByteArray uses it to cut each octet.
     */
    private static final int INT_TO_BYTE = 0x000000FF;

    private static final int TWO_BYTE_TO_BIT_OFFSET = 16;

    private static final int THREE_BYTE_TO_BIT_OFFSET = 24;

    private static final int BYTE_TO_BIT_OFFSET = 8;

    /**
     * The number of characters getPrivacyPrint keeps at each end of the string.
     */
    private static final int MASK_DIGIT_FIVE = 5;

    private static final char[] HEX_UPPERCASE_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Null until the first getProperties call, then holds the loaded (possibly empty) Properties
     * for the life of the process.
     */
    private static Properties configProps = null;


    /**
     * Starts false and changes only through checkAndSetAsynCastMode and resetAsynCastMode.
     */
    private static boolean sIsAsynCast = false;

    /**
     * <默认构造函数>
     */
    private UtilMethod() {
    }

    public static void checkAndSetAsynCastMode() {
        PcExplorerLog.logInfo(TAG, "setAsynCastMode");
        // The property is re-read on every call, so calling reset and then check again picks up
        // the current system value.
        sIsAsynCast = SystemPropertiesEx.getBoolean("mscw.pc.projection.mode", false);
    }

    public static void resetAsynCastMode() {
        PcExplorerLog.logInfo(TAG, "resetAsynCastMode");
        sIsAsynCast = false;
    }

    public static boolean isAsynCastMode() {
        return sIsAsynCast;
    }

    public static String getPrivacyPrint(String sourceStr) {
        // Strings shorter than five characters come back unchanged, e.g. "abcd" stays "abcd".
        if (TextUtils.isEmpty(sourceStr) || sourceStr.length() < MASK_DIGIT_FIVE) {
            return sourceStr;
        }
        // Keeps the first and last five characters, e.g. "1234567890AB" becomes
        // "12345*******890AB".
        return sourceStr.substring(0, MASK_DIGIT_FIVE) + "*******" + sourceStr.substring(sourceStr.length() - MASK_DIGIT_FIVE);
    }

    public static String getRemoteIp(Socket inSocket) {
        String ret = null;

        // Null and unconnected sockets both give a null result.
        if ((null == inSocket) || !inSocket.isConnected()) {
            PcExplorerLog.logError(TAG, "ERROR : getRemoteIp with illegal socket");

            return ret;
        }

        SocketAddress address = inSocket.getRemoteSocketAddress();

        // Only an InetSocketAddress carries an IP; any other address kind leaves ret null.
        if ((address != null) && (address instanceof InetSocketAddress)) {
            InetAddress iAddress = ((InetSocketAddress) address).getAddress();

            // Both IP branches return the textual host address; any other InetAddress type leaves
            // ret null.
            if (iAddress instanceof Inet4Address) {
                Inet4Address ip = (Inet4Address) iAddress;
                ret = ip.getHostAddress();
                PcExplorerLog.logDebug(TAG, "getRemoteIp, we got an Inet4Address");
            } else if (iAddress instanceof Inet6Address) {
                Inet6Address ip = (Inet6Address) iAddress;
                ret = ip.getHostAddress();
                PcExplorerLog.logDebug(TAG, "getRemoteIp, we got an Inet6Address");
            } else {
                PcExplorerLog.logDebug(TAG, "ERROR: Not an IP address.");
            }
        } else {
            PcExplorerLog.logDebug(TAG, "ERROR:Not an internet protocol socket.");
        }

        return ret;
    }

    public static boolean isIpLegal(String ipAddr) {
        if (TextUtils.isEmpty(ipAddr)) {
            return false;
        } else {
            String ipRegex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
            Pattern pattern = Pattern.compile(ipRegex);
            Matcher matcher = pattern.matcher(ipAddr);
            // Because the pattern has ^ and $, find() succeeds only when the whole string matches.
            // The pattern is compiled again on every call.
            return matcher.find();
        }
    }

    public static boolean isWelinkInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which is swallowed, so packageInfo
            // stays null and the method reports false.
            if (context.getPackageManager() != null) {
                packageInfo = context.getPackageManager()
                                .getPackageInfo("com.hihonor.works", 0);
            }
        } catch (NameNotFoundException e) {
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isConnectHonorEmployee(Context context) {
        boolean ret = false;
        WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiService.getConnectionInfo();

        if (wifiInfo == null) {
            PcExplorerLog.logDebug(TAG, "wifiInfo is null");

            return ret;
        }

        // The platform reports the SSID in double quotes, so they are stripped before the
        // case-insensitive compare; "\"HONOR-EMPLOYEE\"" therefore matches.
        String ssid = wifiInfo.getSSID().replace("\"", "");
        if (HONOR_EMPLOYEE.equalsIgnoreCase(ssid)) {
            ret = true;
        }

        return ret;
    }

    public static boolean isConnectHihonorEmployee(Context context) {
        WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiService.getConnectionInfo();

        if (wifiInfo == null) {
            PcExplorerLog.logDebug(TAG, "wifiInfo is null");
            return false;
        }

        // Same quote stripping as isConnectHonorEmployee, but matched against the other employee
        // SSID.
        String ssid = wifiInfo.getSSID().replace("\"", "");
        PcExplorerLog.logDebug(TAG, "get ap ssid : " + ssid);

        return HIHONOR_EMPLOYEE.equalsIgnoreCase(ssid);
    }

    public static byte[] hexStringToByteArray(String strData) {
        byte[] ret = null;

        if (TextUtils.isEmpty(strData)) {
            return new byte[0];
        }

        // Integer division drops an odd trailing character: "ABC" yields one byte, 0xAB.
        int data = strData.length() / 2;
        ret = new byte[data];

        for (int i = 0; i < data; i++) {
            // 每2个字符组成1个byte数据
            String substr = strData.substring(2 * i, 2 * i + 2);

            try {
                // A value above 127 wraps when narrowed; "FF" parses to 255 and becomes byte -1.
                ret[i] = Integer.valueOf(substr, 16).byteValue();
            } catch (NumberFormatException err) {
                PcExplorerLog.logError(TAG, "ERROR : Integer.valueOf exception ");

                // A single bad pair discards the whole result: the caller gets an empty array, not
                // a partial one.
                return new byte[0];
            }
        }

        return ret;
    }

    /**
     * hexToASCII
     * 用途 :把十六进制字符串按ASCII码还原为字符串
     *
     * @param hexStr 要转换的十六进制字符串
     * @return 返回转换后的字符串
     */
    public static String hexToASCII(String hexStr) {
        // Unlike hexStringToByteArray, odd-length input is rejected here rather than truncated.
        if (TextUtils.isEmpty(hexStr) || hexStr.length() % 2 != 0) {
            PcExplorerLog.logError(TAG, "hexToASCII failed, hexStr is null or its length is not even");

            return "";
        }

        final int len = hexStr.length();

        StringBuilder stringBuilder = new StringBuilder(len / 2);
        // Each pair becomes one char in the range 0-255, e.g. "4869" becomes "Hi". Any unparsable
        // pair makes the whole call return "".
        for (int i = 0; i < len - 1; i += 2) {
            try {
                // 两位一组，表示一个字节，把这样表示的16进制字符串，还原成一个字节
                stringBuilder.append((char) (Integer.parseInt(hexStr.substring(i, i + 2), 16)));
            } catch (NumberFormatException exception) {
                PcExplorerLog.logError(TAG, "ERROR :  parseInt NumberFormatException");
                return "";
            }
        }

        return stringBuilder.toString();
    }

    /**
     * The intent extras readers share one rule: a null intent or a BadParcelableException while
     * unparceling the extras both give the caller's default instead of throwing.
     */
    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        int ret = defaultValue;

        try {
            if (intent != null) {
                ret = intent.getIntExtra(key, defaultValue);
            }
        } catch (BadParcelableException err) {
            ret = defaultValue;
            PcExplorerLog.logDebug(TAG, "getIntExtra catch a BadParcelableException");
        }

        return ret;
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        boolean ret = defaultValue;
        try {
            if (intent != null) {
                ret = intent.getBooleanExtra(key, defaultValue);
            }
        } catch (BadParcelableException err) {
            ret = defaultValue;
            PcExplorerLog.logDebug(TAG, "catch a BadParcelableException");
        }

        return ret;
    }

    public static Parcelable getParcelableExtra(Intent intent, String key, Parcelable defaultValue) {
        Parcelable ret = defaultValue;

        try {
            if (intent != null) {
                // The default is used only for a null intent or an unparceling failure; an absent
                // key returns null, not defaultValue.
                ret = intent.getParcelableExtra(key);
            }
        } catch (BadParcelableException err) {
            ret = defaultValue;
            PcExplorerLog.logDebug(TAG, "getParcelable catch a BadParcelableException");
        }

        return ret;
    }

    public static String getStringExtra(Intent intent, String key) {
        String ret = null;

        try {
            if (intent != null) {
                // Missing key, null intent and unparceling failure all give null.
                ret = intent.getStringExtra(key);
            }
        } catch (BadParcelableException err) {
            ret = null;
            PcExplorerLog.logDebug(TAG, "catch a BadParcelableException");
        }

        return ret;
    }

    public static String getAppName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return APP_NAME_DEFAULT;
        }

        // 多屏图库按图库应用取名
        return getAppNameByPackage(packageName.equals(GALLERY2) ? GALLERY1 : packageName);
    }

    public static String getAppNameByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return APP_NAME_DEFAULT;
        }
        // A name without dots is used whole as the app name.
        if (packageName.lastIndexOf(".") == -1) {
            return packageName;
        }

        // Returns the segment after the last dot: "com.a.b" gives "b", and a trailing dot such as
        // "com.a." gives "".
        return packageName.substring(packageName.lastIndexOf(".") + 1);
    }

    /**
     * Thin pass-through to UtilTools with the same arguments and result.
     */
    public static String getAppNameByPid(Context context, int pid) {
        String appNamePid = UtilTools.getAppNameByPid(context, pid);

        return appNamePid;
    }

    /**
     * Thin pass-through to UtilTools with the same arguments and result.
     */
    public static String getPackageByPid(Context context, int pid) {
        String packagePid = UtilTools.getPackageByPid(context, pid);

        return packagePid;
    }

    public static boolean isTopActivity(Context context, String className) {
        if ((context == null) || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            // Asks only for the most recent task, whose top activity is compared by exact fully
            // qualified class name.
            List<RunningTaskInfo> info = mActivityManager.getRunningTasks(1);

            if ((info == null) || (info.size() == 0)) {
                return false;
            }

            RunningTaskInfo runningTaskInfo = info.get(0);

            String topClass = runningTaskInfo.topActivity.getClassName();

            return topClass.equals(className);
        } catch (SecurityException exception) {
            // Callers without permission to list tasks get false instead of an exception.
            PcExplorerLog.logError(TAG, "ERROR : SecurityException");

            return false;
        }
    }

    public static boolean hasMusic4DLNA(Context context) {
        if (context == null) {
            PcExplorerLog.logError(TAG, "hasMusic4DLNA context is null.");

            return false;
        }

        PackageManager manager = context.getPackageManager();
        String packageName = MUSIC;
        // Guards the case where the vendor constant for the music package is empty.
        if (TextUtils.isEmpty(packageName)) {
            PcExplorerLog.logError(TAG, "hasMusic4DLNA packageName is null.");
            return false;
        }

        boolean isSystemApp = false;
        // Any lookup failure leaves isSystemApp false, which forces the final result to false.
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            isSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            PcExplorerLog.logError(TAG, "hasMusic4DLNA exception");
        }

        // Needs both conditions: PackageManagerEx must report the package available, and it must
        // carry the system flag.
        boolean bCheckInstall = PackageManagerEx.isPackageAvailable(manager, MUSIC) && isSystemApp;
        PcExplorerLog.logInfo(TAG, "hasMusic4DLNA has:" + bCheckInstall);

        return bCheckInstall;
    }

    public static int getDisplayRotation(Context context) {
        int rotation = 0;
        Display display;
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Returns one of the Surface.ROTATION_* constants for the default display.
        rotation = display.getRotation();

        return rotation;
    }

    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            PcExplorerLog.logError(TAG, "window manager is null");
            // Callers get an empty, unpopulated DisplayMetrics instead of null when the service is
            // missing.
            return new DisplayMetrics();
        }
        // Real metrics give the full physical size of the default display, without subtracting
        // system decoration areas.
        wm.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        return realDisplayMetrics;
    }

    public static Rect getRealDisplayRect(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null == wm) {
            PcExplorerLog.logError(TAG, "window manager is null");
            return new Rect();
        }
        // Returns the bounds of the current window through WindowMetrics, which needs API level 30
        // or higher; any missing piece gives an empty Rect.
        WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
        if (null == windowMetrics) {
            return new Rect();
        }
        return windowMetrics.getBounds();
    }

    public static Properties getProperties(Context context) {
        // Once cached, the object is returned without touching the assets again.
        if (configProps != null) {
            return configProps;
        }
        InputStream inputStream = null;
        Properties props = new Properties();
        try {
            inputStream = context.getAssets().open("config.properties");
            props.load(inputStream);
        } catch (IOException e) {
            PcExplorerLog.logError(TAG, "getProperties failed. " + e.getLocalizedMessage());
        }
        // The stream is closed outside the try block so that it is closed whether or not load
        // succeeded.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                PcExplorerLog.logError(TAG, "close config.properties failed. " + e.getLocalizedMessage());
            }
        }
        configProps = props;
        return props;
    }

    public static String getPropertyByName(Context context, String property) {
        Properties prop = UtilMethod.getProperties(context);
        if (prop == null) {
            return "";
        }
        // Missing keys give "", never null.
        return prop.getProperty(property, "");
    }

    /**
     * toHexString.
     */
    public static String toHexString(byte[] macBytesBuf) {
        // Rejects null, empty and odd-length arrays: a 6-byte MAC address is converted, but a
        // 3-byte array returns "".
        if (macBytesBuf == null || macBytesBuf.length == 0 || 0 != macBytesBuf.length % 2) {
            return "";
        }

        char[] chars = new char[2 * macBytesBuf.length];
        for (int index = 0; index < macBytesBuf.length; ++index) {
            int newIndex = index * 2;
            // The mask turns byte -1 into 255 and gives "FF"; without it the sign-extended value
            // would index past the 16-entry table.
            int macAddressInt = INT_TO_BYTE & macBytesBuf[index];
            chars[newIndex] = HEX_UPPERCASE_ARRAY[macAddressInt >>> 4]; // hex需要 0-F
            chars[newIndex + 1] = HEX_UPPERCASE_ARRAY[macAddressInt & 0x0F];
        }
        return new String(chars);
    }

    public static byte[] intToByteArray(int ipValue) {
        byte[] bytes = new byte[4];
        // Big-endian split: the most significant byte comes first, so 0xC0A80101 becomes {0xC0,
        // 0xA8, 0x01, 0x01}, i.e. 192.168.1.1.
        bytes[0] = (byte) ((ipValue >> THREE_BYTE_TO_BIT_OFFSET) & INT_TO_BYTE);
        bytes[1] = (byte) ((ipValue >> TWO_BYTE_TO_BIT_OFFSET) & INT_TO_BYTE);
        bytes[2] = (byte) ((ipValue >> BYTE_TO_BIT_OFFSET) & INT_TO_BYTE);
        bytes[3] = (byte) (ipValue & INT_TO_BYTE);
        return bytes;
    }

    public static boolean isBetaUser() {
        // The two codes are the domestic beta (3) and the overseas beta (5) user types.
        return USERTYPE == DOMESTIC_BETA || USERTYPE == OVERSEA_BETA;
    }


    public static boolean isSystemAppExist(Context mContext, String appName) {
        if (mContext == null) {
            PcExplorerLog.logWarn(TAG, "isSystemAppExist() get null context.");
            return false;
        }
        PackageManager pkgManager = mContext.getPackageManager();
        if (pkgManager == null) {
            PcExplorerLog.logWarn(TAG, "isSystemAppExist() get null pkgManager.");
            return false;
        }
        try {
            // getApplicationInfo throws NameNotFoundException for an absent package, handled
            // below.
            ApplicationInfo appInfo = pkgManager.getApplicationInfo(appName, 0);
            if (appInfo == null) {
                PcExplorerLog.logWarn(TAG, " appInfo is null.");
                return false;
            }
            PcExplorerLog.logInfo(TAG, "isSystemAppExist: appInfo is : " + appInfo.toString()
                    + " and is isSystemAppExist is ："
                    + (0 != (appInfo.flags & ApplicationInfo.FLAG_SYSTEM)));
            // An installed app without FLAG_SYSTEM also gives false, so true means the app is
            // present and is a system app.
            return (0 != (appInfo.flags & ApplicationInfo.FLAG_SYSTEM));
        } catch (NameNotFoundException e1) {
            PcExplorerLog.logWarn(TAG, appName + " package is not exist of NameNotFoundException.");
            return false;
        } catch (Exception e2) {
            PcExplorerLog.logWarn(TAG, appName + " package is not exist.");
            return false;
        }
    }

    public static String getDeviceName(final Context context) {
        if (context == null) {
            PcExplorerLog.logError(TAG, "getDeviceName, context is null");
            return DEFAULT_DEVICE_MODEL;
        }

        // Fallback chain: the unified device name from global settings, then the marketing name
        // property, then the product model property, with DEFAULT_DEVICE_MODEL as the last
        // default.
        String deviceName = Settings.Global.getString(context.getContentResolver(), DB_KEY_UNIFIED_DEVICE_NAME);
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = ReflectSystemProperties.getString(MARKETING_NAME);
        }

        if (TextUtils.isEmpty(deviceName)) {
            deviceName = ReflectSystemProperties.getString(PRODUCT_MODEL, DEFAULT_DEVICE_MODEL);
        }

        return deviceName;
    }
}
