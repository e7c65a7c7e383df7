package com.hihonor.filemanager.clone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloneContentProviderTest {
    private static final Uri PROVIDER = Uri.parse("content://com.hihonor.desktop.explorer.CloneContentProvider");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("com.hihonor.desktop.explorer.READ_BACKUP_PROVIDER");
    }

    @Test
    public void restoreStartAnswersVersion() {
        Bundle answer = app.getContentResolver().call(PROVIDER, "backup_start", "restore", null);
        assertEquals("1000", answer.getString("version"));
    }
}
