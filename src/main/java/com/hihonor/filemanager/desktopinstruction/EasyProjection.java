package com.hihonor.filemanager.desktopinstruction;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hihonor.filemanager.helpers.ProjectionUtils;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.android.airsharing.api.AuthRequestEvent;
import com.hihonor.android.airsharing.api.AuthenticationInfo;
import com.hihonor.android.airsharing.api.ConnectionStatusEvent;
import com.hihonor.android.os.UserHandleEx;
import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.filemanager.desktopinstruction.base.PCSettingsBaseActivity;
import com.hihonor.filemanager.desktopinstruction.helpers.DialogCase;
import com.hihonor.filemanager.desktopinstruction.views.PcVideoBaseView;
import com.hihonor.filemanager.helpers.ActivityExitHelper;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.AdjustRatioManager;
import com.hihonor.filemanager.projectionpanel.PrivacyProtectionManager;
import com.hihonor.filemanager.projectionpanel.animation.AbstractAnimationDialog;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationManager;
import com.hihonor.filemanager.views.AuthCodeInputLayout;
import com.hihonor.pcassistant.collaboration.devicecollaboration.model.CollaborationDevice;
import com.hihonor.projection.player.HelpNotesActivity;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwedittext.widget.HnPinEditText;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.desktop.adapters.WirelessDeviceListAdapter;
import app.device.DeviceAuthInfo;
import app.gardedex.GardeDexManager;
import projection.control.ProjectionController;
import model.ConnectDeviceData;
import devicedata.DisplayNameMapper;
import display.layout.CurvedScreenHelper;
import display.layout.PcHelpUtils;
import display.layout.PcNotchUtils;
import display.layout.WirelessProjectionUtils;
import app.util2.UtilTools2;
import util.ParamValidator;
import util.SettingsObserverRegistry;
import util.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Optional;

/**
 * Fields that hold views, dialogs and the controller are assigned in onCreate, which stops early
 * when the Wi-Fi system service is not a WifiManager; the later callbacks use those fields without
 * null checks in most places. Many static methods below take the activity as their first argument
 * so listener classes defined elsewhere can reach its private state.
 */
public class EasyProjection extends PCSettingsBaseActivity {
    private static final String TAG = "EasyProjection";
    /**
     * switch of wireless projection state, default is on
     */
    private static int sSwitchState = 1;
    /**
     * Fallback used when the WIRELESS_PROJECTION_STATE global setting is absent, so a device that
     * never stored the switch starts with wireless projection off (0).
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Static copy of the secure SELECTED_PROJ_MODE setting. onProjectionModeChanged reads it with
     * default 0 and onResume with default 1, so an absent setting yields a different value
     * depending on which path ran last.
     */
    private static int sProjectMode = 1;
    /**
     * Self-reference assigned in onCreate. Observers, receivers and the static helpers use it as
     * the Context, so it is null until onCreate has passed the Wi-Fi service check.
     */
    private EasyProjection activity;
    private WifiManager wifiManager;
    private HwProgressBar deviceListProgressBar;
    private HwScrollView audioSwitchScrollView;
    private HwTextView switchToBigScreenText;
    private HwTextView deviceMessageText;
    private HwTextView titleText;
    private HwRadioButton phoneRadioButton;
    private HwRadioButton pcRadioButton;
    private HwRadioButton switchToPhoneRadio;
    private HwRadioButton switchToBigScreenRadio;
    private HwTextView currentProjectionMode;
    private HwTextView currentAudioSwitch;
    private HwTextView startShowText;
    private HwTextView deviceListHeaderSearch;
    private HnListCardLayout wirelessSwitchLayout;
    private HwSwitch wirelessProjectionSwitch;
    private HnListCardLayout projectionModeLayout;
    private HnListCardLayout adjustRatioLayout;
    private HnListCardLayout privacyLayout;
    private HnListCardLayout audioSwitchLayout;
    private HwSwitch adjustRatioSwitch;
    private HwSwitch privacySwitch;
    private View deviceListHeader;
    private PcVideoBaseView videoView;
    private View phoneProjectionView;
    private View networkErrorView;
    private View globalProjectionContainer;
    private View dialogContentView;
    /**
     * The projection mode and audio switch dialogs are built once in onCreate, and only when their
     * layouts inflate to an HwScrollView; after that they are reused through show and dismiss.
     */
    private AlertDialog projectionModeDialog;
    private AlertDialog audioSwitchDialog;
    private WirelessDeviceListAdapter deviceAdapter;
    private HwRecyclerView deviceRecyclerView;
    /**
     * Created in onCreate with the device adapter and the message handler. Search, connect,
     * disconnect and player state queries all go through it.
     */
    private ProjectionController projectionController;
    /**
     * Progress bar when connecting
     */
    private HwImageView loadingImage;
    private RelativeLayout connectingLayout;
    private RelativeLayout titleLayout;

    private HwTextView connectingText;
    /**
     * Stays null when createAnimationManager returns an empty Optional; each use in this class
     * checks for null first.
     */
    private ControlPanelAnimationManager controlPanelAnimationManager;
    /**
     * auth code input layout
     */
    private AuthCodeInputLayout authCodeLayout;

    private RelativeLayout searchingLayout;
    private View searchFailedView;
    private AlertDialog connectingDialog;
    private AlertDialog disconnectOtherDialog;
    private AlertDialog disconnectDialog;
    private AlertDialog wifiPermissionDialog;
    private AlertDialog connectFailDialog;
    private AlertDialog privacyDialog;
    private Menu optionsMenu;
    private WindowManager windowManager;

    /**
     * Last mode passed to updateSearchView, from 1 to 4. showWifiAndBluetoothDialog switches to
     * the searching view only from mode 1 or 4.
     */
    private int searchViewMode = 1;
    /**
     * Auth style of the pending request: -1 before any request, 1 for a text code and 2 for a
     * numeric code, as handled in showHiSightAuthCode. It is kept across recreation through the
     * saved state.
     */
    private int authType = -1;
    /**
     * Assigned only from saved state. It stays -1 until onRestoreInstanceState reads it, then it
     * is passed to showConnectFailDialog to rebuild the failure view.
     */
    private int errorType = -1;
    /**
     * Incremented on each call to isStickyBroadcast and never reset. Only the value 2 can trigger
     * the special case there, so every later change passes through.
     */
    private int stickyBroadcastCount = 0;
    /**
     * True while the disconnect dialog from onDeviceItemClick is up, and onDeviceItemClick ignores
     * taps while it is set. It is cleared by the dismiss path and by handleDisconnect.
     */
    private boolean clickDialogShowing = false;
    /**
     * Guards the dialog that asks to end an existing cast in Windows cast mode, so a second tap
     * does not open a second one. disconnectOtherWifiShare sets it as well.
     */
    private boolean disconnectOtherShowing = false;
    /**
     * Set by startConnect and cleared by resetConnectingFlag or onConnectingCancelled.
     * showConnectFailDialogIfNeeded shows its dialog only while this is true, so failure messages
     * for connects not started by startConnect are ignored.
     */
    private boolean connectAttemptPending = false;

    public GardeDexManager collaborationManager;
    private boolean wirelessEnabled = true;
    /**
     * Set by touchListener on any touch of the privacy switch. privacyCheckedListener uses it to
     * tell a user toggle from a programmatic setChecked call.
     */
    private boolean privacySwitchTouched = false;
    /**
     * State of the checkbox in the privacy dialog. It is reset to false each time the dialog is
     * created and handed to PrivacyProtectionManager when the user confirms or cancels.
     */
    private boolean privacyChecked = false;
    /**
     * Target of the collaboration connect path. It is built in onDeviceItemClick and read by
     * connectDeviceCollaboration, including the second call made after the service binds.
     */
    private CollaborationDevice collaborationDevice;
    private boolean dcsEnabled = false;
    /**
     * Set in onResume before inputMethodRunnable is reposted, so that runnable keeps the auth code
     * already typed instead of resetting it; the runnable clears the flag after one run.
     */
    private boolean authCodeFocusPending = false;
    /**
     * Records which content the shared connectDialog shows. onSaveInstanceState stores its type,
     * and onRestoreInstanceState rebuilds the matching view from its ordinal.
     */
    private DialogCase dialogCase = DialogCase.NO_DIALOG;
    /**
     * Latest auth request. The positive button's retry path calls startAuthView with it to reopen
     * code entry.
     */
    private AuthRequestEvent authRequestEvent = null;
    /**
     * Latest failure event. When it is set, onSaveInstanceState saves its reason and device name
     * instead of errorType and deviceName.
     */
    private ConnectionStatusEvent connectionStatusEvent = null;
    /**
     * Text shown under the connecting animation, kept so a recreated activity can show the same
     * tip.
     */
    private String currentTip = null;
    /**
     * Name used for the big-screen audio option and the current audio label. onCreate fills it
     * with a default resource string when it is empty; refreshConnectedDevice and
     * setDeviceItemConnectionState replace it.
     */
    private String targetDeviceName;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity. It is used for the delayed keyboard runnable and the deferred failure view.
     */
    private Handler mainHandler = new Handler();
    /**
     * Set after enableWirelessAndBluetooth has tried to turn Bluetooth on, so
     * showWifiAndBluetoothDialog stops prompting because of Bluetooth alone. It is cleared when
     * the wireless switch is turned off.
     */
    private boolean bluetoothChecked = false;
    /**
     * Single dialog reused for the connecting animation, auth code entry and failure messages.
     * AlertDialog creates its buttons when the dialog is first shown, so their listeners are
     * attached after each show.
     */
    AlertDialog connectDialog;
    /**
     * Remote device name used in the auth prompt and in the remote-busy failure text; it is
     * restored from saved state.
     */
    private String deviceName = null;

