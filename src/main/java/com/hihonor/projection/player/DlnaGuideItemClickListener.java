/*
 * Forwards a tap on a guide list row to the activity's static launchApp with the row's position;
 * the view and row id are not passed on.
 */
package com.hihonor.projection.player;

import android.view.View;
import android.widget.AdapterView;

public final class DlnaGuideItemClickListener implements AdapterView.OnItemClickListener {
    public final DlnaGuideActivity activity;

    public DlnaGuideItemClickListener(DlnaGuideActivity dlnaGuideActivity) {
        this.activity = dlnaGuideActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        DlnaGuideActivity.launchApp(this.activity, position);
    }
}
