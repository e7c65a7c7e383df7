/*
 * Stand-in for the projection service's API (IAidlMediaPlayerListener), which the projection service app ships with its
 * client: a listener of the media player, passed through to the service.
 */
package com.hihonor.android.airsharing.api;

import android.os.IInterface;

public interface IAidlMediaPlayerListener extends IInterface {
}
