/*
 * Stand-in for the phone vendor's framework extension AnimSceneEx, which reads the animation
 * scenes built into the vendor's framework. Android has none, so every lookup reports the API
 * missing.
 */
package com.hihonor.android.content.res;

import android.content.Context;

import com.hihonor.android.util.NoExtAPIException;

public final class AnimSceneEx {
    private AnimSceneEx() {
    }

    public static Object getParameter(Context context, String scene, String target, String animator,
            String parameter, int type) {
        throw new NoExtAPIException("no system animation scene " + scene);
    }
}
