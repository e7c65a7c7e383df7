/*
 * Stand-in for the projection service's API (ERequestedCapability), which the projection service app ships with its
 * client: a capability a client asks the service for.
 */
package com.hihonor.android.airsharing.api;

public enum ERequestedCapability {
    HISIGHT, CAST_PLUS
}
