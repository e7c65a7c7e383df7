package com.hihonor.projection.player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hihonor.android.airsharing.api.AuthenticationInfo;
import com.hihonor.android.airsharing.api.DialogInfo;
import com.hihonor.android.airsharing.util.UtilMethod;
import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.StatusBarManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.os.UserHandleEx;
import com.hihonor.android.widget.ListView;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.FileManagerApplication;
import com.hihonor.filemanager.desktopinstruction.PCHelpHowToConnectWirelessActivity;
import com.hihonor.filemanager.desktopinstruction.views.DialogClickListener;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.pcassistant.collaboration.devicecollaboration.model.CollaborationDevice;
import com.hihonor.projection.netwrokmgr.NetworkManager;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwedittext.widget.HnPinEditText;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import model.ConnectDeviceData;
import app.gardedex.GardeDexCallback;
import app.gardedex.GardeDexManager;
import app.device.Controller;
import app.device.DeviceAuthInfo;
import handler.HandlerHolder;
import app.controlpanel.options.SwitchCheckListener;
import util.ToastUtils;
import app.util2.UtilTools2;
import display.layout.WirelessProjectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeviceListActivity extends Activity {
	private static final String TAG = "DeviceListActivity";

	/**
	 * Name of the SharedPreferences file that maps an NFC uid to the device address it last
	 * connected to. saveNfcDevAddr writes to it and onCreate reads from it.
	 */
	private static final String nfcSP = "nfcdata";

	/**
	 * Permission that receivers must hold to get the voting broadcast sent by
	 * notifyUiStatusChanged; the broadcast goes to all users.
	 */
	private static final String PERMISSION_BLUETOOTH_DEVICELIST = "com.android.permission.airsharing_play_interface";

	/**
	 * the action of status voting
	 */
	private static final String WIRELESS_VOTING_ACTION = "com.android.tv.settings.action.WIRELESS_VOTING_SCREEN";

	/**
	 * Settings.Global key for the projection state. notifyUiStatusChanged writes
	 * PREEN_WIRELESS_TIPS (1) when the picker opens and PREEN_WIRELESS_NO_TIPS (0) when it closes,
	 * and MSG_REFRESH_DELAY turns a stored 0 back into 1.
	 */
	private static final String PREFIX_WIRELESS_PROJECTION_STATE = "wireless_projection_state";

	/**
	 * Theme looked up by name through getResources().getIdentifier at runtime. If the name does
	 * not resolve, the id is 0 and AlertDialog.Builder falls back to the context's default alert
	 * dialog theme.
	 */
	private static final String THEME_DIALOG = "androidhnext:style/Theme.Magic.Dialog.Alert";

	/**
	 * MSG_* values are the what codes that mainHandler's switch dispatches on. mainHandler is
	 * passed to DeviceListBusiness in onCreate and to the application binding in
	 * connectCollaborationDevice, so these codes arrive from those objects as well as from this
	 * class.
	 */
	private static final int MSG_CONNECT_START = 1;

	private static final int MSG_CONNECT_FAILED = 2;

	/**
	 * Message type to invoke connection success processing.
	 */
	private static final int MSG_CONNECT_SUCCESS = 3;

	private static final int MSG_DEVICE_UPDATE = 4;

	private static final int MSG_RTSP_CONNECTING = 6;

	private static final int MSG_CONNECT_CONFLICT = 7;

	private static final int MSG_DEVICELIST_FLUSH = 9;

	private static final int MSG_NOTICE_WIFI_WLAN_DIALOG = 10;

	private static final int MSG_BLUETOOTH_STATE_CHANGED = 11;

	private static final int MSG_REFRESH = 12;

	private static final int MSG_SHOW_AUTH_CODE_INPUT_LAYOUT = 13;

	private static final int MSG_CUTSTOMIZED_WAITING_CONFIRM = 14;

	private static final int MSG_CUTSTOMIZED_DEVICE_ADD = 15;

	private static final int MSG_SHOW_KIT_AUTH_LAYOUT = 16;

	private static final int MSG_TV_CLONE_BLE_FAILED = 17;

	private static final int MSG_REFRESH_DELAY = 18;

	private static final int MSG_TV_CLONE_AUTH_INFO = 19;

	private static final int MSG_DMSDP_SUCCESS_CONNECT = 20;

	/**
	 * the message for the auto connect to the last device
	 */
	private static final int MSG_HANDLE_NFC_DEVICE_TARGET = 21;

	/**
	 * Bundle keys read by mainHandler from connect, failure, auth and confirm messages;
	 * onPositiveClick fills DEVICE_NAME and CONNECT_DEVICE_TYPE when it re-posts
	 * MSG_CONNECT_START.
	 */
	private static final String DEVICE_NAME = "device_name";

	private static final String CONNECT_DEVICE_TYPE = "device_type";

	private static final String VERIFICATION_CODE_KEY = "verificationCode";

	private static final String INPUTAUTHCODE_KEY = "input_auth_code";

	private static final String INPUT_KIT_AUTH = "input_kit_auth";

	/**
	 * Values stored under PREFIX_WIRELESS_PROJECTION_STATE: 0 means the picker is closed, 1 means
	 * it is open.
	 */
	private static final int PREEN_WIRELESS_NO_TIPS = 0;

	private static final int PREEN_WIRELESS_TIPS = 1;

	/**
	 * Device type values compared with ConnectDeviceData.getDeviceType() or the
	 * CONNECT_DEVICE_TYPE bundle entry. HISIGHT_DEVICE (7) selects the detailed connect, auth and
	 * failure layouts in mainHandler. MIRACAST_DEVICE (1) is the only type that onPositiveClick
	 * reconnects after a kit-auth prompt.
	 */
	private static final int MIRACAST_DEVICE = 1;

	private static final int HISIGHT_DEVICE = 7;

	private static final int DEFAULT_CAPABILITY = 0;

	/**
	 * Capability bit tested in commonStartConnect. For example, a capability of 0x2010 gives
	 * 0x2010 & 0x2000 = 0x2000, which differs from DEFAULT_CAPABILITY (0); with DCS enabled, that
	 * device takes the collaboration path.
	 */
	private static final int HASNFC_FLAG = 0x2000;

	/**
	 * Evaluates to 0, because 0 & 0x2000 is 0.
	 */
	public static final int DEFAULT_FLAG = DEFAULT_CAPABILITY & HASNFC_FLAG;

	/**
	 * Bit in ConnectDeviceData.getFlags that sends a click down the customized-device branch,
	 * which sets the current connect data before calling connectDevice.
	 */
	private static final int CUSTOMIZED_DEVICE_FLAG = 0x10;

	/**
	 * authcodeModel values for showHiSightAuthCode: 2 gives a numeric, masked PIN field with the
	 * hichain prompt, and 1 gives a visible text field with the per-device user prompt.
	 */
	private static final int HICHAIN_AUTH_TYPE = 2;

	private static final int USER_AUTH = 1;

	/**
	 * Values for HISIGHT_CONNECTING_TYPE_KEY. 1 shows the waiting-confirm text and sets
	 * isWaitingConfirm. Any other value, including the 0 that onPositiveClick sends, shows the
	 * plain connecting text.
	 */
	private static final int HISIGHT_AUTHING_FOR_USER_AUTHCODE = 0;

	private static final int HISIGHT_AUTHING_WATING_CONFIRM = 1;

	/**
	 * Timeout in milliseconds (10 s) written into ConnectDeviceData on each click path.
	 */
	private static final int CONNECT_TIME_OUT = 10000;

	/**
	 * Network type ids passed to NetworkManager.isNetTypeActive to test whether Wi-Fi (2) or Wi-Fi
	 * Direct (4) is active.
	 */
	private static final int NET_TYPE_WIFI = 2;

	private static final int NET_TYPE_WIFI_DIRECT = 4;

	private static final String HISIGHT_CONNECTING_TYPE_KEY = "hisight_connecting_type";

	/**
	 * Bundle keys carried by MSG_TV_CLONE_AUTH_INFO. They become a DeviceAuthInfo stored in
	 * authInfoMap under the DEVICE_ID_AUTH value.
	 */
	private static final String DEVICE_ID_AUTH_KEY = "DEVICE_ID_AUTH";

	private static final String BLE_MAC_KEY = "BLE_MAC";

	private static final String WIFI_IP_KEY = "WIFI_IP";

	private static final String WIFI_PORT_KEY = "WIFI_PORT";

	/**
	 * Intent extras: NFC_NODE marks an NFC-triggered launch, and NFC_UID names the tag. The uid is
	 * used as the key in the nfcdata preferences.
	 */
	private static final String NFC_UID = "nfcUid";

	private static final String NFC_NODE = "isNfcTrigger";

	/**
	 * Static NFC state, so it outlives a single activity instance within the process. onCreate
	 * sets it; commonStartConnect and saveNfcDevAddr update the address.
	 */
	private static boolean isNfcTrigger;

	private static String nfcUid;

	private static String nfcDevAddr;

	/**
	 * Stays true until a stored address is found for the current uid; isNfcSecondConnect and
	 * MSG_CONNECT_SUCCESS read it.
	 */
	private static boolean nfcFirstTrigger = true;

	/**
	 * Auth code length at which authCodeWatcher enables the positive button; below it the button
	 * is disabled.
	 */
	private static final int MIN_VERCOE_LENGTH = 6;

	/**
	 * Base height in dp; callers halve it and round. At density 3.0, 3.0 * 48 / 2 + 0.5 = 72.5,
	 * which truncates to 72 px for margins and the collapsed title height.
	 */
	private static final int LANDSCAPE_HEIGHT_ADJUST = 48;

	private int mScanDeviceType;

	/**
	 * Cleared when a connect starts, fails or succeeds, and by MSG_DEVICE_UPDATE once
	 * MSG_DEVICELIST_FLUSH has set isDiscovering.
	 */
	private String mReconnectDeviceId;

	/**
	 * Set only after onCreate finishes building the dialog and searcher. onDestroy stops the scan
	 * and display service only when it is true, so an early finish for a non-zero user skips that
	 * teardown.
	 */
	private boolean mIsInitialized = false;

	/**
	 * Searcher built in onCreate from mainHandler and deviceListAdapter. Most state checks (busy,
	 * connected, connecting data) go through it.
	 */
	DeviceListBusiness deviceSearchManager = null;

	/**
	 * True when the system property ro.connectivity.sta_p2p_coex reads exactly "false". Only then
	 * does deviceStateHandler show the no-device note.
	 */
	private boolean isStaP2pCoex = false;

	/**
	 * Set by MSG_DEVICELIST_FLUSH and cleared by connect start, failure and success.
	 */
	private boolean isDiscovering = false;

	/**
	 * Static; true only when the last click took the collaboration (DCS) path. MSG_DEVICE_UPDATE
	 * checks it with isDcsEnabled when deciding whether to show the list.
	 */
	static boolean mIsDcs;

	private DeviceItemClickListener itemClickListener;

	private View dialogView;

	private DeviceListAdapter deviceListAdapter;

	private ListView deviceListView;

	private View noteLayout;

	private HwTextView noteTextView;

	private HwProgressBar refreshProgressBar;

	private HwImageView loadingImage;

	/**
	 * Frame animation taken from loadingImage after setting the connecting drawable. It is
	 * replaced on each show and stopped on failure, success or waiting-confirm.
	 */
	private AnimationDrawable connectingAnimation = null;

	/**
	 * Connecting layout. Its visibility is read as state: MSG_DEVICE_UPDATE and onPositiveClick
	 * branch on whether it is VISIBLE or GONE.
	 */
	RelativeLayout connectingLayout;

	private RelativeLayout waitingConfirmLayout;

	private RelativeLayout titleLayout;

	private HwTextView connectingTextView;

	private HwTextView confirmCodeView;

	private HwTextView confirmNameView;

	private HwTextView titleTextView;

	private HwTextView deviceListTextView;

	private HwTextView startShowView;

	private HwTextView useOfHintsView;

	/**
	 * PIN entry. VISIBLE means an auth code is being requested, which onPositiveClick, onStop and
	 * the timeout failure path check.
	 */
	HnPinEditText authCodeEdit;

	private RelativeLayout titleRelativeLayout;

	/**
	 * Singleton that onCreate hands this activity as its context.
	 */
	private MagicThemeManager projectionContextHolder = MagicThemeManager.getInstance();

	/**
	 * Always this activity once onCreate runs; static helpers reach the activity through it.
	 */
	DeviceListActivity activityContext = null;

	/**
	 * Read from the isOpenWirelessProjection extra, defaulting to true. When false, onNewIntent
	 * and onDestroy disconnect, onResume finishes, and the receiver and Wi-Fi prompt paths do
	 * nothing.
	 */
	private boolean isOpenWirelessProjection = true;

	/**
	 * Guards registration of apStatusReceiver so onDestroy unregisters it only once.
	 */
	private boolean isReceiverRegistered = false;

	/**
	 * The picker dialog that holds dialogView. Its buttons are reused for every state by changing
	 * their text, visibility and listeners.
	 */
	AlertDialog activityContentDialog;

	/**
	 * Static; set in onResume and cleared in onDestroy, and read through
	 * isClickWirelessProjection.
	 */
	private static boolean clickWirelessProjection;

	/**
	 * True for an NFC launch whose uid already had a stored device address.
	 */
	public static boolean isNfcSecondConnect() {
		return isNfcTrigger && !nfcFirstTrigger;
	}

	/**
	 * Compares against the address stored or recorded for the NFC launch; false if either side is
	 * null.
	 */
	public static boolean isSameNfcDevAddr(String deviceAddr) {
		return nfcDevAddr != null && deviceAddr != null && nfcDevAddr.equals(deviceAddr);
	}

	/**
	 * Controller looked up from the extra.MULTISCREEN_IE_EXTRA extra. While it is non-null, the
	 * customized-device messages log elapsed times; onPositiveClick and onDestroy clear it.
	 */
	Controller multiscreenTarget;

	/**
	 * Wi-Fi/Bluetooth prompt, built lazily by showWifiBluetoothDialog and nulled whenever it is
	 * cancelled or dismissed so the next call rebuilds it.
	 */
	private AlertDialog mSetNetworkDialog;

	/**
	 * Target built by buildCollaborationDevice and passed to GardeDexManager.connectDevice.
	 */
	private CollaborationDevice collaborationDevice;

	/**
	 * Set by MSG_RTSP_CONNECTING so that MSG_DEVICE_UPDATE shows the wait text instead of the
	 * connecting note; every connect result clears it.
	 */
	private boolean isConnecting = false;

	/**
	 * True while the Wi-Fi prompt has replaced the picker. onDismissed then keeps the task alive,
	 * and MSG_NOTICE_WIFI_WLAN_DIALOG does not prompt again.
	 */
	private boolean isAlreadyOpenWlan = false;

	/**
	 * Set while the BLUETOOTH_CONNECT request from enableWifi is pending; showWifiBluetoothDialog
	 * returns early until onRequestPermissionsResult clears it.
	 */
	private boolean isRequestingBtPermission = false;

	/**
	 * Set in enableWifi. While it is true, the Wi-Fi prompt checks in MSG_DEVICE_UPDATE,
	 * MSG_NOTICE_WIFI_WLAN_DIALOG and handleWifiAndBluetoothDialog do not show the prompt.
	 */
	private boolean isWifiEnabling = false;

	/**
	 * Set by the generic failure layouts and showKitAuthDialog. While it is true,
	 * MSG_CONNECT_START and MSG_CONNECT_FAILED return early; MSG_REFRESH and MSG_REFRESH_DELAY
	 * reset it.
	 */
	boolean isConnectionFailed = false;

	/**
	 * Set by the failure layouts for reasons 2 to 6. The next positive click then replays
	 * backupAuthBundle instead of its other actions.
	 */
	boolean isAuthFailed = false;

	/**
	 * Set when MSG_CONNECT_START reports waiting-confirm. onStop treats it as an auth in progress
	 * and disconnects.
	 */
	private boolean isWaitingConfirm = false;

	/**
	 * Timestamp for elapsed-time logs. The customized-device messages restart it after each
	 * measurement.
	 */
	private long connectStartTime = 0;

	/**
	 * True between onCreate and the first onResume, which sends MSG_BLUETOOTH_STATE_CHANGED; later
	 * resumes schedule the Wi-Fi check instead.
	 */
	private boolean isFirstResume = false;

	/**
	 * Service handle fetched from the application on each collaboration connect; onDestroy uses it
	 * to unregister the status callback.
	 */
	public GardeDexManager deviceCollaborationManager;

	private SharedPreferences nfcPrefs = null;

	private String callerPackage;

	/**
	 * Time the Wi-Fi prompt was last acted on. showWifiBluetoothDialog shows the prompt only when
	 * more than 1000 ms have passed since then.
	 */
	private long lastWifiDialogTime = 0;

	private WifiP2pManager wifiP2pManager;

	private WifiP2pManager.Channel wifiP2pChannel;

	/**
	 * Receivers created in onResume only while null, and unregistered and nulled in
	 * unregisterReceivers, so each is registered at most once.
	 */
	private BroadcastReceiver screenStateReceiver = null;

	private BroadcastReceiver closeDialogsReceiver = null;

	/**
	 * Clone of the last auth-input bundle. After an auth failure, the positive click replays it
	 * once as MSG_SHOW_AUTH_CODE_INPUT_LAYOUT and then clears it.
	 */
	private Bundle backupAuthBundle = null;

	/**
	 * Auth details keyed by device id. MSG_TV_CLONE_AUTH_INFO fills it, buildCollaborationDevice
	 * consumes one entry, and connect failure and onDestroy clear it.
	 */
	private HashMap<String, DeviceAuthInfo> authInfoMap;

	private int callingPid;

	/**
	 * Set by showKitAuthDialog for any reason; the next positive click uses it and then clears it.
	 */
	boolean isContinueVerify = false;

	/**
	 * Copied from DisplayUtils.isCastFeatureDcs on each click.
	 */
	private boolean isDcsEnabled = false;

	/**
	 * Built in onCreate and attached to the picker in onResume. It leads to onDismissed through
	 * handleDialogDismiss.
	 */
	private ActivityDismissListener dialogDismissListener;

	// Restarts the search when the Wi-Fi hotspot state changes
	private final class ApStatusReceiver extends BroadcastReceiver {
		/**
		 * Ignores broadcasts while projection is off. For any other broadcast, it fetches the P2P
		 * manager again and checks the hotspot state.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null && intent != null) {
				if (!isOpenWirelessProjection) {
					PcExplorerLog.logWarn(TAG, "isOpenWirelessProjection is false , return.");
					return;
				}

				// "wifi_state" is read with -1 as the fallback, so a broadcast without it never
				// matches the state 11 check below.
				int wifiApState = intent.getIntExtra("wifi_state", -1);
				wifiP2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
				PcExplorerLog.logInfo(TAG, "wifiApState = " + wifiApState);
				// For state 11, re-initializes the P2P channel on the main looper, replacing the
				// stored one, and restarts a non-forced search so the list reflects the new radio
				// state.
				if (wifiApState == 11 && wifiP2pManager != null) {
					wifiP2pChannel = wifiP2pManager.initialize(DeviceListActivity.this, DeviceListActivity.this.getMainLooper(), null);
					if (deviceSearchManager != null) {
						deviceSearchManager.startSearching(false);
					}
				}
				return;
			}
			PcExplorerLog.logError(TAG, "ApStatusReceiver\uff1acontext or intent is null , return.");
		}
	}

	private ApStatusReceiver apStatusReceiver = new ApStatusReceiver();

	private TextWatcher authCodeWatcher = new TextWatcher() {
		// Keeps the positive button in step with the PIN length. For example, typing the sixth
		// character enables it, deleting back to five disables it, and any other change only logs.
		@Override
		public void afterTextChanged(Editable editable) {
			if (authCodeEdit.getText().toString() == null) {
				PcExplorerLog.logWarn(TAG, "mAuthCodedEdit.getText().toString() is null");
				return;
			}
			if (activityContentDialog == null) {
				PcExplorerLog.logWarn(TAG, "mActivityContentDialog is null");
				return;
			}
			View rightButton = activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (rightButton == null) {
				PcExplorerLog.logWarn(TAG, "mRightButton is null");
				return;
			}
			int length = authCodeEdit.getText().toString().length();
			// Both branches check the button's current enabled state, so each crossing of the
			// 6-character boundary toggles it exactly once.
			if (length == MIN_VERCOE_LENGTH && !rightButton.isEnabled()) {
				rightButton.setEnabled(true);
			} else if (authCodeEdit.getText().toString().length() < MIN_VERCOE_LENGTH && rightButton.isEnabled()) {
				rightButton.setEnabled(false);
			} else {
				PcExplorerLog.logWarn(TAG, "mAuthCodedEdit length is error");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		}
	};

	// Handles clicks on the device list items
	final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Prompt that asks to end the current cast before connecting; AuthConfirmClickListener and
		 * AuthCancelClickListener receive this listener.
		 */
		private AlertDialog dialog;

		final DeviceListActivity activity = DeviceListActivity.this;

		/**
		 * When true, commonStartConnect skips the cast-mode disconnect prompt and goes on to
		 * connect.
		 */
		boolean skipDisconnectPrompt = false;

		/**
		 * Initializes a P2P channel on the application context and asks it to remove the current
		 * group; the outcome goes to a WifiShareDisconnectListener built on this listener.
		 */
		void disconnectOtherWifiShare() {
			Context applicationContext = getApplicationContext();
			wifiP2pManager = (WifiP2pManager) applicationContext.getSystemService(Context.WIFI_P2P_SERVICE);
			if (wifiP2pManager == null) {
				PcExplorerLog.logInfo(TAG, "disconnectOtherWifiShare: wifiP2pManager is null");
			} else {
				wifiP2pChannel = wifiP2pManager.initialize(applicationContext, applicationContext.getMainLooper(), null);
				wifiP2pManager.removeGroup(wifiP2pChannel, new WifiShareDisconnectListener(this));
			}
		}

		/**
		 * If the searcher is already connected, closes the picker. Otherwise it clears the
		 * reconnect and discovery flags, stamps connectStartTime for the timing logs, and closes
		 * the picker if connectDevice returns false.
		 */
		private void startConnect(ConnectDeviceData deviceData) {
			if (deviceData != null) {
				if (deviceSearchManager.isClientConnected()) {
					PcExplorerLog.logInfo(TAG, "click device dev is connected");
					activityContentDialog.dismiss();
					finish();
				} else {
					mReconnectDeviceId = null;
					isDiscovering = false;
					connectStartTime = System.currentTimeMillis();
					if (!deviceSearchManager.connectDevice(deviceData)) {
						activityContentDialog.dismiss();
						finish();
					}
				}
			}
		}

		/**
		 * Calls the static isInSinkWindowsCastMode through reflection. The Class object passed to
		 * invoke is ignored for a static method. A missing class or method, an access or
		 * invocation error, or a non-Boolean result all give false.
		 */
		private boolean isInSinkWindowsCastMode() {
			boolean isInCastMode;
			try {
				Class<?> pcUtils = Class.forName("android.util.HwPCUtils");
				Object result = pcUtils.getMethod("isInSinkWindowsCastMode").invoke(pcUtils);
				if (result instanceof Boolean) {
					isInCastMode = (Boolean) result;
				} else {
					isInCastMode = false;
				}
			} catch (ClassNotFoundException e) {
				PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode ClassNotFoundException");
				isInCastMode = false;
			} catch (NoSuchMethodException e) {
				PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode NoSuchMethodException");
				isInCastMode = false;
			} catch (IllegalAccessException e) {
				PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode IllegalAccessException");
				isInCastMode = false;
			} catch (InvocationTargetException e) {
				PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode InvocationTargetException");
				isInCastMode = false;
			} catch (IllegalArgumentException e) {
				PcExplorerLog.logError("DisplayUtils", "isInWindowsCastMode IllegalArgumentException");
				isInCastMode = false;
			}
			return isInCastMode;
		}

		/**
		 * Cast mode counts as USB only when the secure setting usb_window_cast_state is exactly
		 * the string "true"; a missing setting reads as null and gives false.
		 */
		private boolean isInUsbWindowCastMode(Context applicationContext) {
			if (applicationContext == null) {
				PcExplorerLog.logInfo("DisplayUtils", "isInUsbWindowCastMode context is null");
				return false;
			}
			return "true".equals(Settings.Secure.getString(applicationContext.getContentResolver(), "usb_window_cast_state"));
		}

		/**
		 * Shared by list clicks and the NFC auto-connect message. It records the NFC address,
		 * prompts if a cast is already active, and then picks one of three connect paths, but only
		 * while the searcher is neither busy nor connected.
		 */
		public void commonStartConnect(ConnectDeviceData deviceData) {
			if (null == deviceData) {
				PcExplorerLog.logInfo(TAG, "onItemClick, deviceData is null");
				return;
			}
			PcExplorerLog.logInfo(TAG, "Devname: " + deviceData.getDeviceName() + " mCapability: " + deviceData.getCapability());
			// For NFC launches the clicked device's indication becomes nfcDevAddr, which
			// saveNfcDevAddr stores on the first successful connect.
			if (isNfcTrigger) {
				nfcDevAddr = deviceData.getIndication();
			}

			// During a non-USB windows cast, a prompt is shown and the method returns; the connect
			// continues only once skipDisconnectPrompt is true or the cast mode has ended.
			if (DisplayUtils.isWindowsCastMode() || isInSinkWindowsCastMode()) {
				if (!isInUsbWindowCastMode(getApplicationContext()) && !skipDisconnectPrompt) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, activityContext.getResources().getIdentifier(THEME_DIALOG, null, null));
					builder.setTitle(activityContext.getString(R.string.disconnect));
					builder.setMessage(activityContext.getString(R.string.wd_list_dialog_disconnect_current));
					builder.setPositiveButton(activityContext.getString(R.string.disconnect), new AuthConfirmClickListener(this));
					builder.setNegativeButton(activityContext.getString(R.string.cancel), new AuthCancelClickListener(this));
					dialog = builder.create();
					// The prompt uses the system alert window type, as the Wi-Fi prompt does,
					// rather than an activity-attached dialog window.
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					dialog.show();
					return;
				}
			}

			// A click while a connect is in progress or already established does nothing.
			if (!deviceSearchManager.isClientBusy() && !deviceSearchManager.isClientConnected()) {
				int isNfcEnable = deviceData.getCapability() & HASNFC_FLAG;
				PcExplorerLog.logInfo(TAG, "capability state=" + isNfcEnable);
				isDcsEnabled = DisplayUtils.isCastFeatureDcs();
				PcExplorerLog.logInfo(TAG, "isDcsEnabled:" + isDcsEnabled);
				// The dcs_flag global setting is reset to 0 on every accepted click, before the
				// path is chosen.
				Settings.Global.putInt(getApplicationContext().getContentResolver(), "dcs_flag", 0);
				// Example: capability 0x2000 with DCS on takes the collaboration path; capability
				// 0 with flags 0x10 takes the customized path; anything else uses startConnect and
				// refreshes the list.
				if (isNfcEnable != DEFAULT_CAPABILITY && isDcsEnabled) {
					mIsDcs = true;
					collaborationDevice = buildCollaborationDevice(deviceData);
					deviceData.setTimeout(CONNECT_TIME_OUT);
					connectCollaborationDevice();
				} else if ((ConnectDeviceData.getFlags(deviceData) & CUSTOMIZED_DEVICE_FLAG) != 0) {
					mIsDcs = false;
					deviceSearchManager.setCurrentConnectData(deviceData);
					deviceSearchManager.connectDevice(deviceData);
					deviceData.setTimeout(CONNECT_TIME_OUT);
				} else {
					mIsDcs = false;
					startConnect(deviceData);
					deviceData.setTimeout(CONNECT_TIME_OUT);
					deviceListAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
			ConnectDeviceData deviceData;
			// Rows that are not ConnectDeviceData, and null rows, are ignored so only real devices
			// start a connect.
			if (!(deviceListAdapter.getItem(idx) instanceof ConnectDeviceData)) {
				return;
			}
			deviceData = (ConnectDeviceData) deviceListAdapter.getItem(idx);
			if (null == deviceData) {
				PcExplorerLog.logInfo(TAG, "onItemClick, deviceData is null position :" + idx);
				return;
			}
			PcExplorerLog.logInfo(TAG, "the item idx: " + idx);
			commonStartConnect(deviceData);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			/* 纵向，还原状态栏 */
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Copies only the fields that are present: a non-empty BLE MAC becomes the device address, a
	 * non-empty Wi-Fi IP goes into setMac, and a port other than -1 replaces the port.
	 */
	private static void applyAuthInfo(CollaborationDevice device, DeviceAuthInfo authInfoDevice) {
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

	/**
	 * Maps the list entry onto a CollaborationDevice, with the indication as the device name and
	 * the device name as the id, then marks it state 2 and connected. It then applies at most one
	 * stored auth record.
	 */
	private CollaborationDevice buildCollaborationDevice(ConnectDeviceData deviceData) {
		if (deviceData == null) {
			PcExplorerLog.logInfo(TAG, "deviceData is null");
			return null;
		}
		CollaborationDevice collaborationDevice = new CollaborationDevice();
		collaborationDevice.setDeviceName(deviceData.getIndication());
		PcExplorerLog.logInfo(TAG, "deviceData.getUdid:" + UtilTools2.maskId(deviceData.getIndication()));
		collaborationDevice.setDeviceType(deviceData.getDeviceType());
		collaborationDevice.setId(deviceData.getDeviceName());
		PcExplorerLog.logInfo(TAG, "deviceData.getDeviceName:" + deviceData.getDeviceName());
		collaborationDevice.setState(2);
		collaborationDevice.setConnected();
		if (authInfoMap == null) {
			authInfoMap = new HashMap<>();
		}
		// A record matches on an equal id or when checkHash accepts the indication against the
		// key. The whole map is cleared on the first match, and the loop breaks at once so the
		// cleared key set is not iterated further.
		for (String id : authInfoMap.keySet()) {
			if (deviceData.getIndication() != null && deviceData.getIndication().equals(id)) {
				applyAuthInfo(collaborationDevice, authInfoMap.get(id));
				authInfoMap.clear();
				break;
			}
			if (deviceData.getIndication() != null && UtilTools2.checkHash(deviceData.getIndication(), id)) {
				PcExplorerLog.logInfo(TAG, "checkHash success");
				applyAuthInfo(collaborationDevice, authInfoMap.get(id));
				authInfoMap.clear();
				break;
			}
		}
		PcExplorerLog.logInfo(TAG, "collaborationDevice BluetoothMac:" + UtilTools2.maskId(collaborationDevice.getAddress()) + ";WifiIp:"
				+ UtilTools2.maskId(collaborationDevice.getMac()) + ";WifiPort\uff1a" + collaborationDevice.getPort());
		return collaborationDevice;
	}

	// True when Wi-Fi (and, in China region, Bluetooth) still has to be enabled before searching
	private boolean shouldWaitForWifi() {
		// Once a device is connecting or was last connected, the Wi-Fi prompt is never needed, so
		// that case returns false first.
		boolean hasValidExtraInfo = deviceSearchManager != null && deviceSearchManager.getConnectingOrLastData() != null;
		if (hasValidExtraInfo) {
			return false;
		}
		// Otherwise a prompt is needed when Wi-Fi is inactive, or, in the China region only, when
		// Bluetooth is off. For example, with Wi-Fi on, Bluetooth off and China region, the result
		// is true.
		return !NetworkManager.getInstance(activityContext).isNetTypeActive(NET_TYPE_WIFI)
				|| (!UtilTools2.isBluetoothEnabled() && DisplayUtils.isChinaRegion());
	}

	private void notifyUiStatusChanged(boolean isOpen) {
		// Writes the state to Settings.Global and then broadcasts the voting action with isOpen to
		// all users who hold PERMISSION_BLUETOOTH_DEVICELIST.
		PcExplorerLog.logInfo(TAG, "notifyUIStatusChanged, isOpen=" + isOpen);
		Intent intent = new Intent(WIRELESS_VOTING_ACTION);
		intent.putExtra("isOpen", isOpen);
		Settings.Global.putInt(activityContext.getContentResolver(), PREFIX_WIRELESS_PROJECTION_STATE, isOpen ? PREEN_WIRELESS_TIPS : PREEN_WIRELESS_NO_TIPS);
		activityContext.sendBroadcastAsUser(intent, UserHandleEx.ALL, PERMISSION_BLUETOOTH_DEVICELIST);
	}

	/**
	 * AlertDialog buttons exist only after the dialog has been created and shown, so each lookup
	 * can return null and is checked. The negative button is always made visible; the caller
	 * chooses the positive button's visibility.
	 */
	private void setDialogButtons(String negativeBtnText, String positiveBtnText, int visibility) {
		if (activityContentDialog == null) {
			PcExplorerLog.logError(TAG, "ERROR : setConntentDialog in, ActivityContentDialog is null");
			return;
		}
		Button negativeButton = activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

		if (negativeButton != null) {
			negativeButton.setText(negativeBtnText);
			negativeButton.setVisibility(View.VISIBLE);
		}

		Button positiveButton = activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positiveButton != null) {
			positiveButton.setText(positiveBtnText);
			positiveButton.setVisibility(visibility);
		}
	}

	private void showDeviceHints(boolean isShowList, boolean isInputAuthCode) {
		// Resizes both title containers and shows either the device list (isShowList) or nothing
		// below the title. The title and positive button become visible in every case where the
		// layout params exist.
		PcExplorerLog.logInfo(TAG, "showDeviceHints in");
		ViewGroup.LayoutParams layoutParamsTitle = titleLayout.getLayoutParams();
		ViewGroup.LayoutParams layoutParamsRelativeTitle = titleRelativeLayout.getLayoutParams();
		if (layoutParamsTitle != null && layoutParamsRelativeTitle != null) {
			float density = getResources().getDisplayMetrics().density;
			// Heights in px: at density 2.0, 72 * 2 + 0.5 = 144.5 truncates to 144 and 56 * 2 +
			// 0.5 truncates to 112. The tall height is used for the list and the auth-code input,
			// the short one otherwise.
			int tallHeight = (int) (72.0f * density + 0.5f);
			int shortHeight = (int) (density * 56.0f + 0.5f);
			View positiveButton = activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (positiveButton != null) {
				positiveButton.setVisibility(View.VISIBLE);
			}
			titleTextView.setVisibility(View.VISIBLE);
			if (isShowList) {
				layoutParamsTitle.height = tallHeight;
				layoutParamsRelativeTitle.height = tallHeight;
				titleLayout.setLayoutParams(layoutParamsTitle);
				titleRelativeLayout.setLayoutParams(layoutParamsRelativeTitle);
				deviceListTextView.setText(getResources().getString(R.string.device_list_header));
				startShowView.setVisibility(View.GONE);
				useOfHintsView.setVisibility(View.GONE);
				deviceListTextView.setVisibility(View.VISIBLE);
				deviceListView.setVisibility(View.VISIBLE);
			} else {
				if (isInputAuthCode) {
					layoutParamsTitle.height = tallHeight;
					layoutParamsRelativeTitle.height = tallHeight;
				} else {
					layoutParamsTitle.height = shortHeight;
					layoutParamsRelativeTitle.height = shortHeight;
				}
				titleLayout.setLayoutParams(layoutParamsTitle);
				titleRelativeLayout.setLayoutParams(layoutParamsRelativeTitle);
				deviceListTextView.setVisibility(View.GONE);
				deviceListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called from the Wi-Fi prompt's positive button. In the China region, Bluetooth is enabled
	 * first; if that needs BLUETOOTH_CONNECT, request code 1 is used, which
	 * onRequestPermissionsResult handles. Wi-Fi is then enabled, the open state published, and
	 * isWifiEnabling set so the prompt stops reappearing.
	 */
	public static void enableWifi(DeviceListActivity deviceListActivity, WifiManager wifiManager) {
		// Stamping the time makes showWifiBluetoothDialog skip any prompt attempt within the next
		// 1000 ms.
		deviceListActivity.lastWifiDialogTime = System.currentTimeMillis();
		PcExplorerLog.logInfo(TAG, "setWiFiEnabled");
		boolean isEnableBluetooth = true;
		if (!UtilTools2.isBluetoothEnabled() && DisplayUtils.isChinaRegion()) {
			isEnableBluetooth = UtilTools2.enableBluetooth(deviceListActivity);
			if (!isEnableBluetooth) {
				deviceListActivity.isRequestingBtPermission = true;
				androidx.core.app.ActivityCompat.requestPermissions(deviceListActivity, new String[] { Manifest.permission.BLUETOOTH_CONNECT }, 1);
			} else {
				ToastUtils.show(deviceListActivity.activityContext, "\u5f00\u542f\u65e0\u7ebf\u5916\u56f4\u63a5\u53e3:\u84dd\u7259");
			}
		}
		if (wifiManager != null) {
			wifiManager.setWifiEnabled(true);
			ToastUtils.show(deviceListActivity.activityContext, "\u5f00\u542fWLAN");
			deviceListActivity.notifyUiStatusChanged(true);
			// DeviceListRunnable(…, 1) is posted after 1 s only if Bluetooth needed no permission
			// request; when permission is requested, onRequestPermissionsResult posts
			// DeviceListRunnable(…, 0) itself.
			if (isEnableBluetooth) {
				deviceListActivity.mainHandler.postDelayed(new DeviceListRunnable(deviceListActivity, 1), 1000);
			}
			deviceListActivity.isWifiEnabling = true;
			deviceListActivity.isAlreadyOpenWlan = false;
		}
	}

	/**
	 * Stores the address under the current NFC uid so the next launch from the same tag finds it
	 * in onCreate. apply() writes the preferences asynchronously.
	 */
	private void saveNfcDevAddr() {
		if (nfcPrefs == null) {
			nfcPrefs = getSharedPreferences(nfcSP, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = nfcPrefs.edit();
		editor.putString(nfcUid, nfcDevAddr);
		editor.apply();
		PcExplorerLog.logInfo(TAG, "save the nfc uid: " + nfcUid);
		PcExplorerLog.logInfo(TAG, "save the nfc devadr: " + nfcDevAddr);
	}

	/**
	 * Does nothing if the picker is already showing. Otherwise it shows the picker with the
	 * progress bar and then installs the button listeners; they must come after show() because the
	 * buttons do not exist earlier.
	 */
	private void showDeviceListDialog() {
		if (!activityContentDialog.isShowing()) {
			PcExplorerLog.logInfo(TAG, "showDeviceListDialog go.");
			activityContentDialog.show();
			refreshProgressBar.setVisibility(View.VISIBLE);
			connectingLayout.setVisibility(View.GONE);
			// Setting View listeners directly on the buttons replaces AlertDialog's own handler,
			// so a click no longer dismisses the dialog automatically.
			activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new AuthCodeNegativeClickListener(this));
			activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DeviceListClickListener(this, 1));
		}
	}

	/**
	 * Nulls the prompt after dismissing it so showWifiBluetoothDialog builds a fresh one next
	 * time.
	 */
	private void dismissSetNetworkDialog() {
		if (mSetNetworkDialog != null && mSetNetworkDialog.isShowing()) {
			PcExplorerLog.logInfo(TAG, "mSetNetworkDialog dismiss");
			mSetNetworkDialog.dismiss();
			mSetNetworkDialog = null;
		}
	}

	private void handleWifiAndBluetoothDialog() {
		// Prompts only when Wi-Fi or Bluetooth is needed, projection is on, and enableWifi has not
		// already started turning Wi-Fi on.
		if (shouldWaitForWifi() && isOpenWirelessProjection && !isWifiEnabling) {
			PcExplorerLog.logInfo(TAG, "handleWifiAndBuletoothDialog: show wifi dialog.");
			showWifiBluetoothDialog();
		}
	}

	private void connectCollaborationDevice() {
		// Shows the connecting state first, through MSG_CONNECT_START with an empty bundle
		// (non-HiSight branch), and then asks the service to connect.
		deviceCollaborationManager = FileManagerApplication.getInstance().getCollaborationService();
		mainHandler.removeMessages(MSG_CONNECT_START);
		Message hmsg = mainHandler.obtainMessage();
		hmsg.setData(new Bundle());
		hmsg.what = MSG_CONNECT_START;
		mainHandler.sendMessage(hmsg);
		try {
			GardeDexManager manager = deviceCollaborationManager;
			// With no service yet, the application is bound with mainHandler;
			// MSG_DMSDP_SUCCESS_CONNECT calls this method again to retry the connect.
			if (manager == null) {
				FileManagerApplication.getInstance().bindWithHandler(mainHandler);
				PcExplorerLog.logInfo(TAG, "mDeviceCollaborationManager is null, to connect");
			} else {
				PcExplorerLog.logInfo(TAG, "connectDevice result=" + manager.connectDevice(collaborationDevice));
			}
		} catch (RemoteException e) {
			PcExplorerLog.logInfo(TAG, e.toString());
			// On RemoteException, MSG_CONNECT_FAILED carries no data. Message.getData() then
			// returns an empty bundle, so the handler takes the generic failure layout.
			mainHandler.sendEmptyMessage(MSG_CONNECT_FAILED);
		}
	}

	/**
	 * Positive button logic, checked in this order: an auth code is visible, then isAuthFailed,
	 * then isContinueVerify, then the default. multiscreenTarget is cleared whichever branch runs.
	 */
	public static void onPositiveClick(DeviceListActivity authCodeClickListener) {
		PcExplorerLog.logInfo(TAG, "onClick positive button in, isContinueVerify is " + authCodeClickListener.isContinueVerify);
		// The typed code goes out as AuthenticationInfo type 1 through WirelessProjectionUtils.
		// Then the pending keyboard request, FLAG_SECURE and the keyboard are dropped.
		if (authCodeClickListener.authCodeEdit.getVisibility() == View.VISIBLE) {
			String authCode = null;
			authCode = authCodeClickListener.authCodeEdit.getText().toString();
			authCode = (null == authCode) ? "" : authCode;
			AuthenticationInfo authInfo = new AuthenticationInfo(1, authCode);
			WirelessProjectionUtils.getInstance().setAuthenticationInfo(authInfo);
			HandlerHolder.getInstance().getMainHandler().removeCallbacks(authCodeClickListener.showInputRunnable);
			authCodeClickListener.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
			InputMethodManager inputManager = (InputMethodManager) authCodeClickListener.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				View v = authCodeClickListener.activityContentDialog.getCurrentFocus();
				if (v != null && v.getWindowToken() != null) {
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ConnectDeviceData deviceData = authCodeClickListener.deviceSearchManager.getConnectingOrLastData();
			if (deviceData != null) {
				Message hmsg = authCodeClickListener.mainHandler.obtainMessage();
				hmsg.what = DeviceListActivity.MSG_CONNECT_START;
				Bundle data = new Bundle();
				data.putString(DEVICE_NAME, deviceData.getDeviceName());
				data.putInt(CONNECT_DEVICE_TYPE, deviceData.getDeviceType());
				data.putInt(HISIGHT_CONNECTING_TYPE_KEY, HISIGHT_AUTHING_FOR_USER_AUTHCODE);
				hmsg.setData(data);
				// Posted at the front of the queue so the connecting layout appears before any
				// queued device updates. Sending HISIGHT_AUTHING_FOR_USER_AUTHCODE selects the
				// plain connecting text.
				authCodeClickListener.mainHandler.sendMessageAtFrontOfQueue(hmsg);
			}
		} else if (authCodeClickListener.isAuthFailed) {
			// Replays the saved auth-input bundle once so the code field reappears, then clears
			// both the flag and the bundle. If no bundle was saved, the click does nothing.
			if (authCodeClickListener.backupAuthBundle != null) {
				PcExplorerLog.logInfo(TAG, "isCastPlusConnectFailed, mBackupAuthBundle is not null");
				Message hmsg = authCodeClickListener.mainHandler.obtainMessage();
				hmsg.what = DeviceListActivity.MSG_SHOW_AUTH_CODE_INPUT_LAYOUT;
				hmsg.setData(authCodeClickListener.backupAuthBundle);
				authCodeClickListener.mainHandler.sendMessageAtFrontOfQueue(hmsg);
				authCodeClickListener.isAuthFailed = false;
				authCodeClickListener.backupAuthBundle = null;
			}
		} else if (authCodeClickListener.isContinueVerify) {
			PcExplorerLog.logInfo(TAG, "kit auth onClick positive button");
			ConnectDeviceData deviceData = authCodeClickListener.deviceSearchManager.getConnectingOrLastData();
			// Only a Miracast target is restarted, after isConnectionFailed is cleared so
			// MSG_CONNECT_START is not ignored. isContinueVerify is cleared for any device type.
			if (deviceData != null && deviceData.getDeviceType() == MIRACAST_DEVICE) {
				authCodeClickListener.isConnectionFailed = false;
				Message message = authCodeClickListener.mainHandler.obtainMessage();
				message.what = DeviceListActivity.MSG_CONNECT_START;
				Bundle data = new Bundle();
				data.putString(DEVICE_NAME, deviceData.getDeviceName());
				data.putInt(CONNECT_DEVICE_TYPE, deviceData.getDeviceType());
				data.putInt(HISIGHT_CONNECTING_TYPE_KEY, HISIGHT_AUTHING_FOR_USER_AUTHCODE);
				message.setData(data);
				authCodeClickListener.mainHandler.sendMessageAtFrontOfQueue(message);
			}
			authCodeClickListener.isContinueVerify = false;
		} else {
			// In the list state with a connected device, the positive button acts as disconnect
			// and closes the picker. While connecting, after a failure, or with no target, it
			// opens a help screen chosen by isWfdOptimizeEnabled.
			if (authCodeClickListener.connectingLayout.getVisibility() == View.GONE && !authCodeClickListener.isConnectionFailed && authCodeClickListener.deviceSearchManager != null
					&& authCodeClickListener.deviceSearchManager.getConnectingOrLastData() != null) {
				if (authCodeClickListener.deviceSearchManager.isClientConnected()) {
					authCodeClickListener.deviceSearchManager.disconnectDevice();
					authCodeClickListener.activityContentDialog.dismiss();
					authCodeClickListener.finish();
				}
			} else {
				if (DisplayUtils.isWfdOptimizeEnabled()) {
					Intent intent = new Intent(authCodeClickListener, PCHelpHowToConnectWirelessActivity.class);
					authCodeClickListener.startActivity(intent);
				} else {
					Intent intent = new Intent(authCodeClickListener, HelpNotesActivity.class);
					authCodeClickListener.startActivity(intent);
				}
			}
		}
		authCodeClickListener.multiscreenTarget = null;
	}

	/**
	 * Cancelling the Wi-Fi prompt stamps the debounce time, drops the prompt and finishes the
	 * activity.
	 */
	public static void cancelSetNetworkDialog(DeviceListActivity deviceListActivity) {
		PcExplorerLog.logInfo(TAG, "cancel mSetNetworkDialog");
		deviceListActivity.lastWifiDialogTime = System.currentTimeMillis();
		deviceListActivity.mSetNetworkDialog = null;
		deviceListActivity.isAlreadyOpenWlan = false;
		deviceListActivity.finish();
	}

	/**
	 * Dismisses the picker if it is showing and reports dialog type 2 with click event 4 to
	 * WirelessProjectionUtils; reportDialogCancel differs only in sending event 2.
	 */
	public static void reportDialogExit(DeviceListActivity binaryClass4) {
		if (binaryClass4.activityContentDialog.isShowing()) {
			binaryClass4.activityContentDialog.dismiss();
		}
		DialogInfo info = new DialogInfo();
		info.setDialogType(2);
		info.setButtonClickEvent(4);
		WirelessProjectionUtils.getInstance().chooseDialogResult(info);
	}

	public static void reportDialogCancel(DeviceListActivity binaryClass5) {
		if (binaryClass5.activityContentDialog.isShowing()) {
			binaryClass5.activityContentDialog.dismiss();
		}
		DialogInfo info = new DialogInfo();
		info.setDialogType(2);
		info.setButtonClickEvent(2);
		WirelessProjectionUtils.getInstance().chooseDialogResult(info);
	}

	// Pauses or resumes the search when the screen turns off or on
	private final class ScreenStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || context == null) {
				PcExplorerLog.logWarn(TAG, "ScreenBroadcastReceiver onReceive error");
				return;
			}

			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				PcExplorerLog.logInfo(TAG, "ScreenBroadcastReceiver onReceive ACTION_SCREEN_ON");
				if (deviceSearchManager != null && deviceSearchManager.isClientBusy()) {
					continueRefresh();
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				PcExplorerLog.logInfo(TAG, "ScreenBroadcastReceiver onReceive ACTION_SCREEN_OFF");
				if (deviceSearchManager != null && deviceSearchManager.isClientBusy()) {
					stopMiracastScan();
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				PcExplorerLog.logInfo(TAG, "ScreenBroadcastReceiver onReceive ACTION_USER_PRESENT");
				if (deviceSearchManager != null && deviceSearchManager.isClientBusy()) {
					continueRefresh();
				}
			}
		}
	}

	/**
	 * Stops the search and hides the refresh progress bar.
	 */
	private void stopMiracastScan() {
		PcExplorerLog.logInfo(TAG, "stopMiracastScan in");
		if (deviceSearchManager != null) {
			deviceSearchManager.stopSearch(true);
			// Both pending progress messages are removed before the hide is queued, so a queued
			// show cannot run after it.
			progressHandler.removeMessages(0);
			progressHandler.removeMessages(1);
			progressHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Used by MSG_DEVICE_UPDATE to tell whether the connecting layout still reflects a live
	 * attempt.
	 */
	static boolean isConnectionOk(DeviceListActivity binaryClass4) {
		return !binaryClass4.isConnectionFailed;
	}

	/**
	 * Switches the picker to PIN entry for auth mode 2 (numeric, masked) or 1 (visible, prompt
	 * names the device). Any other mode is logged and leaves the layout unchanged.
	 */
	static void showHiSightAuthCode(DeviceListActivity deviceListActivity, String deviceName, int authcodeModel) {
		if (authcodeModel == HICHAIN_AUTH_TYPE) {
			deviceListActivity.authCodeEdit.setIsShowPassword(true);
			deviceListActivity.authCodeEdit.setVisibility(View.VISIBLE);
			deviceListActivity.deviceListTextView.setText(deviceListActivity.getResources().getString(R.string.hisight_input_hichain_pin_code));
			deviceListActivity.authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		} else if (authcodeModel == USER_AUTH) {
			deviceListActivity.authCodeEdit.setIsShowPassword(false);
			deviceListActivity.authCodeEdit.setVisibility(View.VISIBLE);
			String hisightInputUserPinCode = deviceListActivity.getResources().getString(R.string.hisight_input_user_pin_code);
			deviceListActivity.deviceListTextView.setText(String.format(hisightInputUserPinCode, deviceName));
			deviceListActivity.authCodeEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			PcExplorerLog.logError(TAG, "ERROR : showHiSightAuthCode in, but type is " + authcodeModel);
			return;
		}

		// The positive button starts disabled; authCodeWatcher enables it at six characters.
		deviceListActivity.showDeviceHints(false, true);
		deviceListActivity.isConnectionFailed = false;
		if (null != deviceListActivity.activityContentDialog) {
			Button negativeBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			Button positiveBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (null != negativeBtn) {
				negativeBtn.setVisibility(View.VISIBLE);
				negativeBtn.setText(deviceListActivity.getResources().getString(R.string.cancel));
			}
			if (null != positiveBtn) {
				positiveBtn.setVisibility(View.VISIBLE);
				positiveBtn.setText(deviceListActivity.getResources().getString(R.string.uibc_ok));
				positiveBtn.setEnabled(false);
			}
		}
		deviceListActivity.connectingLayout.setVisibility(View.GONE);
		deviceListActivity.deviceListTextView.setVisibility(View.VISIBLE);
		deviceListActivity.titleTextView.setText(deviceListActivity.getResources().getString(R.string.wireless_projection_title));
		deviceListActivity.titleTextView.setVisibility(View.VISIBLE);
		deviceListActivity.useOfHintsView.setVisibility(View.GONE);
		deviceListActivity.refreshProgressBar.setVisibility(View.GONE);
		deviceListActivity.startShowView.setVisibility(View.GONE);
		deviceListActivity.deviceListView.setVisibility(View.GONE);
		deviceListActivity.waitingConfirmLayout.setVisibility(View.GONE);
		// Any earlier keyboard request is removed before a new one is posted 150 ms later, so only
		// one showInputRunnable is pending.
		HandlerHolder.getInstance().getMainHandler().removeCallbacks(deviceListActivity.showInputRunnable);
		HandlerHolder.getInstance().getMainHandler().postDelayed(deviceListActivity.showInputRunnable, 150);
		// FLAG_SECURE keeps the window out of screenshots while the code is on screen;
		// onPositiveClick, the timeout failure path and releaseResources clear it.
		deviceListActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	/**
	 * Shows the verification-failed text and sets both isConnectionFailed and isContinueVerify.
	 * Reason 12 leaves only the understood button; reason 11 offers cancel and continue-connect,
	 * whose positive click reaches the continue-verify branch of onPositiveClick.
	 */
	static void showKitAuthDialog(DeviceListActivity deviceListActivity, String deviceName, int reason) {
		PcExplorerLog.logError(TAG, "showKitAuthDialog in, reason is " + reason);
		// At density 2.0 the side margin is 2.0 * 48 / 2 + 0.5 = 48.5, which truncates to 48 px.
		int margin = (int) (deviceListActivity.getResources().getDisplayMetrics().density * LANDSCAPE_HEIGHT_ADJUST / 2 + 0.5f);
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_START);
		params.setMargins(margin, 0, margin, 0);

		if (deviceListActivity.titleTextView != null) {
			deviceListActivity.titleTextView.setText(deviceListActivity.getResources().getString(R.string.verify_failed));
			deviceListActivity.titleTextView.setVisibility(View.VISIBLE);
		}

		deviceListActivity.startShowView.setLayoutParams(params);
		deviceListActivity.startShowView.setVisibility(View.VISIBLE);
		deviceListActivity.isConnectionFailed = true;
		deviceListActivity.showDeviceHints(false, false);

		deviceListActivity.useOfHintsView.setVisibility(View.GONE);
		deviceListActivity.waitingConfirmLayout.setVisibility(View.GONE);
		deviceListActivity.connectingLayout.setVisibility(View.GONE);
		deviceListActivity.isContinueVerify = true;
		if (reason == 12) {
			deviceListActivity.setDialogButtons(deviceListActivity.getResources().getString(R.string.user_understood), "", View.GONE);
			String text = deviceListActivity.getResources().getString(R.string.verify_deny);
			deviceListActivity.startShowView.setText(String.format(Locale.ROOT, text, deviceName));
		} else if (reason == 11) {
			deviceListActivity.setDialogButtons(deviceListActivity.getResources().getString(R.string.cancel),
					deviceListActivity.getResources().getString(R.string.continue_connect), View.VISIBLE);
			String text = deviceListActivity.getResources().getString(R.string.verify_alter);
			deviceListActivity.startShowView.setText(String.format(Locale.ROOT, text, deviceName));
		} else {
			PcExplorerLog.logError(TAG, "ERROR : showKitAuthDialog in, but reason is " + reason);
		}
	}

	/**
	 * Both refresh helpers run the same non-forced search.
	 */
	public static void refreshDeviceList(DeviceListActivity binaryClass4) {
		binaryClass4.deviceSearchManager.startSearching(false);
	}

	public static void refreshDeviceListAgain(DeviceListActivity binaryClass4) {
		binaryClass4.deviceSearchManager.startSearching(false);
	}

	/**
	 * Shows the animated connecting layout with the given text. Only Cancel stays visible, because
	 * setDialogButtons receives GONE for the positive button.
	 */
	static void showConnectingState(DeviceListActivity deviceListActivity, String connectingText) {
		deviceListActivity.authCodeEdit.setVisibility(View.GONE);
		deviceListActivity.refreshProgressBar.setVisibility(View.GONE);
		deviceListActivity.connectingLayout.setVisibility(View.VISIBLE);
		if (deviceListActivity.connectingTextView != null) {
			deviceListActivity.connectingTextView.setText(connectingText);
		}
		deviceListActivity.startShowView.setVisibility(View.GONE);
		deviceListActivity.useOfHintsView.setVisibility(View.GONE);
		deviceListActivity.showDeviceHints(false, false);
		deviceListActivity.loadingImage.setImageResource(R.drawable.hisight_connecting_animation);
		// The drawable is taken after setImageResource so the animation that starts belongs to the
		// connecting drawable just set.
		deviceListActivity.connectingAnimation = (AnimationDrawable) deviceListActivity.loadingImage.getDrawable();
		deviceListActivity.connectingAnimation.start();
		deviceListActivity.waitingConfirmLayout.setVisibility(View.GONE);
		deviceListActivity.setDialogButtons(deviceListActivity.getResources().getString(R.string.cancel), deviceListActivity.getResources().getString(R.string.view_help), View.GONE);
		deviceListActivity.titleTextView.setVisibility(View.GONE);
		deviceListActivity.deviceListTextView.setVisibility(View.GONE);
		deviceListActivity.adjustDeviceHints();
	}

	/**
	 * Publishes the closed state only when no connect is active or established. It then finishes
	 * the task unless the Wi-Fi prompt replaced the picker or projection is off.
	 */
	private void onDismissed(DialogInterface dialog) {
		if (deviceSearchManager != null) {
			if (!deviceSearchManager.isClientConnected() && !deviceSearchManager.isClientBusy()) {
				notifyUiStatusChanged(false);
			}
		}
		PcExplorerLog.logInfo(TAG, "isAlreadyOpenWlan = " + isAlreadyOpenWlan);
		if (isOpenWirelessProjection && !isAlreadyOpenWlan) {
			finishAndRemoveTask();
		}
	}

	/**
	 * Static bridge so ActivityDismissListener can reach the private onDismissed.
	 */
	public static void handleDialogDismiss(DeviceListActivity deviceListActivity, DialogInterface dialog) {
		deviceListActivity.onDismissed(dialog);
	}

	public static boolean isClickWirelessProjection() {
		PcExplorerLog.logInfo(TAG, "getClickWirelessProjectionTag isClickWirelessProjection = " + clickWirelessProjection);
		return clickWirelessProjection;
	}

	/**
	 * Lays out a HiSight failure by reason. Reasons 2, 3 and 4 (wrong user code, wrong hichain
	 * code, remote device in use) set isAuthFailed; 5 and 6 are retry limits; 11 and 12 are
	 * verification prompts; any other reason gets the generic timeout layout.
	 */
	static void showConnectFailure(DeviceListActivity deviceListActivity, String deviceName, int reason, int startMargin, int endMargin) {
		RelativeLayout.LayoutParams params;
		// A busy remote device also stops the scan and leaves only the understood button, because
		// the positive button is hidden.
		if (reason == 4) {
			deviceListActivity.stopMiracastScan();
			deviceListActivity.setDialogButtons(deviceListActivity.getResources().getString(R.string.user_understood), "", View.GONE);
			deviceListActivity.adjustDeviceHints();
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_START);
			params.setMargins(startMargin, 0, endMargin, 0);
			deviceListActivity.startShowView.setLayoutParams(params);
			deviceListActivity.startShowView.setVisibility(View.VISIBLE);
			String text = deviceListActivity.getResources().getString(R.string.hisight_connect_fail_remote_device_using);
			deviceListActivity.startShowView.setText(String.format(text, deviceName));
			deviceListActivity.isAuthFailed = true;
		} else if (reason == 3) {
			deviceListActivity.setDialogButtons(deviceListActivity.getResources().getString(R.string.cancel),
					deviceListActivity.getResources().getString(R.string.know_this_msg), View.VISIBLE);
			deviceListActivity.adjustDeviceHints();
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.setMargins(startMargin, 0, endMargin, 0);
			deviceListActivity.startShowView.setLayoutParams(params);
			deviceListActivity.startShowView.setVisibility(View.VISIBLE);
			deviceListActivity.startShowView.setText(deviceListActivity.getResources().getString(R.string.hisight_connect_fail_wrong_hichain_auth_code));
			deviceListActivity.isAuthFailed = true;
		} else if (reason == 2) {
			deviceListActivity.setDialogButtons(deviceListActivity.getResources().getString(R.string.cancel),
					deviceListActivity.getResources().getString(R.string.know_this_msg), View.VISIBLE);
			deviceListActivity.adjustDeviceHints();
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.setMargins(startMargin, 0, endMargin, 0);
			deviceListActivity.startShowView.setLayoutParams(params);
			deviceListActivity.startShowView.setVisibility(View.VISIBLE);
			deviceListActivity.startShowView.setText(deviceListActivity.getResources().getString(R.string.hisight_connect_fail_wrong_user_auth_code));
			deviceListActivity.isAuthFailed = true;
		} else if (reason != 5 && reason != 6) {
			// Reason 11 installs its own listeners: DeviceListClickListener mode 0 on the left
			// button and WirelessDialogClickListener on continue-connect. It then shows the list
			// under the message.
			if (reason == 11) {
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_START);
				params.setMargins(startMargin, 0, endMargin, 0);
				deviceListActivity.startShowView.setLayoutParams(params);
				deviceListActivity.startShowView.setVisibility(View.VISIBLE);
				deviceListActivity.titleTextView.setText(deviceListActivity.getResources().getString(R.string.verify_failed));
				deviceListActivity.titleRelativeLayout.setVisibility(View.VISIBLE);
				deviceListActivity.startShowView.setText(String.format(Locale.ROOT,
						deviceListActivity.getResources().getString(R.string.verify_alter), deviceName));
				Button leftBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (leftBtn != null) {
					leftBtn.setText(R.string.multiscreen_collaboration_protect_cancel);
					leftBtn.setVisibility(View.VISIBLE);
					leftBtn.setEnabled(true);
					leftBtn.setOnClickListener(new DeviceListClickListener(deviceListActivity, 0));
				}
				Button rightBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				if (rightBtn != null) {
					rightBtn.setText(R.string.continue_connect);
					rightBtn.setVisibility(View.VISIBLE);
					rightBtn.setEnabled(true);
					rightBtn.setOnClickListener(new WirelessDialogClickListener());
				}
				deviceListActivity.showDeviceHints(true, false);
			} else if (reason == 12) {
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_START);
				params.setMargins(startMargin, 0, endMargin, 0);
				deviceListActivity.startShowView.setLayoutParams(params);
				deviceListActivity.startShowView.setVisibility(View.VISIBLE);
				deviceListActivity.titleTextView.setText(deviceListActivity.getResources().getString(R.string.verify_failed));
				deviceListActivity.titleRelativeLayout.setVisibility(View.VISIBLE);
				deviceListActivity.startShowView.setText(String.format(Locale.ROOT,
						deviceListActivity.getResources().getString(R.string.verify_deny), deviceName));
				View leftBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (leftBtn != null) {
					leftBtn.setVisibility(View.GONE);
				}
				Button rightBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				if (rightBtn != null) {
					rightBtn.setText(R.string.button_known);
					rightBtn.setVisibility(View.VISIBLE);
					rightBtn.setEnabled(true);
					rightBtn.setOnClickListener(new DeviceListClickListener(deviceListActivity, 2));
				}
				deviceListActivity.showDeviceHints(true, false);
			} else {
				PcExplorerLog.logInfo(TAG, "connect failed, reason is timeout or unknow reason");
				// The generic path first drops a visible PIN field together with its keyboard
				// request, secure flag and keyboard. It then sets isConnectionFailed, so later
				// connect messages are ignored until a refresh.
				if (deviceListActivity.authCodeEdit.getVisibility() == View.VISIBLE) {
					HandlerHolder.getInstance().getMainHandler().removeCallbacks(deviceListActivity.showInputRunnable);
					deviceListActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
					InputMethodManager inputManager = (InputMethodManager) deviceListActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputManager != null) {
						View v = deviceListActivity.activityContentDialog.getCurrentFocus();
						if (v != null && v.getWindowToken() != null) {
							inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
					}
					deviceListActivity.authCodeEdit.setVisibility(View.GONE);
				}
				deviceListActivity.setDialogButtons(deviceListActivity.getResources().getString(R.string.know_this_msg),
						deviceListActivity.getResources().getString(R.string.view_help), View.VISIBLE);
				View rightBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				if (rightBtn != null) {
					rightBtn.setEnabled(true);
				}
				deviceListActivity.titleTextView.setText(deviceListActivity.getResources().getString(R.string.connect_failed_title));
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_START);
				params.setMargins(startMargin, 0, endMargin, 0);
				deviceListActivity.startShowView.setLayoutParams(params);
				deviceListActivity.startShowView.setVisibility(View.VISIBLE);
				deviceListActivity.startShowView.setText(deviceListActivity.getResources().getString(R.string.connect_failed_information1));
				deviceListActivity.isConnectionFailed = true;
				deviceListActivity.showDeviceHints(false, false);
			}
		} else {
			// too many failed attempts
			deviceListActivity.stopMiracastScan();
			TextView leftBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			if (leftBtn != null) {
				leftBtn.setText(deviceListActivity.getResources().getString(R.string.user_understood));
			}
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.setMargins(startMargin, 0, endMargin, 0);
			deviceListActivity.startShowView.setLayoutParams(params);
			deviceListActivity.startShowView.setVisibility(View.VISIBLE);
			if (reason == 5) {
				deviceListActivity.startShowView.setText(deviceListActivity.getResources().getString(R.string.hisight_connect_fail_retry_pin_over_three));
			} else {
				deviceListActivity.startShowView.setText(deviceListActivity.getResources().getString(R.string.hisight_connect_fail_retry_pwd_over_three2));
			}
			deviceListActivity.titleTextView.setVisibility(View.GONE);
			deviceListActivity.adjustDeviceHints();
			deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
			deviceListActivity.isAuthFailed = true;
		}
	}

	/**
	 * Collapses the title area to the 24 dp margin height and hides the title, list header and
	 * list, leaving room for a status message.
	 */
	private void adjustDeviceHints() {
		PcExplorerLog.logInfo(TAG, "adjustDeviceHints in");
		ViewGroup.LayoutParams layoutParamsTitle = titleRelativeLayout.getLayoutParams();
		int hMargin = (int) (getResources().getDisplayMetrics().density * LANDSCAPE_HEIGHT_ADJUST / 2 + 0.5f);
		if (layoutParamsTitle != null) {
			layoutParamsTitle.height = hMargin;

			titleTextView.setVisibility(View.GONE);
			deviceListTextView.setVisibility(View.GONE);

			titleRelativeLayout.setLayoutParams(layoutParamsTitle);
			deviceListView.setVisibility(View.GONE);
		}
	}

	/**
	 * The animation is stopped even when no code is supplied. A null code leaves the layout
	 * unchanged.
	 */
	static void showWaitingConfirm(DeviceListActivity deviceListActivity, String deviceName, String waitingConfirmCode) {
		if (deviceListActivity.connectingAnimation != null) {
			deviceListActivity.connectingAnimation.stop();
		}

		if (waitingConfirmCode != null) {
			PcExplorerLog.logInfo(TAG, "waitingConfirm, name=" + deviceName);
			if (deviceListActivity.titleTextView == null) {
				PcExplorerLog.logError(TAG, "ERROR : waitingConfirm in, titleView is null");
				return;
			}
			// Shows the confirmation code and device name for the user to compare, hiding the
			// connecting and searching views.
			deviceListActivity.titleTextView.setText(deviceListActivity.getResources().getString(R.string.confirm_connection_title));
			deviceListActivity.waitingConfirmLayout.setVisibility(View.VISIBLE);
			String confirmCodeText = deviceListActivity.getResources().getString(R.string.confirm_connection_1);
			String confirmNameText = deviceListActivity.getResources().getString(R.string.confirm_connection_2);
			deviceListActivity.confirmCodeView.setText(String.format(confirmCodeText, waitingConfirmCode));
			deviceListActivity.confirmNameView.setText(String.format(confirmNameText, deviceName));
			deviceListActivity.startShowView.setVisibility(View.GONE);
			deviceListActivity.useOfHintsView.setVisibility(View.GONE);
			deviceListActivity.connectingLayout.setVisibility(View.GONE);
			deviceListActivity.refreshProgressBar.setVisibility(View.GONE);
			deviceListActivity.showDeviceHints(false, false);
			TextView rightBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (null != rightBtn) {
				rightBtn.setText(android.R.string.ok);
			}
			TextView leftBtn = deviceListActivity.activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			if (null != leftBtn) {
				leftBtn.setText(deviceListActivity.getResources().getString(R.string.cancel));
			}
		}
	}

	/**
	 * Resumes searching with the progress bar only while the picker is showing. Otherwise it just
	 * queues a hide of the progress bar.
	 */
	final void continueRefresh() {
		if (activityContentDialog != null && activityContentDialog.isShowing() && deviceSearchManager != null) {
			PcExplorerLog.logInfo(TAG, "continueRefresh in");
			progressHandler.removeMessages(0);
			progressHandler.sendEmptyMessage(0);
			deviceSearchManager.startSearching(true);
		} else {
			PcExplorerLog.logInfo(TAG, "not need refresh, isConnectionFailed=" + isConnectionFailed);
			progressHandler.sendEmptyMessage(1);
		}
	}

	private WifiStatusChangeHandler deviceStateHandler = new WifiStatusChangeHandler();

	// Shows a note when no device is found while Wi-Fi and P2P cannot coexist
	private class WifiStatusChangeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (isStaP2pCoex) {
				switch (msg.what) {
				case 0:
					if (deviceListAdapter.getCount() <= 1) {
						noteLayout.setVisibility(View.VISIBLE);
						if (NetworkManager.getInstance(activityContext).isNetTypeActive(NET_TYPE_WIFI)) {
							noteTextView.setText(R.string.no_device_in_wifi);
						} else if (NetworkManager.getInstance(activityContext).isNetTypeActive(NET_TYPE_WIFI_DIRECT)) {
							noteTextView.setText(R.string.no_device_in_wifidirect);
						}
					}
					break;
				case 1:
					noteLayout.setVisibility(View.GONE);
					break;
				default:
					PcExplorerLog.logInfo(TAG, "unknown state");
					break;
				}
			}
		}
	}

	/**
	 * Created during field initialization on the main thread, so it dispatches on the main looper.
	 * Every UI state change in this class goes through it.
	 */
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			NetworkManager networkManager = NetworkManager.getInstance(activityContext);
			Bundle data;
			Button button;
			String connectingNote;
			String tempName;
			int inputType;

			int hMargin = 0;
			RelativeLayout.LayoutParams params = null;

			// Margin shared by the cases below; at density 3.0 it is 72 px.
			hMargin = (int) (getResources().getDisplayMetrics().density * LANDSCAPE_HEIGHT_ADJUST / 2 + 0.5f);

			switch (msg.what) {

			case MSG_CONNECT_START:
				PcExplorerLog.logInfo(TAG, "handle msg_connect_start in, isConnectionFailed=" + isConnectionFailed);
				// A start arriving after a failure is ignored, so a late message cannot cover the
				// failure text.
				isConnecting = false;
				if (isConnectionFailed) {
					break;
				}
				mReconnectDeviceId = null;
				isDiscovering = false;
				data = msg.getData();
				if (null == data) {
					PcExplorerLog.logError(TAG, "ERROR : MSG_CONNECT_START in, but bundle is null");
					break;
				}

				if (data.containsKey(DEVICE_NAME)) {
					data.getString(DEVICE_NAME);
				}
				// HiSight devices choose the text from the connecting-type key and do nothing
				// without it. Other types always show the plain connecting note.
				if (data.containsKey(CONNECT_DEVICE_TYPE) && data.getInt(CONNECT_DEVICE_TYPE) == HISIGHT_DEVICE) {
					if (data.containsKey(HISIGHT_CONNECTING_TYPE_KEY)) {
						if (data.getInt(HISIGHT_CONNECTING_TYPE_KEY) == HISIGHT_AUTHING_WATING_CONFIRM) {
							String headText = getResources().getString(R.string.hisight_waiting_confirm);
							showConnectingState(DeviceListActivity.this, headText);
							isWaitingConfirm = true;
						} else {
							String headText = getResources().getString(R.string.hisight_connecting_note_new);
							showConnectingState(DeviceListActivity.this, headText);
							isWaitingConfirm = false;
						}
					}
				} else {
					String headText = getResources().getString(R.string.hisight_connecting_note_new);
					showConnectingState(DeviceListActivity.this, headText);
				}
				break;

			case MSG_CONNECT_FAILED:
				PcExplorerLog.logInfo(TAG, "handle msg_connect_failed in, isConnectionFailed=" + isConnectionFailed);
				PcExplorerLog.logInfo(TAG, "connectFailedTime = " + (System.currentTimeMillis() - connectStartTime));
				isConnecting = false;
				// A pending refresh is cancelled and stored auth records are dropped before the
				// early return. A second failure therefore still cleans up but does not redraw.
				mainHandler.removeMessages(MSG_REFRESH);
				if (authInfoMap != null) {
					authInfoMap.clear();
				}
				if (isConnectionFailed) {
					break;
				}
				mReconnectDeviceId = null;
				isDiscovering = false;

				if (connectingAnimation != null) {
					connectingAnimation.stop();
				}

				PcExplorerLog.logInfo(TAG, "handle MSG_CONNECT_FAILED in");
				data = msg.getData();
				if (data != null) {
					// HiSight failures that carry a name and a reason go to showConnectFailure.
					// HiSight without both keys only hides the layouts below, and other types get
					// the generic failure layout.
					if (data.containsKey(CONNECT_DEVICE_TYPE) && data.getInt(CONNECT_DEVICE_TYPE) == HISIGHT_DEVICE) {
						if (data.containsKey(DEVICE_NAME) && data.containsKey("connect_fail_reason")) {
							String deviceName = data.getString(DEVICE_NAME);
							int failedOfReason = data.getInt("connect_fail_reason");
							showConnectFailure(DeviceListActivity.this, deviceName, failedOfReason, hMargin, hMargin);
						}
					} else {
						TextView leftBtn = activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
						if (null != leftBtn) {
							leftBtn.setText(getResources().getString(R.string.know_this_msg));
						}
						button = activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
						if (null != button) {
							button.setText(getResources().getString(R.string.view_help));
							button.setEnabled(true);
						}

						titleTextView.setText(getResources().getString(R.string.connect_failed_title));
						params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_START);
						params.setMargins(hMargin, 0, hMargin, 0);
						startShowView.setLayoutParams(params);
						startShowView.setVisibility(View.VISIBLE);
						startShowView.setText(getResources().getString(R.string.connect_failed_information1));
						isConnectionFailed = true;
						showDeviceHints(false, false);
					}
				}

				useOfHintsView.setVisibility(View.GONE);
				waitingConfirmLayout.setVisibility(View.GONE);
				connectingLayout.setVisibility(View.GONE);
				break;

			case MSG_CONNECT_SUCCESS:
				PcExplorerLog.logInfo(TAG, "connectCustomizedDeviceTime2 = " + (System.currentTimeMillis() - connectStartTime));
				isConnecting = false;
				mReconnectDeviceId = null;
				isDiscovering = false;
				PcExplorerLog.logInfo(TAG, "handle msg_connect_success in");
				if (connectingAnimation != null) {
					connectingAnimation.stop();
				}
				if (msg.getData() != null) {
					PcExplorerLog.logInfo(TAG, "MSG_CONNECT_SUCCESS with HiSight device");
				}
				// Only the first successful NFC connect stores the address; later connects from
				// the same tag reuse it.
				if (isNfcTrigger && nfcFirstTrigger) {
					saveNfcDevAddr();
				}
				startShowView.setVisibility(View.GONE);
				useOfHintsView.setVisibility(View.GONE);
				connectingLayout.setVisibility(View.GONE);
				activityContentDialog.dismiss();
				finish();
				break;

			case MSG_DEVICE_UPDATE:
				PcExplorerLog.logInfo(TAG, "handle MSG_DEVICE_UPDATE in");
				// The Wi-Fi prompt takes priority over any list update.
				if (shouldWaitForWifi() && isOpenWirelessProjection && !isWifiEnabling) {
					showWifiBluetoothDialog();
					break;
				}

				if (activityContext != null && !activityContext.isFinishing()) {
					showDeviceListDialog();
				}
				// While the connecting layout is visible with no PIN field and no failure, either
				// return to the list (no target and not DCS) or refresh the connecting text and
				// animation.
				if (deviceSearchManager != null && isConnectionOk(DeviceListActivity.this) && connectingLayout.getVisibility() == View.VISIBLE && authCodeEdit.getVisibility() == View.GONE) {
					PcExplorerLog.logInfo(TAG, "isShouldShowList in");
					if (deviceSearchManager.getConnectingOrLastData() == null && (!mIsDcs || !isDcsEnabled)) {
						connectingLayout.setVisibility(View.GONE);
						showDeviceHints(true, false);
						TextView leftBtn = activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
						if (null != leftBtn) {
							leftBtn.setText(getResources().getString(R.string.cancel));
						}
						TextView rightBtn = activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
						if (null != rightBtn) {
							rightBtn.setText(getResources().getString(R.string.view_help));
						}
					} else {
						String connectingStr;
						if (isConnecting) {
							connectingStr = getResources().getString(R.string.connecting_dialog_wait_text);
						} else {
							if (isWaitingConfirm) {
								connectingStr = getResources().getString(R.string.hisight_waiting_confirm);
							} else {
								connectingStr = getResources().getString(R.string.hisight_connecting_note_new);
							}
						}

						connectingTextView.setText(connectingStr);
						TextView leftBtn = activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
						if (null != leftBtn) {
							leftBtn.setText(getResources().getString(R.string.cancel));
						}
						button = activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
						if (null != button) {
							button.setText(getResources().getString(R.string.view_help));
							button.setVisibility(View.GONE);
						}
						titleTextView.setVisibility(View.GONE);
						deviceListTextView.setVisibility(View.GONE);
						startShowView.setVisibility(View.GONE);
						refreshProgressBar.setVisibility(View.GONE);
						useOfHintsView.setVisibility(View.GONE);
						loadingImage.setImageResource(R.drawable.hisight_connecting_animation);
						adjustDeviceHints();
						connectingAnimation = (AnimationDrawable) loadingImage.getDrawable();
						connectingAnimation.start();
					}
				}

				// If nothing is showing and no failure is pending, the view is rebuilt from the
				// searcher's state: the list when devices exist, a single queued refresh when none
				// do, a disconnect offer when connected, otherwise the connecting layout.
				if (deviceSearchManager != null && !isConnectionFailed && !isAuthFailed && connectingLayout.getVisibility() == View.GONE && authCodeEdit.getVisibility() == View.GONE) {
					PcExplorerLog.logInfo(TAG, "kill\u6389\u7684\u7279\u6b8a\u60c5\u51b5\u4e0b\uff0c\u8ba9\u754c\u9762\u5feb\u901f\u7684\u663e\u793a\u8fde\u63a5\u4e2d\u7684\u72b6\u6001");
					if (deviceSearchManager.getConnectingOrLastData() == null && (!mIsDcs || !isDcsEnabled)) {
						PcExplorerLog.logInfo(TAG, "mTargetDeviceInfo == null");
						List<ConnectDeviceData> deviceDataList;
						deviceDataList = deviceSearchManager.getDeviceList();
						if (deviceDataList == null || deviceDataList.size() <= 0) {
							// hasMessages keeps repeated updates from stacking several refreshes.
							if (!mainHandler.hasMessages(MSG_REFRESH)) {
								mainHandler.sendEmptyMessage(MSG_REFRESH);
							}
						} else {
							startShowView.setVisibility(View.GONE);
							useOfHintsView.setVisibility(View.GONE);
							showDeviceHints(true, false);
							connectingLayout.setVisibility(View.GONE);
							mainHandler.removeMessages(MSG_REFRESH);
						}
					} else {
						PcExplorerLog.logInfo(TAG, "mTargetDeviceInfo != null or mIsDcs is true");
						if (deviceSearchManager.isClientConnected() && deviceSearchManager.getConnectedData() != null
								&& deviceSearchManager.getConnectedData().isConnected()) {
							startShowView.setVisibility(View.GONE);
							useOfHintsView.setVisibility(View.GONE);
							waitingConfirmLayout.setVisibility(View.GONE);
							showDeviceHints(true, false);
							connectingLayout.setVisibility(View.GONE);
							TextView rightBtn = activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
							if (null != rightBtn) {
								rightBtn.setText(getResources().getString(R.string.disconnect));
							}
							TextView leftBtn = activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
							if (null != leftBtn) {
								leftBtn.setText(getResources().getString(R.string.cancel));
							}
						} else {
							PcExplorerLog.logInfo(TAG, "MiracastDevice or HiSightDevice is connecting");
							connectingNote = getResources().getString(R.string.hisight_connecting_note_new);
							showConnectingState(DeviceListActivity.this, connectingNote);
						}
					}
				}
				int count = deviceListAdapter.getItems().size();
				// With exactly one entry, the no-device note is scheduled 15 s later; with more,
				// any scheduled note is cancelled and the note hidden.
				if (isStaP2pCoex) {
					if (count > 1) {
						deviceStateHandler.removeMessages(0);
						deviceStateHandler.sendEmptyMessage(1);
					} else if (count == 1) {
						deviceStateHandler.removeMessages(0);
						deviceStateHandler.sendEmptyMessageDelayed(0, 15000);
					}
				}
				// A reconnect request is dropped once a list flush has happened.
				if (!TextUtils.isEmpty(mReconnectDeviceId) && isDiscovering) {
					mReconnectDeviceId = null;
					isDiscovering = false;
				}
				break;

			case MSG_RTSP_CONNECTING:
				isConnecting = true;
				connectingNote = getResources().getString(R.string.connecting_dialog_wait_text);
				PcExplorerLog.logInfo(TAG, "handle msg_rtsp_connecting in");
				showConnectingState(DeviceListActivity.this, connectingNote);
				break;

			case MSG_CONNECT_CONFLICT:
				PcExplorerLog.logInfo(TAG, "MSG_CONNECT_CONFLICT in");
				data = msg.getData();
				if (null == activityContext || null == data || !data.containsKey("show_text")) {
					PcExplorerLog.logInfo(TAG, "MSG_CONNECT_CONFLICT error");
					break;
				} else {
					String showText = data.getString("show_text");
					Toast.makeText(activityContext, showText, Toast.LENGTH_SHORT).show();
				}
				break;

			case MSG_DEVICELIST_FLUSH:
				PcExplorerLog.logInfo(TAG, "handle msg_devicelist_flush in");
				isDiscovering = true;
				break;

			case MSG_NOTICE_WIFI_WLAN_DIALOG:
				// Sent 1 s after each later resume. It prompts only if this activity is on top and
				// no prompt or Wi-Fi enabling is already in progress.
				if (shouldWaitForWifi() && UtilMethod.isTopActivity(activityContext, "com.hihonor.projection.player.DeviceListActivity")
						&& !isAlreadyOpenWlan && isOpenWirelessProjection && !isWifiEnabling) {
					PcExplorerLog.logInfo(TAG, "network is not Enable");
					showWifiBluetoothDialog();
				}
				break;

			case MSG_BLUETOOTH_STATE_CHANGED:
				// Closes the prompt once Wi-Fi is active and either the device is outside the
				// China region or Bluetooth is also on.
				if (networkManager.isNetTypeActive(NET_TYPE_WIFI)
						&& (UtilTools2.isBluetoothEnabled() && DisplayUtils.isChinaRegion() || !DisplayUtils.isChinaRegion())) {
					dismissSetNetworkDialog();
					isAlreadyOpenWlan = false;
				}
				break;

			case MSG_REFRESH:
				PcExplorerLog.logInfo(TAG, "handle msg_refresh in");
				// Clears both failure flags and returns the picker to the searching layout, with
				// default button texts and the PIN field hidden.
				isConnectionFailed = false;
				isAuthFailed = false;
				TextView refreshLeftBtn = activityContentDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				if (null != refreshLeftBtn) {
					refreshLeftBtn.setText(getResources().getString(R.string.cancel));
				}
				TextView refreshRightBtn = activityContentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				if (null != refreshRightBtn) {
					refreshRightBtn.setText(getResources().getString(R.string.view_help));
				}
				params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_START);
				params.setMargins(hMargin, 0, hMargin, 0);
				startShowView.setLayoutParams(params);
				startShowView.setText(getResources().getString(R.string.searching_for_devices));
				titleTextView.setText(getResources().getString(R.string.wireless_projection_title));
				startShowView.setVisibility(View.VISIBLE);
				useOfHintsView.setVisibility(View.VISIBLE);
				refreshProgressBar.setVisibility(View.VISIBLE);
				waitingConfirmLayout.setVisibility(View.GONE);
				showDeviceHints(false, false);
				authCodeEdit.setVisibility(View.GONE);
				connectingLayout.setVisibility(View.GONE);
				break;

			case MSG_SHOW_AUTH_CODE_INPUT_LAYOUT:
				PcExplorerLog.logInfo(TAG, "handle MSG_SHOW_AUTH_CODE_INPUT_LAYOUT in");
				isWaitingConfirm = false;

				data = msg.getData();
				if (null == data) {
					PcExplorerLog.logError(TAG, "ERROR : MSG_SHOW_AUTH_CODE_INPUT_LAYOUT in, but bundle is null");
					break;
				}
				if (data.containsKey(DEVICE_NAME)) {
					tempName = data.getString(DEVICE_NAME);
				} else {
					break;
				}

				if (data.containsKey(CONNECT_DEVICE_TYPE) && data.getInt(CONNECT_DEVICE_TYPE) == HISIGHT_DEVICE) {
					if (data.containsKey(INPUTAUTHCODE_KEY)) {
						inputType = data.getInt(INPUTAUTHCODE_KEY);
						// Keeps a copy so an auth failure can bring the same input layout back
						// through onPositiveClick.
						backupAuthBundle = (Bundle) data.clone();
						showHiSightAuthCode(DeviceListActivity.this, tempName, inputType);
					}
				}
				break;

			case MSG_CUTSTOMIZED_WAITING_CONFIRM:
				PcExplorerLog.logInfo(TAG, "handle msg_waiting_confirm in");
				// With a multiscreen target, logs the time since the last mark and restarts the
				// clock, giving one timing per step.
				if (multiscreenTarget != null) {
					long connectCustomizedDeviceTime1 = System.currentTimeMillis() - connectStartTime;
					connectStartTime = System.currentTimeMillis();
					PcExplorerLog.logInfo(TAG, "connectCustomizedDeviceTime1 = " + connectCustomizedDeviceTime1);
				}
				// Message.getData() never returns null, so missing keys simply stay null;
				// showWaitingConfirm then only stops the animation.
				data = msg.getData();
				tempName = null;
				String verificationCode = null;
				if (data.containsKey(DEVICE_NAME)) {
					tempName = data.getString(DEVICE_NAME);
				}
				if (data.containsKey(VERIFICATION_CODE_KEY)) {
					verificationCode = data.getString(VERIFICATION_CODE_KEY);
				}
				showWaitingConfirm(DeviceListActivity.this, tempName, verificationCode);
				break;

			case MSG_CUTSTOMIZED_DEVICE_ADD:
				PcExplorerLog.logInfo(TAG, "handle msg_customized_device_add in");
				if (multiscreenTarget != null) {
					long findCustomizedDeviceTime = System.currentTimeMillis() - connectStartTime;
					connectStartTime = System.currentTimeMillis();
					PcExplorerLog.logInfo(TAG, "findCustomizedDeviceTime = " + findCustomizedDeviceTime);
				}
				break;

			case MSG_SHOW_KIT_AUTH_LAYOUT:
				PcExplorerLog.logInfo(TAG, "handle MSG_SHOW_AUTH_CODE_INPUT_LAYOUT in");
				data = msg.getData();
				if (null == data) {
					PcExplorerLog.logError(TAG, "ERROR : MSG_SHOW_AUTH_CODE_INPUT_LAYOUT in, but bundle is null");
					break;
				}

				if (data.containsKey(DEVICE_NAME)) {
					tempName = data.getString(DEVICE_NAME);
				} else {
					break;
				}

				if (data.containsKey(CONNECT_DEVICE_TYPE) && data.getInt(CONNECT_DEVICE_TYPE) == HISIGHT_DEVICE) {
					if (data.containsKey(INPUT_KIT_AUTH)) {
						inputType = data.getInt(INPUT_KIT_AUTH);
						showKitAuthDialog(DeviceListActivity.this, tempName, inputType);
					}
				}
				break;

			case MSG_TV_CLONE_BLE_FAILED:
				PcExplorerLog.logInfo(TAG, "MSG_NOTICE_WIFI_WLAN_DIALOG");
				data = msg.getData();
				if (data == null) {
					PcExplorerLog.logWarn(TAG, "MSG_NOTICE_WIFI_WLAN_DIALOG: bundle is null.");
				} else {
					// A false or missing isOpenWifiWlan stops the search, publishes the closed
					// state and finishes. true shows the picker and then checks whether Wi-Fi
					// still needs to be turned on.
					boolean isOpenWifiWlan = data.getBoolean("isOpenWifiWlan");
					if (isOpenWifiWlan) {
						if (activityContext != null && !activityContext.isFinishing()) {
							showDeviceListDialog();
						}
						handleWifiAndBluetoothDialog();
					} else {
						if (deviceSearchManager != null) {
							deviceSearchManager.stopSearch(true);
							notifyUiStatusChanged(false);
							finish();
						}
					}
				}
				break;

			case MSG_REFRESH_DELAY:
				PcExplorerLog.logInfo(TAG, "MSG_CONTINUE_REFRESH");
				// The setting defaults to 1 when it is absent, so only a stored 0 is rewritten.
				int originState = Settings.Global.getInt(activityContext.getContentResolver(), PREFIX_WIRELESS_PROJECTION_STATE, PREEN_WIRELESS_TIPS);
				PcExplorerLog.logInfo(TAG, "wireless_projection_state is " + originState);
				if (originState == PREEN_WIRELESS_NO_TIPS) {
					Settings.Global.putInt(activityContext.getContentResolver(), PREFIX_WIRELESS_PROJECTION_STATE, PREEN_WIRELESS_TIPS);
				}
				DeviceListBusiness deviceListManage = deviceSearchManager;
				if (deviceListManage != null) {
					deviceListManage.clearConnectingData();
				}
				// MSG_REFRESH is queued, so continueRefresh runs first in this call and the
				// searching layout follows when the queue reaches the message.
				mainHandler.sendEmptyMessage(MSG_REFRESH);
				isConnectionFailed = false;
				continueRefresh();
				break;

			case MSG_TV_CLONE_AUTH_INFO:
				PcExplorerLog.logInfo(TAG, "MSG_HANDLE_DEVICE_AUTH_INFO");
				data = msg.getData();
				if (data == null) {
					PcExplorerLog.logWarn(TAG, "MSG_HANDLE_DEVICE_AUTH_INFO: bundle is null.");
				} else {
					String bleMac = data.getString(BLE_MAC_KEY);
					String wifiIP = data.getString(WIFI_IP_KEY);
					// Bundle.getInt returns 0 when the port key is absent. Records with an empty
					// DEVICE_ID_AUTH are logged but not stored.
					int wifiPort = data.getInt(WIFI_PORT_KEY);
					String deviceIdAuth = data.getString(DEVICE_ID_AUTH_KEY);
					DeviceAuthInfo deviceAuthInfo = new DeviceAuthInfo(bleMac, wifiIP, wifiPort, deviceIdAuth);
					if (!TextUtils.isEmpty(deviceIdAuth)) {
						authInfoMap.put(deviceIdAuth, deviceAuthInfo);
					}
					PcExplorerLog.logInfo(TAG, deviceAuthInfo.toString());
				}
				break;

			case MSG_DMSDP_SUCCESS_CONNECT:
				PcExplorerLog.logInfo(TAG, "MSG_DMSDP_SUCCESS_CONNECT");
				connectCollaborationDevice();
				break;

			case MSG_HANDLE_NFC_DEVICE_TARGET:
				PcExplorerLog.logInfo(TAG, "enter MSG_HANDLE_NFC_DEVICE_TARGET");
				// Auto-connects to the first adapter entry for NFC launches; if that entry is not
				// a device, nothing happens.
				if (!(deviceListAdapter.getItem(0) instanceof ConnectDeviceData)) {
					PcExplorerLog.logInfo(TAG, "MSG_HANDLE_NFC_DEVICE_TARGET no device");
					return;
				}

				ConnectDeviceData deviceData = (ConnectDeviceData) deviceListAdapter.getItem(0);
				PcExplorerLog.logInfo(TAG, "the nfc target nfc: " + deviceData.getDeviceName());
				itemClickListener.commonStartConnect(deviceData);
				break;
			default:
				break;
			}
		}
	};

	private Runnable showInputRunnable = new Runnable() {
		@Override
		public void run() {
			// Clears the PIN field, focuses it and forces the keyboard onto the dialog's focused
			// view. It runs from the shared main handler 150 ms after showHiSightAuthCode.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null && activityContentDialog != null) {
				PcExplorerLog.logInfo(TAG, "show soft input");
				authCodeEdit.reset();
				authCodeEdit.requestFocus();
				View dialogView = activityContentDialog.getCurrentFocus();
				if (dialogView != null) {
					inputManager.showSoftInput(dialogView, InputMethodManager.SHOW_FORCED);
				}
			}
		}
	};

	private void showWifiBluetoothDialog() {
		// No prompt while the Bluetooth permission request is pending; onRequestPermissionsResult
		// decides the outcome instead.
		if (isRequestingBtPermission) {
			return;
		}

		// The flag is set before the picker is dismissed so onDismissed sees it and does not
		// finish the task.
		isAlreadyOpenWlan = true;
		activityContentDialog.dismiss();
		PcExplorerLog.logInfo(TAG, "showWifiAndBuletoothDialog : mSetNetworkDialog = " + mSetNetworkDialog);
		// Built once and reused until dismissed or cancelled. The message mentions Bluetooth only
		// in the China region, matching shouldWaitForWifi.
		if (mSetNetworkDialog == null) {
			int theme = getResources().getIdentifier(THEME_DIALOG, null, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, theme);
			WifiManager wifiManager = (WifiManager) activityContext.getSystemService(Context.WIFI_SERVICE);
			builder.setTitle(activityContext.getString(com.hihonor.uikit.hnbubble.R.string.app_name));
			if (DisplayUtils.isChinaRegion()) {
				builder.setMessage(activityContext.getString(R.string.enable_wifi_dialog));
			} else {
				builder.setMessage(activityContext.getString(R.string.enable_only_wifi_dialog));
			}
			builder.setPositiveButton(activityContext.getString(R.string.open_wifi), new WifiDisconnectClickListener(this, wifiManager));
			builder.setNegativeButton(activityContext.getString(R.string.cancel), new DialogClickListener(this, 1));
			mSetNetworkDialog = builder.create();
			mSetNetworkDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}

		long now = System.currentTimeMillis();
		long showDuration = now - lastWifiDialogTime;
		// Debounce: with lastWifiDialogTime stamped at t by enableWifi, an attempt at t+500 ms is
		// skipped and one at t+1500 ms shows. Resetting the time to 0 makes the next attempt pass.
		if (mSetNetworkDialog != null && !mSetNetworkDialog.isShowing() && showDuration > 1000) {
			lastWifiDialogTime = 0;
			PcExplorerLog.logInfo(TAG, "setNetworkDialog show");
			mSetNetworkDialog.show();
		}
	}

	/**
	 * Shows (0) or hides (1) the refresh progress bar.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshProgressBar.setVisibility(View.VISIBLE);
				break;
			case 1:
				refreshProgressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isOpenWirelessProjection = UtilMethod.getBooleanExtra(intent, "isOpenWirelessProjection", true);
		StatusBarManagerEx.collapsePanels(this);
		PcExplorerLog.logInfo(TAG, "onNewIntent in, isOpenWirelessProjection=" + isOpenWirelessProjection);
		if (!isOpenWirelessProjection && deviceSearchManager != null) {
			deviceSearchManager.disconnectDevice();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PcExplorerLog.logInfo(TAG, "onCreate in");
		super.onCreate(savedInstanceState);
		activityContext = this;
		int userId = 0;
		// Only user 0 is served; other users get a toast, and the activity finishes before
		// mIsInitialized is set.
		userId = ActivityManagerEx.getCurrentUser();
		if (userId != 0) {
			Toast.makeText(activityContext, R.string.alert_toast_multi_users, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 当前为横向屏幕
			PcExplorerLog.logInfo(TAG, "onCreate ORIENTATION_LANDSCAPE");
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Must run before any content is attached to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		if (intent == null) {
			PcExplorerLog.logError(TAG, "in onCreate, intent is null");
			// With no intent, the dialog and searcher are never built.
			return;
		}
		isOpenWirelessProjection = UtilMethod.getBooleanExtra(intent, "isOpenWirelessProjection", true);
		mReconnectDeviceId = UtilMethod.getStringExtra(intent, "com.hihonor.airsharing.extra.EXTRA_RECONNECTION_DEVICE");
		mScanDeviceType = UtilMethod.getIntExtra(intent, "com.hihonor.airsharing.extra.SCAN_DEVICE_TYPE", 0);

		callingPid = UtilMethod.getIntExtra(intent, "com.hihonor.airsharing.extra.EXTRA_CALLING_PID", android.os.Process.myPid());
		PcExplorerLog.logInfo(TAG, "mDeviceScanType = " + mScanDeviceType + "; mCallingPid =" + callingPid);

		isNfcTrigger = UtilMethod.getBooleanExtra(intent, NFC_NODE, false);
		// For an NFC launch, a stored address for the uid marks a repeat tap (nfcFirstTrigger
		// false). An empty uid or no stored address counts as a first tap.
		if (isNfcTrigger) {
			nfcUid = UtilMethod.getStringExtra(intent, NFC_UID);
			if (TextUtils.isEmpty(nfcUid)) {
				PcExplorerLog.logInfo(TAG, "the nfc uid is empty return true ");
				nfcFirstTrigger = true;
			} else {
				if (nfcPrefs == null) {
					nfcPrefs = getSharedPreferences(nfcSP, Context.MODE_PRIVATE);
				}
				PcExplorerLog.logInfo(TAG, "the enter nfc uid: " + nfcUid);
				String devAddr = nfcPrefs.getString(nfcUid, "");
				if (!TextUtils.isEmpty(devAddr)) {
					nfcDevAddr = devAddr;
					PcExplorerLog.logInfo(TAG, "the nfc uid get the devadr" + nfcDevAddr);
					nfcFirstTrigger = false;
				} else {
					PcExplorerLog.logInfo(TAG, "the nfc uid get null devadr, is first");
					nfcDevAddr = null;
					nfcFirstTrigger = true;
				}
			}
		} else {
			nfcUid = "";
		}
		PcExplorerLog.logInfo(TAG, "isNfcTrigger " + isNfcTrigger + "; mNfcUid =" + nfcUid);

		callerPackage = UtilMethod.getStringExtra(intent, "com.hihonor.android.airsharing.DEVICE_SELECTOR_CALLER");
		// Without the caller extra, the referrer's authority is used as the caller name.
		if (TextUtils.isEmpty(callerPackage)) {
			Uri uri = getReferrer();
			String authority = uri != null ? uri.getAuthority() : null;
			PcExplorerLog.logInfo(TAG, "getCallerPackageName:" + authority);
			callerPackage = authority;
		}

		PcExplorerLog.logInfo(TAG, "isOpenWirelessProjection=" + isOpenWirelessProjection + ", isAlreadyOpenWlan=" + isAlreadyOpenWlan + ", callerPackage=" + callerPackage);

		StatusBarManagerEx.collapsePanels(this);

		projectionContextHolder.setContext(this);
		int theme = getResources().getIdentifier(THEME_DIALOG, null, null);
		AlertDialog.Builder secondDialog = new AlertDialog.Builder(activityContext, theme);
		dialogView = getLayoutInflater().inflate(R.layout.devicelist, null);
		secondDialog.setView(dialogView);
		// The buttons get null listeners here; showDeviceListDialog installs the real ones after
		// the first show.
		secondDialog.setNegativeButton(getResources().getString(R.string.cancel), null);
		secondDialog.setPositiveButton(getResources().getString(R.string.view_help), null);

		secondDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the picker only when the searcher reports its current device ready,
				// disconnecting it first. Otherwise false lets the dialog handle back normally.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if (deviceSearchManager != null && deviceSearchManager.isCurrentDeviceReady()) {
						deviceSearchManager.disconnectDevice();
						dialog.dismiss();
						finish();
						return true;
					}
				}
				return false;
			}
		});
		activityContentDialog = secondDialog.create();
		deviceListAdapter = new DeviceListAdapter(this);
		itemClickListener = new DeviceItemClickListener();
		deviceListView = (ListView) dialogView.findViewById(R.id.listview_devicelist);
		deviceListView.setAdapter(deviceListAdapter);
		deviceListView.setOnItemClickListener(itemClickListener);

		noteLayout = dialogView.findViewById(R.id.ll_note);
		noteTextView = (HwTextView) dialogView.findViewById(R.id.tv_note);

		refreshProgressBar = (HwProgressBar) dialogView.findViewById(R.id.progressbar_refreshing);
		loadingImage = (HwImageView) dialogView.findViewById(R.id.loading);
		connectingLayout = (RelativeLayout) dialogView.findViewById(R.id.relativelayout_connecting);
		titleRelativeLayout = (RelativeLayout) dialogView.findViewById(R.id.relativelayout_title);
		waitingConfirmLayout = (RelativeLayout) dialogView.findViewById(R.id.relativelayout_waiting_confirm);
		titleLayout = (RelativeLayout) dialogView.findViewById(R.id.titleLayout);
		confirmCodeView = (HwTextView) dialogView.findViewById(R.id.confirm_code);
		confirmNameView = (HwTextView) dialogView.findViewById(R.id.confirm_name);
		HwCheckBox check = (HwCheckBox) dialogView.findViewById(R.id.notips);
		check.setOnCheckedChangeListener(new SwitchCheckListener(1, this));
		connectingTextView = (HwTextView) dialogView.findViewById(R.id.connecting);

		titleTextView = (HwTextView) dialogView.findViewById(R.id.textview_title);
		deviceListTextView = (HwTextView) dialogView.findViewById(R.id.textview_device_list);
		titleTextView.setText(getResources().getString(R.string.wireless_projection_title));
		startShowView = (HwTextView) dialogView.findViewById(R.id.start_show);
		useOfHintsView = (HwTextView) dialogView.findViewById(R.id.use_of_hints);

		authCodeEdit = (HnPinEditText) dialogView.findViewById(R.id.authcode_edit);
		authCodeEdit.addTextChangedListener(authCodeWatcher);

		authCodeEdit.setVisibility(View.GONE);
		if (connectingLayout.getVisibility() == View.VISIBLE) {
			connectingLayout.setVisibility(View.GONE);
		}

		Window window = this.activityContentDialog.getWindow();
		if (window == null) {
			PcExplorerLog.logError(TAG, "alertDialog window is null");
		} else {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The searcher is created, initialized and cleared of leftover connecting data before the
		// first forced search.
		deviceSearchManager = new DeviceListBusiness(mainHandler, deviceListAdapter);
		deviceSearchManager.init(activityContext);
		deviceSearchManager.clearConnectingData();

		mIsInitialized = true;
		if (isOpenWirelessProjection) {
			PcExplorerLog.logInfo(TAG, "Start search.");
			deviceSearchManager.startSearching(true);
		}

		// A multiscreen extra selects a controller and starts the timing clock used by the
		// customized-device messages.
		String extraExtra = UtilMethod.getStringExtra(intent, "extra.MULTISCREEN_IE_EXTRA");
		if (extraExtra != null) {
			multiscreenTarget = deviceSearchManager.getController(extraExtra);
			connectStartTime = System.currentTimeMillis();
			PcExplorerLog.logInfo(TAG, "searchbeginTime = " + connectStartTime);
		}

		// Any value other than "false", including an unset property, leaves the no-device note
		// disabled.
		isStaP2pCoex = "false".equals(SystemPropertiesEx.get("ro.connectivity.sta_p2p_coex"));
		dialogDismissListener = new ActivityDismissListener(this, 0);
		isFirstResume = true;

		if (!isReceiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
			registerReceiver(apStatusReceiver, filter, Context.RECEIVER_EXPORTED);
			isReceiverRegistered = true;
		}
		// Created last; MSG_TV_CLONE_AUTH_INFO stores into this map.
		authInfoMap = new HashMap<>();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PcExplorerLog.logInfo(TAG, "onRequestPermissionsResult:" + requestCode);
		// Cleared for any result so the Wi-Fi prompt can show again.
		isRequestingBtPermission = false;
		if (permissions == null || grantResults == null) {
			return;
		}
		boolean isPermissionGranted = false;
		// Request code 1 comes from enableWifi. The request counts as granted unless both arrays
		// are empty (a cancelled request) or the first result is not PERMISSION_GRANTED (0).
		if (requestCode == 1) {
			PcExplorerLog.logInfo(TAG, "grantResults.length:" + grantResults.length + ",permissions:" + permissions.length);
			isPermissionGranted = true;

			if (permissions.length == 0 && grantResults.length == 0) {
				PcExplorerLog.logWarn(TAG, "Permission not granted.");
				isPermissionGranted = false;
			}

			if (grantResults.length > 0 && grantResults[0] != 0) {
				PcExplorerLog.logInfo(TAG, "grantResult:" + grantResults[0]);
				isPermissionGranted = false;
			}

			PcExplorerLog.logInfo(TAG, "isPermissionGranted : " + isPermissionGranted);

			// On grant, Bluetooth and Wi-Fi are both turned on and DeviceListRunnable(…, 0) runs 1
			// s later. On denial, the prompt is dropped and the activity finishes.
			if (isPermissionGranted) {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter != null) {
					adapter.enable();
					ToastUtils.show(activityContext, "\u5f00\u542f\u65e0\u7ebf\u5916\u56f4\u63a5\u53e3:\u84dd\u7259");
				}
				WifiManager wifiManager = (WifiManager) activityContext.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					wifiManager.setWifiEnabled(true);
					ToastUtils.show(activityContext, "\u5f00\u542fWLAN");
				}
				mainHandler.postDelayed(new DeviceListRunnable(this, 0), 1000);
			} else {
				mSetNetworkDialog = null;
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PcExplorerLog.logInfo(TAG, "onResume in");

		// Matches onCreate: other users finish there, so resume does nothing for them.
		int userId = ActivityManagerEx.getCurrentUser();
		if (userId != 0) {
			return;
		}
		// Projection off publishes the closed state and ends the task; otherwise the open state is
		// published and the dismiss listener attached.
		if (!isOpenWirelessProjection) {
			notifyUiStatusChanged(false);
			finishAndRemoveTask();
		} else {
			notifyUiStatusChanged(true);
			activityContentDialog.setOnDismissListener(dialogDismissListener);
		}
		Message hmsg = mainHandler.obtainMessage();
		// The first resume checks right away whether the prompt can close; later resumes recheck
		// the Wi-Fi state after 1 s.
		if (!isFirstResume) {
			hmsg.what = MSG_NOTICE_WIFI_WLAN_DIALOG;
			mainHandler.sendEmptyMessageDelayed(MSG_NOTICE_WIFI_WLAN_DIALOG, 1000);
		} else {
			hmsg.what = MSG_BLUETOOTH_STATE_CHANGED;
			mainHandler.sendMessage(hmsg);
		}
		isFirstResume = false;
		clickWirelessProjection = true;
		// Schedules the no-device note 15 s later while the searcher is not ready.
		if (isStaP2pCoex && deviceSearchManager != null && !deviceSearchManager.isClientReady()) {
			deviceStateHandler.removeMessages(0);
			deviceStateHandler.sendEmptyMessageDelayed(0, 15000);
		}

		if (isAlreadyOpenWlan && deviceSearchManager != null && !deviceSearchManager.isClientConnected() && !deviceSearchManager.isClientBusy()) {
			notifyUiStatusChanged(false);
		}

		// Receivers are registered once here and unregistered only in onDestroy, so they stay
		// active while the activity is stopped.
		if (screenStateReceiver == null) {
			screenStateReceiver = new ScreenStateReceiver();
			IntentFilter screenStateFilter = new IntentFilter();
			screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
			screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
			activityContext.registerReceiver(screenStateReceiver, screenStateFilter, Context.RECEIVER_EXPORTED);
		}
		if (closeDialogsReceiver == null) {
			closeDialogsReceiver = new HomePressReceiver(DeviceListActivity.this);
			IntentFilter closeDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			activityContext.registerReceiver(closeDialogsReceiver, closeDialogsFilter, Context.RECEIVER_EXPORTED);
		}
		PcExplorerLog.logInfo(TAG, "onResume() end");
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActivityManagerEx.getCurrentUser();
	}

	@Override
	protected void onStop() {
		// Other users just stop without touching the picker.
		int userId = ActivityManagerEx.getCurrentUser();
		if (userId != 0) {
			super.onStop();
			return;
		}

		if (activityContentDialog == null) {
			PcExplorerLog.logWarn(TAG, "mActivityContentDialog is null");
			super.onStop();
			return;
		}

		PcExplorerLog.logInfo(TAG, "onStop in");
		// Leaving while an auth code, auth failure or confirmation is pending disconnects, so no
		// half-finished authorization is left behind.
		if (deviceSearchManager != null && (authCodeEdit.getVisibility() == View.VISIBLE || isAuthFailed || isWaitingConfirm)) {
			PcExplorerLog.logInfo(TAG, "disconnect when Activity is stopped during Authorization.");
			deviceSearchManager.disconnectDevice();
		}

		// Dismissing a showing picker goes through onDismissed. An already hidden picker with
		// nothing connected, busy or collaborating publishes the closed state and ends the task
		// itself.
		if (activityContentDialog.isShowing()) {
			activityContentDialog.dismiss();
		} else if (deviceSearchManager != null && !deviceSearchManager.isClientConnected() && !deviceSearchManager.isClientBusy() && !activityContentDialog.isShowing()
				&& !FileManagerApplication.collaborationConnected) {
			notifyUiStatusChanged(false);
			PcExplorerLog.logInfo(TAG, "onStop isOpenWirelessProjection: " + isOpenWirelessProjection);
			if (isOpenWirelessProjection) {
				finishAndRemoveTask();
			}
		}
		// The scan is stopped on every stop that reaches this point.
		stopMiracastScan();
		super.onStop();
	}

	static void resetConnectionState(DeviceListActivity deviceListActivity) {
		deviceListActivity.isConnecting = false;
	}

	/**
	 * Each receiver is unregistered only if present and then nulled, so repeated calls are
	 * harmless.
	 */
	static void unregisterReceivers(DeviceListActivity deviceListActivity) {
		if (deviceListActivity.closeDialogsReceiver != null) {
			deviceListActivity.activityContext.unregisterReceiver(deviceListActivity.closeDialogsReceiver);
			deviceListActivity.closeDialogsReceiver = null;
		}

		if (deviceListActivity.screenStateReceiver != null) {
			deviceListActivity.activityContext.unregisterReceiver(deviceListActivity.screenStateReceiver);
			deviceListActivity.screenStateReceiver = null;
		}
	}

	/**
	 * Drops a pending keyboard request, the secure flag and the keyboard itself.
	 */
	static void releaseResources(DeviceListActivity deviceListActivity) {
		// Also run from onDestroy, so the window never keeps FLAG_SECURE or a pending keyboard
		// request after teardown.
		HandlerHolder.getInstance().getMainHandler().removeCallbacks(deviceListActivity.showInputRunnable);
		deviceListActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		InputMethodManager inputManager = (InputMethodManager) deviceListActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null && null != deviceListActivity.activityContentDialog) {
			View v = deviceListActivity.activityContentDialog.getCurrentFocus();
			if (null != v && null != v.getWindowToken()) {
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		PcExplorerLog.logInfo(TAG, "onDestroy in, isOpenWirelessProjection=" + isOpenWirelessProjection);
		boolean isExecuteDisconnect = false;
		// With projection off, onDestroy disconnects; otherwise it stops the display service, but
		// only if onCreate finished.
		if (!isOpenWirelessProjection && deviceSearchManager != null) {
			deviceSearchManager.disconnectDevice();
			isExecuteDisconnect = true;
		}
		PcExplorerLog.logInfo(TAG, "onDestroy isExecuteDisconnect = " + isExecuteDisconnect);
		if (mIsInitialized) {
			stopMiracastScan();
		}
		if (mIsInitialized && !isExecuteDisconnect && deviceSearchManager != null) {
			deviceSearchManager.stopDisplayService();
		}

		// Pending progress messages, flags and the stored auth map are cleared before the
		// receivers are unregistered.
		progressHandler.removeMessages(0);
		progressHandler.removeMessages(1);
		isConnecting = false;
		connectingAnimation = null;
		multiscreenTarget = null;
		clickWirelessProjection = false;
		if (authInfoMap != null) {
			authInfoMap.clear();
		}

		unregisterReceivers(this);
		releaseResources(this);
		// apStatusReceiver is nulled after unregistering, so it cannot be unregistered twice.
		if (isReceiverRegistered && apStatusReceiver != null) {
			unregisterReceiver(apStatusReceiver);
			isReceiverRegistered = false;
			apStatusReceiver = null;
		}
		// The service callback is unregistered only when no collaboration is connected, so an
		// active collaboration keeps reporting status.
		if (!FileManagerApplication.collaborationConnected) {
			try {
				GardeDexCallback callback = FileManagerApplication.getInstance().statusCallback;
				if (callback != null && deviceCollaborationManager != null) {
					deviceCollaborationManager.unregisterCallback(activityContext.getPackageName(), callback);

					PcExplorerLog.logInfo(TAG, "unregisterCollaborationCallback");
				}
			} catch (RemoteException e) {
				PcExplorerLog.logError(TAG, e.toString());
			}
		}

		super.onDestroy();
	}
}