    private RelativeLayout titleRelativeLayout;
    /**
     * Device type name reported with connect and cancel events. It stays empty until a tap on a
     * device with flag bit 0x10 sets it, and it is kept across recreation.
     */
    private String castPlusDeviceType = "";
    /**
     * Connection details keyed by the device id from MSG_HANDLE_DEVICE_AUTH_INFO.
     * onDeviceItemClick looks up the tapped device and clears the whole map after the first match.
     */
    private HashMap<String, DeviceAuthInfo> deviceAuthInfoMap;
    /**
     * Sent by connectDeviceCollaboration. handleMessage has no case for it, so it falls to the
     * default branch.
     */
    private static final int CONNECT_DEVICE_STATE = 1;
    private static final int MSG_DMSDP_CONNECT_FAIL = 2;
    private static final int MSG_DISMISS_AND_REFRESH_LAYOUT = 3;
    private static final int MSG_REFRESH_LAYOUT = 5;
    private static final int MSG_HANDLE_DEVICE_AUTH_INFO = 19;
    private static final int MSG_DMSDP_SUCCESS_CONNECT = 20;
    /**
     * Settings string for an enabled state; any other value, including null for an absent key,
     * counts as disabled.
     */
    private static final String VEDIO_PROJECTION_ENABLE = "true";
    private static final String WIRELESS_PROJECTION_STATE = "wireless_projection_state";
    private static final String SELECTED_PROJ_MODE = "selected-proj-mode";
    /**
     * Global setting read with default 1. The value 1 is handled as no display connected: the
     * device list is cleared, the ratio reset and the privacy service closed. Any other value
     * starts those services.
     */
    private static final String SECURE_DISPLAY_DEVICE_CONNECT_STATE = "is_display_device_connected";
    private static final String MULTI_DISPAY_PROJ_MODE_PRIVACY = "multi_display_privacy_mode_state";
    private static final String MULTI_DISPAY_PROJ_MODE_ADJUST_RATIO_STATE = "multi_display_adjust_ratio_state";
    /**
     * Bundle keys read by the MSG_HANDLE_DEVICE_AUTH_INFO case to build a DeviceAuthInfo.
     */
    private static final String BLE_MAC_KEY = "BLE_MAC";
    private static final String WIFI_IP_KEY = "WIFI_IP";
    private static final String WIFI_PORT_KEY = "WIFI_PORT";
    private static final String DEVICE_ID_AUTH_KEY = "DEVICE_ID_AUTH";
    /**
     * Handles messages from ProjectionController and from the application's service binding, which
     * both receive this handler. It is also the handler given to the ContentObservers below, so
     * their onChange calls run on its looper.
     */
    private Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            PcExplorerLog.logInfo(TAG, "msg what:" + msg.what);
            switch (msg.what) {
                // A failed connect closes the shared dialog and then shows a separate failure
                // dialog, which appears only while connectAttemptPending is set.
                case MSG_DMSDP_CONNECT_FAIL:
                    dismissConnectDialog();
                    showConnectFailDialogIfNeeded();
                    break;
                case MSG_DISMISS_AND_REFRESH_LAYOUT:
                    dismissConnectDialog();
                    updateProjectionModeLayout(false);
                    break;
                case MSG_REFRESH_LAYOUT:
                    updateProjectionModeLayout(false);
                    break;
                case MSG_HANDLE_DEVICE_AUTH_INFO:
                    PcExplorerLog.logInfo(TAG, "MSG_HANDLE_DEVICE_AUTH_INFO");
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        PcExplorerLog.logWarn(TAG, "MSG_HANDLE_DEVICE_AUTH_INFO: bundle is null.");
                        break;
                    }
                    // Absent keys give null strings, and getInt gives port 0. applyAuthInfo skips
                    // the port only when it is -1, so a bundle without WIFI_PORT_KEY sets port 0
                    // on the device.
                    String bleMac = bundle.getString(BLE_MAC_KEY);
                    String wifiIp = bundle.getString(WIFI_IP_KEY);
                    int wifiPort = bundle.getInt(WIFI_PORT_KEY);
                    String deviceIdAuth = bundle.getString(DEVICE_ID_AUTH_KEY);
                    DeviceAuthInfo deviceAuthInfo = new DeviceAuthInfo(bleMac, wifiIp, wifiPort, deviceIdAuth);
                    // Info without an id is logged but not stored, since onDeviceItemClick can
                    // only match entries by id.
                    if (!TextUtils.isEmpty(deviceIdAuth)) {
                        deviceAuthInfoMap.put(deviceIdAuth, deviceAuthInfo);
                    }
                    PcExplorerLog.logInfo(TAG, deviceAuthInfo.toString());
                    break;
                case MSG_DMSDP_SUCCESS_CONNECT:
                    PcExplorerLog.logInfo(TAG, "MSG_DMSDP_SUCCESS_CONNECT");
                    // Arrives after the collaboration service has bound through bindWithHandler.
                    // The second call finds the service and makes the actual connect call.
                    connectDeviceCollaboration();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Focuses the auth code input and shows the input method for it.
     */
    private Runnable inputMethodRunnable = new Runnable() {
        @Override
        public final void run() {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Does nothing when there is no dialog to show the keyboard for.
                if (connectDialog == null) {
                    return;
                }
                if (authCodeLayout != null && authCodeLayout.getAuthCodedEdit() != null) {
                    authCodeLayout.getAuthCodedEdit().requestFocus();

                    if (!authCodeFocusPending) {
                        // Clear the existing auth code unless the dialog is only being restored on resume.
                        authCodeLayout.getAuthCodedEdit().reset();
                    }

                    authCodeFocusPending = false;
                }
                // Shows the keyboard for whichever view has focus in the dialog, which is the auth
                // code field after the requestFocus above.
                inputMethodManager.showSoftInput(connectDialog.getCurrentFocus(), 2);
            }
        }
    };
    /**
     * Mirrors the secure adjust-ratio setting onto its switch. setChecked then calls
     * ratioCheckedListener, which passes the same value to AdjustRatioManager.
     */
    private ContentObserver adjustRatioObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            String adjustRatioState = Settings.Secure.getString(EasyProjection.this.getContentResolver(),
                MULTI_DISPAY_PROJ_MODE_ADJUST_RATIO_STATE);
            PcExplorerLog.logInfo(TAG, "adjust ratio state change:" + adjustRatioState);
            boolean enable = VEDIO_PROJECTION_ENABLE.equals(adjustRatioState);
            EasyProjection.this.adjustRatioSwitch.setChecked(enable);
        }
    };
    /**
     * Mirrors the secure privacy setting onto its switch. When the setting turns true,
     * privacyCheckedListener finds it already stored as true and returns, so no confirmation
     * dialog opens from this path.
     */
    private ContentObserver privacyObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            String privacyState = Settings.Secure.getString(EasyProjection.this.getContentResolver(),
                MULTI_DISPAY_PROJ_MODE_PRIVACY);
            PcExplorerLog.logInfo(TAG, "privacyState change:" + privacyState);
            boolean enable = VEDIO_PROJECTION_ENABLE.equals(privacyState);
            EasyProjection.this.privacySwitch.setChecked(enable);
        }
    };
    /**
     * Reacts to display connection changes. It refreshes the setting cards and starts or stops the
     * ratio and privacy services; for the disconnected value it also empties and hides the device
     * list.
     */
    private ContentObserver displayConnectionObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean bChanged) {
            int displayType = Settings.Global.getInt(EasyProjection.this.getContentResolver(),
                SECURE_DISPLAY_DEVICE_CONNECT_STATE, 1);
            PcExplorerLog.logInfo(TAG, "Display device connection change:" + displayType);
            updateProjectionModeLayout(false);
            updateDisplayServices();
            if (displayType == 1) {
                if (deviceAdapter != null) {
                    deviceAdapter.clearDevices();
                }
                // Header and list are hidden together so an empty header is not left on screen.
                deviceListHeader.setVisibility(View.GONE);
                deviceRecyclerView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Reacts to the selected projection mode setting through Callback, which defers the work
     * instead of running it inside onChange.
     */
    private ContentObserver projectionModeObserver = new Callback(handler);

    /**
     * Observes the selected projection mode for this screen.
     */
    final class Callback extends ContentObserver {
        /**
         * Outer activity kept on the observer so code given only this observer can reach it.
         */
        final EasyProjection projection = EasyProjection.this;

        Callback(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean bChanged) {
            // Each change posts a new runnable 100 ms later without removing earlier ones, so two
            // quick changes run it twice.
            handler.postDelayed(new ProjectionRunnable(this), 100);
        }
    }
    private ContentObserver wirelessSwitchObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            // On the second change, isStickyBroadcast may write 1 back to the setting and return
            // true. This change is then skipped, and the write produces a fresh onChange.
            if (isStickyBroadcast(EasyProjection.this)) {
                return;
            }

            // Read with default 0, so an absent setting turns the switch off.
            sSwitchState = Settings.Global.getInt(getContentResolver(), WIRELESS_PROJECTION_STATE, DEFAULT_STATE);
            wirelessEnabled = sSwitchState == 1;
            // The controller is updated before the switch. setChecked calls wirelessSwitchListener
            // only when the checked state actually changes; that listener repeats the controller
            // call and writes the same value back.
            projectionController.switchWirelessProjection(wirelessEnabled);
            PcExplorerLog.logInfo(TAG, "onchange, selfChange:" + selfChange + " " + "observer:mSwitchObserver");
            wirelessProjectionSwitch.setChecked(wirelessEnabled);
            if (!wirelessEnabled) {
                // Turning off clears the found devices, so a later search starts from an empty
                // list.
                deviceAdapter.clearDevices();
            }
        }
    };
    private ContentObserver capsulePositionObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            PcExplorerLog.logInfo(TAG, "mProjectionCapsulePosObserver onChange: start");
            // Both capsule observers delegate to static AbstractAnimationDialog helpers, passing
            // this activity.
            AbstractAnimationDialog.updateCapsulePosition(activity);
        }
    };
    private ContentObserver capsuleSizeObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            PcExplorerLog.logInfo(TAG, "mProjectionCapsuleSizeObserver onChange: start");
            AbstractAnimationDialog.updateCapsuleSize(activity);
        }
    };
    private MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            if (item == null) {
                PcExplorerLog.logError(TAG, "onMenuItemClick MenuItem is null");
                return false;
            }
            if (item.getItemId() == R.id.easy_projection_menu_help) {
                Intent intent;
                // The help screen chosen depends on isWfdOptimizeEnabled. A missing activity is
                // logged instead of crashing.
                if (DisplayUtils.isWfdOptimizeEnabled()) {
                    intent = new Intent(EasyProjection.this, PCHelpInformationActivity.class);
                } else {
                    intent = new Intent(EasyProjection.this, HelpNotesActivity.class);
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    PcExplorerLog.logError(TAG, "Failed to start PC help.");
                }
            }
            // Always returns false, and onOptionsItemSelected passes the item on to the base class
            // as well; only the help item starts anything here.
            return false;
        }
    };

    /**
     * Monitor whether the Wi-Fi network is connected
     */
    private BroadcastReceiver wifiNetworkReceiver = new BroadcastReceiver() {
        // Registered in onResume and unregistered in onPause, so it only hears network changes
        // while the screen is in the foreground.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                PcExplorerLog.logWarn(TAG, "onReceive received one null intent");
                return;
            }

            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Optional optNetworkInfo;
                try {
                    // Reading the parcelable can throw when the extra fails to unmarshal; any
                    // exception is treated as no network info.
                    optNetworkInfo = Optional.ofNullable(intent.getParcelableExtra("networkInfo"));
                } catch (Exception e) {
                    PcExplorerLog.logError("IntentUtils", "getParcelableExtra has exception!");
                    optNetworkInfo = Optional.empty();
                }
                // The consumer runs only when network info is present. The network's name, its
                // SSID, is the network info's extra info and may be null.
                Object info = optNetworkInfo.orElse(null);
                String networkName = info instanceof NetworkInfo ? ((NetworkInfo) info).getExtraInfo() : null;
                optNetworkInfo.ifPresent(new NetworkStateConsumer(context, networkName));
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The listener returns false so the switch still receives the touch. The flag is set
            // on every touch event, not just the first.
            privacySwitchTouched = true;
            return false;
        }
    };

    /**
     * Lister to respond to click actions
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches by view id for the three clickable rows registered in onCreate.
            if (view == null) {
                PcExplorerLog.logError(TAG, "onClick view is null");
                return;
            }
            int id = view.getId();
            if (id == R.id.audio_switch) {
                audioSwitchDialog.show();
            } else if (id == R.id.projection_mode) {
                if (currentProjectionMode == null) {
                    return;
                }
                Resources resources = getResources();
                // The dialog's radio buttons are preset from the label currently shown, so the
                // dialog opens with the active mode selected.
                if (resources.getString(R.string.projection_mode_pc).contentEquals(currentProjectionMode.getText())) {
                    pcRadioButton.setChecked(true);
                    phoneRadioButton.setChecked(false);
                } else {
                    pcRadioButton.setChecked(false);
                    phoneRadioButton.setChecked(true);
                }
                projectionModeDialog.show();
            } else if (id == R.id.device_list_header_search) {
                // Search is ignored while wireless projection is off. A user search clears any
                // pending device first and passes true to startSearching, while the automatic
                // searches elsewhere pass false.
                if (wirelessEnabled) {
                    projectionController.clearPendingDevice();
                    projectionController.startSearching(true);
                    DisplayUtils.reportEvent(EasyProjection.this, 54, "");
                }
            }
        }
    };

    /**
     * Lister to respond to adjust ratio switch toggle actions
     */
    private CompoundButton.OnCheckedChangeListener ratioCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PcExplorerLog.logInfo(TAG, "mOnCheckedRatioChangeListener,isChecked:" + isChecked);
            // Each toggle is forwarded with the activity, whether it comes from the user or from
            // adjustRatioObserver and syncSwitchStates.
            AdjustRatioManager.enableAdjustRatio(activity, isChecked);
        }
    };

    private void adjustConnectDialogHeight(boolean isHiSightConnectFailed) {
        // Sets the dialog title area to 72 dp for the auth view or 56 dp otherwise, converting
        // with the screen density and rounding by adding 0.5 before the cast. At density 3.0 that
        // gives 216 px and 168 px.
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        ViewGroup.LayoutParams params1 = titleRelativeLayout.getLayoutParams();
        // Returns before touching any view when either layout has no params, leaving buttons and
        // texts as they were.
        if (params == null || params1 == null) {
            return;
        }

        int height = isHiSightConnectFailed
                ? (int) (72.0f * getResources().getDisplayMetrics().density + 0.5f)
                : (int) (56.0f * getResources().getDisplayMetrics().density + 0.5f);

        // The positive button and title are shown and the device message is hidden;
        // showHiSightAuthCode shows the message again after calling this.
        connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        params.height = height;
        params1.height = height;
        this.titleLayout.setLayoutParams(params);
        this.titleRelativeLayout.setLayoutParams(params1);
        deviceMessageText.setVisibility(View.GONE);
    }

    /**
     * Show connect fail dialog
     * @param errorType errorType
     */
    private void showConnectFailDialog(int errorType, String deviceName) {
        // Turns the shared dialog into a failure view for the given reason code. Each handled code
        // sets dialogCase, the button labels and the message, and the button listeners then act on
        // those labels.
        Resources resources = getResources();
        RelativeLayout.LayoutParams params;
        // Showing comes first because AlertDialog creates its buttons when shown; before that,
        // getButton below would return null.
        if (!connectDialog.isShowing()) {
            connectDialog.show();
        }
        setPositiveButtonListener();
        setNegativeButtonListener();
        connectingLayout.setVisibility(View.GONE);
        deviceMessageText.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        // Re-enabled because the auth view leaves the positive button disabled.
        connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        // 24 dp in pixels, rounded: at density 2.75 it is 66.5, truncated to 66.
        int padI8 = (int) ((resources.getDisplayMetrics().density * 24.0f) + 0.5f); // 24dp

        PcExplorerLog.logInfo(TAG, "cast plus device connect fail, errorType: " + errorType);
        // Leaving the auth view: the pending keyboard runnable is cancelled and the secure window
        // flag removed before the keyboard is hidden and the input layout dropped.
        if (authCodeLayout.getVisibility() == View.VISIBLE) {
            // Hide the input method of the auth code input
            mainHandler.removeCallbacks(inputMethodRunnable);
            clearSecureFlag();
            if (getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
                InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    View view = connectDialog.getCurrentFocus();
                    if (view != null && view.getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                authCodeLayout.setVisibility(View.GONE);
            }
        }
        switch (errorType) {
            // Codes 2 and 3 mean a wrong code. The positive button labelled know_this_msg lets the
            // user enter the code again through startAuthView, and the negative Cancel
            // disconnects.
            case 2:
                dialogCase = DialogCase.CONNECT_FAIL_WRONG_PWD_CODE;
                showCancelFailLayout();
                startShowText.setText(resources.getString(R.string.hisight_connect_fail_wrong_user_auth_code));
                return;
            case 3:
                dialogCase = DialogCase.CONNECT_FAIL_WRONG_PIN_CODE;
                showCancelFailLayout();
                startShowText.setText(resources.getString(R.string.hisight_connect_fail_wrong_hichain_auth_code));
                return;
            // Remote device busy: only the negative button stays, labelled user_understood, and
            // the message names the remote device.
            case 4:
                dialogCase = DialogCase.CONNECT_FAIL_REMOTE_BUSY;
                connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setText(resources.getString(R.string.user_understood));
                connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                adjustDeviceHints();
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.setMargins(padI8, 0, padI8, 0);
                startShowText.setLayoutParams(params);
                startShowText.setVisibility(View.VISIBLE);
                titleRelativeLayout.setVisibility(View.VISIBLE);
                String format = resources.getString(R.string.hisight_connect_fail_remote_device_using);
                startShowText.setText(String.format(Locale.ROOT, format, deviceName));
                return;
            // Codes 0, 10 and 1 show the same generic failure text with a help button. Code 1 also
            // forces both buttons visible and enabled and records a timeout case.
            case 0:
                dialogCase = DialogCase.CONNECT_FAIL_UNKNOWN;
                connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(resources.getString(R.string.know_this_msg));
                connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(resources.getString(R.string.view_help));
                titleText.setText(resources.getString(R.string.connect_failed_title));
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.setMargins(padI8, 0, padI8, 0);
                startShowText.setLayoutParams(params);
                startShowText.setVisibility(View.VISIBLE);
                startShowText.setText(resources.getString(R.string.connect_failed_information1));
                titleRelativeLayout.setVisibility(View.VISIBLE);
                adjustConnectDialogHeight(false);
                return;
            // Too many attempts: code 5 picks the numeric-code message and 6 the other one, and
            // only the acknowledgement button stays.
            case 5:
            case 6:
                dialogCase = DialogCase.CONNECT_FAIL_RETRY_OVER_THREE;
                connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(resources.getString(R.string.user_understood));
                adjustConnectDialogHeight(false);
                adjustDeviceHints();
                if (errorType == 5) {
                    startShowText.setText(resources.getString(R.string.hisight_connect_fail_retry_pin_over_three));
                } else {
                    startShowText.setText(resources.getString(R.string.hisight_connect_fail_retry_pwd_over_three2));
                }

                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.setMargins(padI8, 0, padI8, 0);
                startShowText.setLayoutParams(params);
                startShowText.setVisibility(View.VISIBLE);
                titleRelativeLayout.setVisibility(View.VISIBLE);
                connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                return;

            case 10:
                dialogCase = DialogCase.CONNECT_FAIL_UNKNOWN;
                connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(resources.getString(R.string.know_this_msg));
                connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(resources.getString(R.string.view_help));
                titleText.setText(resources.getString(R.string.connect_failed_title));
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.setMargins(padI8, 0, padI8, 0);
                startShowText.setLayoutParams(params);
                startShowText.setVisibility(View.VISIBLE);
                startShowText.setText(resources.getString(R.string.connect_failed_information1));
                titleRelativeLayout.setVisibility(View.VISIBLE);
                adjustConnectDialogHeight(false);
                return;

            case 1:
                dialogCase = DialogCase.CONNECT_FAIL_TIMEOUT;
                connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(resources.getString(R.string.know_this_msg));
                connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(resources.getString(R.string.view_help));
                connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                titleText.setText(resources.getString(R.string.connect_failed_title));
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.setMargins(padI8, 0, padI8, 0);
                startShowText.setLayoutParams(params);
                startShowText.setVisibility(View.VISIBLE);
                startShowText.setText(resources.getString(R.string.connect_failed_information1));
                titleRelativeLayout.setVisibility(View.VISIBLE);
                adjustConnectDialogHeight(false);
                return;

            // Other codes leave the dialog with the connecting view, title and device message
            // hidden, and the buttons as they were.
            default:
                break;
        }
    }

    private void showCancelFailLayout() {
        // Shared by the wrong-code cases: it sets the Cancel and know_this_msg labels, shows both
        // buttons, and centres the message with 24 dp side margins.
        connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getResources().getString(android.R.string.cancel));
        connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(getResources().getString(R.string.know_this_msg));
        connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        adjustDeviceHints();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        int padC8 = (int) ((getResources().getDisplayMetrics().density * 24.0f) + 0.5f); // 24dp
        params.setMargins(padC8, 0, padC8, 0);
        startShowText.setLayoutParams(params);
        startShowText.setVisibility(View.VISIBLE);
        titleRelativeLayout.setVisibility(View.VISIBLE);
    }

    private void showHiSightAuthCode(int type) {
        // Switches the shared dialog to code entry. Type 2 takes a numeric code with its
        // characters shown; type 1 takes a visible-password text code and names the device in the
        // prompt. Other types are logged and leave the field as it was.
        dialogCase = DialogCase.AUTHCODE_PIN;
        Resources resources = getResources();
        if (!connectDialog.isShowing()) {
            connectDialog.show();
        }
        setPositiveButtonListener();
        setNegativeButtonListener();
        titleRelativeLayout.setVisibility(View.VISIBLE);
        titleText.setText(resources.getString(R.string.wireless_projection_title));
        titleText.setVisibility(View.VISIBLE);
        deviceMessageText.setVisibility(View.VISIBLE);
        searchingLayout.setVisibility(View.GONE);
        startShowText.setVisibility(View.GONE);
        PcExplorerLog.logInfo(TAG, "startAuthView " + type);
        HnPinEditText authCodedEdit = authCodeLayout.getAuthCodedEdit();
        if (type == 2) {
            authCodedEdit.setIsShowPassword(true);
            authCodedEdit.setVisibility(View.VISIBLE);
            deviceMessageText.setText(resources.getString(R.string.hisight_input_hichain_pin_code));
            authCodedEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (type == 1) {
            authCodedEdit.setVisibility(View.VISIBLE);
            authCodedEdit.setIsShowPassword(false);
            deviceMessageText.setText(String.format(Locale.ROOT,
                resources.getString(R.string.hisight_input_user_pin_code), deviceName));
            authCodedEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            PcExplorerLog.logError(TAG, "ERROR : showHiSightAuthCode in, but type is " + type);
        }

        adjustConnectDialogHeight(true);
        connectingLayout.setVisibility(View.GONE);
        authCodeLayout.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacks(inputMethodRunnable);
        // Earlier pending runs are removed so only one is queued; the 200 ms delay lets the dialog
        // lay out before focus is requested.
        mainHandler.postDelayed(inputMethodRunnable, 200);
        startShowText.setVisibility(View.GONE);
        deviceListProgressBar.setVisibility(View.GONE);
        deviceListHeaderSearch.setVisibility(View.VISIBLE);
        deviceMessageText.setVisibility(View.VISIBLE);
        connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(android.R.string.ok);
        connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.cancel);
        // OK starts disabled; onRestoreInstanceState enables it again when a saved code of 6
        // characters exists.
        connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        if (connectDialog.getWindow() != null) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings while the code
            // is entered; clearSecureFlag removes it when the view changes.
            connectDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        connectDialog.setOnDismissListener(new ProjectionDismissHandler(this));
    }

    final void clearSecureFlag() {
        // Called whenever the auth view is left, since the flag otherwise stays on the dialog
        // window across later views.
        if (connectDialog.getWindow() != null) {
            connectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private static void applyAuthInfo(CollaborationDevice device, DeviceAuthInfo authInfoDevice) {
        // Copies only non-empty addresses and a port other than -1 onto the device. The BLE MAC
        // goes to setAddress and the Wi-Fi IP to setMac, and the log in onDeviceItemClick reads
        // them back through getAddress and getMac.
        if (authInfoDevice == null) {
            PcExplorerLog.logError(TAG, "authInfoDevice is null");
            return;
        }

        if (!TextUtils.isEmpty(authInfoDevice.getBleMac())) {
            device.setAddress(authInfoDevice.getBleMac());
        }

        if (!TextUtils.isEmpty(authInfoDevice.getWifiIp())) {
            device.setMac(authInfoDevice.getWifiIp());
        }

        if (authInfoDevice.getWifiPort() != -1) {
            device.setPort(authInfoDevice.getWifiPort());
        }
    }

    private void connectDeviceCollaboration() {
        // Connects the prepared collaborationDevice through the collaboration service, binding
        // first when the service is not ready.
        collaborationManager = FileManagerApplication.getInstance().getCollaborationService();
        // Any earlier CONNECT_DEVICE_STATE still queued is dropped so only one is pending.
        handler.removeMessages(CONNECT_DEVICE_STATE);
        Message msg = handler.obtainMessage();
        msg.setData(new Bundle());
        msg.what = CONNECT_DEVICE_STATE;
        handler.sendMessage(msg);
        try {
            // If the collaboration service is not bound yet, binding is requested with this
            // handler and the method returns. MSG_DMSDP_SUCCESS_CONNECT on the handler calls this
            // method again to make the actual connect call. A RemoteException shows the connect
            // failure.
            if (collaborationManager == null) {
                FileManagerApplication.getInstance().bindWithHandler(handler);
                PcExplorerLog.logInfo(TAG, "mDeviceCollaborationManager is null, to connect");
                return;
            }
            PcExplorerLog.logInfo(TAG, "connectDevice result=" + collaborationManager.connectDevice(collaborationDevice));
        } catch (RemoteException e) {
            PcExplorerLog.logInfo(TAG, e.toString());
            // Posted rather than called directly. onDeviceItemClick shows the connecting view
            // right after this method returns, and posting makes the failure view replace it
            // instead of being overwritten by it.
            mainHandler.post(() -> showConnectFailDialog(0, deviceName));
        }
    }

    static void setWirelessEnabled(EasyProjection projection, boolean enabled) {
        // Static so listener classes can set the private flag and the controller together.
        projection.wirelessEnabled = enabled;
        projection.projectionController.switchWirelessProjection(enabled);
    }

    private CompoundButton.OnCheckedChangeListener wirelessSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Applies a switch change. The list and header are hidden; then searching starts or,
            // when the switch is off, searching stops, the device is disconnected and related
            // dialogs are closed.
            PcExplorerLog.logInfo(TAG, "onCheckedChanged,isChecked:" + isChecked);
            setWirelessEnabled(EasyProjection.this, isChecked);
            deviceListHeader.setVisibility(View.GONE);
            deviceRecyclerView.setVisibility(View.GONE);
            String pName;
            if (wirelessEnabled) {
                sSwitchState = 1;
                projectionController.clearPendingDevice();
                projectionController.startSearching(false);
                pName = "wireless_projection_switch_on";
                String data = String.format(Locale.ROOT, "{switch:%s}", pName);
                DisplayUtils.reportEvent(EasyProjection.this, 49, data);
            } else {
                sSwitchState = 0;
                projectionController.stopSearching(true);
                projectionController.disconnectDevice();
                searchFailedView.setVisibility(View.GONE);
                handleDisconnect();
                if (wifiPermissionDialog != null && wifiPermissionDialog.isShowing()) {
                    wifiPermissionDialog.dismiss();
                }
                bluetoothChecked = false;
                pName = "wireless_projection_switch_off";
                String data = String.format(Locale.ROOT, "{switch:%s}", pName);
                DisplayUtils.reportEvent(EasyProjection.this, 49, data);
            }
            // Must run before the setting is written, because it compares the stored value to
            // sSwitchState. Turning on from a stored 0 compares 0 with 1 and sends the broadcast;
            // after the write both would be 1 and nothing would be sent.
            notifyUIStatusChanged();
            // Writing the setting triggers wirelessSwitchObserver, which reads the same value and
            // leaves the switch unchanged.
            Settings.Global.putInt(getContentResolver(), WIRELESS_PROJECTION_STATE, sSwitchState);
        }

    };
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            if (intent == null) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Only acts when isChinaRegion is true; elsewhere the video and the error view are
                // left as they are.
                if (!DisplayUtils.isChinaRegion()) {
                    return;
                }
                if (!(context.getSystemService(Context.CONNECTIVITY_SERVICE) instanceof ConnectivityManager)) {
                    return;
                }
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = null;
                if (manager != null) {
                    networkInfo = manager.getActiveNetworkInfo();
                }
                // Wi-Fi plays the video, mobile data pauses it and shows a dialog, other connected
                // types leave the views unchanged, and no connection shows the error view.
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkErrorView.setVisibility(View.GONE);
                        PcVideoBaseView.playVideo(videoView);
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        networkErrorView.setVisibility(View.GONE);
                        videoView.pauseAndShowDialog();
                    }
                } else {
                    networkErrorView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Counts wireless switch changes; on the second one the projection state is turned back on
     * if the switch is still checked while Wi-Fi is disabled.
     */
    static boolean isStickyBroadcast(EasyProjection projection) {
        // Example: on the second call, with the switch checked, the stored value 0 and Wi-Fi
        // disabled, the setting is rewritten to 1 and true is returned, so the observer skips this
        // change.
        projection.stickyBroadcastCount++;
        int switchState = Settings.Global.getInt(projection.getContentResolver(),
            WIRELESS_PROJECTION_STATE, DEFAULT_STATE);
        WifiManager manager = projection.wifiManager;
        boolean isWifiDisabled = manager != null && manager.getWifiState() == WifiManager.WIFI_STATE_DISABLED;
        if (projection.stickyBroadcastCount == 2 && projection.wirelessProjectionSwitch.isChecked()
            && switchState == DEFAULT_STATE && isWifiDisabled) {
            Settings.Global.putInt(projection.getContentResolver(), WIRELESS_PROJECTION_STATE, 1);
            PcExplorerLog.logInfo(TAG, "isStickyBroadcast: Received sticky broadcast, Set switch on");
            return true;
        }

        return false;
    }

    static void onProjectionModeChanged(EasyProjection projection) {
        // Reads the new mode with default 0 and applies ratio and privacy handling for it. It then
        // shows the desktop layout with the cards hidden, or the phone layout with the switches
        // resynced.
        sProjectMode = Settings.Secure.getInt(projection.getContentResolver(), SELECTED_PROJ_MODE, 0);
        PcExplorerLog.logInfo(TAG, "Settings projection mode change:" + sProjectMode + ", isPcCastMode: "
            + HwPCUtilsEx.isPcCastMode());
        AdjustRatioManager.applyRatioForMode(projection.getApplicationContext(), sProjectMode);
        PrivacyProtectionManager.getInstance().handlePrivacyForModeChange(projection.getApplicationContext(), sProjectMode);
        if (HwPCUtilsEx.isPcCastMode()) {
            projection.currentProjectionMode.setText(R.string.projection_mode_pc);
            projection.adjustRatioLayout.setVisibility(View.GONE);
            projection.privacyLayout.setVisibility(View.GONE);
            projection.audioSwitchLayout.setVisibility(View.GONE);
            projection.projectionModeLayout.setCardType(0);
        } else {
            projection.currentProjectionMode.setText(R.string.projection_mode_phone);
            projection.updatePhoneProjectionLayout();
            projection.syncSwitchStates();
        }
    }

    private void notifyUIStatusChanged() {
        // Sends the change to all users only when sSwitchState differs from the stored setting;
        // the permission string limits which receivers get it.
        int oldSwitchState = Settings.Global.getInt(getContentResolver(), WIRELESS_PROJECTION_STATE, 0);
        PcExplorerLog.logInfo(TAG, "notifyUIStatusChanged, sSwitchState=" + sSwitchState + ",oldSwitchState: "
            + oldSwitchState);
        if (oldSwitchState != sSwitchState) {
            Intent intent = new Intent("com.android.tv.settings.action.WIRELESS_VOTING_SCREEN");
            intent.putExtra("isOpen", sSwitchState == 1);
            activity.sendBroadcastAsUser(intent, UserHandleEx.ALL,
                "com.android.permission.airsharing_play_interface");
        }
    }

    private void updateDisplayServices() {
        // The value 1 stops the ratio and privacy services. Any other value starts them and,
        // outside desktop cast mode, resyncs the switches.
        if (Settings.Global.getInt(getContentResolver(), SECURE_DISPLAY_DEVICE_CONNECT_STATE, 1) == 1) {
            AdjustRatioManager.getInstance().resetRatio(this);
            PrivacyProtectionManager.getInstance().handlePrivacyForCloseService(this);
        } else {
            AdjustRatioManager.getInstance().setRatio(this);
            PrivacyProtectionManager.getInstance().handlePrivacyForStartService(this);
            if (!HwPCUtilsEx.isPcCastMode()) {
                syncSwitchStates();
            }
        }
    }

    private void updatePhoneProjectionLayout() {
        // Returns without changes when the stored switch is off (0 or absent), leaving the cards
        // as they were. Otherwise it shows the mode and privacy cards, hides audio, and shows
        // adjust ratio unless isRogSupported.
        sSwitchState = Settings.Global.getInt(getContentResolver(), WIRELESS_PROJECTION_STATE, DEFAULT_STATE);
        if (sSwitchState == 0) {
            return;
        }

        projectionModeLayout.setVisibility(View.VISIBLE);

        privacyLayout.setVisibility(View.VISIBLE);
        privacyLayout.setCardType(3);

        audioSwitchLayout.setVisibility(View.GONE);

        boolean isCastMode = DisplayUtils.isRogSupported();
        adjustRatioLayout.setVisibility(isCastMode ? View.GONE : View.VISIBLE);
        projectionModeLayout.setCardType(1);
    }

    public final void updateProjectionModeLayout(boolean isMirror) {
        // Chooses which setting cards show. A connected display with the DCS feature and dcs_flag
        // 1 shows all four; a connected display while not mirroring shows them by desktop and cast
        // mode; everything else hides them and closes their dialogs. isMirror true without DCS
        // falls into the hide branch.
        int state = Settings.Global.getInt(getContentResolver(), SECURE_DISPLAY_DEVICE_CONNECT_STATE, 1);
        PcExplorerLog.logInfo(TAG, "updateProjectionModeLayout: isHwMirrorOrDlnaCasting = " + isMirror
            + ", connection = " + state + "Utils.isDesktopMode()=" + DisplayUtils.isDesktopMode());
        int dcsFlag = Settings.Global.getInt(activity.getContentResolver(), "dcs_flag", 0);
        boolean dcsAuthBtFlag = DisplayUtils.isCastFeatureDcs();
        PcExplorerLog.logInfo(TAG, "isDcsEnabled:" + dcsAuthBtFlag + "; dcsFlag=" + dcsFlag);
        if (state != 1 && dcsAuthBtFlag && dcsFlag == 1) {
            projectionModeLayout.setVisibility(View.VISIBLE);
            privacyLayout.setCardType(2);
            privacyLayout.setVisibility(View.VISIBLE);
            boolean isCastMode = DisplayUtils.isRogSupported();
            adjustRatioLayout.setVisibility(isCastMode ? View.GONE : View.VISIBLE);
            audioSwitchLayout.setVisibility(View.VISIBLE);
        } else if (!isMirror && state != 1) {
            if (DisplayUtils.isDesktopMode()) {
                projectionModeLayout.setVisibility(View.VISIBLE);
                if (HwPCUtilsEx.isPcCastMode()) {
                    adjustRatioLayout.setVisibility(View.GONE);
                    privacyLayout.setVisibility(View.GONE);
                    audioSwitchLayout.setVisibility(View.GONE);
                    projectionModeLayout.setCardType(0);
                } else {
                    updatePhoneProjectionLayout();
                    syncSwitchStates();
                }
            } else {
                projectionModeLayout.setVisibility(View.GONE);
                adjustRatioLayout.setVisibility(View.GONE);
                privacyLayout.setVisibility(View.GONE);
                audioSwitchLayout.setVisibility(View.GONE);
            }
        } else {
            projectionModeLayout.setVisibility(View.GONE);
            adjustRatioLayout.setVisibility(View.GONE);
            privacyLayout.setVisibility(View.GONE);
            audioSwitchLayout.setVisibility(View.GONE);
            if (projectionModeDialog != null && projectionModeDialog.isShowing()) {
                projectionModeDialog.dismiss();
            }
            if (privacyDialog != null && privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            }
        }
    }

    public final void updateSearchView(int type) {
        // Mode 1 is idle with the search button, 2 is searching with the spinner and the control
        // panel hidden, 3 shows results, and 4 shows the searching view only while the adapter has
        // no items.
        PcExplorerLog.logInfo(TAG, "updateSearchView, mode:" + type);
        switch (type) {
            case 1:
                searchingLayout.setVisibility(View.GONE);
                searchViewMode = 1;
                deviceListProgressBar.setVisibility(View.GONE);
                deviceListHeaderSearch.setVisibility(View.VISIBLE);
                break;
            case 2:
                searchingLayout.setVisibility(View.VISIBLE);
                deviceRecyclerView.setVisibility(View.GONE);
                searchFailedView.setVisibility(View.GONE);
                deviceListProgressBar.setVisibility(View.VISIBLE);
                deviceListHeaderSearch.setVisibility(View.GONE);
                searchViewMode = 2;
                playControlPanelAnimation(false);
                break;
            case 3:
                searchingLayout.setVisibility(View.GONE);
                deviceRecyclerView.setVisibility(View.VISIBLE);
                searchFailedView.setVisibility(View.GONE);
                searchViewMode = 3;
                break;
            case 4:
                // Mode 4 keeps the list when devices were already found.
                if (deviceAdapter.getItemCount() <= 0) {
                    searchingLayout.setVisibility(View.VISIBLE);
                    deviceRecyclerView.setVisibility(View.GONE);
                    deviceListHeaderSearch.setVisibility(View.GONE);
                }
                searchViewMode = 4;
                break;
            default:
                break;
        }
    }

    /**
     * Notch screens that are not foldable get rotation-dependent padding, with the curved side
     * widths added to the base padding in rotations 0 and 180. Other screens get fixed padding,
     * and rotation affects only the video and error views.
     */
    @Override
    public final void updateContentPadding() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        if (PcNotchUtils.isNotchScreen(this, defaultDisplay) && (!DisplayUtils.isFoldable())) {
            int rightSideWidth = CurvedScreenHelper.getRightSideWidth();
            int leftSideWidth = CurvedScreenHelper.getLeftSideWidth();
            Rect rectangle = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // Base paddings come from PcHelpUtils.getAttrDimensionPixelSize with fixed numeric
            // ids.
            int padLeftOriginal = PcHelpUtils.getAttrDimensionPixelSize(this, 33620168);
            int padEndOriginal = PcHelpUtils.getAttrDimensionPixelSize(this, 33620167);
            int padRightOriginal = PcHelpUtils.getAttrDimensionPixelSize(this, 33620169);
            switch (defaultDisplay.getRotation()) {
                case Surface.ROTATION_90:
                    projectionModeLayout.setPadding(padLeftOriginal, 0, padLeftOriginal, 0);
                    wirelessSwitchLayout.setPadding(padLeftOriginal, 0, padRightOriginal, 0);
                    privacyLayout.setPadding(padLeftOriginal, 0, padRightOriginal, 0);
                    adjustRatioLayout.setPadding(padLeftOriginal, 0, padRightOriginal, 0);
                    audioSwitchLayout.setPadding(padLeftOriginal, 0, padLeftOriginal, 0);
                    deviceListHeader.setPadding(padLeftOriginal, 0, padLeftOriginal, 0);
                    setProjectionPadding(padRightOriginal);
                    searchFailedView.setPadding(padLeftOriginal, 0, padLeftOriginal, 0);
                    break;
                case Surface.ROTATION_270:
                    projectionModeLayout.setPadding(padLeftOriginal, 0, padLeftOriginal, 0);
                    wirelessSwitchLayout.setPadding(padLeftOriginal, 0, padEndOriginal, 0);
                    privacyLayout.setPadding(padLeftOriginal, 0, padEndOriginal, 0);
                    adjustRatioLayout.setPadding(padLeftOriginal, 0, padLeftOriginal, 0);
                    audioSwitchLayout.setPadding(padLeftOriginal, 0, padEndOriginal, 0);
                    deviceListHeader.setPadding(padLeftOriginal, 0, padLeftOriginal, 0);
                    videoView.setTopPadding(0);
                    setProjectionPadding(padEndOriginal);
                    searchFailedView.setPadding(padLeftOriginal, 0, padLeftOriginal, 0);
                    break;
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    // Start padding adds the right-side width and end padding the left-side width.
                    // Example: base 48, right side 20 and left side 10 give 68 and 58.
                    projectionModeLayout.setPadding(padLeftOriginal + rightSideWidth, 0,
                        padLeftOriginal + leftSideWidth, 0);
                    wirelessSwitchLayout.setPadding(padLeftOriginal + rightSideWidth, 0, padRightOriginal + leftSideWidth,
                        0);
                    privacyLayout.setPadding(padLeftOriginal + rightSideWidth, 0, padRightOriginal + leftSideWidth, 0);
                    adjustRatioLayout.setPadding(padLeftOriginal + rightSideWidth, 0, padRightOriginal + leftSideWidth, 0);
                    audioSwitchLayout.setPadding(padLeftOriginal + rightSideWidth, 0, padLeftOriginal + leftSideWidth, 0);
                    deviceListHeader.setPadding(padLeftOriginal + rightSideWidth, 0, padLeftOriginal + leftSideWidth, 0);
                    videoView.setTopPadding(getResources().getDimensionPixelSize(
                        com.hihonor.uikit.hnbubble.R.dimen.padding_l));
                    networkErrorView.setPadding(rightSideWidth + padEndOriginal, 0, padRightOriginal + leftSideWidth, 0);
                    searchFailedView.setPadding(padLeftOriginal + rightSideWidth, 0, padLeftOriginal + leftSideWidth, 0);
                    break;
                default:
                    break;
            }
            if (DisplayUtils.isChinaRegion()) {
                if (DisplayUtils.isWfdPcMode() && DisplayUtils.isDesktopMode()) {
                    videoView.adjustVideoSizeLater(this, isInMultiWindowMode());
                }
            }
        } else {
            globalProjectionContainer.setPadding(0, 0, 0, 0);
            int padLeftOriginal = PcHelpUtils.getAttrDimensionPixelSize(this, 33620168);
            int padRightOriginal = PcHelpUtils.getAttrDimensionPixelSize(this, 33620169);
            wirelessSwitchLayout.setPadding(padLeftOriginal, 0, padRightOriginal, 0);
            privacyLayout.setPadding(padLeftOriginal, 0, padRightOriginal, 0);
            adjustRatioLayout.setPadding(padLeftOriginal, 0, padRightOriginal, 0);
            audioSwitchLayout.setPadding(padLeftOriginal, 0, padRightOriginal, 0);
            int defaultPadding = PcHelpUtils.getAttrDimensionPixelSize(this, 33620170);
            deviceListHeader.setPadding(padLeftOriginal, 0, defaultPadding, 0);
            searchingLayout.setPadding(padLeftOriginal, 0, defaultPadding, 0);
            searchFailedView.setPadding(padLeftOriginal, 0, defaultPadding, 0);

            switch (defaultDisplay.getRotation()) {
                case Surface.ROTATION_270:
                case Surface.ROTATION_90:
                    if (DisplayUtils.isFoldable() && DisplayUtils.getDisplayMode() == 1) {
                        networkErrorView.setPadding(padRightOriginal, 0, padRightOriginal, 0);
                        videoView.setTopPadding(getResources().getDimensionPixelSize(
                            com.hihonor.uikit.hnbubble.R.dimen.padding_m));
                    } else {
                        setProjectionPadding(padRightOriginal);
                    }
                    break;
                case Surface.ROTATION_180:
                case Surface.ROTATION_0:
                    videoView.setTopPadding(getResources().getDimensionPixelSize(
                        com.hihonor.uikit.hnbubble.R.dimen.padding_l));
                    networkErrorView.setPadding(padRightOriginal, 0, padRightOriginal, 0);
                    break;
                default:
                    break;
            }
            if (DisplayUtils.isChinaRegion() && DisplayUtils.isWfdPcMode() && DisplayUtils.isDesktopMode()) {
                videoView.adjustVideoSizeLater(this, isInMultiWindowMode());
            }
        }
    }

    private void setProjectionPadding(int padding) {
        // Sets equal side padding on the network error view and removes the video top padding. The
        // phone projection top padding depends on network availability and region.
        final int defaultPaddingTop = PcHelpUtils.getAttrDimensionPixelSize(this, 33620356);
        final int defaultPaddingBottom = PcHelpUtils.getAttrDimensionPixelSize(this, 33620185);
        networkErrorView.setPadding(padding, 0, padding, 0);
        videoView.setTopPadding(0);
        if (DisplayUtils.isNetworkAvailable(this) || !DisplayUtils.isChinaRegion()) {
            phoneProjectionView.setPadding(0, defaultPaddingBottom, 0, 0);
        } else {
            phoneProjectionView.setPadding(0, defaultPaddingTop, 0, 0);
        }
    }

    private void setupScrollBinding() {
        HwScrollView scrollView = findViewById(R.id.scroll_container);
        HwScrollbarView scrollbarView = findViewById(R.id.scrollbar);
        HnPatternHelper.bindScrollView(scrollView, blurPattern, scrollbarView);
        // Forwards a touch that lands on the wireless projection switch to the switch itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Hit test in screen coordinates, comparing getRawX and getRawY with the switch's
                // on-screen location plus its measured size. Example: a switch at (900, 400) sized
                // 120 by 60 covers 900 to 1020 by 400 to 460, so a touch at (950, 420) clicks it.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    int[] location = new int[2];
                    wirelessProjectionSwitch.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int right = wirelessProjectionSwitch.getMeasuredWidth() + left;
                    int bottom = wirelessProjectionSwitch.getMeasuredHeight() + top;
                    if (rawY >= top && rawY <= bottom && rawX >= left && rawX <= right) {
                        wirelessProjectionSwitch.performClick();
                        // Returning true consumes the down event, so the scroll view does not also
                        // start a gesture.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public final void finish() {
        // The exit report is made after the base finish.
        super.finish();
        ActivityExitHelper helper = new ActivityExitHelper(this);
        helper.report();
    }

    public void changeShowingMessage(ConnectionStatusEvent connectionStatusEvent) {
        // Reason 0 shows the connecting note and 1 the waiting-for-confirmation note. A null event
        // gives -1 and only a warning, keeping the current text.
        int exceptionReason = -1;
        if (connectionStatusEvent != null) {
            exceptionReason = connectionStatusEvent.getExceptionReason();
        }

        if (exceptionReason == 0) {
            currentTip = getResources().getString(R.string.hisight_connecting_note_new);
            connectingText.setText(currentTip);
        } else if (exceptionReason == 1) {
            currentTip = getResources().getString(R.string.hisight_waiting_confirm);
            connectingText.setText(currentTip);
        } else {
            PcExplorerLog.logWarn(TAG, "wrong connecting message");
        }
    }

    public final void dismissConnectDialog() {
        if (connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
    }

    public final void resetWirelessSwitch() {
        // setChecked(false) runs wirelessSwitchListener when the switch was on, so this takes the
        // whole off path, including the setting write.
        wirelessProjectionSwitch.setChecked(false);
    }

    /**
     * Handles a disconnected device.
     */
    public final void handleDisconnect() {
        PcExplorerLog.logInfo(TAG, "Handle disconnect device.");

        // Refreshes the setting cards and hides the control panel before closing any open
        // disconnect dialog.
        updateProjectionModeLayout(false);
        playControlPanelAnimation(false);

        if (disconnectDialog != null && disconnectDialog.isShowing()) {
            disconnectDialog.dismiss();
            // The click guard is cleared only when a dialog was actually closed here.
            clickDialogShowing = false;
        }
    }

    public final void resetConnectingFlag() {
        connectAttemptPending = false;
    }

    public final void showDeviceConflictToast(String message) {
        PcExplorerLog.logInfo(TAG, "showDeviceConflictToast in");
        // activity is null before onCreate, so a toast requested earlier is dropped.
        if (activity == null) {
            PcExplorerLog.logInfo(TAG, "showDeviceConflictToast error, context is null.");
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public final void showWifiAndBluetoothDialog() {
        deviceListHeader.setVisibility(View.VISIBLE);
        // && binds before ||, so the dialog shows when Wi-Fi is disabled, or when Bluetooth is
        // off, not yet tried and the region is China. With Wi-Fi on and Bluetooth off outside
        // China, the search view starts instead.
        if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED
            || !UtilTools2.isBluetoothEnabled() && !bluetoothChecked && DisplayUtils.isChinaRegion()) {
            // A showing dialog is not replaced, so repeated calls do not stack dialogs.
            if (wifiPermissionDialog == null || !wifiPermissionDialog.isShowing()) {
                Resources res = getResources();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(res.getString(com.hihonor.uikit.hnbubble.R.string.app_name));
                if (DisplayUtils.isChinaRegion()) {
                    builder.setMessage(R.string.enable_wifi_dialog);
                } else {
                    builder.setMessage(R.string.enable_only_wifi_dialog);
                }
                builder.setNegativeButton(android.R.string.cancel, new ProjectionOptionClickListener(EasyProjection.this, 3));
                builder.setPositiveButton(R.string.open_wifi, new ProjectionOptionClickListener(EasyProjection.this, 4));
                // Cancelling turns the wireless switch off.
                builder.setOnCancelListener(di -> resetWirelessSwitch());
                wifiPermissionDialog = builder.create();
                wifiPermissionDialog.show();
            }
        } else if (searchViewMode == 1 || searchViewMode == 4) {
            updateSearchView(2);
        }
    }

    static AlertDialog createPrivacyDialog(EasyProjection projection) {
        // Builds a new privacy dialog on each call. It resolves theme ids by name at runtime and
        // applies the first theme to the activity itself, not only to the dialog.
        projection.privacyChecked = false;
        int style = projection.activity.getResources().getIdentifier("androidhnext:style/Theme.Magic", null, null);
        projection.activity.setTheme(style);
        int themeResId = projection.activity.getResources()
            .getIdentifier("androidhnext:style/Theme.Magic.Dialog.Alert", null, null);
        ContextThemeWrapper contextTheme = new ContextThemeWrapper(projection.activity, themeResId);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextTheme, themeResId);
        View view = View.inflate(projection.activity, R.layout.privacy_dialog, null);
        builder.setView(view);
        if (view != null) {
            HwCheckBox cb = view.findViewById(R.id.protect_checkbox);
            // The checkbox's changes go to ProjectionCheckedListener; privacyChecked starts false
            // for each dialog.
            cb.setOnCheckedChangeListener(new ProjectionCheckedListener(projection));
        }
        builder.setPositiveButton(R.string.multiscreen_collaboration_protect_open, new ProjectionOptionClickListener(
            projection, 1)).setNegativeButton(R.string.multiscreen_collaboration_protect_cancel,
            new ProjectionOptionClickListener(projection, 2));
        return builder.create();
    }

    private void syncSwitchStates() {
        // Copies both secure settings onto their switches. Each setChecked fires the switch's
        // listener, which forwards the state to its manager.
        String privacyState = Settings.Secure.getString(EasyProjection.this.getContentResolver(), MULTI_DISPAY_PROJ_MODE_ADJUST_RATIO_STATE);
        boolean privacyEnable = VEDIO_PROJECTION_ENABLE.equals(privacyState);
        adjustRatioSwitch.setChecked(privacyEnable);
        String adjustPrivacy = Settings.Secure.getString(EasyProjection.this.getContentResolver(), MULTI_DISPAY_PROJ_MODE_PRIVACY);
        boolean adjustEnable = VEDIO_PROJECTION_ENABLE.equals(adjustPrivacy);
        privacySwitch.setChecked(adjustEnable);
    }

    public final void updateLayoutAfterSearch() {
        PcExplorerLog.logInfo(TAG, "updateLayoutAfterSearch");
        if (projectionController == null) {
            PcExplorerLog.logWarn(TAG, "updateLayoutAfterSearch mController is null!");
            return;
        }
        // An empty result replaces the list and header with the failed view.
        if (!projectionController.hasDevices()) {
            deviceRecyclerView.setVisibility(View.GONE);
            searchFailedView.setVisibility(View.VISIBLE);
            deviceListHeader.setVisibility(View.GONE);
        }
        ConnectDeviceData deviceData = projectionController.getCurrentDevice();
        // && binds before ||, so the player state alone can mark the device as connected or
        // connecting even when getCurrentDevice is null.
        boolean isDeviceConnected = deviceData != null && deviceData.isConnected()
            || projectionController.isPlayerConnected();
        boolean isDeviceConnecting = deviceData != null && deviceData.isConnecting()
            || projectionController.isPlayerBusy();
        PcExplorerLog.logInfo(TAG, "isDeviceConnected : " + isDeviceConnected + ",isDeviceConnecting : "
            + isDeviceConnecting);
        if (isDeviceConnected) {
            deviceListHeader.setVisibility(View.VISIBLE);
            deviceListHeaderSearch.setVisibility(View.VISIBLE);
        }
        // With nothing connected or connecting, retryWirelessProjection starts a new search.
        if (!isDeviceConnected && !isDeviceConnecting) {
            retryWirelessProjection();
        }
    }

    public final void refreshConnectedDevice() {
        // When the player is connected, puts the active device back into the list and updates the
        // audio labels. castType is derived from the projection display's type, name and owner
        // package, and only the value 16 changes anything below.
        ProjectionController controller = projectionController;
        if (controller == null) {
            return;
        }
        ConnectDeviceData targetDevice = controller.getCurrentDeviceData();
        ConnectDeviceData currentDevice = projectionController.getCurrentDevice();
        if (targetDevice != null && projectionController.isPlayerConnected()) {
            PcExplorerLog.logInfo(TAG, "refreshConnectedDevice targetDevice : " + targetDevice);
            Optional display = ProjectionUtils.getProjectionDisplay(this);
            String displayName = (String) display.map(new DisplayNameMapper(0)).orElse("");
            int displayType = ProjectionUtils.getDisplayType((Display) display.orElse(null));
            int castType;
            // Display type 5 named CastPlusDisplay gives 16; type 5 with the checked owner package
            // gives 8; any other type 5 gives 2; type 3 gives 4; all other types give 2.
            if (displayType == 5) {
                if ("CastPlusDisplay".equals(displayName)) {
                    castType = 16;
                } else if ("com.hihonor.works".equals(ProjectionUtils.getOwnerPackageName((Display) display.orElse(null)))) {
                    castType = 8;
                } else {
                    castType = 2;
                }
            } else if (displayType == 3) {
                castType = 4;
            } else {
                castType = 2;
            }
            // With castType 16 and no current device, the target is given capability 2048 and
            // status 2 before it is added; otherwise the current device, when present, replaces
            // it.
            if (castType == 16 && currentDevice == null) {
                targetDevice.setCapability(2048);
                targetDevice.setStatus(2);
                PcExplorerLog.logInfo(TAG, "after refreshConnectedDevice targetDevice : " + targetDevice);
            } else if (currentDevice != null) {
                targetDevice = currentDevice;
            }
            deviceListHeader.setVisibility(View.VISIBLE);
            deviceListHeaderSearch.setVisibility(View.VISIBLE);
            projectionController.onDeviceAdded(targetDevice);
            if (targetDevice.getDeviceName() != null) {
                targetDeviceName = targetDevice.getDeviceName();
                switchToBigScreenText.setText(targetDeviceName);
                int direction = Settings.Global.getInt(activity.getContentResolver(), "audio_vedio_switch", 1);
                PcExplorerLog.logInfo(TAG, "audioSwitchDirection" + direction);
                // audio_vedio_switch 0 means audio is on the phone; any other value, including the
                // default 1, shows the device name.
                if (direction == 0) {
                    currentAudioSwitch.setText(getResources().getString(R.string.auidio_switch_phone));
                } else {
                    currentAudioSwitch.setText(targetDeviceName);
                }
            }
        }
    }

    public final boolean isWirelessProjectionEnabled() {
        return wirelessEnabled;
    }

    /**
     * @param connect device connect
     */
    public final void setDeviceItemConnectionState(boolean isDLNA, boolean connect, String message,
            int capability) {
        // message carries the device name. A connection shows the header and refreshes the cards,
        // passing isDLNA as the mirror flag.
        PcExplorerLog.logInfo(TAG, "Set connection state to device item. " + "isDLNA:" + isDLNA + " isExisting:"
                +  connect + "deviceName:" + message + "capability:"
                + capability);
        if (message != null) {
            targetDeviceName = message;
        }
        if (connect) {
            deviceListHeader.setVisibility(View.VISIBLE);
            updateProjectionModeLayout(isDLNA);
        }

        if (isDLNA) {
            playControlPanelAnimation(false);
        } else {
            // Non-DLNA connections show the control panel where the capsule is supported. DLNA
            // always hides it.
            playControlPanelAnimation(DisplayUtils.isCapsuleSupported());
        }
    }

    public static void disconnectOtherWifiShare(EasyProjection projection) {
        // Set before the group removal so the disconnect-other dialog is not reopened meanwhile.
        projection.disconnectOtherShowing = true;
        Context context = projection.getApplicationContext();
        if (context.getSystemService(Context.WIFI_P2P_SERVICE) instanceof WifiP2pManager) {
            WifiP2pManager p2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
            if (p2pManager == null) {
                PcExplorerLog.logInfo(TAG, "disconnectOtherWifiShare: wifiP2pManager is null");
            } else {
                // A new P2P channel is created for this call and the current group is removed;
                // WifiP2pDisconnectListener receives the result.
                WifiP2pManager.Channel dChannel = p2pManager.initialize(context, context.getMainLooper(), null);
                p2pManager.removeGroup(dChannel, new WifiP2pDisconnectListener(projection));
            }
        }
        // Unchecking runs the wireless switch's off path.
        projection.wirelessProjectionSwitch.setChecked(false);
    }

    public void showFailDialogForCastPlus(ConnectionStatusEvent connectionStatusEvent1) {
        // Only updates a dialog that is already showing, which means the connect was started from
        // this screen.
        if (connectDialog.isShowing() && connectionStatusEvent1 != null) {
            connectionStatusEvent = connectionStatusEvent1;
            String deviceName = connectionStatusEvent1.getDevice().getDeviceName();
            showConnectFailDialog(connectionStatusEvent1.getExceptionReason(), deviceName);
        } else {
            PcExplorerLog.logInfo(TAG, "not start by pc explorer or event == null, do not show fail dialog");
        }
    }

    public void startAuthView(AuthRequestEvent authRequestEvent1) {
        // Same rule as the failure path: the auth view opens only inside a dialog this screen
        // already showed.
        if (!connectDialog.isShowing()) {
            PcExplorerLog.logInfo(TAG, "not start by pc explorer, do not show auth dialog");
            return;
        }
        dialogCase = DialogCase.AUTHCODE_PIN;
        // A null event, as the retry button passes when none was stored, reuses the saved authType
        // and deviceName.
        if (authRequestEvent1 != null) {
            authType = authRequestEvent1.getAuthType();
            deviceName = authRequestEvent1.getDevice().getDeviceName();
            authRequestEvent = authRequestEvent1;
        }
        showHiSightAuthCode(authType);
    }

    /**
     * Enables Wi-Fi and, where needed, Bluetooth for wireless projection.
     */
    public static void enableWirelessAndBluetooth(EasyProjection projection) {
        // Bluetooth is turned on only in the China region. When enabling it fails, a permission
        // request with code 1 is made, and onRequestPermissionsResult writes the setting instead.
        boolean bResult;
        if (!UtilTools2.isBluetoothEnabled() && DisplayUtils.isChinaRegion()) {
            bResult = UtilTools2.enableBluetooth(projection);
            projection.bluetoothChecked = true;
            PcExplorerLog.logInfo(TAG, "isEnable : " + bResult);
            if (!bResult) {
                androidx.core.app.ActivityCompat.requestPermissions(projection, new String[]{"android.permission.BLUETOOTH_CONNECT"}, 1);
            } else {
                ToastUtils.show(projection.activity, "开启无线外围接口:蓝牙");
            }
        } else {
            bResult = true;
        }
        WifiManager manager = projection.wifiManager;
        // Nothing is written when Wi-Fi was already on. The setting write also requires the
        // Bluetooth step to have succeeded or been skipped.
        if (manager != null && manager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            projection.wifiManager.setWifiEnabled(true);
            PcExplorerLog.logInfo(TAG, "wifi is enabled");
            ToastUtils.show(projection.activity, "开启WLAN");
            if (bResult) {
                Settings.Global.putInt(projection.getContentResolver(), WIRELESS_PROJECTION_STATE, 1);
                String pName = "wireless_projection_switch_on";
                String data = String.format(Locale.ROOT, "{switch:%s}", pName);
                DisplayUtils.reportEvent(projection, 49, data);
            }
        }
    }

    private void setNegativeButtonListener() {
        // Replaces the default handler, so the dialog closes here and the action follows the
        // button label set by the current view.
        connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View callerView) {
                Resources rs;
                if (!(callerView instanceof Button)) {
                    PcExplorerLog.logWarn(TAG, "view is not button");
                    return;
                }
                connectDialog.dismiss();
                Button positiveButton = (Button) callerView;
                String positiveName = positiveButton.getText().toString();
                String caseString = "{TV_DEV:%s}";
                String dataString = String.format(Locale.ROOT, caseString, castPlusDeviceType);
                DisplayUtils.reportEvent(EasyProjection.this, 67, dataString);
                rs = getResources();
                // Cancel and unknown labels disconnect; know_this_msg only turns the wireless
                // switch back on if it was off.
                if (rs.getString(android.R.string.cancel).equals(positiveName)) {
                    PcExplorerLog.logInfo(TAG, "button click cancel for disconcect");
                    projectionController.disconnectDevice();
                } else if (rs.getString(R.string.know_this_msg).equals(positiveName)) {
                    PcExplorerLog.logInfo(TAG, "button click know_this_msg");
                    if (wirelessProjectionSwitch != null && !wirelessProjectionSwitch.isChecked()) {
                        wirelessProjectionSwitch.setChecked(true);
                    }
                } else {
                    PcExplorerLog.logInfo(TAG, "button click default");
                    projectionController.disconnectDevice();
                }
            }
        });
    }

    private void retryWirelessProjection() {
        // Reads with default 1. A stored 0 is rewritten to 1, which fires wirelessSwitchObserver
        // to turn the switch on and its listener to search; otherwise searching is restarted
        // directly.
        int switchState = Settings.Global.getInt(activity.getContentResolver(), WIRELESS_PROJECTION_STATE, 1);
        PcExplorerLog.logInfo(TAG, "retry wireless_projection_state is " + switchState);
        if (switchState == 0) {
            Settings.Global.putInt(activity.getContentResolver(), WIRELESS_PROJECTION_STATE, 1);
        } else {
            projectionController.clearPendingDevice();
            projectionController.startSearching(false);
        }
    }

    /**
     * When device item is clicked
     *
     * @param position item position
     */
    public final void onDeviceItemClick(int position) {
        // Handles a tap on a found device. Depending on state it asks to end a Windows cast,
        // connects through the collaboration service, offers to disconnect the active device, or
        // starts a connect.
        if (clickDialogShowing) {
            PcExplorerLog.logInfo(TAG, "onItemClick, mIsClickDialogShowing is true .");
            return;
        }

        // The instanceof check also rejects a null item.
        if (!(deviceAdapter.getDevice(position) instanceof ConnectDeviceData)) {
            return;
        }

        ConnectDeviceData deviceData = deviceAdapter.getDevice(position);
        if (deviceData == null) {
            PcExplorerLog.logInfo(TAG, "onItemClick, deviceData is null " + "position :" + position);
            return;
        }
        // In Windows cast mode, unless a USB window cast is active or the dialog is already up,
        // the user is first asked to end the current cast, and the tap goes no further.
        if (DisplayUtils.isWindowsCastMode()) {
            Context applicationContext = getApplicationContext();
            boolean isUsbWindowCast;
            if (applicationContext == null) {
                PcExplorerLog.logInfo("DisplayUtils", "isInUsbWindowCastMode context is null");
                isUsbWindowCast = false;
            } else {
                isUsbWindowCast = "true".equals(Settings.Secure.getString(applicationContext.getContentResolver(),
                    "usb_window_cast_state"));
            }
            if (!isUsbWindowCast
                && !disconnectOtherShowing) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.wd_list_dialog_button_disconnect));
                builder.setMessage(getResources().getString(R.string.wd_list_dialog_disconnect_current));
                builder.setPositiveButton(R.string.wd_list_dialog_button_disconnect, new ProjectionOptionClickListener(
                    this, 5));
                builder.setNegativeButton(android.R.string.cancel, new ProjectionOptionClickListener(this, 6));
                builder.setOnDismissListener(new ProjectionDismissListener(this, 1));
                disconnectOtherDialog = builder.create();
                disconnectOtherDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                disconnectOtherDialog.show();
                return;
            }
        }
        int capability = deviceData.getCapability();
        // Bit 0x2000 of the capability selects the collaboration path when DCS is enabled; for
        // example, capability 0x2040 has it set.
        int bleProjection = capability & 0x2000;
        dcsEnabled = DisplayUtils.isCastFeatureDcs();
        PcExplorerLog.logInfo(TAG, "capability state=" + bleProjection + ";isDcsEnabled:" + dcsEnabled);
        if (bleProjection != 0 && dcsEnabled) {
            CollaborationDevice collaborationDevice1 = new CollaborationDevice();
            collaborationDevice1.setDeviceName(deviceData.getIndication());
            PcExplorerLog.logInfo(TAG, "deviceData.getUdid:" + UtilTools2.maskId(deviceData.getIndication()));
            collaborationDevice1.setDeviceType(deviceData.getDeviceType());
            collaborationDevice1.setId(deviceData.getDeviceName());
            PcExplorerLog.logInfo(TAG, "deviceData.getDeviceName:" + deviceData.getDeviceName());
            collaborationDevice1.setState(2);
            collaborationDevice1.setConnected();

            DeviceAuthInfo authInfoDevice;
            if (deviceAuthInfoMap == null) {
                deviceAuthInfoMap = new HashMap<String, DeviceAuthInfo>();
            }

            // Matches the tapped device's id either against an equal key or through checkHash. On
            // the first match the info is applied and the whole map cleared; the break right after
            // means the iterator is not used again on the changed map.
            Iterator iterator = deviceAuthInfoMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (deviceData.getIndication() != null && deviceData.getIndication().equals(key)) {
                    authInfoDevice = (DeviceAuthInfo) deviceAuthInfoMap.get(key);
                    applyAuthInfo(collaborationDevice1, authInfoDevice);
                    deviceAuthInfoMap.clear();
                    break;
                }

                if (deviceData.getIndication() != null && UtilTools2.checkHash(deviceData.getIndication(), key)) {
                    PcExplorerLog.logInfo(TAG, "checkHash success");
                    authInfoDevice = (DeviceAuthInfo) deviceAuthInfoMap.get(key);
                    applyAuthInfo(collaborationDevice1, authInfoDevice);
                    deviceAuthInfoMap.clear();
                    break;
                }
            }

            PcExplorerLog.logInfo(TAG, "collaborationDevice BluetoothMac:" + UtilTools2.maskId(
                collaborationDevice1.getAddress()) + ";WifiIp:" + UtilTools2.maskId(
                collaborationDevice1.getMac()) + ";WifiPort：" + collaborationDevice1.getPort());
            // Stored before the call, because connectDeviceCollaboration reads the field, also on
            // its retry after binding.
            collaborationDevice = collaborationDevice1;
            connectDeviceCollaboration();
            // The dialog is shown after the connect call; a RemoteException failure is posted, so
            // it lands after the connecting view set here.
            if (!connectDialog.isShowing()) {
                connectDialog.show();
            }
            setPositiveButtonListener();
            setNegativeButtonListener();
            showConnectingState(getResources().getString(R.string.hisight_connecting_note_new));
            return;
        }
        // While the player is busy or connected, a tap offers to disconnect instead of connecting.
        if (projectionController.isPlayerBusy() || projectionController.isPlayerConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.wd_list_dialog_button_disconnect));
            View dialogContent = View.inflate(this, R.layout.wireless_item_dialog, null);
            HwImageView device = dialogContent.findViewById(R.id.wireless_dialog_device_icon);
            HwTextView deviceName = dialogContent.findViewById(R.id.wireless_dialog_device_name);
            // The icon follows the device's flags: bit 4 or capability 64 first, then bit 0x10,
            // else the default icon.
            if ((ConnectDeviceData.getFlags(deviceData) & 4)
                != 0 || deviceData.getCapability() == 64) {
                device.setImageResource(R.drawable.ic_svg_miracast_disconnected_small);
            } else if ((ConnectDeviceData.getFlags(deviceData) & 0x10) != 0) {
                device.setImageResource(R.drawable.ic_svg_tv_cast_plus);
            } else {
                device.setImageResource(R.drawable.ic_svg_tv_dlna);
            }
            deviceName.setText(deviceData.getDeviceName());
            builder.setView(dialogContent);
            builder.setNegativeButton(android.R.string.cancel, new ProjectionOptionClickListener(this, 0));
            builder.setOnDismissListener(new ProjectionDismissListener(this, 0));
            // For a device other than the active player, the message replaces the custom view.
            if (!projectionController.getPlayerId().equalsIgnoreCase(deviceData.getIndication())) {
                builder.setMessage(R.string.wd_list_dialog_disconnect_current);
                builder.setView(null);
            }
            builder.setPositiveButton(R.string.wd_list_dialog_button_disconnect, new ProjectionDialogClickListener(
                this, deviceData, 1));
            disconnectDialog = builder.create();
            disconnectDialog.show();
            clickDialogShowing = true;
        } else {
            // Devices with flag bit 0x10 use the shared connect dialog; the others go through
            // startConnect and its own connecting dialog.
            if ((ConnectDeviceData.getFlags(deviceData) & 0x10) != 0) {
                castPlusDeviceType = deviceData.getDeviceTypeName();
                if (!connectDialog.isShowing()) {
                    connectDialog.show();
                }
                setPositiveButtonListener();
                setNegativeButtonListener();
                showConnectingState(getResources().getString(R.string.hisight_connecting_note_new));
                projectionController.setCurrentConnectData(deviceData);
                projectionController.connectDevice(deviceData);
                deviceData.setTimeout(10000);
                String format = "{TV_DEV:%s}";
                String dataString = String.format(Locale.ROOT, format, castPlusDeviceType);
                DisplayUtils.reportEvent(EasyProjection.this, 52, dataString);
            } else {
                startConnect(deviceData);
                deviceData.setTimeout(10000);
                deviceAdapter.notifyDataSetChanged();
                projectionController.setCurrentConnectData(deviceData);
                String format = "{TV_DEV:%s}";
                String dataString = String.format(Locale.ROOT, format, deviceData.getDeviceTypeName());
                DisplayUtils.reportEvent(EasyProjection.this, 52, dataString);
            }
        }
    }

    private void showConnectingState(String tip) {
        // Switches the shared dialog to the connecting view with the given tip, starting the
        // loading animation when the drawable is an AnimationDrawable; only Cancel stays visible.
        currentTip = tip;
        connectingText.setText(tip);
        dialogCase = DialogCase.CONNECTING;
        titleRelativeLayout.setVisibility(View.GONE);
        authCodeLayout.setVisibility(View.GONE);
        authCodeLayout.getAuthCodedEdit().setVisibility(View.GONE);
        connectingLayout.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.drawable.hisight_connecting_animation);
        startShowText.setVisibility(View.GONE);
        if (loadingImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }
        connectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(getResources().getString(android.R.string.cancel));
        connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
    }

    private void onDisconnectDialogDismissed(DialogInterface dialog) {
        clickDialogShowing = false;
    }

    private void onDisconnectOtherDismissed(DialogInterface dialog) {
        disconnectOtherShowing = false;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        PcExplorerLog.logInfo(TAG, "EasyProjection onCreate.");
        super.onCreate(savedInstanceState);

        // Stops before any view is bound when the Wi-Fi service is not a WifiManager.
        if (!(getApplicationContext().getSystemService(Context.WIFI_SERVICE) instanceof WifiManager)) {
            return;
        }

        activity = this;
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        windowManager = getApplicationContext().getSystemService(WindowManager.class);

        if (isLandscapeLayout()) {
            setContentView(R.layout.easy_projection_land);
            findViewById(R.id.videoViewLayout).setVisibility(DisplayUtils.isChinaRegion() ? View.VISIBLE : View.GONE);
        } else {
            setContentView(R.layout.easy_projection);
        }
        phoneProjectionView = findViewById(R.id.phone_projection);
        deviceListHeader = findViewById(R.id.device_list_header);
        deviceListProgressBar = findViewById(R.id.device_list_header_pb);
        wirelessSwitchLayout = findViewById(R.id.wireless_projection_switch_layout);
        wirelessProjectionSwitch = findViewById(R.id.wireless_projection_switch);
        wirelessProjectionSwitch.setOnCheckedChangeListener(wirelessSwitchListener);
        projectionModeLayout = findViewById(R.id.projection_mode);
        projectionModeLayout.setOnClickListener(clickListener);
        adjustRatioLayout = findViewById(R.id.projection_set_adjust_ratio);
        privacyLayout = findViewById(R.id.projection_set_privacy_switch);
        adjustRatioSwitch = findViewById(R.id.adjust_ratio_switch);
        privacySwitch = findViewById(R.id.privacy_switch);
        adjustRatioSwitch.setOnCheckedChangeListener(ratioCheckedListener);
        privacySwitch.setOnCheckedChangeListener(privacyCheckedListener);
        audioSwitchLayout = findViewById(R.id.audio_switch);
        audioSwitchLayout.setOnClickListener(clickListener);
        currentAudioSwitch = findViewById(R.id.current_audio_switch);
        privacySwitch.setOnTouchListener(touchListener);
        deviceListHeaderSearch = findViewById(R.id.device_list_header_search);
        deviceListHeaderSearch.setOnClickListener(clickListener);

        videoView = findViewById(R.id.video_view);
        videoView.setVisibility(DisplayUtils.isChinaRegion() && DisplayUtils.isWfdPcMode()
            && DisplayUtils.isDesktopMode() ? View.VISIBLE : View.GONE);
        videoView.setVideoItemName("tv_video");
        currentProjectionMode = findViewById(R.id.current_projection_mode);
        networkErrorView = findViewById(R.id.network_error_view);
        globalProjectionContainer = findViewById(R.id.global_projection_container);
        // connectingDialog is still null here; startConnect later hands its dialog to the manager
        // with setControlPanelDialog.
        ProjectionUtils.createAnimationManager(this, windowManager,
            connectingDialog, "ConnectAnimationDialogManager").ifPresent(
            instance -> controlPanelAnimationManager = instance);

        dialogContentView = getLayoutInflater().inflate(R.layout.check_code_activity, null);
        loadingImage = dialogContentView.findViewById(R.id.loading);
        connectingLayout = dialogContentView.findViewById(R.id.relativelayout_connecting);
        titleRelativeLayout = dialogContentView.findViewById(R.id.relativelayout_title);
        titleLayout = dialogContentView.findViewById(R.id.titleLayout);
        connectingText = dialogContentView.findViewById(R.id.connecting);
        titleText = dialogContentView.findViewById(R.id.textview_title);
        deviceMessageText = dialogContentView.findViewById(R.id.textview_device_message);
        startShowText = dialogContentView.findViewById(R.id.start_show);
        int themeResId = getResources().getIdentifier("androidhnext:style/Theme.Magic.Dialog.Alert", null, null);
        AlertDialog.Builder connectCheckCodeBuilder = new AlertDialog.Builder(this, themeResId);
        connectCheckCodeBuilder.setView(dialogContentView);
        // Null listeners here. The real ones are attached after each show by
        // setPositiveButtonListener and setNegativeButtonListener, which replace the default
        // dismiss-on-click behaviour.
        connectCheckCodeBuilder.setNegativeButton(android.R.string.cancel, null);
        connectCheckCodeBuilder.setPositiveButton(android.R.string.ok, null);
        connectDialog = connectCheckCodeBuilder.create();
        authCodeLayout = dialogContentView.findViewById(R.id.authcode_layout);
        authCodeLayout.setAuthCodeInputListener(new AuthCodeButtonListener(activity));

        // The layout is inflated once to check its type and a second time for the view actually
        // used.
        Object modeListInstance = View.inflate(this, R.layout.projection_mode_list, null);
        if (modeListInstance instanceof HwScrollView) {
            HwScrollView projectionModeListview = (HwScrollView) View.inflate(activity,
                R.layout.projection_mode_list, null);
            pcRadioButton = projectionModeListview.findViewById(R.id.pm_item_radio_button_pc);
            phoneRadioButton = projectionModeListview.findViewById(R.id.pm_item_radio_button_phone);
            projectionModeListview.findViewById(R.id.pm_item_description_pc).setOnClickListener(
                new ActivityClickListener(activity, 2));
            projectionModeListview.findViewById(R.id.pm_item_description_phone).setOnClickListener(
                new ActivityClickListener(activity, 3));
            AlertDialog.Builder projectionModeBuilder = new AlertDialog.Builder(EasyProjection.this);
            projectionModeBuilder.setTitle(getResources().getString(R.string.projection_mode));
            projectionModeBuilder.setView(projectionModeListview);
            projectionModeBuilder.setNegativeButton(android.R.string.cancel, null);
            projectionModeDialog = projectionModeBuilder.create();
            projectionModeDialog.getWindow().setFlags(1024, 1024);
        }

        Object audioSwitchListInstance = View.inflate(activity, R.layout.audio_switch_list, null);
        if (audioSwitchListInstance instanceof HwScrollView) {
            audioSwitchScrollView = (HwScrollView) View.inflate(activity, R.layout.audio_switch_list, null);
            switchToPhoneRadio = audioSwitchScrollView.findViewById(R.id.radio_button_switch_to_phone);
            switchToBigScreenRadio = audioSwitchScrollView.findViewById(R.id.radio_button_switch_to_big_screen);
            switchToBigScreenText = audioSwitchScrollView.findViewById(R.id.switch_to_big_screen_text);
            if (TextUtils.isEmpty(targetDeviceName)) {
                targetDeviceName = getResources().getString(R.string.auidio_switch_big_screen);
            }
            PcExplorerLog.logInfo(TAG, "targetDeviceName :" + targetDeviceName);
            switchToBigScreenText.setText(targetDeviceName);
            audioSwitchScrollView.findViewById(R.id.item_switch_to_phone).setOnClickListener(
                new ActivityClickListener(activity, 0));
            audioSwitchScrollView.findViewById(R.id.item_switch_to_big_screen).setOnClickListener(
                new ActivityClickListener(activity, 1));
            AlertDialog.Builder audioSwitchBuilder = new AlertDialog.Builder(EasyProjection.this);
            audioSwitchBuilder.setTitle(getResources().getString(R.string.adudio_vedio_switching));
            audioSwitchBuilder.setView(audioSwitchScrollView);
            audioSwitchBuilder.setNegativeButton(android.R.string.cancel, null);
            audioSwitchDialog = audioSwitchBuilder.create();
            audioSwitchDialog.getWindow().setFlags(1024, 1024);
            // An audio target of 0 preselects the phone option; any other value, including the
            // default 1, preselects the big screen.
            int state = Settings.Global.getInt(activity.getContentResolver(), "audio_vedio_switch", 1);
            if (state == 0) {
                switchToBigScreenRadio.setChecked(false);
                switchToPhoneRadio.setChecked(true);
            } else {
                switchToBigScreenRadio.setChecked(true);
                switchToPhoneRadio.setChecked(false);
            }
        }
        deviceAdapter = new WirelessDeviceListAdapter(this);
        deviceRecyclerView = findViewById(R.id.wireless_device_recyclerView);
        deviceRecyclerView.setExtensible(true);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setAdapter(deviceAdapter);
        // The controller gets the handler, so its messages arrive in handleMessage.
        projectionController = new ProjectionController(this, deviceAdapter, handler);
        searchingLayout = findViewById(R.id.wd_searching);
        searchFailedView = findViewById(R.id.wd_search_failed);
        // Each URI falls back to null when SettingsObserverRegistry has none for the key.
        Uri secureProjectionStateUri = (Uri) SettingsObserverRegistry.getGlobalUri(
            WIRELESS_PROJECTION_STATE).orElse(null);
        Uri projectionModeUri = (Uri) SettingsObserverRegistry.getSecureUri(
            SELECTED_PROJ_MODE).orElse(null);
        Uri displayConnectStateUrl = (Uri) SettingsObserverRegistry.getGlobalUri(
            SECURE_DISPLAY_DEVICE_CONNECT_STATE).orElse(null);
        Uri capsulePositionUri = (Uri) SettingsObserverRegistry.getGlobalUri(
            "projection_capsule_position").orElse(null);
        Uri capsuleSizeUri = (Uri) SettingsObserverRegistry.getGlobalUri(
            "projection_capsule_size").orElse(null);
        Uri privacyUri = (Uri) SettingsObserverRegistry.getSecureUri(
            MULTI_DISPAY_PROJ_MODE_PRIVACY).orElse(null);
        Uri adjustRatioStateUri = (Uri) SettingsObserverRegistry.getSecureUri(
            MULTI_DISPAY_PROJ_MODE_ADJUST_RATIO_STATE).orElse(null);

        SettingsObserverRegistry.registerObserver(getContentResolver(),
            secureProjectionStateUri, wirelessSwitchObserver);
        SettingsObserverRegistry.registerObserver(getContentResolver(),
            projectionModeUri, projectionModeObserver);
        SettingsObserverRegistry.registerObserver(getContentResolver(),
            displayConnectStateUrl, displayConnectionObserver);
        SettingsObserverRegistry.registerObserver(getContentResolver(),
            capsulePositionUri, capsulePositionObserver);
        SettingsObserverRegistry.registerObserver(getContentResolver(),
            capsuleSizeUri, capsuleSizeObserver);
        SettingsObserverRegistry.registerObserver(getContentResolver(),
            privacyUri, privacyObserver);
        SettingsObserverRegistry.registerObserver(getContentResolver(),
            adjustRatioStateUri, adjustRatioObserver);

        // These three receivers stay registered until onDestroy; wifiNetworkReceiver is handled in
        // onResume and onPause instead.
        IntentFilter wifiStateFilter = new IntentFilter();
        wifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, wifiStateFilter, Context.RECEIVER_EXPORTED);
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, bluetoothFilter, Context.RECEIVER_EXPORTED);
        // The notch layout applies only when the activity is on the default display.
        if (getWindowManager().getDefaultDisplay().getDisplayId() == Display.DEFAULT_DISPLAY) {
            PcNotchUtils.setLayoutForNotchScreen(this);
        }
        this.setupScrollBinding();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(
            getResources().getColor(com.hihonor.uikit.hnbubble.R.color.magic_navigationbar_bg, null));
        if (!DisplayUtils.isNetworkAvailable(this) && DisplayUtils.isChinaRegion()) {
            networkErrorView.setVisibility(View.VISIBLE);
        } else {
            networkErrorView.setVisibility(View.GONE);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        deviceAuthInfoMap = new HashMap<String, DeviceAuthInfo>();
    }

    private final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing state reads as -1 and is ignored.
                int currentWifiState = ParamValidator.getIntParam(intent, WifiManager.EXTRA_WIFI_STATE, -1);
                // Once Wi-Fi is on, the enable prompt is closed and, if the switch is on,
                // searching resumes.
                if (currentWifiState == WifiManager.WIFI_STATE_ENABLED) {
                    if (wifiPermissionDialog != null && wifiPermissionDialog.isShowing()) {
                        wifiPermissionDialog.dismiss();
                    }
                    if (wirelessProjectionSwitch.isChecked()) {
                        projectionController.startSearching(false);
                    }
                }
            }
        }
    };

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    // Same as the Wi-Fi receiver, for Bluetooth turning on.
                    if (state == BluetoothAdapter.STATE_ON) {
                        if (wifiPermissionDialog != null && wifiPermissionDialog.isShowing()) {
                            wifiPermissionDialog.dismiss();
                        }
                        if (wirelessProjectionSwitch.isChecked()) {
                            projectionController.startSearching(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.easy_projection_menu, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    final protected void onDestroy() {
        PcExplorerLog.logInfo(TAG, "EasyProjection onDestroy.");
        // Searching and display services stop before the observers and receivers are released.
        projectionController.stopSearching(true);
        projectionController.stopDisplayService();
        getContentResolver().unregisterContentObserver(wirelessSwitchObserver);
        getContentResolver().unregisterContentObserver(projectionModeObserver);
        getContentResolver().unregisterContentObserver(displayConnectionObserver);
        getContentResolver().unregisterContentObserver(capsulePositionObserver);
        getContentResolver().unregisterContentObserver(capsuleSizeObserver);
        if (privacyObserver != null) {
            getContentResolver().unregisterContentObserver(privacyObserver);
        }
        if (adjustRatioObserver != null) {
            getContentResolver().unregisterContentObserver(adjustRatioObserver);
        }
        unregisterReceiver(wifiStateReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(bluetoothStateReceiver);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The listener's result is ignored; the base class still handles the item.
        menuItemClickListener.onMenuItemClick(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        PcExplorerLog.logInfo(TAG, "EasyProjection onPause ");
        // Auth is disabled while paused and re-enabled in onResume; the receiver registered in
        // onResume is released here.
        projectionController.setAuthEnabled(false);
        unregisterReceiver(wifiNetworkReceiver);
        super.onPause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PcExplorerLog.logInfo(TAG, "onRequestPermissionsResult:" + requestCode);
        if (permissions == null || grantResults == null) {
            return;
        }

        // Code 1 is the Bluetooth permission request from enableWirelessAndBluetooth.
        if (requestCode == 1) {
            PcExplorerLog.logInfo(TAG, "grantResults.length:" + grantResults.length + ",permissions:" + permissions.length);
            boolean isPermissionGranted = true;
            if (permissions.length == 0 && grantResults.length == 0) {
                PcExplorerLog.logWarn(TAG, "Permission not granted.");
                isPermissionGranted = false;
            }

            // An empty result counts as denied; otherwise only the first result decides.
            if (grantResults.length == 0) {
                isPermissionGranted = false;
            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PcExplorerLog.logInfo(TAG, "grantResult:" + grantResults[0]);
                isPermissionGranted = false;
            }
            PcExplorerLog.logInfo(TAG, "isPermissionGranted : " + isPermissionGranted);
            // Granted: Bluetooth is enabled directly and the switch state is written as on.
            // Denied: the switch is turned off, which runs its off path.
            if (isPermissionGranted) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.enable();
                }
                ToastUtils.show(activity, "开启无线外围接口:蓝牙");
                Settings.Global.putInt(getContentResolver(), WIRELESS_PROJECTION_STATE, 1);
                String pName = "wireless_projection_switch_on";
                String data = String.format(Locale.ROOT, "{switch:%s}", pName);
                DisplayUtils.reportEvent(EasyProjection.this, 49, data);
            } else {
                wirelessProjectionSwitch.setChecked(false);
            }
        }
    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the dialog fields and, when the shared dialog was showing, rebuilds its view.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        errorType = savedInstanceState.getInt("ERROR_TYPE_SAVED");
        deviceName = savedInstanceState.getString("DEVICE_NAME_SAVED");
        authType = savedInstanceState.getInt("AUTH_TYPE_SAVED");
        String deviceType = savedInstanceState.getString("CAST_PLUS_DEVICE_TYPE_NAME");
        if (deviceType != null) {
            castPlusDeviceType = deviceType;
        }

        boolean isDialogShowing = savedInstanceState.getBoolean("IS_DIALOG_SHOW");
        if (!isDialogShowing) {
            return;
        }

        connectDialog.show();
        setPositiveButtonListener();
        setNegativeButtonListener();
        dialogCase = DialogCase.fromType(savedInstanceState.getInt("DIALOG_TYPE_SAVED"));
        // Branches on the DialogCase ordinal: 0 is connecting, 1 and 2 are code entry, and 3 to 8
        // are failures. Reordering the DialogCase constants changes which branch runs.
        switch (dialogCase.ordinal()) {
            case 0:
                connectDialog.show();
                currentTip = savedInstanceState.getString("CURRENT_TIP_SAVED");
                showConnectingState(currentTip);
                break;
            case 1:
            case 2:
                String authCode;
                showHiSightAuthCode(authType);
                authCode = savedInstanceState.getString("AUTH_CODE_SAVED");
                // A saved code of exactly 6 characters re-enables OK.
                if (authCode != null && authCode.length() == 6 && connectDialog.isShowing()) {
                    connectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // The failure view is rebuilt only when a device name was saved.
                if (deviceName != null) {
                    showConnectFailDialog(errorType, deviceName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        PcExplorerLog.logInfo(TAG, "EasyProjection onResume.");
        // Undoes onPause: auth is enabled, the cards are refreshed and the mode label is set from
        // desktop cast mode.
        projectionController.setAuthEnabled(true);
        updateProjectionModeLayout(false);
        sProjectMode = Settings.Secure.getInt(getContentResolver(), SELECTED_PROJ_MODE, 1);
        PcExplorerLog.logInfo(TAG, "setNewProjectionMode isPcCastMode." + HwPCUtilsEx.isPcCastMode()
                + ", sProjectMode: " + sProjectMode);
        if (HwPCUtilsEx.isPcCastMode()) {
            currentProjectionMode.setText(R.string.projection_mode_pc);
            adjustRatioLayout.setVisibility(View.GONE);
            privacyLayout.setVisibility(View.GONE);
            audioSwitchLayout.setVisibility(View.GONE);
            projectionModeLayout.setCardType(0);
        } else {
            currentProjectionMode.setText(R.string.projection_mode_phone);
            projectionModeLayout.setCardType(1);
        }
        sSwitchState = Settings.Global.getInt(getContentResolver(),
                WIRELESS_PROJECTION_STATE, DEFAULT_STATE);
        // A stored 1 turns projection on; anything else, including an absent setting, turns it
        // off.
        wirelessEnabled = sSwitchState == 1 ? true : false;
        projectionController.switchWirelessProjection(wirelessEnabled);
        // If this changes the switch, wirelessSwitchListener also runs and starts or stops
        // searching itself.
        this.wirelessProjectionSwitch.setChecked(wirelessEnabled);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiNetworkReceiver, intentFilter, Context.RECEIVER_EXPORTED);

        // Search views are hidden and, when projection is enabled, a fresh search is started.
        searchingLayout.setVisibility(View.GONE);
        searchFailedView.setVisibility(View.GONE);
        deviceListHeader.setVisibility(View.GONE);
        deviceRecyclerView.setVisibility(View.GONE);
        if (wirelessEnabled) {
            projectionController.clearPendingDevice();
            projectionController.startSearching(false);
        }

        // A visible auth view in a showing dialog gets its keyboard back, and authCodeFocusPending
        // keeps the typed code.
        if (authCodeLayout.getVisibility() == View.VISIBLE && connectDialog.isShowing()) {
            authCodeFocusPending = true;
            mainHandler.postDelayed(inputMethodRunnable, 200);
        }

        super.onResume();
    }

    @Override
    protected final void onSaveInstanceState(Bundle savedInstanceState) {
        // Returns before calling super when the bundle is null.
        if (savedInstanceState == null) {
            PcExplorerLog.logWarn(TAG, "onSaveInstanceState: outState is null!");
            return;
        }

        super.onSaveInstanceState(savedInstanceState);
        int dialogType = dialogCase.getType();
        savedInstanceState.putInt("DIALOG_TYPE_SAVED", dialogType);
        savedInstanceState.putBoolean("IS_DIALOG_SHOW", connectDialog.isShowing());
        savedInstanceState.putString("CAST_PLUS_DEVICE_TYPE_NAME", castPlusDeviceType);

        // A stored failure event takes priority over errorType and deviceName.
        if (connectionStatusEvent != null) {
            savedInstanceState.putInt(
                "ERROR_TYPE_SAVED", connectionStatusEvent.getExceptionReason());
            savedInstanceState.putString(
                "DEVICE_NAME_SAVED", connectionStatusEvent.getDevice().getDeviceName());
        } else {
            savedInstanceState.putInt("ERROR_TYPE_SAVED", errorType);
            savedInstanceState.putString("DEVICE_NAME_SAVED", deviceName);
        }

        if (currentTip != null) {
            savedInstanceState.putString("CURRENT_TIP_SAVED", currentTip);
        }

        // The auth type from the latest request overrides the field before saving.
        if (authRequestEvent != null) {
            authType = authRequestEvent.getAuthType();
        }
        savedInstanceState.putInt("AUTH_TYPE_SAVED", authType);

        int ordinal = DialogCase.fromType(dialogType).ordinal();
        // The typed code is saved only for the two code-entry cases.
        if (ordinal == 1 || ordinal == 2) {
            savedInstanceState.putString("AUTH_CODE_SAVED", authCodeLayout.getAuthCode());
        }
    }

    @Override
    public final void onStop() {
        PcExplorerLog.logInfo(TAG, "EasyProjection onStop ");
        // Leaving the screen stops searching, hides the control panel and sends capsule status 1.
        projectionController.stopSearching(true);
        playControlPanelAnimation(false);
        if (controlPanelAnimationManager != null) {
            controlPanelAnimationManager.sendCapsuleStatusBroadcast(activity, 1);
        }
        super.onStop();
        // The video is reset under the same conditions as in updateContentPadding: China region,
        // isWfdPcMode and desktop mode.
        if (DisplayUtils.isChinaRegion() && DisplayUtils.isWfdPcMode()
            && DisplayUtils.isDesktopMode()) {
            videoView.resetVideo();
        }
    }

    private void startConnect(ConnectDeviceData deviceData) {
        // Starts a connect outside the shared dialog. It marks the attempt pending, builds a new
        // connecting dialog on each call, shows it through the control panel manager, and hides
        // the panel again at once when the controller refuses the connect.
        connectAttemptPending = true;
        View view = View.inflate(this, R.layout.dialog_connecting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        String deviceId = deviceData.getDeviceTypeName();
        // The cancel listener gets the device type name, which the cancel event reports.
        ProjectionDialogClickListener listener = new ProjectionDialogClickListener(this, deviceId, 0);
        builder.setNegativeButton(android.R.string.cancel, listener);
        connectingDialog = builder.create();
        connectingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        connectingDialog.getWindow().setFlags(1024, 1024);

        if (controlPanelAnimationManager != null) {
            controlPanelAnimationManager.setControlPanelDialog(connectingDialog);
            controlPanelAnimationManager.showControlPanelWithAnimation();
        }

        if (!projectionController.connectDevice(deviceData)) {
            playControlPanelAnimation(false);
        }
    }

    private void setPositiveButtonListener() {
        // Acts on the positive button's current label. OK sends the typed code as
        // AuthenticationInfo type 1, hides the keyboard, clears the secure flag and shows the
        // connecting view. know_this_msg reopens code entry, and view_help closes the dialog and
        // opens help.
        Button confirmAuthCode = connectDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        confirmAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View callerView) {
                if (!(callerView instanceof Button)) {
                    return;
                }
                Button positiveButton = (Button) callerView;
                String positiveName = positiveButton.getText().toString();
                Resources resources = getResources();
                if (resources.getString(android.R.string.ok).equals(positiveName)) {
                    AuthenticationInfo authenticationInfo = new AuthenticationInfo(1, authCodeLayout.getAuthCode());
                    WirelessProjectionUtils.getInstance().setAuthenticationInfo(authenticationInfo);
                    mainHandler.removeCallbacks(inputMethodRunnable);
                    clearSecureFlag();
                    if (getSystemService(Context.INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            View view = connectDialog.getCurrentFocus();
                            if (view != null && view.getWindowToken() != null) {
                                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        }
                        showConnectingState(resources.getString(R.string.hisight_connecting_note_new));
                    }
                } else if (resources.getString(R.string.know_this_msg).equals(positiveName)) {
                    PcExplorerLog.logInfo(TAG, "button click isCastPlusConnectFailed");
                    startAuthView(authRequestEvent);
                } else if (resources.getString(R.string.view_help).equals(positiveName)) {
                    PcExplorerLog.logInfo(TAG, "button click isConnectionFailed");
                    if (connectDialog.isShowing()) {
                        connectDialog.dismiss();
                    }
                    Intent intent;
                    if (DisplayUtils.isWfdOptimizeEnabled()) {
                        intent = new Intent(EasyProjection.this, PCHelpInformationActivity.class);
                    } else {
                        intent = new Intent(EasyProjection.this, HelpNotesActivity.class);
                    }
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        PcExplorerLog.logError(TAG, "Failed to start PC help.");
                    }
                } else {
                    PcExplorerLog.logInfo(TAG, "button click default");
                }
            }
        });
    }

    private void playControlPanelAnimation(boolean isEnter) {
        // Passes 0 to play the enter animation and 2 for the exit; nothing happens without a
        // manager.
        if (controlPanelAnimationManager != null) {
            if (isEnter) {
                controlPanelAnimationManager.playDialogAnimator(0);
            } else {
                controlPanelAnimationManager.playDialogAnimator(2);
            }
        }
    }

    public final void showConnectFailDialogIfNeeded() {
        // Shown only for an attempt started by startConnect, and never twice at once.
        if (!connectAttemptPending) {
            PcExplorerLog.logInfo(TAG, "Not required to Show connection fail dialog.");
            return;
        }

        if (connectFailDialog != null && connectFailDialog.isShowing()) {
            return;
        }
        PcExplorerLog.logInfo(TAG, "Show connection fail dialog.");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.connect_failed_title));
        builder.setMessage(getResources().getString(R.string.connect_failed_information_new));
        // The retry and help buttons go through ProjectionOptionClickListener with codes 7 and 8.
        builder.setNegativeButton(getResources().getString(R.string.connect_failed_retry),
            new ProjectionOptionClickListener(this, 7));
        builder.setPositiveButton(getResources().getString(R.string.connect_failed_help),
            new ProjectionOptionClickListener(this, 8));
        connectFailDialog = builder.create();
        connectFailDialog.show();
    }

    private void adjustDeviceHints() {
        ViewGroup.LayoutParams params;
        // Shrinks the title area to 24 dp and hides the title and device message; at density 3.0
        // that is 72.5, truncated to 72 px. Does nothing when the layout has no params.
        PcExplorerLog.logDebug(TAG, "adjustDeviceHints in");
        params = titleRelativeLayout.getLayoutParams();
        int height =
            (int) ((getResources().getDisplayMetrics().density * 24.0f) + 0.5f); // 24dp
        if (params != null) {
            params.height = height;
            titleText.setVisibility(View.GONE);
            deviceMessageText.setVisibility(View.GONE);
            titleRelativeLayout.setLayoutParams(params);
        }
    }

    /**
     * privacy switch listener
     */
    private CompoundButton.OnCheckedChangeListener privacyCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PcExplorerLog.logInfo(TAG, "onCheckedChanged,PriProjection isChecked:" + isChecked);
            // Turning the switch off disables privacy protection directly.
            if (!isChecked) {
                PrivacyProtectionManager.getInstance().enablePrivacyProtection(activity, false);
                return;
            }
            boolean privacyProjectionEnable = "true".equals(Settings.Secure.getString(getContentResolver(),
                MULTI_DISPAY_PROJ_MODE_PRIVACY));
            // Already enabled in the settings, as when privacyObserver sets the switch, so nothing
            // more is done.
            if (privacyProjectionEnable) {
                PcExplorerLog.logInfo(TAG, "has open PriProjection switch so return");
                return;
            }

            // The confirmation dialog is shown only for a user touch while its "don't remind"
            // choice is unset. Programmatic setChecked calls never set privacySwitchTouched, so they fall
            // to the else branch and enable privacy mode directly. The flag is cleared here so the
            // next programmatic change does not reopen the dialog.
            if (!PrivacyProtectionManager.getInstance().getTipChecked() && privacySwitchTouched) {
                privacySwitchTouched = false;
                privacyDialog = createPrivacyDialog(EasyProjection.this);
                if (privacyDialog != null && !privacyDialog.isShowing()) {
                    // The dialog window is typed as a system dialog before showing, and the mode
                    // and audio dialogs are closed.
                    privacyDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
                    PcExplorerLog.logInfo(TAG, "onClick show dialog.");
                    privacyDialog.show();
                    if (projectionModeDialog != null && projectionModeDialog.isShowing()) {
                        projectionModeDialog.dismiss();
                    }
                    if (audioSwitchDialog != null && audioSwitchDialog.isShowing()) {
                        audioSwitchDialog.dismiss();
                    }
                }
            } else {
                // Otherwise privacy is enabled without asking.
                PrivacyProtectionManager.getInstance().enablePrivacyProtection(activity, true);
            }
        }
    };

    public static void onConnectingCancelled(EasyProjection projection, String deviceId) {
        // Handles a cancel on the connecting dialog: it disconnects, clears the pending flag so no
        // failure dialog follows, reports event 67 and hides the control panel.
        projection.projectionController.disconnectDevice();
        projection.connectAttemptPending = false;
        String HEAD = "{TV_DEV:%s}";
        String dataString = String.format(Locale.ROOT, HEAD, deviceId);
        DisplayUtils.reportEvent(projection, 67, dataString);
        projection.playControlPanelAnimation(false);
    }

    public static void onDisconnectDialogDismissed(EasyProjection easyProjection, DialogInterface dialogInterface) {
        // These static bridges let listener classes that hold the activity reach its private
        // members and methods.
        easyProjection.onDisconnectDialogDismissed(dialogInterface);
    }

    public static void onDisconnectOtherDismissed(EasyProjection easyProjection, DialogInterface dialogInterface) {
        easyProjection.onDisconnectOtherDismissed(dialogInterface);
    }

    public static void requestDeviceDisconnect(EasyProjection easyProjection, ConnectDeviceData deviceData) {
        // Disconnects and reports event 53 with the device's type name.
        easyProjection.projectionController.disconnectDevice();
        DisplayUtils.reportEvent(easyProjection, 53,
            String.format(Locale.ROOT, "{TV_DEV:%s}", deviceData.getDeviceTypeName()));
    }

    public static void uncheckWirelessSwitch(EasyProjection easyProjection) {
        easyProjection.resetWirelessSwitch();
    }

    public static void clearDisconnectOtherShowing(EasyProjection easyProjection) {
        easyProjection.disconnectOtherShowing = false;
    }

    public static void retryProjection(EasyProjection easyProjection) {
        easyProjection.retryWirelessProjection();
    }

    public static void clearClickDialogShowing(EasyProjection easyProjection) {
        easyProjection.clickDialogShowing = false;
    }

    public static void enablePrivacyOpen(EasyProjection easyProjection) {
        // Confirming the privacy dialog enables protection and stores the checkbox state.
        PcExplorerLog.logInfo(TAG, "AlertDialog click enable, so open privacy mode");
        PrivacyProtectionManager.getInstance().enablePrivacyProtection(easyProjection.activity, true);
        PrivacyProtectionManager.getInstance().setCheckBoxState(easyProjection.activity,
            easyProjection.privacyChecked);
    }

    public static void onPrivacyCancelled(EasyProjection easyProjection) {
        // Cancelling stores the checkbox state and unchecks the switch; the switch listener then
        // disables privacy protection.
        PcExplorerLog.logDebug(TAG, "AlertDialog click cancel, so close privacy mode");
        PrivacyProtectionManager.getInstance().setCheckBoxState(easyProjection.activity,
            easyProjection.privacyChecked);
        easyProjection.privacySwitch.setChecked(false);
    }

    public static void setPrivacyChecked(EasyProjection easyProjection, boolean bl) {
        easyProjection.privacyChecked = bl;
    }

    public static void switchAudioToPhone(EasyProjection easyProjection) {
        // Sends the same action, with no extras, as switchAudioToBigScreen; the two differ only in
        // the radio buttons and label set here.
        PcExplorerLog.logError(TAG, "switch audio to phone");
        Intent intent = new Intent();
        intent.setAction("com.android.action.AUDIO_SWITCH");
        PcExplorerLog.logInfo(TAG, "SendBroadcast audio switch to phone");
        easyProjection.sendBroadcast(intent, "com.hihonor.permission.AUDIO_SWITCH");
        easyProjection.switchToBigScreenRadio.setChecked(false);
        easyProjection.switchToPhoneRadio.setChecked(true);
        easyProjection.currentAudioSwitch.setText(easyProjection.getResources()
            .getString(R.string.auidio_switch_phone));
        easyProjection.audioSwitchDialog.dismiss();
    }

    public static void switchAudioToBigScreen(EasyProjection easyProjection) {
        PcExplorerLog.logError(TAG, "switch audio to big screen");
        Intent intent = new Intent();
        intent.setAction("com.android.action.AUDIO_SWITCH");
        PcExplorerLog.logInfo(TAG, "SendBroadcast audio switch to big screen");
        easyProjection.sendBroadcast(intent, "com.hihonor.permission.AUDIO_SWITCH");
        easyProjection.switchToBigScreenRadio.setChecked(true);
        easyProjection.switchToPhoneRadio.setChecked(false);
        easyProjection.currentAudioSwitch.setText(easyProjection.targetDeviceName);
        easyProjection.audioSwitchDialog.dismiss();
    }

    public static void selectPhoneMode(EasyProjection easyProjection) {
        // Writes mode 0, which also fires projectionModeObserver. The switch-mode broadcast is
        // sent only when the label did not already show phone mode.
        easyProjection.pcRadioButton.setChecked(false);
        easyProjection.phoneRadioButton.setChecked(true);
        PcExplorerLog.logInfo(TAG, "Set projection mode: phone");
        Settings.Secure.putInt(easyProjection.getContentResolver(), SELECTED_PROJ_MODE, 0);
        if (!easyProjection.currentProjectionMode.getText().equals(easyProjection.getResources().getString(R.string.projection_mode_phone))) {
            Intent intent = new Intent();
            intent.setAction("com.android.server.pc.action.SWITCH_MODE");
            PcExplorerLog.logInfo(TAG, "Send switch mode");
            easyProjection.sendBroadcast(intent, "com.hihonor.permission.SWITCH_MODE");
        }
        easyProjection.projectionModeDialog.dismiss();
        DisplayUtils.reportEvent(easyProjection, 51, "");
    }

    public static void selectDesktopMode(EasyProjection easyProjection) {
        // Same steps as selectPhoneMode for desktop: it writes 1 and reports event 50 instead of
        // 51.
        easyProjection.pcRadioButton.setChecked(true);
        easyProjection.phoneRadioButton.setChecked(false);
        PcExplorerLog.logInfo(TAG, "Set projection mode: desktop");
        Settings.Secure.putInt(easyProjection.getContentResolver(), SELECTED_PROJ_MODE, 1);
        if (!easyProjection.currentProjectionMode.getText().equals(easyProjection.getResources().getString(
                R.string.projection_mode_pc))) {
            Intent intent = new Intent();
            intent.setAction("com.android.server.pc.action.SWITCH_MODE");
            PcExplorerLog.logInfo(TAG, "Send switch mode");
            easyProjection.sendBroadcast(intent, "com.hihonor.permission.SWITCH_MODE");
        }
        easyProjection.projectionModeDialog.dismiss();
        DisplayUtils.reportEvent(easyProjection, 50, "");
    }

}
