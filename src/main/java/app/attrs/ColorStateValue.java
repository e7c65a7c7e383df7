package app.attrs;

import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * A color read from attributes: a plain color, or a color state list resource.
 */
public final class ColorStateValue {
    private final ColorStateList colors;

    private final int color;

    private ColorStateValue(ColorStateList colors, int color) {
        this.colors = colors;
        this.color = color;
    }

    public static ColorStateValue fromColor(int color) {
        return new ColorStateValue(null, color);
    }

    /**
     * Null when the resource is missing or is not a color.
     */
    public static ColorStateValue fromResource(Resources resources, int resId, Resources.Theme theme) {
        if (resId == 0) {
            return null;
        }
        try {
            ColorStateList colors = resources.getColorStateList(resId, theme);
            return new ColorStateValue(colors, colors.getDefaultColor());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
