/*
 * Stand-in for the projection service's API (IPlayerManager), which the projection service app ships with its
 * client: the player operations a client offers.
 */
package com.hihonor.android.airsharing.api;

import android.content.Context;

public interface IPlayerManager {
    boolean init(Context context);

    void deInit();

    void subscribServers(String serverType);

    void unsubscribServers();

    boolean play(HwMediaInfo mediaInfo, ProjectionDevice device);

    boolean play(PlayInfo playInfo);

    boolean playMedia(String url, String name, EHwMediaInfoType type, String position, int startIndex);

    boolean playMedia(HwMediaInfo mediaInfo, boolean isHwAirsharing, HwObject airsharingInfo);

    boolean playMediaItem(int index);

    boolean updatePlayInfo(PlayInfo info);

    boolean pause();

    boolean resume();

    boolean stop();

    boolean seek(int position);

    boolean seek(String position);

    boolean next();

    boolean previous();

    boolean setVolume(int volume);

    boolean setVolumeMute(boolean mute);

    boolean setRepeatMode(ERepeatMode repeatMode);

    int getVolume();

    HwMediaPosition getPosition();

    HwServer getRenderingServer();

    boolean isRendering();
}
