package com.hihonor.filemanager.desktopinstruction.views;

import com.hihonor.uikit.hwseekbar.widget.HwSeekBar;

/**
 * 视频播放进度条监听
 */
final class SeekBarChangeListener implements HwSeekBar.OnSeekBarChangeListener {
    final PcVideoBaseView videoView;

    SeekBarChangeListener(PcVideoBaseView videoView) {
        this.videoView = videoView;
    }

    /**
     * Notification that the progress level has changed. Clients can use the
     * fromUser parameter to distinguish user-initiated changes from those
     * that occurred programmatically.
     *
     * @param seekBar  The SeekBar whose progress has changed
     * @param progress The current progress level. This will be in the range
     *                 0..max where max was set by
     *                 {@link HwSeekBar#setMax(int)}.
     * @param fromUser True if the progress change was initiated by the user.
     */
    @Override
    public final void onProgressChanged(HwSeekBar seekBar, int progress, boolean fromUser) {
        // Updates the time label on every change, whether user-driven or programmatic.
        PcVideoBaseView.setTimeText(videoView, videoView.currentTimeView, progress);
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(HwSeekBar seekBar) {
        // Both pending handler messages are dropped while the thumb is held, so queued work does
        // not run during the drag.
        videoView.progressHandler.removeMessages(1);
        videoView.progressHandler.removeMessages(2);
    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(HwSeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The seek bar's progress is used directly as the seek position.
        videoView.videoView.seekTo(progress);
        // Message 1 is resent only while the video is playing. Message 2 is always queued, 2000 ms
        // later.
        if (videoView.videoView.isPlaying()) {
            videoView.progressHandler.sendEmptyMessage(1);
        }
        videoView.progressHandler.sendEmptyMessageDelayed(2, 2000L);
    }
}
