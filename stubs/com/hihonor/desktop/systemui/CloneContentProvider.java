/*
 * Stand-in for the PC desktop's backup provider (another app: authority
 * com.hihonor.desktop.systemui.CloneContentProvider). It serves the desktop's PhoenixCommon.xml
 * preferences, the file named by the system property desktop.phoenix_common, at .../shared_prefs,
 * for reading only.
 */
package com.hihonor.desktop.systemui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Opens the file named by the JVM property desktop.phoenix_common read-only. Another last path
 * segment, a mode other than "r" or an unset property gives FileNotFoundException.
 */
public class CloneContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.desktop.systemui.CloneContentProvider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String file = System.getProperty("desktop.phoenix_common");
        if (!"shared_prefs".equals(uri.getLastPathSegment()) || !"r".equals(mode) || file == null) {
            throw new FileNotFoundException(uri + " (" + mode + ")");
        }
        return ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
