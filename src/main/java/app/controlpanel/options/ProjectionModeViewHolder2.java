/*
 * Binds one control panel option row that shows an icon, a title and a subtitle, and sizes the two
 * text views once the row is first laid out. The constructor keeps the context, window manager,
 * animation manager and dialog it is given. The static showModeDialog later uses them to show the
 * dialog and then close the panel. Clicks are handed to a ViewClickListener built with this
 * holder, and onClick forwards them to the option click listener when one was given.
 */
package app.controlpanel.options;

import android.app.AlertDialog;
import android.content.Context;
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

public final class ProjectionModeViewHolder2 extends OptionTypeViewHolder {
    private Context context;
    private OptionClickListener listener;
    private ImageView icon;
    private TextView title;
    private TextView subtitle;
    private WindowManager windowManager;
    private ControlPanelAnimationManager animator;
    private AlertDialog dialog;

    public ProjectionModeViewHolder2(Context context, View view, OptionClickListener optionClickListener, WindowManager windowManager, ControlPanelAnimationManager controlPanelAnimationManager, AlertDialog alertDialog) {
        super(view);
        // If the context, view, window manager, animation manager or dialog is null, the error is
        // logged and construction stops here, leaving every field unset and no listeners attached.
        // The option click listener is not part of this check and may be null.
        if (ParamValidator.anyNull("ProjectionModeViewHolder", context, view, windowManager, controlPanelAnimationManager, alertDialog)) {
            PcExplorerLog.logError("ProjectionModeViewHolder", "construct param is null.");
            return;
        }
        this.context = context;
        this.listener = optionClickListener;
        this.icon = (ImageView) view.findViewById(android.R.id.icon);
        TextView textView = (TextView) view.findViewById(34603183);
        this.title = textView;
        textView.setTextAppearance(R.style.connect_way_normal);
        this.subtitle = (TextView) view.findViewById(android.R.id.text1);
        this.windowManager = windowManager;
        this.animator = controlPanelAnimationManager;
        this.dialog = alertDialog;
        view.setOnClickListener(new ViewClickListener(2, this));
        // The sizes depend on measured widths, so they are set in a global layout callback rather
        // than directly in the constructor.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                // The listener removes itself on the first callback so the widths are computed
                // only once; removal is tried only on a live observer, because a dead one throws
                // IllegalStateException.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                // Row width without the start padding on both sides
                final int dimensionPixelSize = view.getMeasuredWidth() - context.getResources().getDimensionPixelSize(com.hihonor.uikit.hnbubble.R.dimen.magic_dimens_max_start) * 2;
                // A row that is not yet measured, or is narrower than the two paddings, gives zero
                // or less, and then both widths are left alone. Example: a width of 1000 and a
                // padding of 24 give 952, so the subtitle gets at least 952 / 3 = 317 pixels.
                if (dimensionPixelSize > 0) {
                    ProjectionModeViewHolder2.this.subtitle.setMinWidth(dimensionPixelSize / 3);
                    ProjectionModeViewHolder2.this.title.setMaxWidth(ProjectionModeViewHolder2.computeTitleMaxWidth(ProjectionModeViewHolder2.this, dimensionPixelSize));
                }
            }
        });
    }

    /**
     * Shows the stored dialog first. If capsules are supported and the animation manager is a
     * ControlPanelAnimationDialogManager, the panel is dismissed through that manager and nothing
     * else happens. Otherwise the panel view is removed through the window manager and a capsule
     * status broadcast with value 1 is sent.
     */
    public static void showModeDialog(ProjectionModeViewHolder2 holder) {
        holder.dialog.show();
        if (DisplayUtils.isCapsuleSupported() && (holder.animator instanceof ControlPanelAnimationDialogManager)) {
            holder.animator.dismiss();
            return;
        }
        AbstractAnimationDialog.removeCtrlPanel((ViewGroup) holder.animator.getControlPanelView().get(), holder.windowManager);
        holder.animator.sendCapsuleStatusBroadcast(holder.context, 1);
    }

    // The title gets two thirds of the row, minus the icon, its end margin and the padding.
    static int computeTitleMaxWidth(ProjectionModeViewHolder2 holder, int measuredWidth) {
        ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
        // Integer division happens first: with 952, 952 / 3 * 2 = 634, and an icon of 40, an end
        // margin of 8 and a padding of 16 leave 570. Without margin layout params the margin
        // counts as 0.
        return ((measuredWidth / 3) * 2) - holder.icon.getMeasuredWidth() - (layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).getMarginEnd() : 0) - holder.context.getResources().getDimensionPixelSize(com.hihonor.uikit.hnbubble.R.dimen.padding_l);
    }

    @Override
    public void bindHolder(ControlPanelOption controlPanelOptionItem) {
        // A null option is only logged, and the row keeps whatever it showed before.
        if (controlPanelOptionItem == null) {
            PcExplorerLog.logError("ProjectionModeViewHolder", "bindHolder controlPanelOptionItem is null.");
            return;
        }
        this.icon.setImageResource(controlPanelOptionItem.getIconRes());
        // The title text is looked up from its resource id through the context, while the
        // subtitle's resource id is passed straight to setText.
        this.title.setText(this.context.getResources().getString(controlPanelOptionItem.getTitleRes()));
        this.subtitle.setText(controlPanelOptionItem.getSubtitleRes());
    }

    @Override
    public final void onClick(View view) {
        OptionClickListener optionClickListener = this.listener;
        // When no option click listener was given, the click does nothing.
        if (optionClickListener != null) {
            getAdapterPosition();
            optionClickListener.onOptionClick();
        }
    }
}
