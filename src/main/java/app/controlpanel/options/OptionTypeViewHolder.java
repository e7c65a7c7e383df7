/*
 * Defines the base for control panel option rows: each subclass binds a ControlPanelOption in
 * bindHolder and handles clicks as the row's View.OnClickListener. The static helpers build the
 * option list for PC mode and remove the control panel window. View types 2 and 3 in that list
 * select the projection-mode and touchpad holders in the adapter.
 */
package app.controlpanel.options;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.animation.AbstractAnimationDialog;

import model.ControlPanelOption;

import java.util.ArrayList;

/**
 * 控制面板单个选项项的 ViewHolder 抽象基类。子类负责绑定 ControlPanelOption 并处理点击。
 */
public abstract class OptionTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public OptionTypeViewHolder(View view) {
        super(view);
    }

    /**
     * 绑定控制面板选项项，设置控件
     *
     * @param controlPanelOptionItem 控制面板选项项
     */
    public abstract void bindHolder(ControlPanelOption controlPanelOptionItem);

    /**
     * 创建 PC 模式下的选项项：投屏模式与触摸板
     *
     * @param context Context
     * @return optionItems
     */
    public static ArrayList createOptionItems(Context context) {
        String tag = "AbstractOptionTypeViewHolder";
        if (context == null) {
            PcExplorerLog.logError(tag, "addOptionItemForPcMode: context is null.");
            // A null context gives an empty list rather than null, so the adapter can still count
            // zero items.
            return new ArrayList<ControlPanelOption>(10);
        }
        // Items are added in display order: projection mode first, then touchpad. Only projection
        // mode carries a subtitle.
        ArrayList optionItems = new ArrayList<ControlPanelOption>(2);

        ControlPanelOption exDisplayItem = new ControlPanelOption(
            R.string.projection_mode, R.drawable.ic_svg_projection_mode
        );
        exDisplayItem.setViewType(2);
        exDisplayItem.setSubtitleRes(R.string.projection_mode_pc);
        optionItems.add(exDisplayItem);

        ControlPanelOption mouseItem = new ControlPanelOption(
            R.string.multiscreen_collaboration_touchpad,
            R.drawable.ic_svg_mouse
        );
        mouseItem.setViewType(3);
        optionItems.add(mouseItem);
        return optionItems;
    }

    /**
     * 关闭动画窗口
     */
    public static void showPanelAnimation(ViewGroup ctrlPanel, WindowManager windowManager) {
        AbstractAnimationDialog.removeCtrlPanel(ctrlPanel, windowManager);
    }
}
