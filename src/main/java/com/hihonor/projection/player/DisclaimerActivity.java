/*
 * Shows a notice dialog and records whether the user accepts it. The positive action stores
 * has_disclaimer=true in the private "disclaimer" preferences, opens DeviceListActivity and
 * finishes. The negative action and the back-key action only finish. The activity lives only while
 * it is in the foreground, because onPause finishes it, and onStop and onDestroy close the dialog
 * so it does not stay up after the activity.
 */
package com.hihonor.projection.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.hihonor.filemanager.helpers.PcExplorerLog;

public class DisclaimerActivity extends Activity {
    private NoticeDialog mNoticeDialog = null;
    private DisclaimerActivity mActivity = null;
    private SharedPreferences preferences = null;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;
        this.preferences = getSharedPreferences("disclaimer", Context.MODE_PRIVATE);
        this.mNoticeDialog = new NoticeDialog(this.mActivity);
        // The dialog is shown before its listeners are set, but all three are attached within this
        // same onCreate call, before any user input is handled.
        this.mNoticeDialog.show();
        PcExplorerLog.logDebug("DisclaimerActivity", "show NoticeDialog in");

        this.mNoticeDialog.setNegativeClickListener(new NoticeDialog.DialogAction() {
            @Override
            public void invoke() {
                PcExplorerLog.logDebug("DisclaimerActivity", "setNegativeClicklistener");
                DisclaimerActivity.this.finish();
                DisclaimerActivity.this.mNoticeDialog.dismiss();
            }
        });
        this.mNoticeDialog.setPositiveClickListener(new NoticeDialog.DialogAction() {
            @Override
            public void invoke() {
                PcExplorerLog.logDebug("DisclaimerActivity", "setPositiveClicklistener");
                SharedPreferences.Editor ed = DisclaimerActivity.this.preferences.edit();
                ed.putBoolean("has_disclaimer", true);
                // commit writes synchronously, so the accepted flag is stored before the next
                // screen is started; the flag stays set even if that start then fails.
                ed.commit();
                Intent intent = new Intent(DisclaimerActivity.this, DeviceListActivity.class);
                // If DeviceListActivity is already in the task, the activities above it are
                // cleared rather than another copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    DisclaimerActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    PcExplorerLog.logError("DisclaimerActivity", "DevicelistActivityNotFoundException");
                }
                // Finishes whether or not the start succeeded, so a missing target still closes
                // the notice.
                DisclaimerActivity.this.finish();
                DisclaimerActivity.this.mNoticeDialog.dismiss();
            }
        });
        // key back quit
        this.mNoticeDialog.setKeyClickListener(new NoticeDialog.DialogAction() {
            @Override
            public void invoke() {
                PcExplorerLog.logDebug("DisclaimerActivity", "setCancelClicklistener");
                DisclaimerActivity.this.finish();
                DisclaimerActivity.this.mNoticeDialog.dismiss();
            }
        });
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Any interruption that pauses the activity, such as another window coming forward, ends
        // the notice without recording acceptance.
        finish();
    }

    @Override
    protected final void onStop() {
        super.onStop();

        if (mNoticeDialog != null) {
            mNoticeDialog.dismiss();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        if (mNoticeDialog != null) {
            mNoticeDialog.dismiss();
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        // Shows the dialog again each time the activity resumes; on first start this follows the
        // show call in onCreate.
        if (mNoticeDialog != null) {
            mNoticeDialog.show();
        }

    }
}
