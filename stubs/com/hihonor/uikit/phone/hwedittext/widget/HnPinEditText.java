/*
 * Stand-in for the vendor UI kit's HnPinEditText (a PIN field): Android's EditText, showing or
 * masking what is typed.
 */
package com.hihonor.uikit.phone.hwedittext.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

public class HnPinEditText extends EditText {
    public HnPinEditText(Context context) {
        super(context);
    }

    public HnPinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnPinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsShowPassword(boolean show) {
        setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    /**
     * Clears the PIN typed so far.
     */
    public void reset() {
        setText("");
    }
}
