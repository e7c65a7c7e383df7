/*
 * Wraps one of three deferred UI actions as a Runnable, picked by an integer type and two untyped
 * arguments that run() casts to suit that type. Types 0 and 1 expect a ProjectionController as
 * first, and any other value treats first as a NavigationViewPager.
 */
package projection.control;

import android.view.View;

import com.hihonor.android.airsharing.api.AuthRequestEvent;
import com.hihonor.filemanager.desktopinstruction.views.NavigationViewPager;

public final class ArgPairTask implements Runnable {
    private final int type;
    private final Object first;
    private final Object second;

    public ArgPairTask(final int type, final Object first, final Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // The casts are unchecked, so callers must pair each type with matching argument classes;
        // otherwise run() throws ClassCastException on the thread that runs it.
        switch (this.type) {
            case 0:
                ((ProjectionController) this.first).easyProjection.showDeviceConflictToast((String) this.second);
                break;
            case 1:
                ((ProjectionController) this.first).easyProjection.startAuthView((AuthRequestEvent) this.second);
                break;
            default:
                NavigationViewPager.adjustTextPagerHeight((NavigationViewPager) this.first, (View) this.second);
                break;
        }
    }
}
