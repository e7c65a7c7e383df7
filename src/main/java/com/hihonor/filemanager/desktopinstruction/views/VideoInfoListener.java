/*
 * Hands each MediaPlayer info code to PcVideoBaseView.onRenderingStart for its view. The extra
 * value is ignored, and every event is reported as handled.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.media.MediaPlayer;

public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final PcVideoBaseView videoView;

    public VideoInfoListener(PcVideoBaseView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        PcVideoBaseView.onRenderingStart(videoView, what);
        return true;
    }
}
