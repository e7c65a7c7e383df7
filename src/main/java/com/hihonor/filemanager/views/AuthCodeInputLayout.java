/*
 * A frame that builds its own PIN edit field in code, makes it fill its width, and reports after
 * every edit whether the code is complete. Callers read the text through getAuthCode, reach the
 * field through getAuthCodedEdit, and register the listener through setAuthCodeInputListener.
 */
package com.hihonor.filemanager.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hihonor.uikit.phone.hwedittext.widget.HnPinEditText;

/**
 * Entry for the authentication code a sink shows. The listener hears whether the code typed so
 * far is complete, that is six characters long.
 */
public class AuthCodeInputLayout extends FrameLayout {
    private static final int AUTH_CODE_LENGTH = 6;

    private final HnPinEditText authCodedEdit;

    private OnInputChangeListener listener;

    public AuthCodeInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field is built here rather than inflated, so it exists once the constructor returns
        // and neither getter sees null.
        authCodedEdit = new HnPinEditText(context);
        addView(authCodedEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        authCodedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The listener is null until it is set; edits made before that are not reported
                // and are not replayed when it registers.
                if (listener != null) {
                    // The check is exact equality: 7 characters gives false, and deleting from 6
                    // to 5 reports false again, so the listener hears every change and not only
                    // transitions.
                    listener.onInputChanged(editable.length() == AUTH_CODE_LENGTH);
                }
            }
        });
    }

    public HnPinEditText getAuthCodedEdit() {
        return authCodedEdit;
    }

    public String getAuthCode() {
        // Returns whatever has been typed, so a partial code shorter than six characters can come
        // back.
        return authCodedEdit.getText().toString();
    }

    public void setAuthCodeInputListener(OnInputChangeListener listener) {
        // Replaces any earlier listener; passing null stops the notifications.
        this.listener = listener;
    }

    /**
     * Hears whether the typed code is complete after each change.
     */
    public interface OnInputChangeListener {
        void onInputChanged(boolean isComplete);
    }
}
