/*
 * Stand-in for the vendor UI kit's HwDotsPageIndicator: a row of dots, one per page of the pager
 * it follows, the current one filled; auto play turns the pages round at the given interval, and
 * starts once the indicator follows a pager, at the interval the app restarts it with.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

public class HwDotsPageIndicator extends View {
    private static final int AUTO_PLAY_MILLIS = 12000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float dotRadius;

    private HwViewPager viewPager;

    private int interval;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, interval);
        }
    };

    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(HwViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
        startAutoPlay(AUTO_PLAY_MILLIS);
    }

    public void startAutoPlay(int intervalMillis) {
        stopAutoPlay();
        interval = intervalMillis;
        postDelayed(nextPage, interval);
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(dotRadius * 6), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float step = dotRadius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.rgb(0x25, 0x6F, 0xFF) : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, dotRadius, paint);
        }
    }
}
