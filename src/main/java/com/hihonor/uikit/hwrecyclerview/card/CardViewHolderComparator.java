/*
 * Mode 0 uses HnCardDefaultItemAnimator's Y-based comparison and every other mode uses its
 * position-based one; both arguments are cast to RecyclerView.ViewHolder.
 */
package com.hihonor.uikit.hwrecyclerview.card;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;

/**
 * Compares view holders with one of the two orderings of HnCardDefaultItemAnimator, chosen by mode.
 */
public final class CardViewHolderComparator implements Comparator {
    public final int mode;

    public CardViewHolderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                return HnCardDefaultItemAnimator.compareHoldersByY((RecyclerView.ViewHolder) first, (RecyclerView.ViewHolder) second);
            // Any nonzero mode lands here, not only 1.
            default:
                return HnCardDefaultItemAnimator.compareHoldersByPosition((RecyclerView.ViewHolder) first, (RecyclerView.ViewHolder) second);
        }
    }
}
