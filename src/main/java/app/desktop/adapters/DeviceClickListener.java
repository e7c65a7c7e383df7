/*
 * Forwards a tap on a wireless device row to the adapter's EasyProjection, passing the row
 * position captured when the row was bound; nothing happens when no projection is set.
 */
package app.desktop.adapters;

import android.view.View;

import com.hihonor.filemanager.desktopinstruction.EasyProjection;

/**
 * device clicklistener
 *
 */
final class DeviceClickListener implements View.OnClickListener {
    final WirelessDeviceListAdapter owner;
    final int position;

    /**
     * the constructor function.
     *
     * @param owner owner
     */
    DeviceClickListener(WirelessDeviceListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        if (owner.projection == null) {
            return;
        }
        if (!(owner.projection instanceof EasyProjection)) {
            return;
        }
        owner.projection.onDeviceItemClick(position);
    }
}
