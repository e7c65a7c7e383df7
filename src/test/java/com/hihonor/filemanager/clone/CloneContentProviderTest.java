/*
 * Calls CloneContentProvider through the ContentResolver. Backup is driven by backup_query and
 * openInputStream. Restore is driven by backup_start, backup_recover_start, openOutputStream and
 * backup_recover_complete. Each test except the last grants READ_BACKUP_PROVIDER first; the last
 * calls without it and expects a SecurityException. Restore checks cover three cases: version 1000
 * is permitted and 1001 refused, restored wallpapers are moved into wallpaperDir, and current
 * wallpapers are kept when none were restored.
 */
package com.hihonor.filemanager.clone;

import static com.hihonor.desktop.explorer.Sinks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.hihonor.desktop.explorer.Phone;
import com.hihonor.filemanager.FileManagerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Backup and restore as the phone-clone app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneContentProviderTest {
    private static final Uri PROVIDER = Uri.parse("content://com.hihonor.desktop.explorer.CloneContentProvider");

    /**
     * The single open-file URI the provider lists for backup and accepts for the restore write.
     */
    private static final Uri PREFS = Uri.withAppendedPath(PROVIDER, "shared_prefs");

    private Application app;

    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.install(app);
        resolver = app.getContentResolver();
    }

    /**
     * Reads the whole stream as UTF-8 and closes it, so served file contents can be compared as
     * text.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void backupCopiesTheDesktopPreferencesAndServesThem() throws Exception {
        shadowOf(app).grantPermissions("com.hihonor.desktop.explorer.READ_BACKUP_PROVIDER");
        // desktop.phoenix_common points the provider at this temp file as the desktop preferences
        // to back up.
        File desktopPrefs = File.createTempFile("PhoenixCommon", ".xml");
        Files.write(desktopPrefs.toPath(), "<map><int name=\"cells\" value=\"5\" /></map>".getBytes(StandardCharsets.UTF_8));
        System.setProperty("desktop.phoenix_common", desktopPrefs.getPath());
        // The clone root must exist for it to be listed in copyfile_path_list.
        assertTrue(new File(CloneContentProvider.getCloneRootPath()).mkdirs());

        // The answer carries version 1000, the prefs URI and the clone root path; reading the
        // prefs URI then returns the temp file's bytes unchanged.
        Bundle answer = resolver.call(PROVIDER, "backup_query", "backup", null);
        assertEquals(1000, answer.getInt("version"));
        assertEquals(PREFS.toString(), answer.getStringArrayList("openfile_uri_list").get(0));
        assertEquals(CloneContentProvider.getCloneRootPath(), answer.getStringArrayList("copyfile_path_list").get(0));
        assertEquals("<map><int name=\"cells\" value=\"5\" /></map>", read(resolver.openInputStream(PREFS)));
    }

    @Test
    public void restoreWritesTheCopyAndMovesTheWallpapers() throws Exception {
        shadowOf(app).grantPermissions("com.hihonor.desktop.explorer.READ_BACKUP_PROVIDER");
        assertEquals("1000", resolver.call(PROVIDER, "backup_start", "restore", null).getString("version"));
        // A restored wallpaper is placed under cloneDir/Pictures/hw_wallpaper before
        // recover_start, which permits version 1000 and names cloneDir as the restore path.
        File restored = new File(CloneContentProvider.cloneDir, "Pictures/hw_wallpaper/sea.jpg");
        assertTrue(restored.getParentFile().mkdirs());
        Files.write(restored.toPath(), new byte[] {1, 2, 3});
        Bundle version = new Bundle();
        version.putInt("version", 1000);
        Bundle answer = resolver.call(PROVIDER, "backup_recover_start", null, version);
        assertTrue(answer.getBoolean("permit"));
        assertEquals(CloneContentProvider.cloneDir, answer.getStringArrayList("restore_sd_path").get(0));

        // backup/Data under external storage is created before the write, since the restored prefs
        // are expected there as the preferences_restore.xml file.
        File data = new File(Environment.getExternalStorageDirectory(), "backup/Data");
        assertTrue(data.mkdirs());
        try (OutputStream out = resolver.openOutputStream(PREFS, "w")) {
            out.write("<map />".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("<map />", new String(Files.readAllBytes(
                new File(data, "com.hihonor.desktop.explorer.preferences_restore.xml").toPath()), StandardCharsets.UTF_8));

        // The wallpaper does not appear in wallpaperDir at once, so its arrival is awaited.
        resolver.call(PROVIDER, "backup_recover_complete", null, null);
        File wallpaper = new File(CloneContentProvider.wallpaperDir, "sea.jpg");
        await(wallpaper::exists);

        // The same request with version 1001 is refused.
        version.putInt("version", 1001);
        assertTrue(!resolver.call(PROVIDER, "backup_recover_start", null, version).getBoolean("permit"));
    }

    @Test
    public void restoreWithoutWallpapersKeepsTheCurrentOnes() throws Exception {
        shadowOf(app).grantPermissions("com.hihonor.desktop.explorer.READ_BACKUP_PROVIDER");
        File current = new File(CloneContentProvider.wallpaperDir, "forest.jpg");
        assertTrue(current.getParentFile().mkdirs());
        Files.write(current.toPath(), new byte[] {4, 5, 6});
        assertTrue(new File(CloneContentProvider.getCloneRootPath()).mkdirs());
        Bundle version = new Bundle();
        version.putInt("version", 1000);
        assertTrue(resolver.call(PROVIDER, "backup_recover_start", null, version).getBoolean("permit"));

        // Nothing is moved here, so there is no file to await. Instead the shared executor's
        // completed-task count is read before recover_complete and awaited to grow. After that,
        // forest.jpg must still exist.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) FileManagerApplication.executor;
        long done = pool.getCompletedTaskCount();
        resolver.call(PROVIDER, "backup_recover_complete", null, null);
        await(() -> pool.getCompletedTaskCount() > done);
        assertTrue(current.exists());
    }

    @Test
    public void callerWithoutThePermissionIsRefused() {
        try {
            resolver.call(PROVIDER, "backup_start", "restore", null);
            fail("refused");
        } catch (SecurityException expected) {
            // the clone app holds the read permission; this caller doesn't
        }
    }
}
