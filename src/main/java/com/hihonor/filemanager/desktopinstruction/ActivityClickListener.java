/*
 * Routes a view click to one of five actions chosen by mode: 0 and 1 switch EasyProjection audio
 * to the phone or the big screen, 2 and 3 select desktop or phone mode, and any other value
 * finishes the OOBEFragmentActivity guide.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.app.Activity;
import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * The activity is cast to EasyProjection for modes 0 to 3 and to OOBEFragmentActivity for any
     * other mode, so a mismatched pair throws ClassCastException on click.
     */
    public final int mode;
    public final Activity activity;

    public ActivityClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                EasyProjection.switchAudioToPhone((EasyProjection) activity);
                break;
            case 1:
                EasyProjection.switchAudioToBigScreen((EasyProjection) activity);
                break;
            case 2:
                EasyProjection.selectDesktopMode((EasyProjection) activity);
                break;
            case 3:
                EasyProjection.selectPhoneMode((EasyProjection) activity);
                break;
            default:
                OOBEFragmentActivity.finishGuide((OOBEFragmentActivity) activity);
        }
    }
}
