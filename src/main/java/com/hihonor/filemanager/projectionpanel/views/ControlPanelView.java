package com.hihonor.filemanager.projectionpanel.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.filemanager.helpers.ProjectionUtils;

import com.hihonor.desktop.explorer.R;

/**
 * The projection control panel: its title names the device projected to, and its list holds the
 * option rows.
 */
public class ControlPanelView extends LinearLayout {
    public ControlPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The name to show for the device: the given one, or else the name of the display projected
     * to; null when there is neither.
     */
    public String resolveDeviceName(String deviceName) {
        if (!TextUtils.isEmpty(deviceName)) {
            return deviceName;
        }
        return ProjectionUtils.getProjectionDisplay(getContext()).map(Display::getName).orElse(null);
    }

    public void setControlPanelTitle(String deviceName) {
        setCtlPanelTitle(resolveDeviceName(deviceName));
    }

    public void setCtlPanelTitle(String title) {
        ((TextView) findViewById(R.id.control_panel_title)).setText(title);
    }
}
