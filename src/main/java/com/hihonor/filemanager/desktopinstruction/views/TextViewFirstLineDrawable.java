/*
 * Sizes and places the text view's compound drawables from styled attributes, so that side
 * drawables line up with the first line of text instead of the whole block. Sizes and the alignTop
 * flag are read once in the constructor. Each size change recomputes the bounds of every drawable
 * present and applies them again.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import res.ViewAttrs;

/**
 * textview first line drawable.display the drawable in first line.
 */
public class TextViewFirstLineDrawable extends HwTextView {

    /**
     * Width from the last onSizeChanged, used to offset the top drawable.
     */
    private int viewWidth;

    private boolean alignTop = true;

    /**
     * For each of these sizes, 0 means the drawable's intrinsic size is used.
     */
    private int leftWidth;

    private int topWidth;

    private int rightWidth;

    private int bottomWidth;

    private int leftHeight;

    private int topHeight;

    private int rightHeight;

    private int bottomHeight;

    public TextViewFirstLineDrawable(Context context) {
        this(context, null);
    }

    public TextViewFirstLineDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewFirstLineDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, ViewAttrs.TextViewDrawable);

        leftWidth = arr.getDimensionPixelSize(3, 0);
        topWidth = arr.getDimensionPixelSize(7, 0);
        rightWidth = arr.getDimensionPixelSize(5,
                0);
        bottomWidth = arr.getDimensionPixelSize(1,
                0);

        leftHeight = arr.getDimensionPixelSize(
                2, 0);
        topHeight = arr.getDimensionPixelSize(6, 0);
        rightHeight = arr.getDimensionPixelSize(
                4, 0);
        bottomHeight = arr.getDimensionPixelSize(
                0, 0);
        alignTop = arr.getBoolean(8, true);
        // The array is recycled after the last read, so it must not be read again.
        arr.recycle();
    }

    /**
     * The gravity codes 0 to 3 follow the order of getCompoundDrawables: left, top, right and
     * bottom.
     */
    private void setDrawableBounds(Drawable drawable, int gravity, int tempWidth, int tempHeight) {
        int width = tempWidth == 0 ? drawable.getIntrinsicWidth() : tempWidth;
        int height = tempHeight == 0 ? drawable.getIntrinsicHeight() : tempHeight;

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        switch (gravity) {
            case 0: // left drawable
            case 2: // right drawable
                if (!alignTop) {
                    top = 0;
                } else {
                    // Side drawables are centered over the text, so moving them up by half the
                    // text height, then back down half a line, puts them on the first line.
                    // Example: 3 lines of 40 px give top = −60 + 20 = −40.
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                right = width;
                bottom = top + height;
                drawable.setBounds(left, top, right, bottom);
                break;
            case 1: // top drawable
                if (alignTop) {
                    left = 0;
                } else {
                    // Example: a view width of 400 and a drawable width of 40 give left = −200 +
                    // 20 = −180.
                    left = -viewWidth / 2 + width / 2;
                }
                right = left + width;
                top = 0;
                bottom = top + height;
                drawable.setBounds(left, top, right, bottom);
                break;
            case 3: // bottom drawable
            // The bottom drawable, and any other code, gets bounds of all zeros.
            default:
                drawable.setBounds(left, top, right, bottom);
                break;
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null) {
            setDrawableBounds(drawables[0], 0, leftWidth, leftHeight);
        }
        if (drawables[1] != null) {
            setDrawableBounds(drawables[1], 1, topWidth, topHeight);
        }
        if (drawables[2] != null) {
            setDrawableBounds(drawables[2], 2, rightWidth, rightHeight);
        }
        if (drawables[3] != null) {
            setDrawableBounds(drawables[3], 3, bottomWidth, bottomHeight);
        }
        // setCompoundDrawables keeps each drawable's bounds as they are, so the bounds set above
        // are the ones used.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
