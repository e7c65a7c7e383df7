/*
 * Runs a projection control panel as floating system dialogs: a main panel with option rows, a
 * projection-mode picker and an audio/video switch picker. onCreate records the starting
 * configuration, registers settings observers and broadcast receivers, builds the three dialogs,
 * and hands the main dialog to an animation manager that shows, hides and animates it.
 * onStartCommand reads boolean extras from each start intent to show the panel, disconnect, post
 * or cancel the notification capsule, hide the capsule, or tear the service down. Configuration
 * changes, settings changes and system broadcasts rebuild or dismiss the dialogs so they follow
 * theme, locale, font, density, orientation and fold state. destroyService unregisters the
 * observers and stops the service, and onDestroy unregisters the receivers and kills the process.
 */
package com.hihonor.filemanager.projectionpanel;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.hihonor.filemanager.helpers.ProjectionUtils;
import androidx.recyclerview.widget.LinearLayoutManager;

import callback.ControlPanelCallback;

import app.gardedex.GardeDexManager;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.filemanager.desktopinstruction.PCModeRecommendActivity;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.NotificationCapsuleManager;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.animation.AbstractAnimationDialog;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationManager;
import com.hihonor.filemanager.projectionpanel.views.ControlPanelView;
import com.hihonor.projection.player.ProjectionAdapter;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import model.ControlPanelOption;

import java.util.ArrayList;
import java.util.Locale;

import app.controlpanel.options.ControlPanelListener;
import app.controlpanel.options.OptionTypeRecyclerViewAdapter;
import app.controlpanel.options.OptionTypeViewHolder;
import app.controlpanel.options.PrivacyProtectionViewHolder;
import app.controlpanel.options.ProjectionModeViewHolder;

import util.ParamValidator;
import util.SettingsObserverRegistry;

import display.layout.WirelessProjectionUtils;

/**
 * Projection control panel service.
 */
public class ControlPanelService extends Service implements ControlPanelCallback {
    /**
     * Computed once, when the class loads; true only when the build characteristics property is
     * exactly "tablet". It enables first-run privacy and ratio defaults in onCreate and ratio
     * disabling on screen off or unlock, and it suppresses the projection-mode row.
     */
    private static final boolean IS_TABLET = "tablet".equals(SystemPropertiesEx.get(
            "ro.build.characteristics", ""));

    /**
     * Boolean extra; when true, onStartCommand closes the recommendation activity, rebuilds the
     * option rows and shows the panel, unless it is already showing or animating.
     */
    private static final String SHOW_CONTROL_PANEL = "SHOW_CONTROL_PANEL";

    /**
     * Boolean extra; when true, onStartCommand sends a capsule status broadcast with value 0
     * through the animation manager.
     */
    private static final String HIDE_CAPSULE = "HIDE_CAPSULE";

    /**
     * Boolean extra that starts the disconnect path in onStartCommand: cancel the capsule
     * notification, disconnect now or after initialising, then stop wireless projection one second
     * later.
     */
    private static final String IS_DISCONNECT = "is_dissconnect";

    /**
     * Boolean extra; when true, the device name under SEND_NOTIFY_DEV is stored and a capsule
     * notification is sent for it.
     */
    private static final String IS_SEND_NOTIFY = "key_is_send_notify";

    /**
     * String extra holding the cast device name, copied into both castDevName and deviceName.
     */
    private static final String SEND_NOTIFY_DEV = "key_is_cast_dev_name";

    /**
     * Boolean extra asking onStartCommand to cancel the capsule notification, using the reason
     * under KEY_SEND_CANCEL_NOTIFY_REASON.
     */
    private static final String KEY_SEND_CANCEL_NOTIFY = "key_is_send_cancel_notify";

    /**
     * String extra passed unchanged as the cancel reason to NotificationCapsuleManager.
     */
    private static final String KEY_SEND_CANCEL_NOTIFY_REASON = "key_is_send_cancel_notify_reason";

    /**
     * Boolean extra; when true, onStartCommand cancels the notification with reason
     * "display_remove", dismisses every dialog and calls destroyService.
     */
    private static final String IS_DESTROYSERVICE = "key_is_destroy";

    private static final String TAG = "ControlPanelService";

    /**
     * Only the initial capacity of modeItems. onStartCommand can add up to four rows (projection
     * mode, adjust ratio, do-not-disturb, audio switch), and the list grows past this number as
     * needed.
     */
    private static final int MENU_LIST_NUM = 2;

    /**
     * Recorder the mode item view and it's listener.
     */
    public interface DialogListener {

    }

    /**
     * Guards writes to dialogListener in setDialogListener. notifyDialogListener copies the field
     * into a local before using it.
     */
    private static final Object LOCK = new Object();

    /**
     * Value 0 of the "audio_vedio_switch" global setting. updateAudioSwitchChecked checks the
     * phone radio for it, and audioSwitchReceiver answers it by switching in direction 1.
     */
    private static final int PROJECTION_VIDEO_SWITCH_AUTO_SIMPLE_PHONE = 0;

    /**
     * Value 1 of "audio_vedio_switch", which is also the default when the setting is absent.
     * audioSwitchReceiver answers it by switching in direction 0.
     */
    private static final int PROJECTION_VIDEO_SWITCH_AUTO_SIMPLE_NOTEBOOK = 1;

    /**
     * Static flag read only in adaptDarkTheme. When the capsule is supported and the flag is true,
     * a night-mode change dismisses the panel and forces a rebuild even when the panel is not
     * showing.
     */
    public static boolean compactDialog = false;

    /**
     * Set through setDialogListener. notifyDialogListener casts it to ControlPanelListener and
     * casts that listener's target to PrivacyProtectionViewHolder, so any other implementation or
     * target type throws ClassCastException.
     */
    private DialogListener dialogListener;

    /**
     * Built in onCreate as a full-size overlay with immersive system UI flags and the extended
     * display-side settings.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Obtained from the application context in onCreate and passed both to the animation manager
     * factory and to every adapter built in initRecyclerView.
     */
    private WindowManager windowManager;

    /**
     * Replaced each time initControlPanelDialog runs. After every replacement the caller passes it
     * to animationDialogManager.setControlPanelDialog, so the manager drives the new instance
     * rather than a stale one.
     */
    private AlertDialog controlPanelDialog;

    /**
     * Rebuilt by initAudioSwitchDialog, but only when the inflated layout root is an HwScrollView;
     * otherwise the previous dialog stays.
     */
    private AlertDialog audioSwitchDialog;

    /**
     * Assigned in onCreate only when ProjectionUtils.createAnimationManager returns a value.
     * Receivers, observers and config handlers use it directly, so they rely on that value having
     * been present.
     */
    private ControlPanelAnimationManager animationDialogManager;

    /**
     * The application context from FileManagerApplication, not the service itself. Dialogs, views
     * and settings reads in this class go through it.
     */
    private Context context;

    /**
     * Replaced by a freshly inflated view on every initControlPanelDialog call. initRecyclerView
     * looks up the list inside whichever view is current.
     */
    private ControlPanelView controlPanelView;

    /**
     * Configuration snapshot taken in onCreate. The tracked fields below are seeded from it.
     */
    private Configuration configuration;

    /**
     * Holds only the night-mode bits of uiMode, so adaptDarkTheme reacts to light/dark switches
     * and ignores other uiMode changes.
     */
    private int currentUiMode;

    /**
     * Last seen locale list. adaptLocales compares it with equals and rebuilds the sub-dialogs
     * when it differs.
     */
    private LocaleList locales;

    /**
     * Last seen font scale. adaptFontSize compares floats exactly, so any change in scale triggers
     * a rebuild.
     */
    private float fontScale;

    /**
     * Last seen density. adaptDensityDpi rebuilds the sub-dialogs when it changes.
     */
    private int densityDpi;

    // Dp = Px/scaleDensity = Px/density
    private int screenWidthDp;

