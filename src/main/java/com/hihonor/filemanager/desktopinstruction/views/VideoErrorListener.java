/*
 * Passes every MediaPlayer error to PcVideoBaseView.onPlaybackError for its view.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.media.MediaPlayer;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final PcVideoBaseView videoView;

    public VideoErrorListener(PcVideoBaseView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        PcVideoBaseView.onPlaybackError(this.videoView);
        // Returning true marks the error handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
