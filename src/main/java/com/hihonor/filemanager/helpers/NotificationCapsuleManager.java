/*
 * Posts and removes one ongoing projection notification that also carries capsule data for the
 * status bar. A lazily created singleton sets up the high-importance channel once, using the first
 * context it is given. sendNotification builds the notification with a device line that depends on
 * whether projection is wired or wireless, and cancelNotification removes it. Both methods return
 * early when DisplayUtils reports capsules unsupported. Both use the same notification id, so a
 * second send replaces the first and a cancel removes it.
 */
package com.hihonor.filemanager.helpers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.view.Display;
import android.widget.RemoteViews;

import com.hihonor.android.app.CapsuleData;
import com.hihonor.android.app.NotificationEx;
import com.hihonor.android.app.NotificationManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.desktop.explorer.R;

import java.util.Optional;

public final class NotificationCapsuleManager {
    private static NotificationCapsuleManager instance;
    /**
     * Computed once from a system property and true only when it reads exactly "tablet"; the empty
     * default means a missing property counts as not a tablet.
     */
    private static final boolean isTablet;
    /**
     * Both this and notificationManager stay null when the constructor gets a null context;
     * sendNotification checks the context and cancelNotification checks the manager before using
     * them.
     */
    private Context context = null;
    /**
     * The id of the posted notification; send and cancel both set it to the same drawable resource
     * id before using it.
     */
    private int notificationId;
    private NotificationManager notificationManager = null;

    static {
        isTablet = "tablet".equals(SystemPropertiesEx.get("ro.build.characteristics", ""));
    }

