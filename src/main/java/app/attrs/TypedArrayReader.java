/*
 * Reads attribute values while inflating from XML. The float, int and color reads first check that
 * the element being parsed literally carries the attribute in the android namespace, and otherwise
 * return the caller's default, so values supplied only by styles or themes are ignored. Callers
 * obtain a TypedArray through obtainStyledAttributes, keep the XmlPullParser on the same start
 * tag, and pass both into the getters.
 */
package app.attrs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

/**
 * TypedArray 读取辅助。仅当 XML 中显式声明了 android 命名空间的属性时才从 TypedArray 读取，
 * 否则返回默认值；另提供主题属性解析与属性数组获取。
 */
public final class TypedArrayReader {

    /**
     * Returns attrRes itself, not the resolved resource, when the theme maps it to a resource id.
     * Inline values such as a literal color leave resourceId at 0 and so select fallbackAttr, as
     * does an attribute the theme lacks.
     */
    public static int resolveAttrOrDefault(Context context, int attrRes, int fallbackAttr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        if (value.resourceId != 0) {
            return attrRes;
        }
        return fallbackAttr;
    }

    public static ColorStateValue getColorStateList(TypedArray typedArray, XmlPullParser parser, Resources.Theme theme,
                                                    String attrName, int attrRes) {
        if (hasAndroidAttribute(parser, attrName)) {
            TypedValue tv = new TypedValue();
            typedArray.getValue(attrRes, tv);
            // Inline colors such as #FF0000 arrive with a type in the color-int range and data
            // 0xFFFF0000, which is used directly without a resource lookup.
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return ColorStateValue.fromColor(tv.data);
            }
            // Any other value is treated as a resource reference. A missing or unusable one yields
            // null and falls through to the transparent 0 below.
            int resId = typedArray.getResourceId(attrRes, 0);
            ColorStateValue value = ColorStateValue.fromResource(typedArray.getResources(), resId, theme);
            if (value != null) {
                return value;
            }
        }
        return ColorStateValue.fromColor(0);
    }

    public static float getFloatAttr(TypedArray typedArray, XmlPullParser parser, String attrName, int attrRes,
                                     float defaultValue) {
        if (!hasAndroidAttribute(parser, attrName)) {
            return defaultValue;
        }
        return typedArray.getFloat(attrRes, defaultValue);
    }

    public static int getIntAttr(TypedArray typedArray, XmlPullParser parser, String attrName, int attrRes,
                                 int defaultValue) {
        if (!hasAndroidAttribute(parser, attrName)) {
            return defaultValue;
        }
        return typedArray.getInt(attrRes, defaultValue);
    }

    public static String getStringAttr(TypedArray typedArray, int primaryIndex, int fallbackIndex) {
        String result = typedArray.getString(primaryIndex);
        if (result == null) {
            return typedArray.getString(fallbackIndex);
        }
        return result;
    }

    public static boolean hasAndroidAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * A null theme reads only the attribute set, with no theme resolution. Otherwise both default
     * style arguments are 0, so no default style is applied.
     */
    public static TypedArray obtainStyledAttributes(Resources resources, Resources.Theme theme,
                                                     AttributeSet attrs, int[] styleable) {
        if (theme == null) {
            return resources.obtainAttributes(attrs, styleable);
        } else {
            return theme.obtainStyledAttributes(attrs, styleable, 0, 0);
        }
    }
}
