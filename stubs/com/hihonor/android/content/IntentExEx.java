/*
 * Stand-in for the phone vendor's framework extension IntentExEx: the vendor's intent flags go to
 * Android's extended intent flags.
 */
package com.hihonor.android.content;

import android.content.Intent;

public final class IntentExEx {
    private IntentExEx() {
    }

    public static void addHwFlags(Intent intent, int flags) {
        intent.addExtendedFlags(flags);
    }
}
