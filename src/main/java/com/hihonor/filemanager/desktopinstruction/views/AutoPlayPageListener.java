package com.hihonor.filemanager.desktopinstruction.views;

/**
 * Keeps the pagers in sync and restarts the dot indicator's auto play.
 */
final class AutoPlayPageListener extends NavigationViewPager.SyncPageChangeListener {
    final NavigationViewPager owner;

    AutoPlayPageListener(NavigationViewPager navigationViewPager, FlexibleViewPager source,
                         TextViewViewPager target) {
        // An inner superclass needs its enclosing instance. Here source is the illustration pager
        // and target the text pager.
        navigationViewPager.super(source, target);
        this.owner = navigationViewPager;
    }

    /**
     * Remembers the selected page and restarts the dot indicator's auto play
     * unless the user has dragged the pager.
     */
    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        owner.currentPage = position;
        // Auto play restarts on every selection until the user's first drag sets userDragging.
        if (owner.dotIndicator != null
                && !owner.userDragging) {
            owner.dotIndicator.startAutoPlay(12000);
        }
    }
}
