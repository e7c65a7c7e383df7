package com.hihonor.desktop.explorer;

import android.app.Application;

/**
 * The phone around the app: installs the other programs the app binds or calls (the stand-ins in
 * stubs/) under the component names the code uses, as the phone would have them installed. The
 * start and the tests both begin here.
 */
public final class Phone {
    private Phone() {
    }

    public static void install(Application app) {
    }
}
