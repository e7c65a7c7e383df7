/*
 * Binds the touch pad row of a control panel. When the row is tapped in PC cast mode, it starts a
 * touch pad activity on the default display, and after any tap it closes the panel. The
 * constructor stores the context, window manager and animation manager and computes the title
 * width once after the first layout. bindHolder fills in the icon and title. onClick notifies the
 * option click listener, may launch the activity, and then closes the panel through the animation
 * manager or through OptionTypeViewHolder.showPanelAnimation and a capsule status broadcast.
 */
package app.controlpanel.options;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationDialogManager;
import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationManager;
import model.ControlPanelOption;
import util.ParamValidator;

public final class TouchPadViewHolder extends OptionTypeViewHolder {
    /**
     * Fixed component that the intent in onClick targets explicitly.
     */
    private final ComponentName imitateComponent = new ComponentName("com.hihonor.desktop.systemui", "com.hihonor.systemui.mk.activity.ImitateActivity");
    private Context context;
    private OptionClickListener listener;
    private ImageView icon;
    private View arrowView;
    private TextView title;
    private TextView subtitle;
    private WindowManager windowManager;
    private ControlPanelAnimationManager animator;

    public TouchPadViewHolder(Context context, View view, OptionClickListener optionClickListener, WindowManager windowManager, ControlPanelAnimationManager controlPanelAnimationManager) {
        super(view);
        // If the context, view, window manager or animation manager is null, the error is logged
        // and construction stops here with no field set and no listener attached. The option click
        // listener may still be null.
        if (ParamValidator.anyNull("TouchPadViewHolder", context, view, windowManager, controlPanelAnimationManager)) {
            PcExplorerLog.logError("TouchPadViewHolder", "TouchPadViewHolder: params is null.");
            return;
        }
        this.context = context;
        this.listener = optionClickListener;
        this.icon = (ImageView) view.findViewById(android.R.id.icon);
        this.arrowView = view.findViewById(R.id.button_arrow);
        this.title = (TextView) view.findViewById(34603183);
        this.title.setTextAppearance(R.style.connect_way_normal);
        this.subtitle = (TextView) view.findViewById(android.R.id.text1);
        this.windowManager = windowManager;
        this.animator = controlPanelAnimationManager;
        // The holder itself is the click listener, so taps go straight to onClick.
        view.setOnClickListener(this);
        // Widths are known only after layout, so the title limit is set in the first global layout
        // callback.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                // The null and liveness checks come before removal, because a dead observer
                // throws. Removing the listener keeps the computation to a single pass.
                if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                // Row width without the start padding on both sides
                int dimensionPixelSize = view.getMeasuredWidth() - context.getResources().getDimensionPixelSize(com.hihonor.uikit.hnbubble.R.dimen.magic_dimens_max_start) * 2;
                // Skipped while the row is unmeasured or too narrow for its two start paddings.
                if (dimensionPixelSize > 0) {
                    TouchPadViewHolder.this.title.setMaxWidth(TouchPadViewHolder.computeTitleMaxWidth(TouchPadViewHolder.this, dimensionPixelSize));
                }
            }
        });
    }

    // The title gets the row minus the arrow, the icon, its end margin and the paddings.
    static int computeTitleMaxWidth(TouchPadViewHolder holder, int measuredWidth) {
        ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
        int marginEnd = layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).getMarginEnd() : 0;
        // Example: 952 minus an arrow of 24, an icon of 40, a margin of 8, padding_l of 16 and
        // padding_s of 8 leaves 856 pixels. Without margin layout params the margin counts as 0.
        return measuredWidth - holder.arrowView.getMeasuredWidth() - holder.icon.getMeasuredWidth() - marginEnd - holder.context.getResources().getDimensionPixelSize(com.hihonor.uikit.hnbubble.R.dimen.padding_l) - holder.context.getResources().getDimensionPixelSize(com.hihonor.uikit.hnbubble.R.dimen.padding_s);
    }

    @Override
    public void bindHolder(ControlPanelOption controlPanelOptionItem) {
        // A null option is only logged, and the row's views keep whatever they showed before.
        if (controlPanelOptionItem == null) {
            PcExplorerLog.logError("TouchPadViewHolder", "bindHolder: controlPanelOptionItem is null.");
            return;
        }
        this.icon.setImageResource(controlPanelOptionItem.getIconRes());
        this.title.setText(controlPanelOptionItem.getTitleRes());
        // This row shows no subtitle, so any earlier subtitle text is cleared.
        this.subtitle.setText("");
    }

    @Override
    public final void onClick(View view) {
        OptionClickListener optionClickListener = this.listener;
        // Without an option click listener the whole click is ignored: no activity start and no
        // panel dismissal.
        if (optionClickListener != null) {
            getAdapterPosition();
            optionClickListener.onOptionClick();
            PcExplorerLog.logInfo("TouchPadViewHolder", "Click touch pad.");
            // The activity is started only in PC cast mode; in other modes the click still closes
            // the panel below.
            if (HwPCUtilsEx.isPcCastMode()) {
                Intent intent = new Intent();
                // Required because the context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(this.imitateComponent);
                try {
                    ActivityOptions activityOptionsMakeBasic = ActivityOptions.makeBasic();
                    // Display id 0 is Display.DEFAULT_DISPLAY, so the activity is launched on the
                    // default display.
                    activityOptionsMakeBasic.setLaunchDisplayId(0);
                    this.context.startActivity(intent, activityOptionsMakeBasic.toBundle());
                } catch (ActivityNotFoundException | SecurityException unused) {
                    PcExplorerLog.logError("TouchPadViewHolder", "Fail to start touch pad activity!");
                }
            }
            // With capsule support and a ControlPanelAnimationDialogManager, dismissing through
            // the manager is enough and the broadcast is skipped. Otherwise the panel animation
            // runs on the panel view, and the broadcast with value 1 follows.
            if (DisplayUtils.isCapsuleSupported() && (this.animator instanceof ControlPanelAnimationDialogManager)) {
                this.animator.dismiss();
                return;
            }
            OptionTypeViewHolder.showPanelAnimation((ViewGroup) this.animator.getControlPanelView().get(), this.windowManager);
            this.animator.sendCapsuleStatusBroadcast(this.context, 1);
        }
    }
}
