/*
 * Stand-in for the vendor UI kit's HnCardDrawable: the background of a list card, a filled
 * rectangle whose corners are rounded by its card type (0 single: all, 1 first: top, 2 middle:
 * none, 3 last: bottom, 4: no card). Animations may set the corners themselves, and clip the card
 * to a height.
 */
package com.hihonor.uikit.hwrecyclerview.card.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hwrecyclerview.R;

public class HnCardDrawable extends Drawable {
    private static final int CARD_COLOR = Color.rgb(0xF1, 0xF3, 0xF5);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float radius;

    private final float[] radii = new float[8];

    private int cardType = 4;

    private int clipHeight;

    private HnBlurSwitch blurSwitch;

    public HnCardDrawable(Context context) {
        radius = context.getResources().getDimension(R.dimen.magic_corner_radius_listcard);
        paint.setColor(CARD_COLOR);
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
        boolean top = cardType == 0 || cardType == 1;
        boolean bottom = cardType == 0 || cardType == 3;
        setCornerRadii(top ? radius : 0, top ? radius : 0, bottom ? radius : 0, bottom ? radius : 0);
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < corners.length; i++) {
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
        invalidateSelf();
    }

    public void initBlurSwitch(HnBlurSwitch blurSwitch) {
        this.blurSwitch = blurSwitch;
    }

    /**
     * Draws only the top clipHeight pixels of the card (0: all of it), rounding the top and the
     * bottom of what is left as asked.
     */
    public void clipRoundRect(int clipHeight, boolean roundTop, boolean roundBottom) {
        this.clipHeight = clipHeight;
        float top = roundTop ? radius : radii[0];
        float bottom = roundBottom ? radius : radii[4];
        setCornerRadii(top, top, bottom, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        if (cardType == 4) {
            return;
        }
        RectF bounds = new RectF(getBounds());
        if (clipHeight > 0) {
            bounds.bottom = Math.min(bounds.bottom, bounds.top + clipHeight);
        }
        Path path = new Path();
        path.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
