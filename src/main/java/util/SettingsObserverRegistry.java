/*
 * Wraps Settings.Global and Settings.Secure uri lookups in Optional, and registers a content
 * observer only when the resolver, uri and observer are all non-null.
 */
package util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

import java.util.Optional;

/**
 * Uris of Global and Secure settings, and observer registration that skips a missing uri.
 */
public final class SettingsObserverRegistry {
    private SettingsObserverRegistry() {
    }

    public static Optional<Uri> getGlobalUri(String name) {
        return Optional.ofNullable(Settings.Global.getUriFor(name));
    }

    public static Optional<Uri> getSecureUri(String name) {
        return Optional.ofNullable(Settings.Secure.getUriFor(name));
    }

    public static void registerObserver(ContentResolver resolver, Uri uri, ContentObserver observer) {
        if (resolver != null && uri != null && observer != null) {
            // notifyForDescendants is false, so only changes to this exact uri notify the
            // observer; a null argument skips registration without logging.
            resolver.registerContentObserver(uri, false, observer);
        }
    }
}
