/*
 * Holds the projection-mode row, whose subtitle names where audio plays, read from a global
 * setting on each bind. The constructor wires a click listener on the whole row and a one-shot
 * layout listener that splits the row width between title and subtitle through computeMaxWidth.
 * openPanel shows the mode dialog and removes the control panel. setSubtitle stores text that
 * later binds reuse while the setting is 1.
 */
package app.controlpanel.options;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.views.ViewClickListener;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.animation.AbstractAnimationDialog;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationDialogManager;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationManager;

import model.ControlPanelOption;
import util.ParamValidator;

/**
 * 投屏模式选项项的 ViewHolder。显示图标与「投屏模式」标题，
 * 副标题为当前音频输出位置（大屏或手机）。
 */
public final class ProjectionModeViewHolder extends OptionTypeViewHolder {
    private Context context;
    private ControlPanelAnimationManager animator;
    private OptionClickListener listener;
    private TextView title;
    private TextView subtitle;
    private ImageView icon;
    private AlertDialog dialog;
    private WindowManager windowManager;
    /**
     * Last non-null text from setSubtitle; bindHolder shows it only while the audio setting is 1.
     */
    private String savedText;

    public ProjectionModeViewHolder(Context context, View view, OptionClickListener optionItemOnClickListener,
                                    WindowManager windowManager, ControlPanelAnimationManager controlPanelAnimation,
                                    AlertDialog alertDialog) {
        super(view);
        // Unlike the other holders, a null dialog also aborts construction. The click listener may
        // still be null.
        if (ParamValidator.anyNull("ProjectionModeViewHolder",
                context, view, windowManager, controlPanelAnimation, alertDialog)) {
            PcExplorerLog.logError("ProjectionModeViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        this.listener = optionItemOnClickListener;
        icon = view.findViewById(android.R.id.icon);
        title = view.findViewById(34603183);
        title.setTextAppearance(R.style.connect_way_normal);
        subtitle = view.findViewById(android.R.id.text1);
        this.windowManager = windowManager;
        animator = controlPanelAnimation;
        dialog = alertDialog;
        context.getSharedPreferences("control_panel", Context.MODE_PRIVATE);

        view.setOnClickListener(new ViewClickListener(1, this));
        view.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                    if (viewTreeObserver.isAlive()) {
                        // Removing itself on the first layout makes the width split run once;
                        // later size changes do not update it.
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }
                    int rootMeasuredWidth = view.getMeasuredWidth();
                    int magicDimensMaxStart = context.getResources()
                        .getDimensionPixelSize(com.hihonor.uikit.hnbubble.R.dimen.magic_dimens_max_start);
                    // Example: a 1000 px row with a 24 px start dimension gives 952 px. The
                    // subtitle then gets at least 952 / 3 = 317 px, and the title gets the rest
                    // through computeMaxWidth.
                    int widthLimit = rootMeasuredWidth - magicDimensMaxStart * 2;
                    if (widthLimit > 0) {
                        subtitle.setMinWidth(widthLimit / 3);
                        int titleMaxWidth = ProjectionModeViewHolder.computeMaxWidth(
                            ProjectionModeViewHolder.this, widthLimit
                        );
                        title.setMaxWidth(titleMaxWidth);
                    }
                }
            }
        );
    }

    public static void openPanel(ProjectionModeViewHolder holder) {
        // The dialog is shown before the panel is closed. With capsule support and a dialog-style
        // animation manager, the manager dismisses the panel; otherwise the panel view is removed
        // from the window manager and status 1 is broadcast.
        holder.dialog.show();
        if (DisplayUtils.isCapsuleSupported()
            && holder.animator instanceof ControlPanelAnimationDialogManager) {
            holder.animator.dismiss();
        } else {
            AbstractAnimationDialog.removeCtrlPanel((ViewGroup) holder.animator.getControlPanelView().get(),
                holder.windowManager);
            holder.animator.sendCapsuleStatusBroadcast(holder.context, 1);
        }
    }

    static int computeMaxWidth(ProjectionModeViewHolder holder, int startPadding) {
        int marginEnd = 0;
        ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            marginEnd = ((ViewGroup.MarginLayoutParams) lp).getMarginEnd();
        }
        int paddingRight = holder.context.getResources()
            .getDimensionPixelSize(com.hihonor.uikit.hnbubble.R.dimen.padding_l);
        // Integer division runs first, so 952 / 3 * 2 is 634. With a 48 px icon, a 16 px end
        // margin and 16 px padding, the title gets 554 px.
        int maxLength = startPadding / 3 * 2 - holder.icon.getMeasuredWidth() - marginEnd - paddingRight;
        return maxLength;
    }

    @Override
    public void bindHolder(ControlPanelOption controlPanelOptionItem) {
        if (controlPanelOptionItem == null) {
            PcExplorerLog.logError("ProjectionModeViewHolder", "bindHolder controlPanelOptionItem is null.");
            return;
        }
        icon.setImageResource(controlPanelOptionItem.getIconRes());
        title.setText(context.getResources().getString(controlPanelOptionItem.getTitleRes()));

        // 获取当前的模式状态
        String currentScreenModeText = context.getResources()
            .getString(R.string.auidio_switch_big_screen);
        // A missing setting defaults to 1. Value 0 shows the phone text, 1 shows the saved text or
        // else the big-screen text, and any other value keeps the big-screen text set above.
        int currentScreenMode = Settings.Global.getInt(
            context.getContentResolver(), "audio_vedio_switch", 1);

        // 根据模式设置副标题文本
        if (currentScreenMode == 0) {
            currentScreenModeText = context.getResources()
                .getString(R.string.auidio_switch_phone);
        } else if (currentScreenMode == 1) {
            currentScreenModeText = savedText != null
            ? savedText
            : context.getResources().getString(R.string.auidio_switch_big_screen);
        }

        subtitle.setText(currentScreenModeText);
    }

    /**
     * 设置副标题文本
     *
     * @param text 新的副标题文本
     */
    public final void setSubtitle(String text) {
        // Null is ignored, so the adapter's unset pending text leaves the current subtitle alone.
        if (text != null) {
            this.savedText = text;
            subtitle.setText(text);
        }
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            getAdapterPosition();
            listener.onOptionClick();
        }
    }
}
