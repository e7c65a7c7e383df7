/*
 * Stand-in for the projection service's API (ERepeatMode), which the projection service app ships with its
 * client: how the player repeats.
 */
package com.hihonor.android.airsharing.api;

public enum ERepeatMode {
    NONE, ONE, ALL
}
