/*
 * Keeps the positive button of EasyProjection's connect dialog enabled exactly while the auth code
 * input reports complete input, and leaves the button alone while it is hidden or absent.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.view.View;

import com.hihonor.filemanager.views.AuthCodeInputLayout;

final class AuthCodeButtonListener implements AuthCodeInputLayout.OnInputChangeListener {
    final EasyProjection projection;

    AuthCodeButtonListener(EasyProjection easyProjection) {
        this.projection = easyProjection;
    }

    @Override
    public final void onInputChanged(boolean isComplete) {
        // -1 is DialogInterface.BUTTON_POSITIVE, and connectDialog must already exist when input
        // changes.
        View button = projection.connectDialog.getButton(-1);
        // 0 is View.VISIBLE, so a missing or hidden button returns here untouched.
        if (button == null || button.getVisibility() != 0) {
            return;
        }
        // setEnabled is only called on a real change: complete and disabled enables, incomplete
        // and enabled disables, and the other two pairs return.
        if (isComplete && !button.isEnabled()) {
            button.setEnabled(true);
        } else {
            if (isComplete || !button.isEnabled()) {
                return;
            }
            button.setEnabled(false);
        }
    }
}
