/*
 * Handles a tap on one row of the connect-way list by starting the activity class stored at the
 * same index in the owning adapter's targetClasses list. The adapter creates one instance per
 * bound row and passes that row's position in. Failures to start the activity are logged and then
 * dropped.
 */
package app.desktop.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.hihonor.filemanager.helpers.PcExplorerLog;

/**
 * 连接Listener
 *
 */
final class ConnectWayClickListener implements View.OnClickListener {
    final ConnectWayListAdapter owner;
    final int position;

    /**
     * the constructor function.
     *
     * @param owner owner
     */
    ConnectWayClickListener(ConnectWayListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent();
        // The bounds check leaves the intent without a target class when the position has no
        // matching entry; any failure to start is caught below.
        if (owner.targetClasses != null && !owner.targetClasses.isEmpty()
                && position < owner.targetClasses.size() && position >= 0) {
            intent.setClass(owner.activity, owner.targetClasses.get(position));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            owner.activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            PcExplorerLog.logWarn("PCHelpInformationActivity"
                    + ":HelpInfoConnectWayListAdapter", " fail to start activity.intent, "
                    + "occur ActivityNotFoundException");
        }
    }
}
