/*
 * Makes a VideoView take the exact size its parent's measure specs give, so the video fills the
 * box set by the enclosing layout instead of keeping the size VideoView measured.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class PcVideoView extends VideoView {

    /**
     * pc video view constructor method.
     *
     * @param context context
     */
    public PcVideoView(Context context) {
        super(context);
    }

    public PcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getDefaultSize with 0 gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, and
     * this replaces what super measured.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.getDefaultSize(0, widthMeasureSpec);
        int height = View.getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
