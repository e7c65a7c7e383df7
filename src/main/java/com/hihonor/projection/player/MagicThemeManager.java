/*
 * Keeps one eagerly created shared instance; setContext looks up a named theme style identifier
 * through a non-null context's resources.
 */
package com.hihonor.projection.player;

import android.content.Context;

public final class MagicThemeManager {

    private MagicThemeManager() {
    }

    private static MagicThemeManager instance = new MagicThemeManager();

    public static MagicThemeManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        if (context != null) {
            context.getResources().getIdentifier("androidhnext:style/Theme.Magic", null, null);
        }
    }
}