    /**
     * Compared together with screenWidthDp, and only while the new configuration is landscape.
     */
    private int screenHeightDp;

    /**
     * Refreshed from the "is_display_device_connected" global setting by connectionObserver and
     * adaptLocales; 0 until the first read. A value of 1 schedules a disconnect in the observer
     * and triggers ratio and privacy resets in disconnectLink; a value of 0 makes adaptLocales
     * re-send the notification.
     */
    private int displayConnectedState;

    /**
     * Last seen configuration orientation, used by adaptOrientation only to detect a change.
     */
    private int orientation;

    /**
     * Together with afterChangeOrientation, forms a change counter pair. Both start at the initial
     * orientation, and capsulePosObserver brings this one up to date when they differ.
     */
    private int currentOrientation;

    /**
     * Incremented by one on every orientation change rather than set to the orientation. Example:
     * starting at 1, two rotations make it 3 while currentOrientation is still 1, so the next
     * capsule position change sends one broadcast and sets both to 3.
     */
    private int afterChangeOrientation;

    /**
     * Fold display mode seen last. onConfigurationChanged dismisses the panel when the fold
     * manager reports a different mode.
     */
    private int displayMode;

    /**
     * Option rows for the panel, cleared and refilled by onStartCommand before each show.
     * initRecyclerView uses them unless the device is in desktop mode with PC casting.
     */
    private ArrayList<ControlPanelOption> modeItems = new ArrayList(MENU_LIST_NUM);

    /**
     * Recreated on each initRecyclerView call. onStartCommand reads its projection holder to
     * update the subtitle.
     */
    private OptionTypeRecyclerViewAdapter adapter;

    /**
     * Root of the projection-mode picker layout; the two radio buttons below are re-bound from it
     * on each rebuild.
     */
    private HwScrollView projectionModeScrollView;

    /**
     * Checked when PC cast mode is active, per updateProjectionModeChecked, or after a tap on the
     * PC row.
     */
    private HwRadioButton pcModeRadioButton;

    private HwRadioButton phoneModeRadioButton;

    /**
     * Root of the audio switch layout; the radio buttons and text below are re-bound from it on
     * each rebuild.
     */
    private HwScrollView audioSwitchScrollView;

    private HwRadioButton switchToPhoneRadioButton;

    private HwRadioButton switchToBigScreenRadioButton;

    /**
     * Shows the resolved device name on the big-screen row. It is set in onStartCommand whenever a
     * show request arrives.
     */
    private HwTextView switchToBigScreenText;

    /**
     * Picker for desktop or phone projection; rows write "selected-proj-mode" and broadcast a mode
     * switch when needed.
     */
    private AlertDialog projectionModeDialog;

    /**
     * Created when the service object is constructed, so it is bound to the main thread's looper.
     * All four settings observers deliver onChange on it.
     */
    private Handler handler = new Handler();

    /**
     * Null until a send-notify intent supplies SEND_NOTIFY_DEV. It is passed through
     * controlPanelView.resolveDeviceName and shown as the panel title.
     */
    private String deviceName;

    /**
     * Opened lazily in onCreate on tablets only, to hold the first-projection flag.
     */
    private SharedPreferences sharedPreferences = null;

    /**
     * Starts as an empty string and is replaced by each send-notify intent. adaptLocales re-sends
     * the notification with this name.
     */
    private String castDevName = "";

