/*
 * Drives a RecyclerView of help steps, where each ConnectStep's getType value picks both the row
 * layout and the ViewHolder class. onCreateViewHolder maps type values 1 to 10 to holders.
 * onBindViewHolder hands the step to any holder that is a DesktopViewHolder through bindHolder.
 * When a video row (type 2) leaves the window, its video view is reset. The step list is read
 * without a null check, so it must be non-null for size and type lookups.
 */
package app.desktop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.views.DesktopViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.EmptyHelpViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.HelpFaqViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.HelpStepCastDlnaViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.HelpStepImageTextViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.HelpStepImageTipViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.HelpStepOnlyViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.HelpStepTextViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.HelpVideoViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.PcVideoBaseView;
import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.util.ArrayList;
import java.util.List;

import model.ConnectStep;

/**
 * help recyclerview adapter
 */
public final class HelpRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to each holder constructor; this is separate from the parent's context, which is used
     * for inflating.
     */
    private Context context;
    private List<ConnectStep> items;

    /**
     * 帮助列表项
     *
     * @param connectSteps 帮助连接
     * @param context      上下文
     */
    public HelpRecyclerViewAdapter(ArrayList<ConnectStep> connectSteps,
            Context context) {
        // The list is stored by reference, so changes the caller makes to it show in getItemCount
        // and binding once RecyclerView is notified.
        this.items = connectSteps;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions are logged and reported as type -1, which matches no case in
        // onCreateViewHolder.
        if (position < 0 || position >= items.size()) {
            PcExplorerLog.logError("HelpRecyclerViewAdapter",
                    "getItemViewType: list size is out of range.");
            return -1;
        }
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            PcExplorerLog.logWarn("HelpRecyclerViewAdapter",
                    "onBindViewHolder: holder is null.");
            return;
        }
        try {
            // Holders that are not DesktopViewHolder instances are left as inflated; the position
            // check repeats the bounds guard used in getItemViewType.
            if (position >= 0 && position < items.size()
                    && holder instanceof DesktopViewHolder) {
                ((DesktopViewHolder) holder).bindHolder(items.get(position));
            }
        } catch (IndexOutOfBoundsException indexOutOfBounds) {
            PcExplorerLog.logError("HelpRecyclerViewAdapter",
                    "HelpRecyclerViewAdapter On bind view holder exception!");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        PcExplorerLog.logDebug("HelpRecyclerViewAdapter",
                "onCreateViewHolder" + " viewType: " + viewType + ", size: " + items.size());
        // A null parent returns no holder before any inflation is tried.
        if (parent == null) {
            PcExplorerLog.logError("HelpRecyclerViewAdapter",
                    "onCreateViewHolder: parent is null.");
            return null;
        }
        // Each type value picks a layout, and every layout is inflated unattached with the
        // parent's context; for example, type 4 builds a HelpStepImageTextViewHolder on
        // help_text_image_item. Types 8, 9 and 10 share HelpStepOnlyViewHolder and differ only in
        // their layout. Type 1 is the only holder built without the context field. Unknown types,
        // including -1, leave the holder null.
        switch (viewType) {
            case 2:
                holder = new HelpVideoViewHolder(context,
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.help_video_item,
                                parent, false));
                break;
            case 5:
                holder = new HelpStepCastDlnaViewHolder(context,
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.help_device_type_item, parent, false));
                break;
            case 3:
                holder = new HelpStepImageTipViewHolder(context,
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.help_text_image_detail_item, parent, false));
                break;
            case 4:
                holder = new HelpStepImageTextViewHolder(context,
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.help_text_image_item, parent, false));
                break;
            case 6:
                holder = new HelpStepTextViewHolder(context,
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.help_connect_magicbook_item, parent, false));
                break;
            case 1:
                holder = new EmptyHelpViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.help_network_item, parent, false));
                break;
            case 7:
                holder = new HelpFaqViewHolder(context,
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.help_faq_item, parent, false));
                break;
            case 8:
                holder = new HelpStepOnlyViewHolder(context,
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.help_wire_two_text_item, parent, false));
                break;
            case 9:
                holder = new HelpStepOnlyViewHolder(context,
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.help_wire_two_image_item, parent, false));
                break;
            case 10:
                holder = new HelpStepOnlyViewHolder(context,
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.help_wire_one_text_item, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // view type 2 is the video item
        if (holder.getItemViewType() == 2) {
            PcVideoBaseView pcVideoBaseView = holder.itemView.findViewById(R.id.video_view);
            PcExplorerLog.logInfo("HelpRecyclerViewAdapter",
                    "onViewDetachedFromWindow pcVideoBaseView = " + pcVideoBaseView);
            pcVideoBaseView.resetVideo();
        }
    }
}
