/*
 * Backs a device picker list. Devices arrive through addItemToList, leave through
 * removeItemFromList and are marked disconnected through setItemDisconnected. All three match
 * entries by a case-insensitive comparison of getIndication. Entries for which isHonorTv holds are
 * merged rather than duplicated: their device type bits are OR-ed on add and cleared on remove, so
 * one row can carry several capabilities. The list is re-sorted after each insertion. Insertions,
 * removals, clearing and disconnect marking call notifyDataSetChanged so that getView redraws,
 * choosing icon and status text from those bits and the connection state.
 */
package com.hihonor.projection.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hihonor.android.airsharing.util.UtilMethod;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.desktop.adapters.SortKeyExtractor;
import model.ConnectDeviceData;
import app.util2.CheckUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class DeviceListAdapter extends BaseAdapter {

    private static final String TAG = "MyDeviceListAdapter";

    /**
     * Tested against ConnectDeviceData.getFlags, like the DLNA and desktop mode bits, while
     * TYPE_SHARING_BIT is tested against getDeviceType instead.
     */
    private static final int TYPE_CASTPLUS_BIT = 4;

    private static final int TYPE_DLNA_BIT = 8;

    private static final int TYPE_DESKTOPMODE_BIT = 0x10;

    private static final int TYPE_SHARING_BIT = 0x2000;

    private static final int CONNECT_STATE_DISCONNECTED = 3004;

    /**
     * Shared by every adapter instance and orders entries by the int key that SortKeyExtractor(1)
     * yields for each one.
     */
    @SuppressWarnings("FinalStatic")
    private final static Comparator<ConnectDeviceData> sortComparator =
            Comparator.comparingInt(new SortKeyExtractor(1));

    private Context context;

    /**
     * Each single get, add, remove or sort call is synchronized on the list; getItems hands out
     * this same list, so changes made through it skip notifyDataSetChanged.
     */
    private List<ConnectDeviceData> items;

    public DeviceListAdapter(Context mainActivity) {
        super();
        items = Collections.synchronizedList(new ArrayList<ConnectDeviceData>());
        context = mainActivity;
    }

    /**
     * A null data, null data indication or null item counts as known; so with a non-empty list,
     * addItemToList never inserts data whose indication is null, while an empty list accepts it
     * because the loop does not run.
     */
    private static boolean isKnownAddress(ConnectDeviceData data, ConnectDeviceData item) {
        if ((data == null) || (data.getIndication() == null) || (item == null)) {
            PcExplorerLog.logInfo(TAG, "CheckIfKnownAddress : Invalid data.");
            return true;
        }
        if (data.getIndication().equalsIgnoreCase(item.getIndication())) {
            PcExplorerLog.logInfo(TAG, "Known address = " + data.getDeviceName() + data.getPriority());
            return true;
        }
        return false;
    }

    public void addItemToList(ConnectDeviceData data) {
        if (data == null) {
            return;
        }
        PcExplorerLog.logInfo(TAG, "Add item to device list." + data.getDeviceName() + data.getPriority());
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ConnectDeviceData item = items.get(i);
            // The Honor TV check runs before isKnownAddress for each item, so a TV with a matching
            // indication merges its type bits; any other device with a matching indication is
            // dropped as a duplicate. Example: stored type 0x4 plus incoming 0x8 becomes 0xC on
            // the existing entry.
            if (data.isHonorTv() && data.getIndication() != null
                    && data.getIndication().equalsIgnoreCase(item.getIndication())) {
                // 荣耀tv
                int newDeviceType = item.getDeviceType() | data.getDeviceType();
                PcExplorerLog.logInfo(TAG, "A Honor Tv is found, newDeviceType = " + newDeviceType);
                item.setDeviceType(newDeviceType);
                // The merged entry keeps its position; the list is not re-sorted here.
                return;
            }

            if (isKnownAddress(data, item)) {
                return;
            }
        }
        items.add(data);
        // Sorting after each add places the new entry by its key instead of at the end.
        items.sort(sortComparator);
        PcExplorerLog.logInfo(TAG, "notify data changed");
        notifyDataSetChanged();
    }

    public final void clearList() {
        PcExplorerLog.logInfo(TAG, "Clean list data.");
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public final List<ConnectDeviceData> getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (position < 0 || items == null) {
            return null;
        }

        if (items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so rows have no distinct ids.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PcExplorerLog.logError(TAG, "getView");
        // An empty list yields null rather than a view.
        if (items == null || items.size() == 0) {
            return null;
        }

        if (convertView == null) {
            // The view is inflated without a parent. The holder is built once and stored as the
            // tag, so recycled views reuse it instead of calling findViewById again.
            convertView = LayoutInflater.from(context).inflate(R.layout.devicelist_item, null);
            if (convertView.getTag() == null) {
                DeviceItemHolder holder = new DeviceItemHolder();
                holder.icon = convertView.findViewById(R.id.imageview_device_icon1);
                holder.name = convertView.findViewById(R.id.textview_device_name);
                holder.state = convertView.findViewById(R.id.textview_device_state);
                holder.divider = convertView.findViewById(R.id.listview_view);
                convertView.setTag(holder);
            }
        }

        // An out-of-range position hides only the icon and name; state text and divider keep
        // whatever the recycled view last showed.
        if ((position < 0) || (position >= items.size())) {
            DeviceItemHolder tag = (DeviceItemHolder) convertView.getTag();
            tag.icon.setVisibility(View.GONE);
            tag.name.setVisibility(View.GONE);
            return convertView;
        }

        DeviceItemHolder tag = (DeviceItemHolder) convertView.getTag();
        ConnectDeviceData data = items.get(position);
        if (data != null) {
            tag.name.setText(data.getDeviceName());
            if (!UtilMethod.ENABLED_PC) {
                tag.state.setVisibility(View.GONE);
            } else {
                tag.state.setVisibility(View.VISIBLE);
            }
            // The sharing bit in the device type outranks all flag checks. For example, type
            // 0x2004 shows the cast plus icon and desk mode text whatever the flags are.
            int state = data.getDeviceType() & TYPE_SHARING_BIT;
            PcExplorerLog.logInfo(TAG, "state = " + state + data.getDeviceName());
            int resId = R.string.supports_deskmode;
            // Branch order sets the priority: sharing bit, then cast plus or DLNA flag, then
            // desktop mode flag, and otherwise the DLNA icon with multimedia text chosen by
            // whether a music app is present.
            if (state != 0) {
                tag.icon.setImageResource(R.drawable.ic_svg_tv_cast_plus);
                tag.state.setText(R.string.supports_deskmode);
            } else if ((ConnectDeviceData.getFlags(data) & TYPE_CASTPLUS_BIT) != 0
                || (ConnectDeviceData.getFlags(data) & TYPE_DLNA_BIT) != 0) {
                tag.icon.setImageResource(R.drawable.ic_svg_miracast_disconnected_small);
                // Outside desktop mode this row reads phone mode only; in desktop mode it reuses
                // the desk mode string held in resId.
                tag.state.setText(
                    !DisplayUtils.isDesktopMode() ? R.string.only_supports_phonemode : resId);
            } else if ((ConnectDeviceData.getFlags(data) & TYPE_DESKTOPMODE_BIT) != 0) {
                tag.icon.setImageResource(R.drawable.ic_svg_tv_cast_plus);
                tag.state.setText(R.string.supports_deskmode);
            } else if ((ConnectDeviceData.getFlags(data) & TYPE_DESKTOPMODE_BIT) != 0) {
                tag.icon.setImageResource(R.drawable.ic_svg_tv_cast_plus);
                tag.state.setText(R.string.supports_deskmode);
            } else if ((ConnectDeviceData.getFlags(data) & TYPE_DESKTOPMODE_BIT) != 0) {
                tag.icon.setImageResource(R.drawable.ic_svg_tv_cast_plus);
                tag.state.setText(R.string.supports_deskmode);
            } else {
                tag.icon.setImageResource(R.drawable.ic_svg_tv_dlna);
                boolean music = CheckUtils.hasMusicApp(context);
                tag.state.setText(
                    music ? R.string.only_supports_multimedia : R.string.only_supports_multimedia_2);
            }
            // The connection state overrides the capability text chosen above, with connected
            // checked before connecting and connecting before failed.
            if (data.isConnected()) {
                tag.state.setText(R.string.wd_list_item_connection);
                tag.name.setTextAppearance(R.style.devicename_selected);
            } else if (data.isConnecting()) {
                String str = context.getString(R.string.wd_connecting_dialog);
                // The connecting string is formatted with an empty argument, so its placeholder
                // renders as nothing.
                String connecting = String.format(Locale.ROOT, str, "");
                tag.state.setText(connecting);
            } else if (data.isConnectFailed()) {
                tag.state.setText(R.string.wd_list_item_connection_fail);
            }
        }

        // Both branches set the divider visibility because a recycled view may carry the previous
        // row's setting. With three items, only position 2 hides it.
        if (position == items.size() - 1) {
            tag.divider.setVisibility(View.GONE);
        } else {
            tag.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void removeItemFromList(ConnectDeviceData data) {
        if (data == null) {
            PcExplorerLog.logInfo(TAG, "fail to removeItemFromList: data == null.");
            return;
        }
        PcExplorerLog.logInfo(TAG, "Remove item from device list.");
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ConnectDeviceData item = items.get(i);
            // For a matching Honor TV, only the departing capability bits are cleared. For
            // example, stored 0xC minus 0x4 leaves 0x8 and the row stays; removing 0xC leaves 0
            // and the row goes.
            if (data.isHonorTv() && data.getIndication() != null
                    && data.getIndication().equalsIgnoreCase(item.getIndication())) {
                // 荣耀tv
                int deviceType = item.getDeviceType();
                int newDeviceType = deviceType & (~data.getDeviceType());
                if (newDeviceType == 0) {
                    // 剩余功能为0，删除此设备
                    items.remove(i);
                    notifyDataSetChanged();
                } else {
                    // 剩余有其他功能，刷新部分功能状态
                    item.setDeviceType(newDeviceType);
                    notifyDataSetChanged();
                }
                PcExplorerLog.logInfo(TAG, "A Honor Tv is removed, newDeviceType = " + newDeviceType);
                // Stopping after the first match matters: removal shifts later indices, and size
                // was read before the loop.
                break;
            }

            // A non-TV entry is removed outright on its first indication match.
            if (isKnownAddress(data, item)) {
                items.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Only the first matching entry is marked disconnected, but the list is refreshed even when
     * nothing matched.
     */
    public void setItemDisconnected(ConnectDeviceData data) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (isKnownAddress(data, items.get(i))) {
                items.get(i).setStatus(CONNECT_STATE_DISCONNECTED);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so getView binds data without repeated lookups.
     */
    private static final class DeviceItemHolder {
        HwImageView icon;

        HwTextView name;

        HwTextView state;

        View divider;
    }
}