    /**
     * Registered in onCreate with a sender permission, for the projection capsule status-bar
     * action only.
     */
    private BroadcastReceiver projectionModeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            PcExplorerLog.logInfo(TAG, "mProjectionModeReceiver onReceive start.");
            // The framework normally supplies both, but the guard keeps a malformed call from
            // reaching the extras reads.
            if (context == null || intent == null) {
                PcExplorerLog.logError(TAG, "onReceive: Request params are null !!!");
                return;
            }
            // Zero is both the default for a missing "projection_state" extra and the value that
            // means removal, so an intent without that extra also tears the service down.
            final int remove = 0;
            if (!"com.android.server.action.PROJECTION_CAPSULE_STATUS_BAR".equals(intent.getAction())) {
                PcExplorerLog.logWarn(TAG, "Intent action is invalid.");
                return;
            }
            // -1 stands for a missing "display_id" extra; such intents are logged and ignored.
            final int defaultDisplayId = -1;
            final int displayId = ParamValidator.getIntParam(intent, "display_id", defaultDisplayId);
            if (displayId == defaultDisplayId) {
                PcExplorerLog.logInfo(TAG, "mProjectionModeReceiver-invalid displayId: " + displayId);
                return;
            }
            final int projectionState = ParamValidator.getIntParam(intent, "projection_state", remove);
            PcExplorerLog.logInfo(TAG, "mProjectionModeReceiver projectionState: " + projectionState);
            // The three dialogs are dismissed before destroyService, which unregisters the
            // observers and calls stopSelf.
            if (projectionState == remove) {
                projectionModeDialog.dismiss();
                audioSwitchDialog.dismiss();
                animationDialogManager.dismiss();
                destroyService();
            }
        }
    };

    /**
     * Watches the "projection_capsule_position" global setting; onChange runs on the handler's
     * thread.
     */
    private ContentObserver capsulePosObserver = new ContentObserver(handler) {
        @Override
        public final void onChange(boolean selfChange) {
            PcExplorerLog.logInfo(TAG, "mProjectionCapsulePosObserver onChange: start");
            // The cached capsule position is refreshed on every change, even when the panel is
            // hidden, so a later show uses the current value.
            AbstractAnimationDialog.updateCapsulePosition(context);
            // Nothing more is done unless the panel is showing and the cached capsule location is
            // valid.
            if (!animationDialogManager.isControlPanelShowing() || !AbstractAnimationDialog.isCapsuleLocationValid()) {
                return;
            }
            // A difference means adaptOrientation has seen at least one rotation since the last
            // sync. Syncing first ensures only one capsule broadcast per batch of rotations.
            if (currentOrientation != afterChangeOrientation) {
                PcExplorerLog.logInfo(TAG, "mProjectionCapsulePosObserver onChange: mCurrentOrientation = " +
                        currentOrientation + ", mAfterChangeOrientation = " + afterChangeOrientation);
                currentOrientation = afterChangeOrientation;
                animationDialogManager.sendCapsuleStatusBroadcast(context, 0);
            }
        }
    };

    /**
     * Watches "projection_capsule_size" and only refreshes the cached capsule size.
     */
    private ContentObserver capsuleSizeObserver = new ContentObserver(handler) {
        @Override
        public final void onChange(boolean selfChange) {
            PcExplorerLog.logInfo(TAG, "mProjectionCapsuleSizeObserver onChange: start");
            AbstractAnimationDialog.updateCapsuleSize(context);
        }
    };

    /**
     * The panel's Cancel button replays the dialog animator through applyAnimationMode instead of
     * simply closing. Inside the lambda, "this" is the service, because lambdas do not rebind it.
     */
    private DialogInterface.OnClickListener cancelClickListener = (dialog, which) -> applyAnimationMode(this);

    /**
     * Watches "is_display_device_connected". Any change dismisses the panel, and a value of 1 also
     * schedules a disconnect.
     */
    private ContentObserver connectionObserver = new ContentObserver(handler) {
        @Override
        public final void onChange(boolean selfChange) {
            PcExplorerLog.logInfo(TAG, "onChange: start");
            try {
                final int local_state1 = 1;
                // Read without a default, so a missing setting throws SettingNotFoundException,
                // and neither the dismiss nor the disconnect runs.
                displayConnectedState = Settings.Global.getInt(getContentResolver(),
                        "is_display_device_connected");
                animationDialogManager.dismiss();
                if (displayConnectedState == local_state1) {
                    WirelessProjectionUtils.getInstance().scheduleDisconnect();
                }
            } catch (Settings.SettingNotFoundException exception) {
                PcExplorerLog.logError(TAG, "mConnectionObserver: On change setting not found exception!");
            }
        }
    };

    /**
     * Watches "selected-proj-mode", which selectPcMode writes as 1 and selectPhoneMode writes as
     * 0.
     */
    private ContentObserver switchModeObserver = new ContentObserver(handler) {
        @Override
        public final void onChange(boolean selfChange) {
            try {
                final int projectionModeTemp = Settings.Secure.getInt(getContentResolver(),
                        "selected-proj-mode");
                PcExplorerLog.logInfo("ControlPanelService", "mSwitchModeObserver onChange: projection mode is:"
                        + projectionModeTemp);

                // Ratio and privacy are applied for the new mode before the panel is dismissed and
                // the listener's dialog is refreshed.
                AdjustRatioManager.applyRatioForMode(getApplicationContext(), projectionModeTemp);

                PrivacyProtectionManager.getInstance().handlePrivacyForModeChange(
                        getApplicationContext(),
                        projectionModeTemp);
                controlPanelDialog.dismiss();
                notifyDialogListener(false);
            } catch (Settings.SettingNotFoundException exception) {
                PcExplorerLog.logError(TAG, "mSwitchModeObserver: On change setting not found exception!");
            }
        }
    };

    /**
     * Handles the system request to close dialogs. The listener's dialog is refreshed in every
     * case, but the picker dialogs and panel are dismissed only while the panel view is visible.
     */
    private BroadcastReceiver homeWatchReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                PcExplorerLog.logWarn(TAG, "mHomeWatchReceiver: intent is null, return");
                return;
            }

            String action = intent.getAction();
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                notifyDialogListener(false);
                if (controlPanelView != null && controlPanelView.getVisibility() == View.VISIBLE) {
                    projectionModeDialog.dismiss();
                    audioSwitchDialog.dismiss();
                    animationDialogManager.dismiss();
                    // Value 1 is sent after closing the panel; the same value follows other
                    // dismissals, such as fold or orientation changes.
                    animationDialogManager.sendCapsuleStatusBroadcast(ControlPanelService.this.context, 1);
                }
            }
        }
    };

    /**
     * Handles screen off and user unlock the same way as the close-dialogs broadcast; on tablets
     * it also turns adjust-ratio off.
     */
    private BroadcastReceiver keyguardReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                PcExplorerLog.logWarn(TAG, "mKeyguradReceiver: intent is null, return");
                return;
            }

            String action = intent.getAction();
            if ("android.intent.action.SCREEN_OFF".equals(action) ||
                    "android.intent.action.USER_PRESENT".equals(action)) {
                notifyDialogListener(false);
                if (null != controlPanelView && controlPanelView.getVisibility() == View.VISIBLE) {
                    projectionModeDialog.dismiss();
                    audioSwitchDialog.dismiss();
                    animationDialogManager.dismiss();
                    animationDialogManager.sendCapsuleStatusBroadcast(ControlPanelService.this.context, 1);
                }

                if (IS_TABLET) {
                    AdjustRatioManager.enableAdjustRatio(ControlPanelService.this.context, false);
                }
            }
        }
    };

    /**
     * Registered in onCreate for "com.android.action.AUDIO_SWITCH" only, with a sender permission.
     * It reads the current audio setting and asks for the opposite side; it does not write the
     * setting itself.
     */
    private BroadcastReceiver audioSwitchReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                PcExplorerLog.logWarn(TAG, "mAudioSwitchReceiver: intent is null, return");
                return;
            }

            // Defaults to 1 when the setting is missing, so an unset device takes the
            // big-screen-to-phone branch with direction 0.
            final int audioSwitch = Settings.Global.getInt(ControlPanelService.this.context.getContentResolver(),
                    "audio_vedio_switch", 1);
            if (audioSwitch == PROJECTION_VIDEO_SWITCH_AUTO_SIMPLE_PHONE) {
                PcExplorerLog.logInfo(TAG, "mAudioSwitchReceiver: phone switch to big screen");
                PcExplorerLog.logError(
                        TAG,
                        "result = " + ControlPanelService.switchDeviceVirtualService(
                                1));
            } else if (audioSwitch == PROJECTION_VIDEO_SWITCH_AUTO_SIMPLE_NOTEBOOK) {
                PcExplorerLog.logInfo(TAG, "mAudioSwitchReceiver: big screen switch to phone");
                PcExplorerLog.logError(
                        TAG,
                        "result = " + ControlPanelService.switchDeviceVirtualService(
                                0));
            } else {
                // Any value other than 0 or 1 is only logged.
                PcExplorerLog.logWarn(TAG, "mAudioSwitchReceiver: error:" + audioSwitch);
            }
        }
    };

    /**
     * Refreshes the privacy dialog held by the registered listener. The config adapters pass true
     * after a theme, size or layout rebuild; every other caller passes false.
     */
    private void notifyDialogListener(boolean isChangeTheme) {
        DialogListener listener = dialogListener;
        if (listener != null) {
            PrivacyProtectionViewHolder.refreshDialog(
                    (PrivacyProtectionViewHolder) ((ControlPanelListener) listener).target,
                    isChangeTheme);
        }
    }

    /**
     * Run on ParamValidator's executor, off the main thread, when the wireless helper is already
     * initialised.
     */
    public static void scheduleDisconnectAction(WirelessProjectionUtils instance) {
        instance.disconnectDevice();
    }

    /**
     * Posted one second after a disconnect request, whether or not the disconnect itself was run
     * directly.
     */
    public static void stopWirelessAction(WirelessProjectionUtils instance) {
        PcExplorerLog.logInfo(TAG, "disconnectDeviceByNotificationBar wifiDisConnectDevice stopSelf: " +
                "mIsDisconnectMsg true");
        instance.stopWirelessProjection();
    }

    /**
     * Inflates the layout once only to test the root type, then inflates a second copy to use. If
     * the root is not an HwScrollView, it returns early and keeps the existing fields and dialog.
     */
    private void initAudioSwitchDialog() {
        if (!(View.inflate(context, R.layout.audio_switch_list, null) instanceof HwScrollView)) {
            return;
        }
        audioSwitchScrollView = (HwScrollView) View.inflate(context, R.layout.audio_switch_list, null);
        switchToPhoneRadioButton = (HwRadioButton) audioSwitchScrollView.findViewById(R.id.radio_button_switch_to_phone);
        switchToBigScreenRadioButton = (HwRadioButton) audioSwitchScrollView.findViewById(R.id.radio_button_switch_to_big_screen);
        switchToBigScreenText = (HwTextView) audioSwitchScrollView.findViewById(R.id.switch_to_big_screen_text);
        // Clicks are taken on the whole row containers, not on the radio buttons; the handlers set
        // both radios themselves.
        audioSwitchScrollView.findViewById(R.id.item_switch_to_phone).setOnClickListener(
                view -> switchAudioToPhone(this));
        audioSwitchScrollView.findViewById(R.id.item_switch_to_big_screen).setOnClickListener(
                view -> switchAudioToBigScreen(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.adudio_vedio_switching));
        builder.setView(audioSwitchScrollView);
        builder.setNegativeButton(android.R.string.cancel, null);
        // createDialog turns it into a system-alert window so it can appear from a service
        // context.
        audioSwitchDialog = createDialog(builder);
        // The radios are initialised from the global setting, so a rebuilt dialog reflects the
        // current state rather than the last tap.
        updateAudioSwitchChecked();
    }

    /**
     * Builds a new panel view and dialog on every call and replaces both fields. Callers must then
     * rebind the animation manager, and usually the recycler view, to the new instances.
     */
    private void initControlPanelDialog() {
        View.OnClickListener unfoldCollapseListener = null;

        // init control panel
        controlPanelView = (ControlPanelView) LayoutInflater.from(context).inflate(R.layout.control_panel, null, false);
        if (controlPanelView == null) {
            PcExplorerLog.logWarn(TAG, "initRecyclerViewForUnfoldOrCollapse: mControlPanelView is null!");
        } else {
            HwImageView unfoldImage = (HwImageView) controlPanelView.findViewById(R.id.ic_more_unfold);
            HwImageView collapseImage = (HwImageView) controlPanelView.findViewById(R.id.ic_more_collapse);
            // Both arrow icons start hidden. The visibility check that follows is then true, so
            // the unfold listener is attached, and the collapse listener is attached
            // unconditionally after it.
            collapseImage.setVisibility(View.GONE);
            unfoldImage.setVisibility(View.GONE);
            if (collapseImage.getVisibility() == View.GONE) {
                // Argument order makes unfold hide itself and show collapse; the collapse listener
                // below passes them reversed, so each click swaps the two icons.
                unfoldCollapseListener = view -> onUnfoldClick(
                        this,
                        unfoldImage,
                        collapseImage);
                unfoldImage.setOnClickListener(unfoldCollapseListener);
            }

            unfoldCollapseListener = view -> onCollapseClick(
                    this,
                    collapseImage,
                    unfoldImage);
            collapseImage.setOnClickListener(unfoldCollapseListener);
        }

        // Theme ids are resolved by name at runtime. getIdentifier returns 0 when the resource
        // does not exist, and the application context's theme is changed for everything later
        // inflated from it.
        int theme = context.getResources().getIdentifier("androidhnext:style/Theme.Magic",
                null, null);
        context.setTheme(theme);
        int alertTheme = context.getResources().getIdentifier("androidhnext:style/Theme.Magic.Dialog.Alert",
                null, null);
        // The dialog builder uses a wrapper with the alert theme, so it styles this dialog without
        // touching the context theme set above.
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, alertTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper, alertTheme);
        builder.setView(controlPanelView);
        // Wired projection gets only a Cancel button; other projection types also get a Disconnect
        // button that runs disconnectLink.
        if (ProjectionUtils.isWiredProjection(context)) {
            builder.setNegativeButton(
                    R.string.multiscreen_collaboration_protect_cancel,
                    cancelClickListener);
        } else {
            builder.setNegativeButton(
                            R.string.multiscreen_collaboration_protect_cancel,
                            cancelClickListener)
                    .setPositiveButton(
                            R.string.multiscreen_collaboration_disconnect,
                            (dialog, which) -> disconnectLink(this));
        }
        controlPanelDialog = createDialog(builder);
    }

    /**
     * Uses the same double-inflate type test as initAudioSwitchDialog and keeps the old dialog
     * when the root type does not match.
     */
    private void initProjectionModeDialog() {
        if (!(View.inflate(context, R.layout.projection_mode_list, null) instanceof HwScrollView)) {
            return;
        }
        projectionModeScrollView = (HwScrollView) View.inflate(context, R.layout.projection_mode_list, null);
        pcModeRadioButton = projectionModeScrollView.findViewById(R.id.pm_item_radio_button_pc);
        phoneModeRadioButton = projectionModeScrollView.findViewById(R.id.pm_item_radio_button_phone);
        // The description rows act as the click targets; selectPcMode and selectPhoneMode set the
        // radios and close the dialog.
        projectionModeScrollView.findViewById(R.id.pm_item_description_pc).setOnClickListener(
                view -> selectPcMode(this));
        projectionModeScrollView.findViewById(R.id.pm_item_description_phone).setOnClickListener(
                view -> selectPhoneMode(this));

        final int titleId = R.string.projection_mode;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(titleId));
        builder.setView(projectionModeScrollView);
        builder.setNegativeButton(android.R.string.cancel, null);
        projectionModeDialog = createDialog(builder);
    }

    /**
     * Must run after the picker dialogs are built, because the adapter receives the current
     * projection-mode and audio dialogs to open from its rows. That is why the refresh methods
     * rebuild a dialog before calling this.
     */
    private void initRecyclerView() {
        if (controlPanelView == null) {
            PcExplorerLog.logWarn(TAG, "initRecyclerView: mControlPanelView is null!");
            return;
        }

        // adapter
        HwRecyclerView recyclerView = (HwRecyclerView) controlPanelView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // In desktop mode with PC casting, rows come from OptionTypeViewHolder.createOptionItems
        // on every call; otherwise the adapter shows modeItems as last filled by onStartCommand.
        if (DisplayUtils.isDesktopMode() && HwPCUtilsEx.isPcCastMode()) {
            ArrayList options = OptionTypeViewHolder.createOptionItems(this);
            adapter = new OptionTypeRecyclerViewAdapter(
                    options,
                    this, windowManager,
                            animationDialogManager,
                            projectionModeDialog,
                            audioSwitchDialog);
        } else {
            adapter = new OptionTypeRecyclerViewAdapter(
                    modeItems,
                    this, windowManager,
                            animationDialogManager,
                            projectionModeDialog,
                            audioSwitchDialog);
        }
        // The name is resolved from deviceName through the panel view, so a null name is left to
        // resolveDeviceName to handle.
        adapter.setPendingText(controlPanelView.resolveDeviceName(deviceName));
        recyclerView.setAdapter(adapter);
        // An option-row click is only logged.
        adapter.setOnItemClickListener(() -> PcExplorerLog.logInfo("OptionClickListener", "option clicked"));
    }

    /**
     * DestroyService
     */
    private void destroyService() {
        // Runs in a set order: reset ratio, close privacy handling, unregister the four settings
        // observers, refresh the listener's dialog, then stopSelf. The broadcast receivers are
        // unregistered later, in onDestroy.
        PcExplorerLog.logInfo(TAG, "onDestoryService: Destory ControlPanelService!");

        // clear aspect ratio
        AdjustRatioManager.getInstance().resetRatio(getApplicationContext());
        PrivacyProtectionManager.getInstance().handlePrivacyForCloseService(getApplicationContext());

        if (switchModeObserver != null) {
            getContentResolver().unregisterContentObserver(switchModeObserver);
        }

        if (connectionObserver != null) {
            getContentResolver().unregisterContentObserver(connectionObserver);
        }

        if (capsulePosObserver != null) {
            getContentResolver().unregisterContentObserver(capsulePosObserver);
        }

        if (capsuleSizeObserver != null) {
            getContentResolver().unregisterContentObserver(capsuleSizeObserver);
        }
        notifyDialogListener(false);

        stopSelf();
    }

    /**
     * When the dialog is showing, it is closed, rebuilt and shown again so the user sees the new
     * one. Otherwise it is rebuilt and the recycler view is recreated so the adapter holds the new
     * dialog.
     */
    private void refreshAudioSwitchDialog() {
        if (audioSwitchDialog != null && audioSwitchDialog.isShowing()) {
            audioSwitchDialog.dismiss();
            initAudioSwitchDialog();
            audioSwitchDialog.show();
        } else {
            initAudioSwitchDialog();
            initRecyclerView();
        }
    }

    /**
     * Same pattern as refreshAudioSwitchDialog, with the radio buttons re-synced to the live cast
     * mode after each rebuild.
     */
    private void refreshProjectionModeDialog() {
        if (projectionModeDialog != null && projectionModeDialog.isShowing()) {
            projectionModeDialog.dismiss();
            initProjectionModeDialog();
            updateProjectionModeChecked();
            projectionModeDialog.show();
        } else {
            initProjectionModeDialog();
            updateProjectionModeChecked();
            initRecyclerView();
        }
    }

    /**
     * The checked state follows the live PC cast mode, not the "selected-proj-mode" setting, so it
     * shows what is active even while a switch is in progress.
     */
    private void updateProjectionModeChecked() {
        if (HwPCUtilsEx.isPcCastMode()) {
            pcModeRadioButton.setChecked(true);
            phoneModeRadioButton.setChecked(false);
        } else {
            pcModeRadioButton.setChecked(false);
            phoneModeRadioButton.setChecked(true);
        }
    }

    /**
     * Only 0 checks the phone radio. Any other value, including the default 1 used when the
     * setting is missing, checks the big-screen radio; for example, a stored 5 still checks big
     * screen.
     */
    private void updateAudioSwitchChecked() {
        int audioSwitch = Settings.Global.getInt(context.getContentResolver(),
                "audio_vedio_switch",
                1);
        if (audioSwitch == PROJECTION_VIDEO_SWITCH_AUTO_SIMPLE_PHONE) {
            switchToBigScreenRadioButton.setChecked(false);
            switchToPhoneRadioButton.setChecked(true);
        } else {
            switchToBigScreenRadioButton.setChecked(true);
            switchToPhoneRadioButton.setChecked(false);
        }
    }

    /**
     * Asks the collaboration service for the device status in the given direction and returns it.
     * Callers pass 1 for phone-to-big-screen and 0 for big-screen-to-phone. It returns -1 when the
     * service is absent or the remote call throws RemoteException.
     */
    private static int switchDeviceVirtualService(int direction) {
        GardeDexManager gardeDexManager = FileManagerApplication.getInstance().getCollaborationService();
        try {
            if (gardeDexManager != null) {
                int getDeviceStatus = gardeDexManager.getDeviceStatus(direction);
                PcExplorerLog.logError(TAG, "switchDeviceVirtualService direction = " + direction + "result = " + getDeviceStatus);
                return getDeviceStatus;
            }
            PcExplorerLog.logError(TAG, "mIDeviceCollaborationManager is null");
        } catch (RemoteException remoteException) {
            PcExplorerLog.logError(TAG, remoteException.toString());
        }
        return -1;
    }

    /**
     * Plays animator mode 2 when the capsule is supported and mode 0 otherwise. It is used by the
     * panel's Cancel button.
     */
    public static void applyAnimationMode(ControlPanelService service) {
        if (DisplayUtils.isCapsuleSupported()) {
            service.animationDialogManager.playDialogAnimator(2);
        } else {
            service.animationDialogManager.playDialogAnimator(0);
        }
    }

    /**
     * The radios and dialog are updated before the switch request, so the UI shows phone even if
     * the call returns -1; the result is only logged.
     */
    public static void switchAudioToPhone(ControlPanelService service) {
        service.switchToBigScreenRadioButton.setChecked(false);
        service.switchToPhoneRadioButton.setChecked(true);
        service.audioSwitchDialog.dismiss();
        PcExplorerLog.logError(TAG, "switch audio to phone");
        PcExplorerLog.logError(TAG,
                "result = " + ControlPanelService.switchDeviceVirtualService(0));
    }

    /**
     * Broadcasts the disconnect action, restricted to receivers holding the switch-mode
     * permission, then closes the panel. Ratio and privacy are reset only when the last read
     * connection state equals 1.
     */
    public static void disconnectLink(ControlPanelService service) {
        PcExplorerLog.logInfo(TAG, "Disconnect link.");
        Intent disconnect = new Intent();
        disconnect.setAction("com.android.server.pc.action.DISCONNECT");
        service.sendBroadcast(disconnect, "com.hihonor.permission.SWITCH_MODE");
        service.notifyDialogListener(false);
        PcExplorerLog.logInfo(TAG, "clearRatioStrategy mState: " + service.displayConnectedState);
        final int connected = 1;
        if (service.displayConnectedState == connected) {
            AdjustRatioManager.getInstance().resetRatio(service.getApplicationContext());
        }
        PcExplorerLog.logInfo(TAG, "onCreate mState: " + service.displayConnectedState);
        if (service.displayConnectedState == connected) {
            PrivacyProtectionManager.getInstance().handlePrivacyForCloseService(service.getApplicationContext());
        }

        service.animationDialogManager.dismiss();
        try {
            final int projectionModeTemp = Settings.Secure.getInt(service.getContentResolver(),
                    "selected-proj-mode");
            String phoneMode = "phone_mode";
            String desktopMode = "desktop_mode";
            // 0 maps to "phone_mode" and any other value to "desktop_mode". Example: a stored 1
            // reports "{mode:desktop_mode}". When the setting is missing, the exception skips the
            // report but the disconnect has already been sent.
            String modeTemp = projectionModeTemp == 0 ? phoneMode : desktopMode;
            String projectionSwitchEvent = String.format(Locale.ROOT, "{mode:%s}", modeTemp);
            DisplayUtils.reportEvent(service.context, 75, projectionSwitchEvent);
        } catch (Settings.SettingNotFoundException exception) {
            PcExplorerLog.logError(TAG, "mSwitchModeObserver: On change setting not found exception!");
        }
    }

    /**
     * Writing 1 to "selected-proj-mode" wakes switchModeObserver, which applies ratio and privacy
     * and dismisses the panel.
     */
    public static void selectPcMode(ControlPanelService service) {
        service.pcModeRadioButton.setChecked(true);
        service.phoneModeRadioButton.setChecked(false);
        PcExplorerLog.logInfo(TAG, "Set projection mode: desktop");
        Settings.Secure.putInt(service.context.getContentResolver(),
                "selected-proj-mode", 1);
        // The switch broadcast is sent only when PC cast mode is not already active, so choosing
        // the current mode just records the setting and the event.
        if (!HwPCUtilsEx.isPcCastMode()) {
            Intent switchToDesktop = new Intent();
            switchToDesktop.setAction("com.android.server.pc.action.SWITCH_MODE");
            service.context.sendBroadcast(
                    switchToDesktop,
                    "com.hihonor.permission.SWITCH_MODE");
        }
        service.projectionModeDialog.dismiss();
        String desktopMode = "desktop_mode";
        String projectionSwitchEvent = String.format(Locale.ROOT,
                "{projection_mode:%s}", desktopMode);
        DisplayUtils.reportEvent(service.context, 74, projectionSwitchEvent);
    }

    /**
     * Mirror of switchAudioToPhone: the radios are set to big screen and the dialog is dismissed
     * before the direction-1 request, whose result is only logged.
     */
    public static void switchAudioToBigScreen(ControlPanelService service) {
        PcExplorerLog.logError(TAG, "switch audio to big screen");
        service.switchToBigScreenRadioButton.setChecked(true);
        service.switchToPhoneRadioButton.setChecked(false);
        service.audioSwitchDialog.dismiss();
        PcExplorerLog.logError(TAG, "result = " + ControlPanelService.switchDeviceVirtualService(1));
    }

    /**
     * Writes 0 to "selected-proj-mode" and broadcasts a mode switch only while PC cast mode is
     * active. It also finishes every activity tracked by the application after closing the picker.
     */
    public static void selectPhoneMode(ControlPanelService service) {
        service.pcModeRadioButton.setChecked(false);
        service.phoneModeRadioButton.setChecked(true);
        PcExplorerLog.logInfo(TAG, "Set projection mode: phone");
        Settings.Secure.putInt(service.context.getContentResolver(),
                "selected-proj-mode", 0);
        if (HwPCUtilsEx.isPcCastMode()) {
            Intent switchToPhone = new Intent();
            switchToPhone.setAction("com.android.server.pc.action.SWITCH_MODE");
            service.context.sendBroadcast(switchToPhone,
                "com.hihonor.permission.SWITCH_MODE");
        }
        service.projectionModeDialog.dismiss();
        Context applicationContext = service.getApplicationContext();
        if (applicationContext instanceof FileManagerApplication) {
            FileManagerApplication app = (FileManagerApplication) applicationContext;
            app.finishAllActivities();
        }
        String phoneMode = "phone_mode";
        String projectionSwitchEvent = String.format(
            Locale.ROOT,
            "{projection_mode:%s}",
            phoneMode
        );
        DisplayUtils.reportEvent(service.context, 74, projectionSwitchEvent);
    }

    /**
     * Hides the first icon, shows the second, then rebuilds the recycler view, which re-creates
     * the adapter from the current rows.
     */
    public static void onUnfoldClick(ControlPanelService service, HwImageView hiddenImage, HwImageView shownImage) {
        hiddenImage.setVisibility(View.GONE);
        shownImage.setVisibility(View.VISIBLE);
        service.initRecyclerView();
    }

    /**
     * Same steps as onUnfoldClick; the caller passes the icons in the opposite order, so the
     * arrows swap the other way.
     */
    public static void onCollapseClick(ControlPanelService service, HwImageView hiddenImage, HwImageView shownImage) {
        hiddenImage.setVisibility(View.GONE);
        shownImage.setVisibility(View.VISIBLE);
        service.initRecyclerView();
    }

    /**
     * Creates the dialog and makes its window a full-screen system alert. When the capsule is
     * supported, it also sets the extended display-side mode and flags, matching the values used
     * in onCreate. The later setType call is the one in effect.
     */
    private static AlertDialog createDialog(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(2008);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (DisplayUtils.isCapsuleSupported()) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            layoutParamsEx.setDisplaySideMode(1);
            layoutParamsEx.addHwFlags(65536);
            layoutParamsEx.addHwFlags(134217728);
        }
        return dialog;
    }

    /**
     * Theme, locale, font and density are checked on every change. Orientation and landscape size
     * are checked only without capsule support, and fold state only on foldable devices.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adaptDarkTheme(newConfig);
        adaptLocales(newConfig);
        adaptFontSize(newConfig);
        adaptDensityDpi(newConfig);
        if (!DisplayUtils.isCapsuleSupported()) {
            adaptOrientation(newConfig);
            adaptLandScreen(newConfig);
        }
        if (!DisplayUtils.isFoldable()) {
            return;
        }

        final int curDisplayMode = HwFoldScreenManagerEx.getDisplayMode();
        PcExplorerLog.logInfo(TAG, "adaptFolderScreen curDisplayMode:" + displayMode
                + ", displayMode: " + curDisplayMode);
        // A new fold display mode closes the panel and sends capsule status 1, instead of
        // rebuilding the panel for the new screen.
        if (displayMode != curDisplayMode) {
            displayMode = curDisplayMode;
            animationDialogManager.dismiss();
            animationDialogManager.sendCapsuleStatusBroadcast(context, 1);
        }
    }

    /**
     * Compares only the night bits. Example: uiMode 0x21 masked with 0x30 gives 0x20, night yes,
     * so a switch from 0x11 (giving 0x10) counts as a change.
     */
    private void adaptDarkTheme(Configuration newConfig) {
        int changeUImode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        PcExplorerLog.logInfo(TAG, "onConfigurationChanged mCurrentUImode: " +
                currentUiMode + ", changeUImode: " + changeUImode);

        if (currentUiMode != changeUImode) {
            currentUiMode = changeUImode;
            // In compact capsule mode, the panel is dismissed first, and the condition below then
            // forces a rebuild.
            if (DisplayUtils.isCapsuleSupported() && controlPanelDialog != null) {
                if (compactDialog) {
                    controlPanelDialog.dismiss();
                }
            }
            // A hidden, non-compact panel only reloads its background colour. Otherwise the panel
            // is rebuilt and rebound to the animation manager so it picks up the new theme.
            if (!animationDialogManager.isControlPanelShowing() && !(DisplayUtils.isCapsuleSupported()
                    && compactDialog)) {
                animationDialogManager.reloadControlPanelBgColor();
            } else {
                initControlPanelDialog();
                animationDialogManager.setControlPanelDialog(controlPanelDialog);
                animationDialogManager.reloadControlPanelBgColor();
            }
            // The title, saved-info marker and both sub-dialogs are refreshed, and the listener is
            // told the theme changed.
            controlPanelView.setControlPanelTitle(deviceName);
            animationDialogManager.markNeedSaveInfo();
            refreshProjectionModeDialog();
            refreshAudioSwitchDialog();
            notifyDialogListener(true);
        }
    }

    /**
     * Rebuilds only the picker dialogs and resets the panel translation; the main panel is not
     * rebuilt here.
     */
    private void adaptDensityDpi(Configuration newConfig) {
        if (densityDpi != newConfig.densityDpi) {
            PcExplorerLog.logInfo(TAG, "adaptDensityDpi mDensityDpi: " +
                    densityDpi + ", changeDensityDpi: " + newConfig.densityDpi);
            densityDpi = newConfig.densityDpi;

            initProjectionModeDialog();
            initAudioSwitchDialog();
            animationDialogManager.resetTranslation();
        }
    }

    /**
     * Same rebuild as adaptDensityDpi, driven by font scale.
     */
    private void adaptFontSize(Configuration newConfig) {
        if (fontScale != newConfig.fontScale) {
            fontScale = newConfig.fontScale;

            initProjectionModeDialog();
            initAudioSwitchDialog();
            animationDialogManager.resetTranslation();
        }
    }

    /**
     * Ignores portrait. In landscape, a change in either dimension rebuilds any showing panel as a
     * centred, full-size window and refreshes the sub-dialogs.
     */
    private void adaptLandScreen(Configuration newConfig) {
        final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            return;
        }
        if (screenWidthDp != newConfig.screenWidthDp || screenHeightDp != newConfig.screenHeightDp) {
            PcExplorerLog.logInfo(TAG, "mScreenWidthDp: " + screenWidthDp
                    + ", changeWDensityDpi: " + newConfig.screenWidthDp
                    + "mScreenHeightDp: " + screenHeightDp
                    + ", changeHDensityDpi: " + newConfig.screenHeightDp);
            screenWidthDp = newConfig.screenWidthDp;
            screenHeightDp = newConfig.screenHeightDp;

            if (animationDialogManager.isControlPanelShowing()) {
                initControlPanelDialog();
                WindowManager.LayoutParams layoutParams = controlPanelDialog.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                controlPanelDialog.getWindow().setAttributes(layoutParams);
                controlPanelDialog.getWindow().setGravity(
                        Gravity.CENTER);
                animationDialogManager.setControlPanelDialog(controlPanelDialog);
            }
            animationDialogManager.reloadControlPanelBgColor();
            controlPanelView.setControlPanelTitle(deviceName);
            animationDialogManager.markNeedSaveInfo();
            refreshProjectionModeDialog();
            refreshAudioSwitchDialog();
            notifyDialogListener(true);
        }
    }

    /**
     * A locale change rebuilds the picker dialogs. It re-reads the connection setting and, when
     * that is 0, re-sends the capsule notification for castDevName.
     */
    private void adaptLocales(Configuration newConfig) {
        LocaleList changeLocales = newConfig.getLocales();
        if (!locales.equals(changeLocales)) {
            locales = changeLocales;
            PcExplorerLog.logInfo(TAG, "onConfigurationChanged: locales change");
            initProjectionModeDialog();
            initAudioSwitchDialog();
            animationDialogManager.resetTranslation();
            try {
                displayConnectedState = Settings.Global.getInt(getContentResolver(),
                        "is_display_device_connected");
                final int connected = 0;
                if (displayConnectedState == connected) {
                    NotificationCapsuleManager.getInstance(context).sendNotification(castDevName);
                }
            } catch (Settings.SettingNotFoundException exception) {
                PcExplorerLog.logError(TAG, "adaptLocales: On change setting not found exception!");
            }
        }
    }

    /**
     * Each rotation increments afterChangeOrientation and sends capsule status 1. A hidden or
     * animating panel is just dismissed; a showing one is rebuilt, rebound and then hidden through
     * the animation manager.
     */
    private void adaptOrientation(Configuration newConfig) {
        if (orientation != newConfig.orientation) {
            afterChangeOrientation++;
            orientation = newConfig.orientation;
            animationDialogManager.sendCapsuleStatusBroadcast(context, 1);
            if (!animationDialogManager.isControlPanelShowing() ||
                    animationDialogManager.isAnimatorRunning()) {
                animationDialogManager.dismiss();
                return;
            }
            initControlPanelDialog();
            initRecyclerView();
            animationDialogManager.setControlPanelDialog(controlPanelDialog);
            controlPanelView.setControlPanelTitle(deviceName);
            animationDialogManager.markNeedSaveInfo();
            animationDialogManager.hideControlPanel();
        }
    }

    /**
     * Binding is not supported; the service is driven only through start intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Order matters: context must be set before initControlPanelDialog uses it, the panel dialog
     * must exist before the animation manager is built around it, and the manager must exist
     * before the receivers that call it are registered.
     */
    @Override
    public final void onCreate() {
        PcExplorerLog.logInfo(TAG, "Start ControlPanelService!");
        super.onCreate();

        // The overlay type is combined with a numeric flag word passed as is; format and sizes are
        // then set for a full-screen translucent window.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                17040672);
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        layoutParams.setTitle("ProjectionControlPanel");

        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
        layoutParamsEx.setDisplaySideMode(1);
        layoutParamsEx.addHwFlags(65536);
        layoutParamsEx.addHwFlags(134217728);

        // Assigned before any dialog is built, since every init method inflates views from this
        // context.
        context = FileManagerApplication.getAppContext();

        // record orientation and uimode
        Configuration fist = getResources().getConfiguration();
        // All tracked values are seeded from this one snapshot, so the first
        // onConfigurationChanged compares against the state at creation.
        configuration = fist;
        currentUiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // record locales, fontScale and densityDpi
        locales = configuration.getLocales();
        fontScale = configuration.fontScale;
        densityDpi = configuration.densityDpi;
        screenWidthDp = configuration.screenWidthDp;
        screenHeightDp = configuration.screenHeightDp;
        orientation = configuration.orientation;
        currentOrientation = configuration.orientation;
        // Both orientation counters start equal, so capsulePosObserver sends nothing until a
        // rotation increments afterChangeOrientation.
        afterChangeOrientation = configuration.orientation;
        displayMode = HwFoldScreenManagerEx.getDisplayMode();
        windowManager = (WindowManager) getApplicationContext().getSystemService(WindowManager.class);
        // The application context theme is set from a fixed numeric resource id.
        getApplicationContext().setTheme(33947656);

        // registerObserver
        final ContentResolver contentResolver = getContentResolver();
        // Each URI is looked up as an Optional and passed as null when absent.
        SettingsObserverRegistry.registerObserver(contentResolver,
                 (Uri) SettingsObserverRegistry
                         .getGlobalUri("is_display_device_connected")
                         .orElse(null),
                        connectionObserver);
        SettingsObserverRegistry.registerObserver(
                contentResolver,
                (Uri) SettingsObserverRegistry.getSecureUri(
                        "selected-proj-mode").orElse(null),
                switchModeObserver);
        SettingsObserverRegistry.registerObserver(
                contentResolver,
                (Uri) SettingsObserverRegistry
                        .getGlobalUri("projection_capsule_position")
                        .orElse(null),
                capsulePosObserver);
        SettingsObserverRegistry.registerObserver(
                contentResolver,
                (Uri) SettingsObserverRegistry
                        .getGlobalUri("projection_capsule_size")
                        .orElse(null),
                capsuleSizeObserver);
        // ratio
        AdjustRatioManager.getInstance().setRatio(getApplicationContext());
        // for private mode
        PrivacyProtectionManager.getInstance().handlePrivacyForStartService(getApplicationContext());

        // The panel dialog is built first because createAnimationManager needs it.
        initControlPanelDialog();
        ProjectionUtils.createAnimationManager(this, windowManager, controlPanelDialog, "ControlPanelAnimationDialogManager")
                .ifPresent(manager -> animationDialogManager = manager);
        initProjectionModeDialog();
        initAudioSwitchDialog();

        // projection
        IntentFilter projectionFilter = new IntentFilter();
        projectionFilter.addAction("com.android.server.action.PROJECTION_CAPSULE_STATUS_BAR");
        // This receiver and the audio receiver require their senders to hold the named permission;
        // the close-dialogs and keyguard receivers take system broadcasts without one.
        registerReceiver(projectionModeReceiver, projectionFilter,
                "com.hihonor.permission.pc.BackgroundProjectionModeLayout", null,
                Context.RECEIVER_EXPORTED);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeWatchReceiver, filter, Context.RECEIVER_EXPORTED);

        IntentFilter filterKM = new IntentFilter();
        filterKM.addAction("android.intent.action.SCREEN_OFF");
        filterKM.addAction("android.intent.action.USER_PRESENT");
        registerReceiver(keyguardReceiver, filterKM,
                Context.RECEIVER_EXPORTED);

        final IntentFilter audioSwitchFilter = new IntentFilter();
        audioSwitchFilter.addAction("com.android.action.AUDIO_SWITCH");
        registerReceiver(audioSwitchReceiver, audioSwitchFilter,
                "com.hihonor.permission.SWITCH_MODE", null,
                Context.RECEIVER_EXPORTED);
        // On tablets, the stored flag defaults to true, so the first start enables privacy
        // protection and adjust-ratio, then stores false with a synchronous commit so later starts
        // skip this.
        if (IS_TABLET) {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences("pad_projection_flag",
                        Context.MODE_PRIVATE);
            }
            if (sharedPreferences.getBoolean("pad_first_projection_flag", true)) {
                PrivacyProtectionManager.getInstance().enablePrivacyProtection(context, true);
                AdjustRatioManager.enableAdjustRatio(context, true);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("pad_first_projection_flag", false);
                editor.commit();
            }
        }
    }

    /**
     * Stops wireless projection, unregisters the four receivers registered in onCreate, releases
     * the projection adapter, finishes the app's activities, then kills its own process. Nothing
     * in this process runs after that call.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        WirelessProjectionUtils.getInstance().stopWirelessProjection();
        unregisterReceiver(homeWatchReceiver);
        unregisterReceiver(keyguardReceiver);
        unregisterReceiver(projectionModeReceiver);
        unregisterReceiver(audioSwitchReceiver);
        ProjectionAdapter.getInstance().deInit();
        Context context = getApplicationContext();
        if (context instanceof FileManagerApplication) {
            FileManagerApplication app = (FileManagerApplication) context;
            app.finishAllActivities();
        }
        PcExplorerLog.logVerbose(TAG, "onDestroy");
        int pid = Process.myPid();
        Process.killProcess(pid);
    }

    /**
     * Each extra is handled on its own in a fixed order (show, disconnect, send notify, cancel
     * notify, hide capsule, destroy), so one intent can combine several actions. A null intent
     * skips them all.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // handle open control panel
            final boolean isShow = ParamValidator.getBooleanParam(intent, SHOW_CONTROL_PANEL);

            PcExplorerLog.logInfo(TAG, "onStartCommand: enter. isShow: " + isShow);
            if (isShow) {
                // An open recommendation activity is finished so it does not sit over the panel.
                if (null != PCModeRecommendActivity.getInstance()
                        && !PCModeRecommendActivity.getInstance().isFinishing()) {
                    PCModeRecommendActivity.getInstance().finish();
                }
                notifyDialogListener(false);
                // When any of the panel's views or dialogs is missing, nothing is shown and only a
                // warning is logged.
                if (ParamValidator.anyNull(TAG, controlPanelView, controlPanelDialog,
                        projectionModeDialog)) {
                    PcExplorerLog.logWarn(TAG, "showControlPanelDialog: "
                            + "Request params are null!");
                } else if (!animationDialogManager.isControlPanelShowing() && !animationDialogManager.isAnimatorRunning()) {
                    // With the capsule, an already showing dialog is left as is.
                    if (DisplayUtils.isCapsuleSupported() && controlPanelDialog.isShowing()) {
                        PcExplorerLog.logInfo(TAG, "showControlPanelDialog: " + "ControlPanelDialog is Showing!");
                    } else {
                        if (projectionModeDialog.isShowing()) {
                            projectionModeDialog.dismiss();
                        }
                        // The panel is rebuilt on every show and rebound to the animation manager
                        // before the rows are filled.
                        initControlPanelDialog();
                        updateAudioSwitchChecked();
                        animationDialogManager.setControlPanelDialog(controlPanelDialog);

                        // Rows are added in this order: projection mode (desktop, non-tablet),
                        // adjust ratio (when isRogSupported is false), do-not-disturb (always),
                        // audio switch (when dcs_flag is 1 and the DCS feature is present).
                        // Example: a desktop phone without ROG and dcs_flag 0 gets three rows.
                        modeItems.clear();
                        if (DisplayUtils.isDesktopMode() && !IS_TABLET) {
                            ControlPanelOption projectionModeItem = new ControlPanelOption(R.string.projection_mode,
                                    R.drawable.ic_svg_projection_mode);
                            projectionModeItem.setViewType(2);
                            if (HwPCUtilsEx.isPcCastMode()) {
                                projectionModeItem.setSubtitleRes(R.string.projection_mode_pc);
                            } else {
                                projectionModeItem.setSubtitleRes(R.string.projection_mode_phone);
                            }
                            modeItems.add(projectionModeItem);
                        }
                        if (!DisplayUtils.isRogSupported()) {
                            ControlPanelOption adjustRatioItem = new ControlPanelOption(R.string.adjust_ratio_title,
                                    R.drawable.ic_svg_adjust_ratio);
                            adjustRatioItem.setViewType(4);
                            adjustRatioItem.setSubtitleRes(R.string.adjust_ratio_msg);
                            modeItems.add(adjustRatioItem);
                        }

                        ControlPanelOption notDisturbItem = new ControlPanelOption(
                                R.string.multiscreen_collaboration_message_not_disturb,
                                R.drawable.ic_svg_projection_notif_not_disturb);
                        notDisturbItem.setViewType(1);
                        modeItems.add(notDisturbItem);

                        boolean isDcsEnabled = DisplayUtils.isCastFeatureDcs();
                        // A missing "dcs_flag" reads as 0, which hides the audio switch row.
                        int dcsFlag = Settings.Global.getInt(context.getContentResolver(), "dcs_flag", 0);
                        PcExplorerLog.logInfo(TAG, "dcsFlag:" + (dcsFlag == 1) + "; isDcsEnabled:" + isDcsEnabled);
                        if (dcsFlag == 1 && isDcsEnabled) {
                            ControlPanelOption audioSwitchItem = new ControlPanelOption(
                                    R.string.adudio_vedio_switching,
                                    R.drawable.ic_svg_audio_switch);
                            audioSwitchItem.setViewType(5);
                            audioSwitchItem.setSubtitleRes(R.string.auidio_switch_big_screen);
                            modeItems.add(audioSwitchItem);
                        }


                        // freshRecyclerView
                        initRecyclerView();
                        // Radios are synced after the adapter is built, so a later tap on the
                        // projection row opens a correctly checked dialog.
                        updateProjectionModeChecked();

                        controlPanelView.setControlPanelTitle(deviceName);

                        // With the capsule, the panel is shown without animation; otherwise it
                        // animates in.
                        if (DisplayUtils.isCapsuleSupported()) {
                            animationDialogManager.showControlPanel(false);
                        } else {
                            animationDialogManager.showControlPanelWithAnimation();
                        }
                    }
                } else {
                    PcExplorerLog.logInfo(TAG, "showControlPanelDialog: "
                            + "mControlPanelDialog or mModeSelectorDialog is showing!");
                }
                // Runs for every show request, even when the panel was already open, so the device
                // name in the title, the big-screen row and the projection subtitle stays current.
                // A null name becomes an empty string.
                if (controlPanelView != null) {
                    String devName = controlPanelView.resolveDeviceName(deviceName);
                    PcExplorerLog.logDebug(TAG, "updateDeviceNameForView deviceName:" + devName);
                    devName = devName != null ? devName : "";
                    switchToBigScreenText.setText(devName);
                    controlPanelView.setCtlPanelTitle(devName);
                    ProjectionModeViewHolder holder = adapter.getProjectionHolder();
                    if (holder != null) {
                        holder.setSubtitle(devName);
                    }
                }
            }

            // handle disconnect
            if (ParamValidator.getBooleanParam(intent, IS_DISCONNECT)) {
                // The capsule notification is cancelled with reason "reason_dissconnect" before
                // the link is torn down.
                NotificationCapsuleManager.getInstance(context)
                        .cancelNotification("reason_dissconnect");
                PcExplorerLog.logInfo(TAG, "disconnectDeviceByNotificationBar wifiDisConnectDevice:");
                final WirelessProjectionUtils instance = WirelessProjectionUtils.getInstance();
                // An initialised helper disconnects on a background executor. Otherwise its
                // callback is cleared and it is initialised just for the disconnect.
                if (instance.isInitialized()) {
                    ParamValidator.getExecutor().execute(() -> scheduleDisconnectAction(instance));
                } else {
                    instance.setCallback(null);
                    instance.initForDisconnect();
                }
                // A new handler on the calling thread stops wireless projection one second later
                // on both paths.
                Handler handler = new Handler();
                handler.postDelayed(() -> stopWirelessAction(instance), 1000L);
            }

            // handle send capsule
            final boolean isSendNotify = ParamValidator.getBooleanParam(intent, IS_SEND_NOTIFY);
            PcExplorerLog.logInfo(TAG, "onStartCommand: enter. isSendNotify: " + isSendNotify);
            // The show block has already run for this intent, so a combined intent shows the
            // previous deviceName; the new name appears on the next show.
            if (isSendNotify) {
                castDevName = ParamValidator.getStringParam(intent, SEND_NOTIFY_DEV);
                deviceName = castDevName;
                PcExplorerLog.logInfo(TAG, "onStartCommand: enter. castDevName: " + castDevName);
                NotificationCapsuleManager.getInstance(context).sendNotification(castDevName);
            }

            // cancel capsule message
            if (ParamValidator.getBooleanParam(intent, KEY_SEND_CANCEL_NOTIFY)) {
                // The reason string is passed as given; a missing extra yields whatever
                // ParamValidator returns by default.
                String cancelCapsuleReason = ParamValidator.getStringParam(intent, KEY_SEND_CANCEL_NOTIFY_REASON);
                NotificationCapsuleManager.getInstance(context).cancelNotification(cancelCapsuleReason);
            }

            // handle change capsule status
            if (ParamValidator.getBooleanParam(intent, HIDE_CAPSULE)) {
                // Capsule status 0 is sent here, the same value capsulePosObserver uses after a
                // rotation.
                PcExplorerLog.logInfo(TAG, "onStartCommand: receive hiwork hide capsule, sendBroadcastForProjectionCapsule");
                animationDialogManager.sendCapsuleStatusBroadcast(context, 0);
            }

            // handle destroy ControlPanelService
            final boolean isDestroy = ParamValidator.getBooleanParam(intent, IS_DESTROYSERVICE);
            PcExplorerLog.logInfo(TAG, "onStartCommand: enter. isDestroy: " + isDestroy);
            // Mirrors the removal branch of projectionModeReceiver, and also cancels the
            // notification with reason "display_remove" first.
            if (isDestroy) {
                NotificationCapsuleManager.getInstance(context).cancelNotification("display_remove");
                projectionModeDialog.dismiss();
                audioSwitchDialog.dismiss();
                animationDialogManager.dismiss();
                destroyService();
            }
        }
        // The base class decides the restart policy; this class adds nothing to the return value.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Writes under LOCK so concurrent calls do not interleave; passing null stops
     * notifyDialogListener from refreshing any dialog.
     */
    public void setDialogListener(DialogListener listener) {
        synchronized (LOCK) {
            dialogListener = listener;
        }
    }
}
