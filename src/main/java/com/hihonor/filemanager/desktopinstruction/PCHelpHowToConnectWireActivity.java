/*
 * Shows the wired-connection help as a RecyclerView list. onCreate builds three numbered
 * ConnectStep items of types 8, 9 and 10, adds an unnumbered type 7 item only in the China region,
 * and hands the list to HelpRecyclerViewAdapter. The list is bound to the blur pattern and
 * scrollbar, and report event 20 is sent.
 */
package com.hihonor.filemanager.desktopinstruction;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.desktop.adapters.HelpRecyclerViewAdapter;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.desktopinstruction.base.PCSettingsBaseActivity;
import com.hihonor.filemanager.helpers.DisplayUtils;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import model.ConnectStep;

import java.util.ArrayList;

public class PCHelpHowToConnectWireActivity extends PCSettingsBaseActivity {

    private HelpRecyclerViewAdapter adapter;

    private HwRecyclerView recyclerView;

    private ArrayList<ConnectStep> items = new ArrayList<>(4);

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pc_help_how_to_connect);

        if (items == null) {
            items = new ArrayList<>(10);
        }
        // Clearing first keeps the list to exactly the steps added below.
        items.clear();
        ConnectStep wireStep1 = new ConnectStep(8);
        wireStep1.setStepNumber(1);
        items.add(wireStep1);

        ConnectStep wireStep2 = new ConnectStep(9);
        wireStep2.setStepNumber(2);
        items.add(wireStep2);

        ConnectStep wireStep3 = new ConnectStep(10);
        wireStep3.setStepNumber(3);
        items.add(wireStep3);

        if (DisplayUtils.isChinaRegion()) {
            // This tip gets no step number, unlike the three steps above it.
            ConnectStep netWorkTip = new ConnectStep(7);
            items.add(netWorkTip);
        }

        adapter = new HelpRecyclerViewAdapter(items, this);
        recyclerView = findViewById(R.id.wire_help_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        HwScrollbarView scrollbarView = findViewById(R.id.scrollbar);
        HnPatternHelper.bindRecyclerView(recyclerView, blurPattern, scrollbarView);
        DisplayUtils.reportEvent(this, 20, "");
    }


    /**
     * Left empty so this page adds no content padding of its own.
     */
    @Override
    public final void updateContentPadding() {
    }
}
