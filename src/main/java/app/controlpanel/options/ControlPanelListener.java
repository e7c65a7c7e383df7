/*
 * Bridges scroll-bar and list callbacks to a target object chosen by the caller, with kind
 * selecting how target is cast. Fast-scroll events go to the pattern helper as a scroll view when
 * kind is 1 and as a list view otherwise. Item clicks always go to the alpha indexer overlay
 * adapter.
 */
package app.controlpanel.options;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.hihonor.filemanager.projectionpanel.ControlPanelService;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwrecyclerview.widget.AlphaIndexerOverlayAdapter;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;

/**
 * 按 kind 分派的多用途监听器：快速滚动委托给 HnPatternHelper，条目点击委托给
 * AlphaIndexerOverlayAdapter，同时可作为 ControlPanelService 的对话框监听器。
 */
public final class ControlPanelListener
    implements ControlPanelService.DialogListener, HwScrollbarView.OnFastScrollListener,
    HwRecyclerView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ControlPanelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFastScrollChanged(int offset, int range, float fraction) {
        switch (kind) {
        case 1:
            HnPatternHelper.i((ScrollView) target, offset, range, fraction);
            break;
        default:
            HnPatternHelper.g((AbsListView) target, offset, range, fraction);
        }
    }

    @Override
    public final boolean onItemClick(View view, int position, long id) {
        // Item clicks ignore kind. Target must be an AlphaIndexerOverlayAdapter or the cast throws
        // ClassCastException.
        return AlphaIndexerOverlayAdapter.handleItemClick(
            (AlphaIndexerOverlayAdapter) target, view, position, id);
    }
}
