/*
 * Lifts a dragged item view above its siblings while the drag is active, and puts it back
 * afterwards. When the item is active, onDraw saves the view's own elevation in a view tag and
 * sets the view one unit above the highest sibling. On every frame it also applies the drag
 * offsets as translation. clearView reads the tag back, restores the elevation, clears the tag and
 * zeroes the translation, so the tag is the only state the two calls share.
 */
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import resources.RecyclerViewIds;

class ElevationTouchUIUtil implements HnItemTouchUIUtil {
    /**
     * Shared instance; the class keeps no per-view fields, so one object serves every view.
     */
    static final HnItemTouchUIUtil INSTANCE = new ElevationTouchUIUtil();

    /**
     * Starts from 0, so a parent whose other children all have elevation 0 or less yields 0.
     * Siblings at 2 and 5 yield 5.
     */
    private static float getMaxSiblingElevation(RecyclerView parent, View elevatedView) {
        float maxElevation = 0f;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child == elevatedView) {
                continue;
            }
            float elevation = child.getElevation();
            if (elevation > maxElevation) {
                maxElevation = elevation;
            }
        }
        return maxElevation;
    }

    @Override
    public void clearView(View view) {
        Object originalElevation = view.getTag(RecyclerViewIds.item_touch_helper_previous_elevation);
        // When no Float was saved, the elevation is left as it is, but translation is still reset
        // below.
        if (originalElevation instanceof Float) {
            float previousElevation = (float) originalElevation;
            view.setElevation(previousElevation);
        }
        // Clearing the tag lets the next drag record a fresh original elevation.
        view.setTag(RecyclerViewIds.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
            float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            Object originalElevation = view.getTag(RecyclerViewIds.item_touch_helper_previous_elevation);
            // The null check raises the view and saves the original only once per drag. Without
            // it, a later frame would save the raised value as the original. With a highest
            // sibling at 4 and the view at 2, the view goes to 5 and the tag holds 2.
            if (originalElevation == null) {
                originalElevation = view.getElevation();
                float newElevation = getMaxSiblingElevation(recyclerView, view) + 1f;
                view.setElevation(newElevation);
                view.setTag(RecyclerViewIds.item_touch_helper_previous_elevation, originalElevation);
            }
        }
        // Translation is applied even when the item is not active, so recovery frames still move
        // the view.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView,
            View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }

    @Override
    public void onSelected(View view) {
    }
}
