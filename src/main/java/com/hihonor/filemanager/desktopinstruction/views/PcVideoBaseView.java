/*
 * Shows a help video as a cover image with a play button, a video surface, a media controller with
 * seek bar and time labels, a loading spinner and a failure view, all inflated from one layout.
 * Tapping play checks the network: with no network the failure view is shown, on a mobile network
 * a confirmation dialog is shown, and otherwise startPlay builds the URI and starts playback. A
 * handler that holds this view only weakly drives the controller. Message 1 refreshes the times
 * and seek bar every 500 ms and reschedules itself, and message 2 hides the controller. Static
 * methods take the view as an argument and switch it between its cover, playing and failure
 * states. adjustVideoSize sizes the video area to 16:9 for the current display.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.PCHelpHowToConnectWirelessActivity;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.helpers.TextLinkUtils;
import com.hihonor.uikit.hwimagebutton.widget.HwImageButton;
import com.hihonor.uikit.hwseekbar.widget.HwSeekBar;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import display.layout.CurvedScreenHelper;
import display.layout.PcHelpUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PcVideoBaseView extends RelativeLayout {
    /**
     * Value that duration is reset to by resetVideo.
     */
    public static final int INITIAL_VALUE = 0;

    private static final String TAG = "PCVideoBaseView";

    private RelativeLayout videoLayout;

    private RelativeLayout baseLayout;

    private HwImageButton playButton;

    private HwImageButton startPauseButton;

    private LinearLayout failView;

    private HwImageView coverImage;

    PcVideoView videoView;

    HwTextView currentTimeView;

    private final HwTextView descriptionView;

    private View mediaController;

    private HwSeekBar seekBar;

    private HwTextView totalTimeView;

    private HwProgressBar progressBar;

    /**
     * Total length in ms, last read by the what-1 progress tick; resetVideoEventLog reports it
     * when the current position reads 0.
     */
    private int duration = INITIAL_VALUE;

    /**
     * Set by startPlay and cleared by resetVideo; a reset reports the played length only while
     * this is true.
     */
    private boolean videoStarted = false;

    private String videoAddress;

    /**
     * Appended to the url from DisplayUtils.getGrsUrl; when that url is blank, videoAddress is
     * played alone.
     */
    private String grsVideoAddress;

    private String itemName;

    /**
     * Kept so a second dialog is not stacked on a showing one and so dismissDialog can close it.
     */
    private AlertDialog networkDialog;

    private Context context;

    /**
     * what 1 is the repeating 500 ms progress tick and what 2 hides the controller; removing a
     * what cancels only that job.
     */
    Handler progressHandler = new PcVideoHandler(this);

    /**
     * Picks the mtb or pc cover drawable in updateCoverImage and is passed to the owner activity
     * when play resumes.
     */
    private boolean mtbStyle = false;

    private PCHelpHowToConnectWirelessActivity ownerActivity;

    /**
     * clickListener is a field initializer, so it is already set when this body runs even though
     * it is declared below. The video and controller start hidden, so the cover and play button
     * show first. The addresses come from string resources until setVideoAddress replaces them.
     */
    public PcVideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pc_video_view, this);

        baseLayout = findViewById(R.id.pc_video_base_view);
        videoLayout = findViewById(R.id.pc_video_view);
        descriptionView = findViewById(R.id.pc_video_description);
        videoView = findViewById(R.id.pc_video);
        videoView.setOnClickListener(clickListener);

        mediaController = findViewById(R.id.pc_media_controller);
        seekBar = findViewById(R.id.pc_mc_seek_bar);
        currentTimeView = findViewById(R.id.time_current);
        totalTimeView = findViewById(R.id.time_total);
        startPauseButton = findViewById(R.id.bt_start_pause);
        startPauseButton.setContentDescription(getResources().getString(R.string.video_play_pause));
        startPauseButton.setOnClickListener(clickListener);

        failView = findViewById(R.id.pc_video_fail);
        failView.setOnClickListener(clickListener);
        progressBar = findViewById(R.id.pc_video_pb);
        coverImage = findViewById(R.id.pc_video_img);
        playButton = findViewById(R.id.pc_video_button);
        playButton.setOnClickListener(clickListener);

        videoAddress = getResources().getString(R.string.pc_video_address);
        grsVideoAddress = getResources().getString(R.string.pc_video_address_for_grs);
        // Placeholder shown until the first frame renders; onRenderingStart clears it.
        videoView.setBackgroundResource(R.drawable.pc_img_video);
        videoView.setVisibility(View.GONE);
        mediaController.setVisibility(GONE);

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    /**
     * One listener for all clickable children, dispatched by view id.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.bt_start_pause) {
                if (videoView.isPlaying()) {
                    startPauseButton.setImageResource(R.drawable.ic_svg_pc_video_play);
                    startPauseButton.setContentDescription(
                            getResources().getString(R.string.video_play_start));
                    videoView.pause();
                    // Stops the progress tick so the seek bar and time labels freeze while paused.
                    progressHandler.removeMessages(1);
                    String extraInfo = String.format(
                            Locale.ROOT, "{button:%s,name:%s}", "pause", itemName);
                    DisplayUtils.reportEvent(context, 69, extraInfo);
                } else {
                    startPauseButton.setImageResource(R.drawable.ic_svg_pc_video_pause);
                    startPauseButton.setContentDescription(
                            getResources().getString(R.string.video_play_pause));
                    videoView.start();
                    // Restarts the tick at once rather than after 500 ms, so the labels update on
                    // resume.
                    progressHandler.sendEmptyMessage(1);
                    String extraInfo = String.format(
                            Locale.ROOT, "{button:%s,name:%s}", "start", itemName);
                    DisplayUtils.reportEvent(context, 69, extraInfo);
                    if (ownerActivity != null) {
                        ownerActivity.changeContentDescriptionById(mtbStyle);
                    }
                }
            } else if (id == R.id.pc_video) {
                // A tap on the video toggles the controller. Before a new 2 s hide is scheduled,
                // any pending one is removed, so only one is ever queued.
                if (mediaController.isShown()) {
                    mediaController.setVisibility(View.INVISIBLE);
                } else {
                    if (mediaController != null) {
                        mediaController.setVisibility(View.VISIBLE);
                    }
                    progressHandler.removeMessages(2);
                    progressHandler.sendEmptyMessageDelayed(2, 2000);
                }
            } else if (id == R.id.pc_video_fail) {
                // A retry goes through the play button's handler, so the network checks run again.
                failView.setVisibility(View.GONE);
                playButton.callOnClick();
            } else if (id == R.id.pc_video_button) {
                // check if network is available.
                if (!DisplayUtils.isNetworkAvailable(context)) {
                    showFailView();
                    return;
                }
                // check if mobile network is used.
                if (DisplayUtils.isMobileNetwork(context)) {
                    // Playback waits on the dialog; its positive button is handled by
                    // DialogClickListener with code 0.
                    showNetworkRemindDialog();
                } else {
                    startPlay();
                }
            }
        }
    };

    /**
     * Puts the cover and play button back and stops the tick before any dialog check. Because it
     * returns early while the dialog is showing, repeated calls never stack dialogs.
     */
    private void showNetworkRemindDialog() {
        startPauseButton.setImageResource(R.drawable.ic_svg_pc_video_pause);
        playButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        progressHandler.removeMessages(1);
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        PcExplorerLog.logInfo(TAG, "Show network remind dialog.");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(getResources().getString(
                R.string.network_remind_dialog_title));
        dialogBuilder.setMessage(getResources().getString(
                R.string.network_remind_dialog_message));
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.setPositiveButton(android.R.string.ok,
                new DialogClickListener(this, 0));
        networkDialog = dialogBuilder.create();
        networkDialog.show();
    }

    /**
     * Stops the player and hides every other child, so the failure view is the only thing shown
     * until it is tapped.
     */
    private void showFailView() {
        PcExplorerLog.logInfo(TAG, "Show video fail view.");
        videoView.stopPlayback();
        updateCoverImage();
        videoView.setVisibility(GONE);
        mediaController.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(GONE);
        coverImage.setVisibility(GONE);
        failView.setVisibility(View.VISIBLE);
    }

    /**
     * When getGrsUrl is not blank, the URI is that url followed by grsVideoAddress; otherwise it
     * is videoAddress alone. With no address the URI is not set, but the surface is still shown
     * and start is still called.
     */
    private void startPlay() {
        PcExplorerLog.logInfo(TAG, "Start play video." + "mItemName " + itemName);
        // set data.
        if (videoAddress == null) {
            PcExplorerLog.logInfo(TAG, "initVideoAddress fail: videoAddress == null.");
        } else {
            String grsUrl = DisplayUtils.getGrsUrl(context);
            Uri uri = TextLinkUtils.isBlank(grsUrl)
                    ? Uri.parse(videoAddress)
                    : Uri.parse(grsUrl + grsVideoAddress);
            if (uri == null) {
                PcExplorerLog.logInfo(TAG, "initVideoAddress fail: uri == null.");
            } else {
                videoView.setVideoURI(uri);
            }
        }
        playButton.setVisibility(GONE);
        coverImage.setVisibility(GONE);
        videoView.setVisibility(VISIBLE);
        videoView.requestFocus();
        // Position 0 means a fresh start rather than a resume, so the spinner shows until
        // onRenderingStart hides it.
        if (videoView.getCurrentPosition() == 0) {
            progressBar.setVisibility(VISIBLE);
        }
        videoView.start();
        // The first progress refresh runs 500 ms after start; each tick then queues the next one.
        progressHandler.sendEmptyMessageDelayed(1, 500);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        videoStarted = true;
        // Reports the network type, read again at start, together with the item name.
        String extraInfo = DisplayUtils.isMobileNetwork(context)
                ? String.format(Locale.ROOT, "{net:%s,name:%s}", "mobile", itemName)
                : String.format(Locale.ROOT, "{net:%s,name:%s}", "wlan", itemName);
        DisplayUtils.reportEvent(context, 68, extraInfo);
    }

    public String getVideoItemName() {
        return itemName;
    }

    /**
     * Suspends the player on detach only when DisplayUtils.isChinaRegion returns true.
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videoView != null && DisplayUtils.isChinaRegion()) {
            videoView.suspend();
        }
    }

    public void setOwnerActivity(PCHelpHowToConnectWirelessActivity ownerActivity) {
        this.ownerActivity = ownerActivity;
    }

    /**
     * set video item name.
     *
     * @param itemName video item name.
     */
    public void setVideoItemName(String itemName) {
        this.itemName = itemName;
        PcExplorerLog.logInfo(TAG, "setVideoItemName video. itemName " + itemName);
    }

    /**
     * Takes effect on the next updateCoverImage call, not at once.
     */
    public void setVideoType(boolean mtbStyle) {
        this.mtbStyle = mtbStyle;
    }

    /**
     * set the video url addresses. the grs address is appended to the grs url when one is
     * available, otherwise the default address is played.
     *
     * @param videoAddress     actual url address.
     * @param grsVideoAddress  grs url address.
     */
    public final void setVideoAddress(final String videoAddress, final String grsVideoAddress) {
        // The cover is refreshed even when the address is rejected. A blank videoAddress keeps
        // both earlier addresses, including the grs one.
        updateCoverImage();
        if (TextLinkUtils.isBlank(videoAddress)) {
            PcExplorerLog.logInfo(TAG, "setVideoAddress videoAddress is empty.");
            return;
        }
        this.videoAddress = videoAddress;
        this.grsVideoAddress = grsVideoAddress;
    }

    /**
     * Acts only on the first rendered frame: the placeholder background is cleared, the spinner is
     * hidden and the controller is shown with a fresh 2 s hide. Other info codes are ignored.
     */
    public static void onRenderingStart(PcVideoBaseView view, int code) {
        // video rendering started.
        if (code == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            view.videoView.setBackground(null);
            view.progressBar.setVisibility(GONE);
            if (view.mediaController != null) {
                view.mediaController.setVisibility(View.VISIBLE);
            }
            // closing controller if user doesn`t use it in 2s.
            view.progressHandler.removeMessages(2);
            view.progressHandler.sendEmptyMessageDelayed(2, 2000);
        }
    }

    /**
     * Gives other classes a way into the private startPlay, so it does the same work as a play tap
     * after the network checks.
     */
    public static void playVideo(PcVideoBaseView view) {
        view.startPlay();
    }

    /**
     * reset view and show the cover image again.
     *
     * @param view video base view.
     */
    public static void showCoverView(PcVideoBaseView view) {
        view.updateCoverImage();
        view.videoView.setVisibility(GONE);
        view.mediaController.setVisibility(View.GONE);
        view.playButton.setVisibility(VISIBLE);
        view.coverImage.setVisibility(VISIBLE);
        // Only the progress tick is stopped here; the player itself is not stopped.
        view.progressHandler.removeMessages(1);
    }

    /**
     * update cover image by video type.
     */
    public final void updateCoverImage() {
        // Both views must exist; the constructor sets them, so before that this does nothing.
        if (videoView != null && coverImage != null) {
            if (mtbStyle) {
                videoView.setBackgroundResource(R.drawable.mtb_img_video);
                coverImage.setImageResource(R.drawable.mtb_img_video);
            } else {
                videoView.setBackgroundResource(R.drawable.pc_img_video);
                coverImage.setImageResource(R.drawable.pc_img_video);
            }
        }
    }

    public static void onPlaybackError(PcVideoBaseView videoView) {
        // The tick is removed first so it does not read the player after showFailView stops it.
        videoView.progressHandler.removeMessages(1);
        videoView.showFailView();
    }

    /**
     * The description is given the same width as the video and centered under it. Nothing changes
     * when the container's params are not RelativeLayout params.
     */
    final void setVideoSize(int videoWidth, int videoHeight) {
        if (!(videoLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        descriptionView.getMeasuredWidth();
        videoLayout.setLayoutParams(layoutParams);

        if (descriptionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams descLayoutParams =
                    (RelativeLayout.LayoutParams) descriptionView.getLayoutParams();
            descLayoutParams.width = videoWidth;
            descriptionView.setLayoutParams(descLayoutParams);
            descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The weak reference lets pending delayed messages run without keeping the view alive; once it
     * is collected a message only logs a warning.
     */
    private static final class PcVideoHandler extends Handler {

        WeakReference<PcVideoBaseView> viewRef;

        PcVideoHandler(PcVideoBaseView pcVideoBaseView) {
            viewRef = new WeakReference<>(pcVideoBaseView);
        }

        @Override
        public void handleMessage(Message msg) {
            PcVideoBaseView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case 1:
                        // Example: a position of 75500 ms and a duration of 200000 ms show 01:15 /
                        // 03:20, with the seek bar max at 200000 and progress at 75500.
                        int currentTimes = view.videoView.getCurrentPosition();
                        view.duration = view.videoView.getDuration();
                        setTimeText(view, view.currentTimeView, currentTimes);
                        setTimeText(view, view.totalTimeView, view.duration);
                        view.seekBar.setMax(view.duration);
                        view.seekBar.setProgress(currentTimes);
                        // The tick keeps rescheduling itself until removeMessages(1) is called.
                        view.progressHandler.sendEmptyMessageDelayed(1, 500);
                        break;
                    case 2:
                        view.mediaController.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            } else {
                PcExplorerLog.logWarn(TAG, "WeakReference view is null.");
            }
        }
    }

    /**
     * Converts ms to text, truncating to whole seconds. Example: 3725000 ms gives 3725 s, which is
     * 1 h, 2 min and 5 s, so 01:02:05. An input of 75500 ms gives 75 s and no hour, so 01:15.
     */
    static void setTimeText(PcVideoBaseView view, HwTextView timeText,
            int timeValue) {
        timeValue = timeValue / 1000;
        int timeHour = timeValue / 3600;
        int timeMinute = (timeValue % 3600) / 60;
        int timeSecond = timeValue % 60;
        if (timeHour != 0) {
            timeText.setText(String.format(
                    Locale.ENGLISH, "%02d:%02d:%02d", timeHour, timeMinute, timeSecond));
        } else {
            timeText.setText(String.format(Locale.ENGLISH, "%02d:%02d",
                    timeMinute, timeSecond));
        }
    }

    public final void dismissDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
    }

    /**
     * Does nothing unless the video is playing at the time of the call.
     */
    public final void pauseAndShowDialog() {
        if (videoView.isPlaying()) {
            videoView.pause();
            showNetworkRemindDialog();
        }
    }

    public final void resetVideo() {
        PcExplorerLog.logInfo(TAG, "Reset video.");
        //video eventLog and item duration
        resetVideoEventLog();
        duration = INITIAL_VALUE;
        videoStarted = false;
        // The player is stopped through the handler's queue, so it runs after the work already
        // queued; the visibility resets below apply at once.
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                PcExplorerLog.logInfo(TAG, "mVideo stopPlayback.");
                videoView.stopPlayback();
                updateCoverImage();
                videoView.setVisibility(GONE);
            }
        });
        mediaController.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        startPauseButton.setImageResource(R.drawable.ic_svg_pc_video_pause);
        playButton.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        progressHandler.removeMessages(1);
        dismissDialog();
    }

    /**
     * The current position is preferred. Example: at 45600 ms it reports 45, while at position 0
     * with duration 90000 it reports 90. Nothing is reported if play never started.
     */
    private void resetVideoEventLog() {
        if (videoStarted) {
            if (videoView.getCurrentPosition() != 0) {
                String extraInfo =
                        String.format(Locale.ROOT, "{playedLength:%d,name:%s}",
                                videoView.getCurrentPosition() / 1000, itemName);
                DisplayUtils.reportEvent(context, 70, extraInfo);
            } else {
                String extraInfo = String.format(Locale.ROOT, "{playedLength:%d,name:%s}",
                        duration / 1000, itemName);
                DisplayUtils.reportEvent(context, 70, extraInfo);
            }
        }
    }

    public final void setTopPadding(int toppadding) {
        baseLayout.setPadding(0, toppadding, 0, 0);
    }

    /**
     * Every branch keeps a 16:9 ratio. Example for portrait on the main display: with a screen
     * width of 1080 and padding 48, the width is 1080 − 96 = 984 and the height is 984 × 9 / 16 =
     * 553 after truncation. In landscape the width is half the screen minus one padding. On other
     * displays the size is driven by height, which is the screen height minus padding minus three
     * action bar heights, and the width is that height × 16 / 9.
     */
    public static void adjustVideoSize(PcVideoBaseView videoBaseView,
            boolean isCurveScroll, Activity activity) {
        if (PcHelpUtils.isMainDisplay(videoBaseView.context)) {
            int availableWidth = getAvailableWidth(activity);
            boolean isFoldExpand = DisplayUtils.isFoldable()
                    && DisplayUtils.getDisplayMode() == 1;
            int padding = PcHelpUtils.getAttrDimensionPixelSize(videoBaseView.context,
                    33620168);
            if (isFoldExpand) {
                // A width of 0, from a null activity, makes this fall back to coverImage's current
                // width.
                if (availableWidth > 0) {
                    int w = availableWidth - padding * 2
                            - CurvedScreenHelper.getLeftSideWidth() * 2;
                    int videoHeight = w * 9 / 16;
                    videoBaseView.setVideoSize(w, videoHeight);
                } else {
                    videoBaseView.setVideoSize(videoBaseView.coverImage.getWidth(),
                            videoBaseView.coverImage.getWidth() * 9 / 16);
                }
            } else if (PcHelpUtils.isLargeDevice(videoBaseView.context)) {
                // Width fills the parent, and the height comes from coverImage's current width,
                // which is 0 before the first layout.
                int w = videoBaseView.coverImage.getWidth();
                videoBaseView.setVideoSize(ViewGroup.LayoutParams.MATCH_PARENT,
                        w * 9 / 16);
            } else if (isCurveScroll) {
                int maxWidth = DisplayUtils.getScreenWidth(videoBaseView.context);
                int paddingHorizontal = 0;
                // Extra side padding applies only when CurvedScreenHelper reports curved-screen
                // support.
                if (CurvedScreenHelper.isCurvedScreenSupported()) {
                    Resources res = videoBaseView.getResources();
                    paddingHorizontal = res.getDimensionPixelSize(
                            com.hihonor.uikit.hnbubble.R.dimen.padding_m);
                }
                int w = maxWidth - padding * 2 - paddingHorizontal * 2;
                videoBaseView.setVideoSize(w, w * 9 / 16);
            } else if (videoBaseView.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                int w = DisplayUtils.getScreenWidth(videoBaseView.context) - padding * 2;
                videoBaseView.setVideoSize(w, w * 9 / 16);
            } else {
                int w = DisplayUtils.getScreenWidth(videoBaseView.context) / 2 - padding;
                videoBaseView.setVideoSize(w, w * 9 / 16);
            }
        } else {
            Resources res = videoBaseView.getResources();
            int padding = res.getDimensionPixelSize(
                    com.hihonor.uikit.hnbubble.R.dimen.padding_m);
            // action bar height from the theme, 0 if it can not be resolved.
            int toolBarHeight = 0;
            Context context = videoBaseView.context;
            if (context != null) {
                TypedValue typedValue = new TypedValue();
                if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                    toolBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
                            context.getResources().getDisplayMetrics());
                }
            }
            int w = DisplayUtils.getScreenHeight(videoBaseView.context)
                    - padding - toolBarHeight * 3;
            videoBaseView.setVideoSize(w * 16 / 9, w);
        }
    }

    /**
     * Returns 0 for a null activity, and the decor view's measured width otherwise; without a
     * window or decor view it uses DisplayUtils.getScreenHeight instead.
     */
    private static int getAvailableWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int availableWidth;
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            availableWidth = DisplayUtils.getScreenHeight(activity);
        } else {
            availableWidth = activity.getWindow().getDecorView().getMeasuredWidth();
        }
        return availableWidth;
    }

    /**
     * Adjust video size and wait for initialization to complete.
     *
     * @param activity The activity that invokes adjustment during initialization
     * @param hasMultiWindowMode Curves scroll screen
     */

    public final void adjustVideoSizeLater(final Activity activity,
            boolean hasMultiWindowMode) {
        // Queued on coverImage, so it runs after the pending layout, when widths are measured;
        // nothing is queued if coverImage is null.
        if (coverImage != null) {
            coverImage.post(
                    new DelayedActionRunnable(this, hasMultiWindowMode, activity));
        }
    }


}