    /**
     * With a null context nothing is set up, and because getInstance never rebuilds a non-null
     * instance, the singleton stays in that state for the life of the process.
     */
    private NotificationCapsuleManager(Context context) {
        if (context == null) {
            PcExplorerLog.logError("NotificationCapsuleManager", "instance init context is null");
        } else {
            this.context = context;
            NotificationManager manager = (NotificationManager) context.getSystemService("notification");
            this.notificationManager = manager;
            // An existing channel is raised and re-registered under the same id rather than
            // replaced, so its other settings are kept.
            NotificationChannel notificationChannel = manager.getNotificationChannel("HN_PCEXPLORER");
            PcExplorerLog.logInfo("NotificationCapsuleManager", "instance init channel" + notificationChannel);
            if (notificationChannel != null) {
                // The existing channel gets the same importance as a newly created one.
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                this.notificationManager.createNotificationChannel(notificationChannel);
            } else {
                this.notificationManager.createNotificationChannel(new NotificationChannel("HN_PCEXPLORER", this.context.getString(R.string.wireless_projection), NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    /**
     * Wired projection gets the plain projection label and any other state the wireless label; the
     * result serves as the title, the app name and the card heading.
     */
    private String getProjectionText() {
        return ProjectionUtils.isWiredProjection(this.context) ? this.context.getResources().getString(R.string.projection) : this.context.getResources().getString(R.string.wireless_projection);
    }

    /**
     * Only the context from the first call is used; contexts passed on later calls are ignored.
     */
    public static synchronized NotificationCapsuleManager getInstance(Context context) {
        NotificationCapsuleManager notificationCapsuleManager;
        synchronized (NotificationCapsuleManager.class) {
            if (instance == null) {
                instance = new NotificationCapsuleManager(context);
            }
            notificationCapsuleManager = instance;
        }
        return notificationCapsuleManager;
    }

    @SuppressLint({"RemoteViewLayout"})
    private RemoteViews buildRemoteViews(String deviceName) {
        RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.card_widget_layout_4x1);
        views.setTextViewText(R.id.hncard_view_message_text_1, getProjectionText());
        views.setTextViewText(R.id.card_view_message_text_desc, deviceName);
        if (ProjectionUtils.isWiredProjection(this.context)) {
            views.setViewVisibility(R.id.operation_disconncet, 8);
        }
        return views;
    }

    /**
     * The position argument only appears in the log line; without capsule support the method
     * returns without cancelling anything.
     */
    public final void cancelNotification(String position) {
        if (!DisplayUtils.isCapsuleSupported()) {
            PcExplorerLog.logWarn("NotificationCapsuleManager", "cancelNotificationCapsule is Not support DynamicDisplay");
            return;
        }
        if (this.notificationManager != null) {
            PcExplorerLog.logInfo("NotificationCapsuleManager", new StringBuilder("cancel switch notification id:").append(this.notificationId).append(" as ").append(position).toString());
            // Forces the id to the one sendNotification posts with, so a cancel reaches that
            // notification even if no send has happened in this instance yet.
            if (this.notificationId != R.drawable.ic_svg_projection) {
                this.notificationId = R.drawable.ic_svg_projection;
            }
            this.notificationManager.cancel(this.notificationId);
        }
    }

    public final void sendNotification(String deviceName) {
        if (this.context == null) {
            PcExplorerLog.logError("NotificationCapsuleManager", "sendNotificationCapsule context is null");
            return;
        }
        if (!DisplayUtils.isCapsuleSupported()) {
            PcExplorerLog.logWarn("NotificationCapsuleManager", "sendNotificationCapsule is Not support DynamicDisplay");
            return;
        }
        Icon logo = DisplayUtils.createProjectionIcon(this.context);
        Notification.Builder builder = new Notification.Builder(this.context, "HN_PCEXPLORER");
        builder.setSmallIcon(logo);
        // -1 is Notification.VISIBILITY_SECRET and priority 1 is PRIORITY_HIGH.
        builder.setVisibility(-1);
        builder.setPriority(1);
        builder.setContentTitle(getProjectionText());
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("hw_disable_ntf_delete_menu", true);
        builder.addExtras(bundle);
        this.notificationId = R.drawable.ic_svg_projection;
        NotificationManagerEx.setAppName(builder, getProjectionText());
        Intent settingIntent = new Intent("com.android.server.pc.action.START_CONTROL_PANEL_SERVICE");
        // Request codes 0 and 1, together with distinct actions, keep the two PendingIntents apart.
        PendingIntent piSetting = PendingIntent.getBroadcast(this.context, 0, settingIntent, PendingIntent.FLAG_IMMUTABLE);
        Intent disIntent = new Intent("com.android.server.pc.action.DISCONNECT");
        PendingIntent piDis = PendingIntent.getBroadcast(this.context, 1, disIntent, PendingIntent.FLAG_IMMUTABLE);
        // Stays empty for wired projection, so that card shows only the desk-mode text with no
        // quoted name.
        String cardDeviceName = "";
        String deviceNameType;
        if (ProjectionUtils.isWiredProjection(this.context)) {
            deviceNameType = this.context.getResources().getString(R.string.supports_deskmode);
        } else {
            Optional<Display> pcScreen = ProjectionUtils.getProjectionDisplay(this.context);
            String screenName = pcScreen.map(Display::getName).orElse("");
            PcExplorerLog.logInfo("NotificationCapsuleManager", "getCardDescription deviceName:" + screenName);
            if (ProjectionUtils.getDisplayType(pcScreen.orElse(null)) == 5) {
                // Keep the given name only for a cast display; otherwise fall back to defaults
                if (!"CastPlusDisplay".equals(screenName) || deviceName == null) {
                    // A display owned by this package gets the fixed welink name. Otherwise a
                    // blank name, including the text "null", becomes empty, and a non-blank name
                    // is kept as passed.
                    if ("com.hihonor.works".equals(ProjectionUtils.getOwnerPackageName(pcScreen.orElse(null)))) {
                        deviceName = this.context.getString(R.string.welink_device_name);
                    } else if (TextLinkUtils.isBlank(deviceName)) {
                        deviceName = "";
                    }
                }
            } else {
                // When the display type is not 5, the caller's name is discarded and the display's
                // own name is used, or an empty string when no display was found.
                deviceName = screenName;
            }
            // The desk-mode text is chosen only when desktop mode is on and the device is not a
            // tablet; every other case gets the phone-mode text.
            deviceNameType = (DisplayUtils.isDesktopMode() && !isTablet) ? this.context.getResources().getString(R.string.supports_deskmode) : this.context.getResources().getString(R.string.only_supports_phonemode);
            cardDeviceName = deviceName;
        }
        // A non-blank name is wrapped in quotes before the mode text. For example, name Room TV
        // and mode text X give "Room TV"X, while an empty name gives just X.
        String deviceInfo = (TextLinkUtils.isBlank(cardDeviceName) ? cardDeviceName : "\"" + cardDeviceName + "\"") + deviceNameType;
        RemoteViews remoteView = buildRemoteViews(deviceInfo);
        remoteView.setOnClickPendingIntent(R.id.operation_setting, piSetting);
        remoteView.setOnClickPendingIntent(R.id.operation_disconncet, piDis);
        RemoteViews headRemoteView = buildRemoteViews(deviceInfo);
        // The collapsed view hides the heading line (GONE), while the heads-up view built above
        // keeps it.
        headRemoteView.setViewVisibility(R.id.hncard_view_message_text_1, 8);
        headRemoteView.setOnClickPendingIntent(R.id.operation_setting, piSetting);
        headRemoteView.setOnClickPendingIntent(R.id.operation_disconncet, piDis);
        Notification notification = builder.setCustomContentView(headRemoteView).setCustomHeadsUpContentView(remoteView).build();
        // Adds FLAG_NO_CLEAR (32) on top of ongoing, so clearing all notifications leaves this one
        // in place.
        notification.flags |= 32;
        String content = this.context.getResources().getString(R.string.wireless_projection_playing);
        // Capsule payload: an image-and-text status-bar template with the projection icon and the
        // playing text, where tapping the capsule opens no activity. It is attached to the
        // notification before notify is called.
        CapsuleData capsuleData = new CapsuleData();
        capsuleData.setStatusBarTemplate("image_text");
        capsuleData.setIcon("ic_svg_projection", "ic_svg_projection");
        capsuleData.setMainContent(new String[]{content});
        capsuleData.setBrandColor(1);
        CapsuleData.ExtraData extraData = new CapsuleData.ExtraData();
        CapsuleData.StatusBarData statusBarData = new CapsuleData.StatusBarData();
        statusBarData.setClickOpenActivity(false);
        extraData.setStatusBarData(statusBarData);
        capsuleData.setExtraData(extraData);
        NotificationEx.setHnFeature(notification, "smart_island_capsule_data", capsuleData);
        PcExplorerLog.logInfo("NotificationCapsuleManager", "sendNotificationCapsule notification id:" + this.notificationId);
        // Posting with an id that is already showing replaces the earlier projection notification
        // instead of adding a second one.
        this.notificationManager.notify(this.notificationId, notification);
    }
}
