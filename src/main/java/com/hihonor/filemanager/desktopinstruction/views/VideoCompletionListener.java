/*
 * Forwards playback completion to PcVideoBaseView.showCoverView for the view given at
 * construction; the player argument is not used.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.media.MediaPlayer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PcVideoBaseView videoView;

    public VideoCompletionListener(PcVideoBaseView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        PcVideoBaseView.showCoverView(videoView);
    }
}
