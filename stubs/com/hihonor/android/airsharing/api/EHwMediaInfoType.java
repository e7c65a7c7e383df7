/*
 * Stand-in for the projection service's API (EHwMediaInfoType), which the projection service app ships with its
 * client: the kind of a pushed media.
 */
package com.hihonor.android.airsharing.api;

public enum EHwMediaInfoType {
    VIDEO, AUDIO, IMAGE
}
