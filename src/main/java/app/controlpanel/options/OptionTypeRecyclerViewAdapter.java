/*
 * Feeds the control panel's option list to a RecyclerView, turning each ControlPanelOption's view
 * type into a holder. getItemViewType reads the type from the item. onCreateViewHolder inflates a
 * layout and builds the matching holder with the shared context, window manager, animation manager
 * and click listener, and onBindViewHolder hands the item to the holder's bindHolder. The type 5
 * holder is kept so callers can reach it through getProjectionHolder once the list has been laid
 * out.
 */
package app.controlpanel.options;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationManager;

import model.ControlPanelOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制面板选项列表的 RecyclerView 适配器。根据条目类型创建对应的 OptionTypeViewHolder 并绑定数据。
 */
public final class OptionTypeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored as passed, not copied, so the caller's list and this adapter share contents and
     * counts.
     */
    private List<ControlPanelOption> items;
    private Context context;
    private AlertDialog pendingDialog;
    private WindowManager windowManager;
    private ControlPanelAnimationManager animator;
    /**
     * Read when each holder is created, so setOnItemClickListener must run before the list first
     * lays out. Holders built earlier keep the listener they were given.
     */
    private OptionClickListener listener;
    private AlertDialog projectionDialog;
    /**
     * Null until RecyclerView first asks for a type 5 holder. If more than one is created, only
     * the latest is kept.
     */
    private ProjectionModeViewHolder projectionHolder;
    /**
     * Applied only as a type 5 holder is created. To change the subtitle of an existing holder,
     * call setSubtitle on getProjectionHolder.
     */
    private String pendingText;

    public ProjectionModeViewHolder getProjectionHolder() {
        return projectionHolder;
    }

    public void setPendingText(String text) {
        this.pendingText = text;
    }

    /**
     * alertDialog goes to the type 1 and type 2 holders. modeDialog goes only to the type 5
     * holder.
     */
    public OptionTypeRecyclerViewAdapter(ArrayList arrayList, Context context, WindowManager windowManager,
                                         ControlPanelAnimationManager controlPanelAnimation,
                                         AlertDialog alertDialog, AlertDialog modeDialog) {
        items = arrayList;
        this.context = context;
        pendingDialog = alertDialog;
        this.windowManager = windowManager;
        animator = controlPanelAnimation;
        projectionDialog = modeDialog;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int itemIndex) {
        if (itemIndex < 0 || itemIndex >= items.size()) {
            PcExplorerLog.logError(
                "OptionTypeRecyclerViewAdapter", "getItemViewType: list size is out of range.");
            // -1 matches no case in onCreateViewHolder.
            return -1;
        }
        return items.get(itemIndex).getViewType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int listIndex) {
        String tag = "OptionTypeRecyclerViewAdapter";
        if (holder == null) {
            PcExplorerLog.logWarn(tag, "onBindViewHolder: holder is null.");
            return;
        }
        try {
            // Out-of-range positions are skipped silently. The catch also covers index errors
            // thrown from inside bindHolder.
            if (listIndex < 0 || listIndex >= items.size()) {
                return;
            }
            if (holder instanceof OptionTypeViewHolder) {
                ((OptionTypeViewHolder) holder).bindHolder(items.get(listIndex));
            }
        } catch (IndexOutOfBoundsException e) {
            PcExplorerLog.logError(tag, "On bind view holder exception!");
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        String tag = "OptionTypeRecyclerViewAdapter";
        PcExplorerLog.logDebug(tag, "onCreateViewHolder viewType: " + viewType + ", size: " + items.size());
        if (viewGroup == null) {
            PcExplorerLog.logError(tag, "onCreateViewHolder: parent is null.");
            return null;
        }
        // Types 1, 2 and 5 receive a dialog and types 3 and 4 do not. Types 2, 3 and 5 share the
        // arrow row layout.
        switch (viewType) {
        case 1:
            return new PrivacyProtectionViewHolder(context, LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.control_panel_option_item_switch, viewGroup, false),
                listener, windowManager, animator, pendingDialog
            );
        case 2:
            return new ProjectionModeViewHolder2(context, LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.control_panel_option_item_arrow, viewGroup, false),
                listener, windowManager, animator, pendingDialog
            );
        case 3:
            return new TouchPadViewHolder(
                context, LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.control_panel_option_item_arrow, viewGroup, false
            ), listener, windowManager, animator
            );
        case 4:
            return new AdjustRatioViewHolder(
                context, LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.control_panel_option_item_switch_twoline, viewGroup, false
            ), listener, windowManager, animator
            );
        case 5:
            projectionHolder = new ProjectionModeViewHolder(
                context, LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.control_panel_option_item_arrow, viewGroup, false
            ), listener, windowManager, animator, projectionDialog
            );
            ProjectionModeViewHolder projectionHolder = this.projectionHolder;
            // setSubtitle ignores a null pendingText, so the layout's own text stays until
            // bindHolder sets it.
            projectionHolder.setSubtitle(pendingText);
            return projectionHolder;
        default:
            return null;
        }
    }

    public void setOnItemClickListener(OptionClickListener listener) {
        this.listener = listener;
    }
}
