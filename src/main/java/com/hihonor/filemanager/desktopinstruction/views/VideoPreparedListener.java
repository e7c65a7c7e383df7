/*
 * Attaches the info listener only once the player is prepared. Info events for the view therefore
 * start arriving after preparation, from that same player.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PcVideoBaseView videoView;

    public VideoPreparedListener(PcVideoBaseView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        PcVideoBaseView view = this.videoView;
        int initialValue = PcVideoBaseView.INITIAL_VALUE;
        mediaPlayer.setOnInfoListener(new VideoInfoListener(view));
    }
}
