/*
 * Shows a network error layout whose settings button gets a click listener built with code 0 and
 * this view. The static openNetworkSettings starts the system wireless settings screen through the
 * context captured in the constructor.
 */
package com.hihonor.filemanager.desktopinstruction.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hihonor.desktop.explorer.R;
import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 网络错误提示视图，点击设置按钮跳转到网络设置页面
 */
public class NetworkErrorView extends RelativeLayout {

    private Context context;

    /**
     * NetworkErrorView
     *
     * @param context context.
     * @param attrs   attrs
     */
    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.network_error_view, this);
        this.context = context;
        findViewById(R.id.nw_error_base_view);
        HwTextView setButton = findViewById(R.id.setting_network);
        setButton.setOnClickListener(new ViewClickListener(0, this));
    }

    /**
     * Opens the wireless network settings screen.
     */
    static void openNetworkSettings(NetworkErrorView view) {
        // A missing settings activity or a denied launch is caught and logged, so the call returns
        // without throwing.
        try {
            Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
            // The intent is limited to the com.android.settings package and carries the
            // use_magic_ui extra. SINGLE_TOP reuses that screen if it is already on top of the
            // task.
            intent.setPackage("com.android.settings");
            intent.putExtra("use_magic_ui", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            view.context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            PcExplorerLog.logWarn("NetworkErrorView", "start Network Settings failed");
        }
    }
}
