/*
 * Holds one shared constant, NONE, which is set to zero when the class first loads.
 */
package com.hihonor.filemanager.helpers;

import android.os.Environment;

import java.io.File;

public final class FileManagerConstants {
    public static final int NONE;

    static {
        NONE = 0;
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CZFileManager");
    }
}
