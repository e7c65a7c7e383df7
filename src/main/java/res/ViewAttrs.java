package res;

import com.hihonor.desktop.explorer.R;

/**
 * Attribute sets of the app's own views.
 */
public final class ViewAttrs {
    /**
     * bottomHeight, bottomWidth, leftHeight, leftWidth, rightHeight, rightWidth, topHeight,
     * topWidth, alignTop.
     */
    public static final int[] TextViewDrawable = R.styleable.TextViewDrawable;

    private ViewAttrs() {
    }
}
