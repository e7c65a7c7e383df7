/*
 * Stand-in for the phone vendor's framework constants naming its own media and health apps.
 */
package com.hihonor.android.app;

public final class GtaPkgNameConstant {
    public static final String GTA_PRODUCT_VENDOR_LOWER = "hihonor";

    public static final String GTA_PACKAGE_NAME_MOVIE = "com.hihonor.himovie";

    public static final String GTA_PACKAGE_NAME_MUSIC = "com.hihonor.music";

    public static final String GTA_PACKAGE_NAME_HEALTH = "com.hihonor.health";

    private GtaPkgNameConstant() {
    }
}
