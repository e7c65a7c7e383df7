/*
 * Stand-in for the projection service's API (EProjectionMode), which the projection service app ships with its
 * client: how a device is projected to.
 */
package com.hihonor.android.airsharing.api;

public enum EProjectionMode {
    MIRROR, CAST
}
