/*
 * Shows wireless-connection help as a list of ConnectStep items rendered by
 * HelpRecyclerViewAdapter, with a TV section always and a PC section in cast mode. A connectivity
 * receiver, registered in onCreate and unregistered in onDestroy, keeps a type 1 network-warning
 * row at position 0 in step with connectivity in the China region. It also tells each bound video
 * view to dismiss its dialog on Wi-Fi, or to pause and show a dialog on mobile data.
 * getVideoViewHolders gathers the bound video holders for the receiver and for onStop, which
 * resets each video in the China region.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.desktop.adapters.HelpRecyclerViewAdapter;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.base.PCSettingsBaseActivity;
import com.hihonor.filemanager.desktopinstruction.views.HelpVideoViewHolder;
import com.hihonor.filemanager.desktopinstruction.views.PcVideoBaseView;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import model.ConnectStep;

import java.util.ArrayList;
import java.util.List;

public class PCHelpHowToConnectWirelessActivity extends PCSettingsBaseActivity {

    private static final String TAG = "PCHelpHowToConnectWirelessActivity";

    private HelpRecyclerViewAdapter adapter;

    private HwRecyclerView recyclerView;

    /**
     * Shared by onCreate and the receiver. When a type 1 warning row is present it is always at
     * index 0, because both places that add it insert it there.
     */
    private ArrayList<ConnectStep> items = new ArrayList<>(10);

    /**
     * Reusable buffer that each getVideoViewHolders call clears and refills, so a list it returned
     * changes on the next call.
     */
    private ArrayList<HelpVideoViewHolder> videoHolders = new ArrayList<>(10);

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Outside the China region connectivity changes are ignored, as onCreate also adds
                // the warning row only there.
                if (!DisplayUtils.isChinaRegion()) {
                    return;
                }
                if (!(context.getSystemService(CONNECTIVITY_SERVICE) instanceof ConnectivityManager)) {
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = null;
                if (cm != null) {
                    networkInfo = cm.getActiveNetworkInfo();
                }
                // With no active or connected network, a warning row is inserted at the top if the
                // list is not empty. contains relies on ConnectStep's equals to avoid a second
                // warning row.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    if (items.size() > 0) {
                        ConnectStep warningStep = new ConnectStep(1);
                        if (!items.contains(warningStep)) {
                            items.add(0, warningStep);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // On Wi-Fi the first row is removed only if it has type 1; a list that starts
                    // with any other type is left alone.
                    if (items.size() > 0 && items.get(0).getType() == 1) {
                        items.remove(0);
                        adapter.notifyDataSetChanged();
                    }
                    List<HelpVideoViewHolder> videoViewHolderList = getVideoViewHolders();
                    for (HelpVideoViewHolder holder : videoViewHolderList) {
                        View view = holder.itemView.findViewById(R.id.video_view);
                        // The cast assumes every video holder's video_view is a PcVideoBaseView.
                        PcVideoBaseView videoView = (PcVideoBaseView) view;
                        videoView.dismissDialog();
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (items.size() > 0 && items.get(0).getType() == 1) {
                        items.remove(0);
                        adapter.notifyDataSetChanged();
                    }
                    List<HelpVideoViewHolder> videoViewHolderList = getVideoViewHolders();
                    for (HelpVideoViewHolder holder : videoViewHolderList) {
                        View view = holder.itemView.findViewById(R.id.video_view);
                        PcVideoBaseView videoView = (PcVideoBaseView) view;
                        videoView.pauseAndShowDialog();
                    }
                }
            }
        }
    };

    /**
     * Walks every adapter position and keeps the holders whose view type is 2 and that are
     * currently laid out. findViewHolderForAdapterPosition returns null for unbound positions.
     * Example: with videos at positions 2 and 7 and only positions 0 to 5 bound, one holder is
     * returned.
     */
    public final List<HelpVideoViewHolder> getVideoViewHolders() {
        if (videoHolders == null) {
            videoHolders = new ArrayList<>(10);
        }
        if (videoHolders.size() > 0) {
            videoHolders.clear();
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int itemViewType = adapter.getItemViewType(i);
            if (itemViewType == 2) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof HelpVideoViewHolder) {
                    PcExplorerLog.logInfo(TAG, "getVideoViewHolderList holder = " + holder);
                    videoHolders.add((HelpVideoViewHolder) holder);
                }
            }
        }
        return videoHolders;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pc_help_how_to_connect_wireless);

        if (items == null) {
            items = new ArrayList<>(10);
        }
        items.clear();

        // The starting warning row appears only when the network is unavailable at creation and
        // the region is China; it goes first.
        if (!DisplayUtils.isNetworkAvailable(this)) {
            if (DisplayUtils.isChinaRegion()) {
                ConnectStep networkStep = new ConnectStep(1);
                items.add(networkStep);
            }
        }
        // Type 2 is used as a section title; this one is flagged false for the laptop video and
        // labelled with the TV title.
        ConnectStep titleTv1 = new ConnectStep(2);
        titleTv1.setMatebookVideo(false);
        titleTv1.setTextRes(R.string.title_wireless_connect_tv);
        items.add(titleTv1);
        ConnectStep tvStep1 = new ConnectStep(3);
        tvStep1.setStepNumber(1);
        items.add(tvStep1);
        ConnectStep tvStep2 = new ConnectStep(4);
        tvStep2.setStepNumber(2);
        tvStep2.setTextRes(R.string.wireless_step_2_tip_new_update);
        tvStep2.setImageRes(R.drawable.img_tv_connect_type_2);
        items.add(tvStep2);
        ConnectStep tvStep3 = new ConnectStep(5);
        tvStep3.setStepNumber(3);
        items.add(tvStep3);
        // Cast mode adds a second section, a title flagged true followed by four numbered PC
        // steps.
        if (DisplayUtils.isCastMode()) {
            //add setups for pc
            ConnectStep titleEuropePc = new ConnectStep(2);
            titleEuropePc.setMatebookVideo(true);
            titleEuropePc.setTextRes(R.string.title_wireless_connect_matebook);
            items.add(titleEuropePc);
            ConnectStep pcStep1 = new ConnectStep(4);
            pcStep1.setStepNumber(1);
            pcStep1.setTextRes(R.string.wireless_matebook_step_1_tip);
            pcStep1.setImageRes(R.drawable.img_pc_connect_type_1);
            items.add(pcStep1);
            ConnectStep pcStep2 = new ConnectStep(6);
            pcStep2.setStepNumber(2);
            items.add(pcStep2);
            ConnectStep pcStep3 = new ConnectStep(4);
            pcStep3.setStepNumber(3);
            pcStep3.setTextRes(R.string.wireless_matebook_step_3_tip);
            pcStep3.setImageRes(R.drawable.img_pc_connect_type_3);
            items.add(pcStep3);
            ConnectStep pcStep4 = new ConnectStep(4);
            pcStep4.setStepNumber(4);
            pcStep4.setTextRes(R.string.wireless_matebook_step_4_tip);
            pcStep4.setImageRes(R.drawable.img_pc_connect_type_4);
            items.add(pcStep4);
        }

        // The type 7 item always goes last, after every section.
        if (DisplayUtils.isChinaRegion()) {
            ConnectStep warningStep = new ConnectStep(7);
            items.add(warningStep);
        }

        adapter = new HelpRecyclerViewAdapter(items, this);
        recyclerView = findViewById(R.id.wireless_help_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        HwScrollbarView scrollbarView = findViewById(R.id.scrollbar);
        HnPatternHelper.bindRecyclerView(recyclerView, blurPattern, scrollbarView);
        // Empties the recycled view pool right after the adapter is attached, so no pooled holders
        // are reused.
        recyclerView.getRecycledViewPool().clear();
        DisplayUtils.reportEvent(this,
            56, "");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered after the adapter exists, because onReceive calls notifyDataSetChanged on it.
        registerReceiver(networkReceiver, filter, Context.RECEIVER_EXPORTED);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(networkReceiver);
    }

    /**
     * Tells accessibility services which help video is playing, the laptop one or the TV one.
     */
    public final void changeContentDescriptionById(boolean isMatebookVideo) {
        recyclerView.setContentDescription(getString(isMatebookVideo
            ? R.string.title_wireless_connect_matebook : R.string.title_wireless_connect_tv));
    }

    @Override
    public final void updateContentPadding() {
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Resets are limited to the China region, the same region where the receiver manages the
        // video dialogs.
        if (DisplayUtils.isChinaRegion()) {
            List<HelpVideoViewHolder> videoViewHolderList = getVideoViewHolders();
            for (HelpVideoViewHolder holder : videoViewHolderList) {
                View view = holder.itemView.findViewById(R.id.video_view);
                PcVideoBaseView videoView = (PcVideoBaseView) view;
                videoView.resetVideo();
            }
        }
    }
}
