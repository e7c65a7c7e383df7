/*
 * Serves a device clone backup and restore flow as a ContentProvider. call dispatches on the
 * method name (backup_start, backup_complete, backup_query, backup_recover_start,
 * backup_recover_complete) and answers with bundles carrying version 1000 plus lists of paths to
 * copy and URIs to open. openFile serves the URIs in uriMatcher: shared_prefs reads
 * PhoenixCommon.xml or writes a restore XML under external storage, while oobe and uniqueid give
 * read-only access to two preference files. cloneDir is set in the constructor, and firstUsed is
 * set by backup_recover_start; backup_recover_complete must follow it so the wallpaper restore
 * task gets the right flag.
 */
package com.hihonor.filemanager.clone;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class CloneContentProvider extends ContentProvider {
    /**
     * wallpaper dir
     */
    public static final String wallpaperDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/hw_wallpaper/";

    /**
     * Maps the shared_prefs, oobe and uniqueid paths to codes 1, 3 and 4; any other URI yields
     * NO_MATCH, and openFile returns null for it.
     */
    private static final UriMatcher uriMatcher;

    /**
     * Static and overwritten each time a provider instance is constructed; it is the clone root
     * plus "/.cloneFiles" and is read by RecoverWallpaperTask.
     */
    static String cloneDir = null;

    /**
     * True when the clone root did not exist at the last backup_recover_start; stays false until
     * that call runs.
     */
    private boolean firstUsed;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.hihonor.desktop.explorer.CloneContentProvider", "shared_prefs", 1);
        uriMatcher.addURI("com.hihonor.desktop.explorer.CloneContentProvider", "oobe", 3);
        uriMatcher.addURI("com.hihonor.desktop.explorer.CloneContentProvider", "uniqueid", 4);
    }

    /**
     * cloneDir depends on pad PC mode at construction time, so a later mode change does not update
     * it.
     */
    public CloneContentProvider() {
        PcExplorerLog.logDebug("CloneContentProvider", "CloneContentProvider init");
        cloneDir = getCloneRootPath() + File.separator + ".cloneFiles";
    }

    /**
     * get clone path (.desktop_pad/.desktop_phone)
     *
     * @return path
     */
    public static String getCloneRootPath() {
        // The root is the parent of the public Downloads directory; e.g. Downloads at
        // /storage/emulated/0/Download gives /storage/emulated/0/.desktop_pad in pad PC mode and
        // /storage/emulated/0/.desktop_phone otherwise.
        if (DisplayUtils.isPadPcModeActive()) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParent()
                    + File.separator + ".desktop_pad";
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParent()
                + File.separator + ".desktop_phone";
    }

    /**
     * "w" assigns write-only, then "r" and "+" OR in read-only and append; e.g. "r" gives
     * MODE_READ_ONLY, "w+" gives MODE_WRITE_ONLY|MODE_APPEND, and a mode with none of these gives
     * 0.
     */
    private static int parseOpenMode(String mode) {
        int modeBits = 0;
        if (mode.contains("w")) {
            modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY;
        }
        if (mode.contains("r")) {
            modeBits |= ParcelFileDescriptor.MODE_READ_ONLY;
        }
        if (mode.contains("+")) {
            modeBits |= ParcelFileDescriptor.MODE_APPEND;
        }
        return modeBits;
    }

    /**
     * Only the exact mode "r" opens anything, and only for a file that exists in the app's
     * shared_prefs directory; every other mode or a missing file returns null.
     */
    private ParcelFileDescriptor openPrefsFile(String mode, String fileName) {
        int modeBits = parseOpenMode(mode);
        try {
            if ("r".equals(mode)) {
                File prefsFile = new File(new File(getContext().getDataDir(), "shared_prefs"), fileName);
                if (prefsFile.exists()) {
                    return ParcelFileDescriptor.open(prefsFile, modeBits);
                }
            }
        } catch (FileNotFoundException e) {
            PcExplorerLog.logError("CloneContentProvider", "file not found in handleWallpaperFiles!");
        }
        return null;
    }

    /**
     * Forces the written bytes to storage before the stream is closed; a null stream is skipped,
     * and sync failures are only logged.
     */
    private static void syncStream(FileOutputStream out) {
        if (out != null) {
            try {
                out.getFD().sync();
            } catch (SyncFailedException e) {
                PcExplorerLog.logWarn("CloneContentProvider", "SyncFailedException");
            } catch (IOException e) {
                PcExplorerLog.logWarn("CloneContentProvider", "FileOutputStream sync error");
            }
        }
    }

    /**
     * clone with callback
     *
     * @param backupComponent backupComponent
     * @param arg arg
     * @param bundle bundle
     * @return Bundle
     */
    @Override
    public Bundle call(String backupComponent, String arg, Bundle bundle) {
        // A null method name returns before the permission check.
        if (backupComponent == null) {
            return null;
        }
        // enforcePermission throws SecurityException for a caller without the read permission, so
        // no branch below runs for such a caller.
        checkPermission(getContext());
        if ("backup_start".equals(backupComponent)) {
            PcExplorerLog.logDebug("CloneContentProvider", "backup_start,arg:" + arg);
            // Only a restore start is answered, and here the version is a String "1000", while the
            // other branches store it as an int.
            if ("restore".equals(arg)) {
                Bundle result = new Bundle();
                result.putString("version", String.valueOf(1000));
                return result;
            }
            return null;
        } else if ("backup_complete".equals(backupComponent)) {
            PcExplorerLog.logDebug("CloneContentProvider", "backup_complete,arg:" + arg);
            return super.call(backupComponent, arg, bundle);
        } else if ("backup_query".equals(backupComponent)) {
            PcExplorerLog.logDebug("CloneContentProvider", "backupQuery begin:" + arg);
            Bundle result = null;
            // A backup needs the clone root to exist; without it the caller gets null and nothing
            // is copied.
            if ("backup".equals(arg)) {
                File backFile = new File(getCloneRootPath());
                if (!backFile.exists()) {
                    PcExplorerLog.logDebug("CloneContentProvider", "Old phone doesn't support clone.");
                    return null;
                }
                // Pulls the shared preferences exposed by another provider and saves them as this
                // app's PhoenixCommon.xml, which openFile code 1 in "r" mode then serves.
                Uri uri = Uri.parse("content://com.hihonor.desktop.systemui.CloneContentProvider/shared_prefs");
                if (uri == null) {
                    PcExplorerLog.logError("CloneContentProvider", "uri is null.");
                } else {
                    ContentResolver resolver = getContext().getContentResolver();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = resolver.openInputStream(uri);
                        if (is == null) {
                            PcExplorerLog.logWarn("CloneContentProvider",
                                    "backupPoenixCommonForOldVersion openInputStream result is null");
                        } else {
                            File sharedPrefsDir = new File(getContext().getDataDir(), "shared_prefs");
                            if (!sharedPrefsDir.exists() && !sharedPrefsDir.mkdirs()) {
                                PcExplorerLog.logWarn("CloneContentProvider", "backupPoenixCommonForOldVersion failed."
                                        + " folder doesn't exist and can't create shared_prefs");
                            } else {
                                File backupPrefsFile = new File(sharedPrefsDir, "PhoenixCommon.xml");
                                fos = new FileOutputStream(backupPrefsFile);
                                // Copies in 2048-byte chunks until read returns -1; e.g. a
                                // 5000-byte source takes writes of 2048, 2048 and 904 bytes.
                                byte[] buffer = new byte[2048];
                                int read;
                                while ((read = is.read(buffer, 0, 2048)) != -1) {
                                    fos.write(buffer, 0, read);
                                }
                                fos.flush();
                            }
                        }
                    } catch (IOException e) {
                        PcExplorerLog.logError("CloneContentProvider", "backupExplorerData error.");
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                PcExplorerLog.logError("CloneContentProvider", "close InputStream error.");
                            }
                        }
                        // The output is synced before it is closed, because the descriptor is no
                        // longer valid after close.
                        syncStream(fos);
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                PcExplorerLog.logError("CloneContentProvider", "close OutputStream error.");
                            }
                        }
                    }
                }
                // The result lists this provider's shared_prefs URI for opening and the clone root
                // for copying, plus the wallpaper directory only when it exists; they are built
                // even when the copy above failed.
                ArrayList<String> resultUrilist = new ArrayList<>(10);
                resultUrilist.add("content://com.hihonor.desktop.explorer.CloneContentProvider/shared_prefs");
                ArrayList<String> resultPathList = new ArrayList<>(10);
                resultPathList.add(getCloneRootPath());
                File wallpaperDirObj = new File(wallpaperDir);
                if (wallpaperDirObj.exists()) {
                    resultPathList.add(wallpaperDir);
                }
                result = new Bundle();
                result.putInt("version", 1000);
                result.putStringArrayList("copyfile_path_list", resultPathList);
                result.putStringArrayList("openfile_uri_list", resultUrilist);
                PcExplorerLog.logDebug("CloneContentProvider", "backupQuery end:" + arg);
            } else if ("restore".equals(arg)) {
                result = new Bundle();
                result.putInt("version", 1000);
            } else {
                PcExplorerLog.logDebug("CloneContentProvider", "nothing will be return in backupQuery restore");
            }
            return result;
        } else if ("backup_recover_start".equals(backupComponent)) {
            PcExplorerLog.logDebug("CloneContentProvider", "backupRecoverStart begin!");
            if (bundle == null) {
                PcExplorerLog.logWarn("CloneContentProvider", "backupRecoverStart, extras is null");
                return null;
            } else {
                // getInt returns 0 when the key is absent, so a bundle without a version is
                // permitted; a sender version of 1001 gives permit false and a bundle holding only
                // that flag.
                int version = bundle.getInt("version");
                boolean permit = version <= 1000;
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("permit", permit);
                if (permit) {
                    ArrayList<String> uriList = new ArrayList<>(10);
                    uriList.add("content://com.hihonor.desktop.explorer.CloneContentProvider/shared_prefs");
                    bundle1.putStringArrayList("openfile_uri_list", uriList);
                    bundle1.putInt("version", 1000);
                    ArrayList<String> pathList = new ArrayList<>(10);
                    File cloneFile = new File(getCloneRootPath());
                    // Stored on this instance so that backup_recover_complete can tell whether the
                    // clone root existed before the restore began.
                    firstUsed = !cloneFile.exists();
                    PcExplorerLog.logDebug("CloneContentProvider", "mIsFirstUsed :" + firstUsed);
                    // restore_sd_path holds cloneDir only when the clone root already existed;
                    // otherwise the list is empty.
                    if (!firstUsed) {
                        pathList.add(cloneDir);
                    }
                    bundle1.putInt("version", 1000);
                    bundle1.putStringArrayList("restore_sd_path", pathList);
                } else {
                    PcExplorerLog.logDebug("CloneContentProvider",
                            "new phone doesn't support clone,pls check version, version:" + version);
                }
                PcExplorerLog.logDebug("CloneContentProvider", "backupRecoverStart end!");
                return bundle1;
            }
        } else {
            if ("backup_recover_complete".equals(backupComponent)) {
                PcExplorerLog.logDebug("CloneContentProvider", "backupRecoverComplete");
                // The wallpaper move runs on the shared executor instead of the binder thread,
                // with the firstUsed value as of this call.
                FileManagerApplication.executor.execute(new RecoverWallpaperTask(firstUsed));
                return null;
            }
            // Any other method name goes to the ContentProvider default, which returns null.
            return super.call(backupComponent, arg, bundle);
        }
    }

    /**
     * check permission
     *
     * @param context context
     */
    public void checkPermission(Context context) {
        // Without a context the check is skipped and the call goes on.
        if (context == null) {
            PcExplorerLog.logWarn("CloneContentProvider", "checkPermission: context is null.");
            return;
        }
        int uid = Binder.getCallingUid();
        int pid = Binder.getCallingPid();
        // Uses the provider's declared read permission; if none is declared, no enforcement takes
        // place.
        String permission = getReadPermission();
        if (permission == null) {
            PcExplorerLog
                    .logWarn("CloneContentProvider", "There is no readPermission:com.hihonor.desktop.explorer" +
                            ".READ_BACKUP_PROVIDER");
            return;
        }
        context.enforcePermission(permission, pid, uid,
                "Permission Denial: reading " + " from pid =" + Binder.getCallingPid() + ", uid ="
                        + Binder.getCallingUid() + " requires " + permission);
    }

    /**
     * Row operations are not supported: delete and update report 0 rows, while getType, insert and
     * query return null.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Nothing to set up here, since cloneDir is already computed in the constructor.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        PcExplorerLog.logDebug("CloneContentProvider", "openFile, uri: " + uri + ", mode: " + mode);
        // Code 1 is the shared_prefs file, codes 3 and 4 are read-only preference files, and
        // unmatched URIs fall through to null.
        int match = uriMatcher.match(uri);
        switch (match) {
            case 1: {
                PcExplorerLog.logDebug("CloneContentProvider", "handleFiles start, mode:" + mode);
                int modeBits = parseOpenMode(mode);
                try {
                    // Exact "r" serves the PhoenixCommon.xml saved by backup_query; if it is
                    // missing, the switch breaks and null is returned.
                    if ("r".equals(mode)) {
                        File prefsFile =
                                new File(new File(getContext().getDataDir(), "shared_prefs"), "PhoenixCommon.xml");
                        if (prefsFile.exists()) {
                            return ParcelFileDescriptor.open(prefsFile, modeBits);
                        }
                    } else {
                        // Any other mode targets the restore file in the backup/Data directory of
                        // external storage.
                        String backupPath =
                                Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + "backup"
                                        + File.separator + "Data";
                        File backupFile =
                                new File(backupPath, "com.hihonor.desktop.explorer.preferences_restore.xml");
                        // "+" is checked before "w", so modes such as "w+" or "rw+" take this
                        // branch and get no descriptor.
                        if (mode.contains("+")) {
                            // only makes sure the restore file exists; no descriptor is handed out
                            if (backupFile.exists() || backupFile.createNewFile()) {
                                PcExplorerLog.logWarn("CloneContentProvider", "restoreFile exist or create success!");
                            } else {
                                PcExplorerLog.logWarn("CloneContentProvider", "restore failed. file doesn't exist"
                                        + " and can't create new file in append mode");
                            }
                            return null;
                        } else if (mode.contains("w")) {
                            // Plain write mode truncates by deleting and recreating the file; a
                            // failed delete returns null, while the result of createNewFile is
                            // only logged before opening.
                            if (backupFile.exists()) {
                                if (!backupFile.delete()) {
                                    PcExplorerLog.logWarn("CloneContentProvider", "restoreFile delete failed");
                                    return null;
                                }
                            } else {
                                PcExplorerLog.logDebug("CloneContentProvider", "restoreFile doesn't exists");
                            }
                            boolean createResult = backupFile.createNewFile();
                            PcExplorerLog.logDebug("CloneContentProvider", "Create new file: " + createResult);
                        } else {
                            PcExplorerLog.logDebug("CloneContentProvider", "It doesn't need process other mode!");
                        }
                        // Opens with the parsed bits; if the file is missing,
                        // FileNotFoundException is logged and null returned.
                        return ParcelFileDescriptor.open(backupFile, modeBits);
                    }
                } catch (FileNotFoundException e) {
                    PcExplorerLog.logError("CloneContentProvider", "file not found in ParcelFileDescriptor!");
                } catch (IOException e2) {
                    PcExplorerLog.logError("CloneContentProvider", "IOException in ParcelFileDescriptor");
                }
                break;
            }
            case 3: {
                // Codes 3 and 4 go through openPrefsFile and so are served only in exact "r" mode.
                return openPrefsFile(mode, "com.hihonor.filemanager.desktopinstruction.OOBEFragmentActivity.xml");
            }
            case 4: {
                return openPrefsFile(mode, "PC_Device_display_uniqueId.xml");
            }
            default: {
                break;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Keeps its own copy of firstUsed, so a later backup_recover_start on the provider cannot
     * change a task already queued.
     */
    final class RecoverWallpaperTask implements Runnable {
        private boolean firstUsed;

        RecoverWallpaperTask(boolean isFirstUsed) {
            firstUsed = isFirstUsed;
        }

        @Override
        public void run() {
            // On a first use the clone root did not exist at restore start and no restore path was
            // offered, so there is nothing to move.
            if (firstUsed) {
                return;
            }
            PcExplorerLog.logDebug("CloneContentProvider", "recoverWallPaper!");
            File destDir = new File(wallpaperDir);
            // The restored wallpapers are expected at cloneDir/Pictures/hw_wallpaper.
            String fromDir = cloneDir + File.separator + "Pictures";
            String fileDir = fromDir + "/hw_wallpaper";
            File fromFile = new File(fileDir);
            if (!fromFile.exists()) {
                return;
            }
            // The current wallpapers are set aside so the restored directory can be moved into
            // their place, and are put back if the move fails.
            File oldDir = new File(destDir.getParentFile(), "hw_wallpaper_old");
            // When there are no current wallpapers, nothing is set aside and oldDir is not created
            // by this step.
            if (destDir.exists() && !destDir.renameTo(oldDir)) {
                PcExplorerLog.logWarn("CloneContentProvider", "delete wallpapers fail!");
                return;
            }
            try {
                Path dstDir = Paths.get(destDir.getCanonicalPath());
                // ATOMIC_MOVE throws an IOException subclass when the move cannot be done
                // atomically, which leads to the put-back path below.
                Files.move(Paths.get(fromFile.getCanonicalPath()), dstDir, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                PcExplorerLog.logWarn("CloneContentProvider", "move or delete fail.");
                if (oldDir.exists() && !oldDir.renameTo(destDir)) {
                    PcExplorerLog.logWarn("CloneContentProvider", "put back wallpapers fail!");
                }
                return;
            }
            // Only direct children of oldDir are deleted; Files.delete succeeds only on an empty
            // directory, otherwise the failure is logged.
            if (oldDir.exists()) {
                File[] files = oldDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        PcExplorerLog.logDebug("CloneContentProvider", "delete wallpaper file result:"
                                + file.delete());
                    }
                }
                try {
                    Files.delete(Paths.get(oldDir.getCanonicalPath()));
                } catch (IOException e) {
                    PcExplorerLog.logWarn("CloneContentProvider", "delete wallpapers fail!");
                }
            }
            try {
                // Removes cloneDir/Pictures, which the move emptied of hw_wallpaper; if other
                // entries remain, the delete fails and is only logged.
                Files.delete(Paths.get(fromDir));
            } catch (IOException e) {
                PcExplorerLog.logWarn("CloneContentProvider", "move or delete fail.");
            }
        }
    }
}
