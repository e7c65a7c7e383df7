/*
 * Holds the list of wireless display devices shown in a card-style RecyclerView, kept sorted by
 * ascending priority through DEVICE_ORDER. Callers change the list through addItemToList,
 * removeItemFromList, updateDeviceConnection, setItemDisconnected and clearDevices, which edit the
 * list and ask RecyclerView to redraw. An incoming device is matched to a listed one by its
 * getIndication string, compared without case. For Honor TVs, entries with the same indication are
 * merged by OR-ing their device type bits rather than listed twice. Rows show a name, an icon and
 * a status line, and taps go to the EasyProjection through DeviceClickListener.
 */
package app.desktop.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.android.airsharing.util.UtilMethod;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.EasyProjection;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.hwrecyclerview.card.adapter.HnAbsCardAdapter;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import model.ConnectDeviceData;
import app.util2.CheckUtils;

/**
 * Wireless device list adapter.
 *
 */
public final class WirelessDeviceListAdapter extends HnAbsCardAdapter {
    /**
     * Sorts by ascending getPriority, so lower priority numbers come first; the extractor's mode
     * argument has no effect on the key.
     */
    private static final Comparator<ConnectDeviceData> DEVICE_ORDER = Comparator.comparingInt(
            new SortKeyExtractor(0));

    /**
     * The synchronized wrapper locks each single call such as add, get or sort; each step of the
     * loops below is a separate call.
     */
    private List<ConnectDeviceData> devices = Collections.synchronizedList(new ArrayList<>());

    /**
     * Package-visible so DeviceClickListener can forward taps; it also supplies the resources and
     * strings used in binding.
     */
    EasyProjection projection;

    /**
     * The constructor function.
     *
     * @param instance global projection
     */
    public WirelessDeviceListAdapter(EasyProjection instance) {
        projection = instance;
    }

