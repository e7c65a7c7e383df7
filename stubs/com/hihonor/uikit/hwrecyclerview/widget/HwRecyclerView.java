/*
 * Stand-in for the vendor UI kit's HwRecyclerView: AndroidX's RecyclerView, with the kit's item
 * click listener (a tap on an item reports its view, position and id) and the card effect queries
 * (plain cards, no blur).
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HwRecyclerView extends RecyclerView {
    private OnItemClickListener itemClickListener;

    public HwRecyclerView(Context context) {
        this(context, null);
    }

    public HwRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GestureDetector taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                View child = findChildViewUnder(event.getX(), event.getY());
                if (itemClickListener == null || child == null) {
                    return false;
                }
                int position = getChildAdapterPosition(child);
                return itemClickListener.onItemClick(child, position, getAdapter().getItemId(position));
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                taps.onTouchEvent(event);
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public boolean isSimpleCardEffectEnable() {
        return false;
    }

    /**
     * The drawable resource of the cards; 0 for the kit's plain card.
     */
    public int getCardDrawableId() {
        return 0;
    }

    /**
     * The blur grade of items; -1 for none.
     */
    public int getViewBlurGrade() {
        return -1;
    }

    public void setItemViewBlur(View itemView) {
    }

    /**
     * The highest elevation among the other items.
     */
    public float findMaxElevation(View except) {
        float max = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != except) {
                max = Math.max(max, child.getElevation());
            }
        }
        return max;
    }

    /**
     * Tap on an item.
     */
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, long id);
    }

    /**
     * An item that narrows its selection highlight.
     */
    public interface SelectionBoundsAdjuster {
        void adjustListItemSelectionBounds(Rect bounds);
    }
}
