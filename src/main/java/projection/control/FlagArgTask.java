/*
 * Defers a UI update that takes one boolean as a Runnable, and the type decides how target is cast
 * and what the flag controls.
 */
package projection.control;

import com.hihonor.filemanager.projectionpanel.animation.ControlPanelAnimationDialogManager;

public final class FlagArgTask implements Runnable {
    private final int type;
    private final Object target;
    private final boolean flag;

    public FlagArgTask(final Object target, final boolean flag, final int type) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Type 0 passes the flag as the projection mode layout switch. Type 1 maps it to a search
        // view state, true giving 2 and false giving 1. Any other type treats target as a
        // ControlPanelAnimationDialogManager.
        switch (this.type) {
            case 0:
                ((ProjectionController) this.target).easyProjection.updateProjectionModeLayout(this.flag);
                break;
            case 1:
                ((ProjectionController) this.target).easyProjection.updateSearchView(this.flag ? 2 : 1);
                break;
            default:
                ControlPanelAnimationDialogManager.addCapsuleAndAnimate((ControlPanelAnimationDialogManager) this.target,
                        this.flag);
                break;
        }
    }
}