    /**
     * Two entries count as the same device when their indication strings match without regard to
     * case. Null data, or a first argument without an indication, also returns true, so with a
     * non-empty list addItemToList does not add a device that lacks an indication.
     */
    private static boolean isSameDevice(ConnectDeviceData currentData, ConnectDeviceData data) {
        if (currentData == null || currentData.getIndication() == null || data == null) {
            PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                    "CheckIfKnownAddress : Invalid data.");
            return true;
        }
        if (currentData.getIndication().equalsIgnoreCase(data.getIndication())) {
            PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                    "Known address = " + currentData.getDeviceName() + currentData.getPriority());
            return true;
        }
        return false;
    }

    /**
     * add data.
     *
     * @param currentData currentData
     */
    public void addItemToList(ConnectDeviceData currentData) {
        if (currentData == null) {
            return;
        }
        PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                "Add item to device list." + currentData.getDeviceName() + currentData.getPriority());
        // Size is read once before the loop; nothing is added or removed inside it, and each path
        // that finds a match returns.
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            ConnectDeviceData data = devices.get(i);
            // An Honor TV with an indication merges into an existing entry with the same
            // indication: its type bits are OR-ed in and its name is copied over, so types 0b01
            // and 0b10 give 0b11. The row is redrawn here only when the stored entry is connected.
            if (currentData.isHonorTv() && currentData.getIndication() != null) {
                if (currentData.getIndication().equalsIgnoreCase(data.getIndication())) {
                    int newDeviceType = data.getDeviceType() | currentData.getDeviceType();
                    PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                            "A Honor Tv is found, newDeviceType = " + newDeviceType);
                    data.setDeviceType(newDeviceType);
                    data.setDeviceName(currentData.getDeviceName());
                    if (data.isConnected()) {
                        notifyDataSetChanged();
                    }
                    return;
                }
            } else {
                if (isSameDevice(currentData, data)) {
                    return;
                }
            }
        }
        // With no match, the device is added and the list re-sorted, so its row position depends
        // on priority rather than on arrival order.
        devices.add(currentData);
        devices.sort(DEVICE_ORDER);
        PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                "notify data changed");
        notifyDataSetChanged();
    }

    /**
     * clear the list data.
     */
    public void clearDevices() {
        PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                "Clean list data.");

        devices.clear();
        notifyDataSetChanged();
    }

    /**
     * Set the item status disconnected.
     *
     * @param data its data
     */
    public void setItemDisconnected(ConnectDeviceData data) {
        // Only the first matching entry is marked with status 3004; the whole list is redrawn
        // whether or not a match was found.
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            if (isSameDevice(data, devices.get(i))) {
                devices.get(i).setStatus(3004);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Remove the data.
     *
     * @param currentData its data
     */
    public void removeItemFromList(ConnectDeviceData currentData) {
        if (currentData == null) {
            PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                    "fail to removeItemFromList: data == null.");
            return;
        }
        PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                "Remove item from device list.");
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            ConnectDeviceData data = devices.get(i);
            // Removing an Honor TV clears only the given type bits from the matching entry, the
            // reverse of the merge in addItemToList. With stored 0b11 and target 0b01, the entry
            // stays with 0b10; with target 0b11, the result is 0 and the entry is removed.
            if (currentData.isHonorTv() && currentData.getIndication() != null) {
                if (currentData.getIndication().equalsIgnoreCase(data.getIndication())) {
                    int existing = data.getDeviceType();
                    int target = currentData.getDeviceType();
                    int newDeviceType = existing & ~target;
                    if (newDeviceType == 0) {
                        // Returning right after the removal means the stale size and index are
                        // never used again.
                        devices.remove(i);
                        notifyItemRemoved(i);
                    } else {
                        data.setDeviceType(newDeviceType);
                    }
                    PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                            "A Honor Tv is removed, newDeviceType = " + newDeviceType);
                    return;
                }
            } else {
                if (isSameDevice(currentData, data)) {
                    // Stops at the first match, so at most one entry is removed per call.
                    devices.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /**
     * 获取设备管理列表
     *
     * @param position 位置
     * @return the device.
     */
    public ConnectDeviceData getDevice(int position) {
        // Returns null instead of throwing for negative or too-large positions.
        if (position < 0 || devices == null) {
            return null;
        }
        if (devices.size() <= position) {
            return null;
        }
        return devices.get(position);
    }

    /**
     * 判断设备是否为空
     *
     * @return true: 设备为空 false:设备非空
     */
    public boolean isEmpty() {
        return devices.size() == 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (devices != null) {
            return devices.size();
        }
        return 0;
    }

    @Override
    public int getDividerPaddingEnd(int groupPosition) {
        return -1;
    }

    @Override
    public boolean isNeedSetInterfaceColor() {
        return false;
    }

    /**
     * 更新连接设备状态
     *
     * @param data 数据
     * @return true: 列表已更新 false: 未更新
     */
    public boolean updateDeviceConnection(ConnectDeviceData data) {
        if (data == null) {
            PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                    "fail to updateItemConnection: data == null.");
            return false;
        }
        boolean isDeviceMatched = false;
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            // A matching entry takes the incoming status and priority; the incoming object itself
            // is not stored unless it is connected.
            if (isSameDevice(data, devices.get(i))) {
                devices.get(i).setStatus(data.getStatus());
                devices.get(i).setPriority(data.getPriority());
                isDeviceMatched = true;
                break;
            }
        }
        // With no match, the call reports no change unless flag bit 0x10 is set on the incoming
        // data; in that case the list is still re-sorted and redrawn without adding the data.
        if (!isDeviceMatched && (ConnectDeviceData.getFlags(data) & 0x10) == 0) {
            return false;
        }
        // A connected device replaces the whole list, so afterwards only that device is shown, and
        // it is the incoming object rather than the earlier entry.
        if (data.isConnected()) {
            PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                    "connected data:" + data + " remove other data");
            devices.clear();
            devices.add(data);
        }
        // Re-sorting is needed because the priority of a matched entry may have changed.
        devices.sort(DEVICE_ORDER);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getDividerPaddingStart(int groupPosition) {
        // The divider's start inset is the start margin plus the icon size plus the text padding,
        // each read in pixels from the projection's resources.
        int iconPaddingStart = projection.getResources()
                .getDimensionPixelSize(com.hihonor.uikit.hnbubble.R.dimen.magic_dimens_max_start)
                + projection.getResources()
                .getDimensionPixelSize(com.hihonor.uikit.hnbubble.R.dimen.svg_regular_size);
        int textPaddingStart = projection.getResources()
                .getDimensionPixelSize(R.dimen.wd_list_item_content_padding_start);
        return iconPaddingStart + textPaddingStart;
    }

    @Override
    protected int getGroupId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // No holder is created while the list is empty.
        if (devices != null && devices.size() != 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wireless_device_list_item, parent, false);
            holder = new WirelessDeviceViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WirelessDeviceViewHolder holder = (WirelessDeviceViewHolder) viewHolder;
        PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                "onBindViewHolder view = " + holder.itemView + " position = " + position);
        // Binding is skipped for positions past the end, but the click listener below is still
        // attached.
        if (devices != null && devices.size() > position && devices.get(position) != null
                && devices.get(position) instanceof ConnectDeviceData) {
            ConnectDeviceData data = devices.get(position);
            holder.getNameView().setText(data.getDeviceName());
            // Flag bits 4 or 8 choose the miracast icon and a support text that depends on desktop
            // mode. Otherwise, bit 0x10 chooses the cast-plus icon. With none of these bits set,
            // the DLNA icon is used and the multimedia text is picked by CheckUtils.hasMusicApp.
            // The first two cases show the status line only when UtilMethod.ENABLED_PC is set.
            if ((ConnectDeviceData.getFlags(data) & 4) != 0
                    || (ConnectDeviceData.getFlags(data) & 8) != 0) {
                holder.getIconView().setImageResource(
                        R.drawable.ic_svg_miracast_disconnected_small);
                holder.getConnectionView()
                        .setText(!DisplayUtils.isDesktopMode() ? R.string.only_supports_phonemode
                                : R.string.supports_deskmode);
                holder.getConnectionView().setVisibility(
                        UtilMethod.ENABLED_PC ? View.VISIBLE : View.GONE);
            } else {
                if ((ConnectDeviceData.getFlags(data) & 0x10) != 0) {
                    holder.getIconView().setImageResource(R.drawable.ic_svg_tv_cast_plus);
                    holder.getConnectionView().setText(R.string.supports_deskmode);
                    holder.getConnectionView().setVisibility(
                            UtilMethod.ENABLED_PC ? View.VISIBLE : View.GONE);
                } else {
                    holder.getIconView().setImageResource(R.drawable.ic_svg_tv_dlna);
                    holder.getConnectionView().setText(
                            CheckUtils.hasMusicApp(
                                    projection) ? R.string.only_supports_multimedia
                                    : R.string.only_supports_multimedia_2);
                    holder.getConnectionView().setVisibility(View.VISIBLE);
                }
            }
            // Connection status is applied last, so connected, connecting and failed rows
            // overwrite the support text set above and always show the status line.
            if (data.isConnected()) {
                holder.getNameView().setTextAppearance(
                        R.style.wireless_device_connected);
                holder.getConnectionView().setText(R.string.wd_list_item_connection);
                holder.getConnectionView().setVisibility(View.VISIBLE);
            } else if (data.isConnecting()) {
                String format = String.format(Locale.ROOT,
                        projection.getString(R.string.wd_connecting_dialog),
                        "");
                holder.getConnectionView().setText(format);
                holder.getConnectionView().setVisibility(View.VISIBLE);
            } else if (data.isConnectFailed()) {
                holder.getConnectionView().setText(R.string.wd_list_item_connection_fail);
                holder.getConnectionView().setVisibility(View.VISIBLE);
            } else {
                // Idle rows get the normal name style, which undoes the connected style a recycled
                // view may still carry.
                PcExplorerLog.logInfo("EasyProjection:WirelessDeviceListAdapter",
                        "onBindViewHolder isDeviceConnected = " + data.isConnected());
                holder.getNameView().setTextAppearance(
                        R.style.wireless_device_normal);
            }
        }
        // A new listener on each bind keeps the position in step with the row shown.
        holder.getItemView().setOnClickListener(new DeviceClickListener(this, position));
        super.onBindViewHolder(holder, position);
    }

    /**
     * Wireless device recycle view holder
     *
     */
    public static final class WirelessDeviceViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final HwTextView nameView;
        private final HwImageView iconView;
        private final HwTextView connectionView;

        /**
         * The constructor function.
         *
         * @param itemView itemView
         */
        public WirelessDeviceViewHolder(View itemView) {
            super(itemView);
            // View lookups run once per holder, so binding only sets values.
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.wd_list_item_name);
            iconView = itemView.findViewById(R.id.wd_list_item_icon);
            connectionView = itemView.findViewById(R.id.wd_list_item_connection);
        }

        public View getItemView() {
            return itemView;
        }

        public HwTextView getConnectionView() {
            return connectionView;
        }

        public HwImageView getIconView() {
            return iconView;
        }

        public HwTextView getNameView() {
            return nameView;
        }
    }
}
