/*
 * Stand-in for the phone vendor's framework extension UserHandleEx: hands on to Android's
 * UserHandle.
 */
package com.hihonor.android.os;

import android.os.UserHandle;

public final class UserHandleEx {
    public static final UserHandle ALL = UserHandle.ALL;

    private UserHandleEx() {
    }
}
