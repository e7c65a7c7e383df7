/*
 * Shows a dialog flow when a display device is attached: a privacy protection recommendation,
 * preceded by an adjust-ratio dialog when ROG is not supported. onCreate bails out when the global
 * setting is_display_device_connected reads 1, registers an observer that finishes on that value,
 * turns adjust ratio and privacy protection on, then builds one dialog. Listener classes in the
 * package call back in through package-visible state (adjustRatioDialog, privacyProtectionEnabled)
 * and showRecommendDialogOrFinish, which chains the adjust-ratio dialog to the recommendation.
 * Once projection_bubbles_show_state is 1, that chain finishes instead of showing the
 * recommendation.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.AdjustRatioManager;
import com.hihonor.filemanager.projectionpanel.PrivacyProtectionManager;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

import util.SettingsObserverRegistry;

public class PCModeRecommendActivity extends FragmentActivity {
    private static final String TAG = "PCModeRecommendActivity";

    /**
     * Default used when projection_bubbles_show_state is absent, so an absent value counts as not
     * yet acknowledged.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * Set at the end of onCreate only when the flow proceeds, and cleared in onDestroy only if it
     * still points to this instance, so a newer instance is not wiped.
     */
    private static PCModeRecommendActivity mInstance;

    /**
     * Written by PrivacyProtectionCheckedListener; finish() reads it to decide whether to report
     * an event.
     */
    boolean privacyProtectionEnabled = false;

    /**
     * Package-visible so AdjustRatioNextListener can dismiss it before the recommendation dialog
     * is shown.
     */
    AlertDialog adjustRatioDialog;

    private AlertDialog recommendDialog;

    /**
     * Finishes the activity once is_display_device_connected reads 1 (a missing value also counts
     * as 1), repeating onCreate's check for changes while the dialogs are open.
     */
    private ContentObserver displayConnectionObserver = new ContentObserver(new Handler()) {
        @Override
        public final void onChange(boolean selfChange) {
            int connected =
                    Settings.Global.getInt(PCModeRecommendActivity.this.getContentResolver(),
                            "is_display_device_connected", 1);
            PcExplorerLog.logInfo(TAG, "Display device connection change:" + connected);
            if (connected == 1) {
                PCModeRecommendActivity.this.finish();
            }
        }
    };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        PcExplorerLog.logInfo(TAG, "onCreate");

        // Runs before super.onCreate: on 1 the activity finishes and kills its own process, so no
        // observer is registered, no feature is enabled and mInstance stays unset.
        if (Settings.Global.getInt(getContentResolver(), "is_display_device_connected", 1) == 1) {
            PcExplorerLog.logInfo(TAG, "Don't show recommend page while PC display is not "
                    + "connected.");
            finish();
            Process.killProcess(Process.myPid());
            return;
        }

        // requestWindowFeature must come before any content is added, which is why it precedes
        // super.onCreate and the dialog building.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getGlobalUri returns an Optional, and an empty result passes null as the Uri.
        SettingsObserverRegistry.registerObserver(getContentResolver(),
                (Uri) SettingsObserverRegistry.getGlobalUri("is_display_device_connected").orElse(null),
                displayConnectionObserver);

        super.onCreate(savedInstanceState);
        // Both features start enabled, matching the checkboxes that are set checked when the
        // dialogs are built.
        AdjustRatioManager.enableAdjustRatio(getApplicationContext(), true);
        PrivacyProtectionManager.getInstance().enablePrivacyProtection(getApplicationContext(),
                true);
        // With ROG support only the recommendation dialog is shown; otherwise the adjust-ratio
        // dialog comes first and its button or the back key leads on to
        // showRecommendDialogOrFinish.
        if (DisplayUtils.isRogSupported()) {
            showRecommendDialog();
        } else {
            createAdjustRatioDialog();
        }
        PcExplorerLog.logInfo(TAG, "onCreate instance");
        mInstance = this;
    }

    @Override
    protected final void onResume() {
        PcExplorerLog.logInfo(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected final void onStop() {
        PcExplorerLog.logInfo(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected final void onDestroy() {
        PcExplorerLog.logInfo(TAG, "onDestroy");
        getContentResolver().unregisterContentObserver(displayConnectionObserver);
        if (mInstance == this) {
            mInstance = null;
        }

        // Both dialogs are dismissed here so their windows do not outlive the activity.
        Dialog dialog = recommendDialog;
        if (dialog != null && dialog.isShowing()) {
            recommendDialog.dismiss();
        }

        Dialog adjustRatioDialogInstance = adjustRatioDialog;
        if (adjustRatioDialogInstance != null && adjustRatioDialogInstance.isShowing()) {
            adjustRatioDialog.dismiss();
        }

        super.onDestroy();
    }

    private void showRecommendDialog() {
        PcExplorerLog.logInfo(TAG, "createDialog");
        // Themes are looked up by name at runtime, and the dialog is built on a
        // ContextThemeWrapper over the application context with the alert theme.
        int lightTheme = getApplicationContext().getResources().
                getIdentifier("androidhnext:style/Theme.Magic", null, null);
        getApplicationContext().setTheme(lightTheme);
        int alertTheme = getApplicationContext().getResources().
                getIdentifier("androidhnext:style/Theme.Magic.Dialog.Alert", null, null);
        ContextThemeWrapper newContext = new ContextThemeWrapper(getApplicationContext(),
                alertTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(newContext, alertTheme);
        View contentView = View.inflate(getApplicationContext(), R.layout.privacy_mode_recommend,
                null);
        builder.setView(contentView);
        if (contentView != null) {
            HwCheckBox checkBox = contentView.findViewById(R.id.protect_checkbox);
            // The listener is attached before setChecked(true), so when the initial check changes
            // the box state it goes through PrivacyProtectionCheckedListener and sets
            // privacyProtectionEnabled.
            checkBox.setOnCheckedChangeListener(new PrivacyProtectionCheckedListener(this));
            checkBox.setChecked(true);
        }
        builder.setNeutralButton(R.string.button_known, new BubblesKnownClickListener(this));
        builder.setOnKeyListener(new PCModeKeyListener(this, 0));

        recommendDialog = builder.create();
        if (recommendDialog != null && recommendDialog.isShowing() == false) {
            // The builder context is the application context, not this activity, so the window is
            // given the TYPE_SYSTEM_DIALOG type before show().
            recommendDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            PcExplorerLog.logInfo(TAG, "show dialog");
            recommendDialog.show();
        }
    }

    private void createAdjustRatioDialog() {
        PcExplorerLog.logInfo(TAG, "createAdjustRatioDialog");
        int projectionBubblesShowState =
                Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                        "projection_bubbles_show_state", DEFAULT_STATE);
        PcExplorerLog.logInfo(TAG, "projectionBubblesShowState: " + projectionBubblesShowState);
        // For example, a stored 1 labels the button button_known and 0 or absent labels it
        // adjust_ratio_next; either way AdjustRatioNextListener handles the click.
        int neutralButtonResId = projectionBubblesShowState != 1
                ? R.string.adjust_ratio_next : R.string.button_known;

        int lightTheme = getApplicationContext().getResources().
                getIdentifier("androidhnext:style/Theme.Magic", null, null);
        getApplicationContext().setTheme(lightTheme);
        int alertTheme = getApplicationContext().getResources().
                getIdentifier("androidhnext:style/Theme.Magic.Dialog.Alert", null, null);
        ContextThemeWrapper newContext = new ContextThemeWrapper(getApplicationContext(),
                alertTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(newContext, alertTheme);
        View contentView = View.inflate(getApplicationContext(), R.layout.dialog_adjust_ratio,
                null);
        builder.setView(contentView);
        if (contentView != null) {
            HwCheckBox checkBox = contentView.findViewById(R.id.adjust_ratio_checkbox);
            checkBox.setOnCheckedChangeListener(new AdjustRatioCheckedListener(this));
            checkBox.setChecked(true);
        }
        builder.setNeutralButton(neutralButtonResId, new AdjustRatioNextListener(this));
        // Mode 1 routes the back key to handleAdjustRatioKey instead of the recommendation-dialog
        // branch.
        builder.setOnKeyListener(new PCModeKeyListener(this, 1));
        adjustRatioDialog = builder.create();
        if (adjustRatioDialog != null && adjustRatioDialog.isShowing() == false) {
            adjustRatioDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            PcExplorerLog.logInfo(TAG, "show dialog");
            adjustRatioDialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    public static PCModeRecommendActivity getInstance() {
        return mInstance;
    }

    @Override
    public final void finish() {
        PcExplorerLog.logInfo(TAG, "finishAndRemoveTask activity");
        finishAndRemoveTask();
        if (privacyProtectionEnabled) {
            DisplayUtils.reportEvent(this, 73, "");
        }
    }

    /**
     * Called after the adjust-ratio dialog is closed: a stored value of 0 or an absent value shows
     * the recommendation dialog, and 1 finishes the activity.
     */
    final void showRecommendDialogOrFinish() {
        int projectionBubblesShowState =
                Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                        "projection_bubbles_show_state", DEFAULT_STATE);
        PcExplorerLog.logInfo(TAG, "projectionBubblesShowState: " + projectionBubblesShowState);
        if (projectionBubblesShowState != 1) {
            showRecommendDialog();
        } else {
            finish();
        }
    }

    /**
     * Back-key handling for the adjust-ratio dialog, called from PCModeKeyListener for any mode
     * other than 0; other keys return at once.
     */
    public static void handleAdjustRatioKey(PCModeRecommendActivity activity, DialogInterface dialog,
                                      int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return;
        }
        // Only with a non-null dialog does it dismiss and move on; with null only the log line
        // runs.
        if (dialog != null) {
            dialog.dismiss();
            activity.showRecommendDialogOrFinish();
        }
        PcExplorerLog.logInfo(TAG, "OnKeyListener KEYCODE_BACK For AdjustRatio, so finish activity");
    }
}
