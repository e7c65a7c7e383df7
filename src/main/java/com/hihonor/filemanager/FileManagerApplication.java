/*
 * Holds the process-wide state for a collaboration link to an external service, plus a shared
 * thread pool and a registry of open activities. bindWithHandler stores a UI Handler and then
 * binds the service. serviceConnection turns the binder into a GardeDexManager, hands it to
 * ProjectionAdapter and registers statusCallback. statusCallback's methods update the static flags
 * and global settings, then forward integer message codes to the handler if one is set.
 * finishAllActivities and service disconnection both drop the handler, after which status changes
 * are no longer forwarded.
 */
package com.hihonor.filemanager;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;

import com.hihonor.filemanager.helpers.PcExplorerLog;
import com.hihonor.pcassistant.collaboration.devicecollaboration.model.CollaborationDevice;
import com.hihonor.projection.player.ProjectionAdapter;

import app.gardedex.GardeDexCallback;
import app.gardedex.GardeDexManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileManagerApplication extends Application {
    /**
     * Fixed pool of seven threads shared by the whole app; CloneContentProvider runs its wallpaper
     * restore task on it.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(7);

    /**
     * is collaboration connect
     */
    public static boolean collaborationConnected = false;

    /**
     * is dmsdp connect
     */
    public static boolean dmsdpConnected = false;

    /**
     * Set by the constructor, so getInstance and getAppContext only work after Android has created
     * the Application object; before that this is null.
     */
    private static FileManagerApplication instance = null;

    /**
     * Target for status messages; set by bindWithHandler and cleared on service disconnect and in
     * finishAllActivities, and every sender checks it for null first.
     */
    private Handler handler;

    /**
     * Raw list of activities held by strong reference until removeActivity or finishAllActivities
     * removes them.
     */
    private ArrayList activities = new ArrayList(10);

    private ServiceConnection serviceConnection = new ServiceConnection() {
        // The proxy is given to ProjectionAdapter before the callback is registered, so the
        // adapter keeps the manager even when registerCallback throws RemoteException, which is
        // only logged.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PcExplorerLog.logInfo("FileManagerApplication", "iDeviceCollaboration connected");
            collaborationService = GardeDexManager.ManagerStub.asInterface(service);
            ProjectionAdapter.getInstance().setDeviceCollaborationManager(collaborationService);
            try {
                collaborationService.registerCallback(getPackageName(), statusCallback);
            } catch (RemoteException e) {
                PcExplorerLog.logError("FileManagerApplication", e.toString());
            }
        }

        // Resets dmsdpConnected, the service reference and the handler but leaves
        // collaborationConnected as it was.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            PcExplorerLog.logInfo("FileManagerApplication", "iDeviceCollaboration disconnect");
            try {
                collaborationService.unregisterCallback(getPackageName(), statusCallback);
            } catch (RemoteException e) {
                PcExplorerLog.logError("FileManagerApplication", e.toString());
            }
            dmsdpConnected = false;
            collaborationService = null;
            handler = null;
        }
    };

    private GardeDexManager collaborationService;

    /**
     * the statusChanged listener of the collaboration
     */
    public GardeDexCallback statusCallback = new GardeDexCallback.CallbackStub() {
        // Maps the status to a message code: CONNECT_FAILED gives 2, CONNECT_SUCCESS gives 3,
        // DISCONNECT gives 5, and any other status leaves -1, which is still sent to the handler;
        // the global "dcs_flag" setting is written as 1 only on success.
        @Override
        public void onDeviceChanged(String status, CollaborationDevice device) {
            PcExplorerLog.logInfo("FileManagerApplication", "onConnectStatusUpdate status:" + status);
            int what = -1;
            Bundle bundle = new Bundle();
            if ("CONNECT_FAILED".equals(status)) {
                Settings.Global.putInt(getApplicationContext().getContentResolver(), "dcs_flag", 0);
                collaborationConnected = false;
                what = 2;
            } else if ("CONNECT_SUCCESS".equals(status)) {
                boolean isPutSuccess = Settings.Global.putInt(getApplicationContext().getContentResolver(), "dcs_flag", 1);
                PcExplorerLog.logDebug("FileManagerApplication", "isPutSuccess =" + isPutSuccess);
                collaborationConnected = true;
                what = 3;
            } else if ("DISCONNECT".equals(status)) {
                Settings.Global.putInt(getApplicationContext().getContentResolver(), "dcs_flag", 0);
                what = 5;
                // unbindService does not trigger onServiceDisconnected, so the flags and service
                // reference are reset here directly.
                unbindService(serviceConnection);
                collaborationConnected = false;
                dmsdpConnected = false;
                collaborationService = null;
            }
            // Reads the field once into a local so that a concurrent clear cannot make it null
            // between the check and the use.
            Handler currentHandler = handler;
            if (currentHandler != null) {
                Message message = currentHandler.obtainMessage();
                message.what = what;
                // The receiver gets the device id under the key "device_name".
                bundle.putString("device_name", device.getId());
                message.setData(bundle);
                currentHandler.sendMessage(message);
            }
        }

        // Only the "switchAudio" status has an effect: it stores the direction value in the global
        // "audio_vedio_switch" setting; every other status is just logged.
        @Override
        public void onResult(int direction, String status) {
            PcExplorerLog.logInfo("FileManagerApplication", "onVirtualServiceStatusUpdate: " + status + " direction: "
                    + direction);
            if ("switchAudio".equals(status)) {
                Settings.Global.putInt(getContentResolver(), "audio_vedio_switch", direction);
            }
        }

        // On "dmsdpSuccess", the handler gets code 20 if one is set; without a handler,
        // ProjectionAdapter starts the air-sharing connection itself.
        @Override
        public void onNotify(String msg) {
            PcExplorerLog.logInfo("FileManagerApplication", "onDmsdpAdapterCallback status:" + msg);
            if ("dmsdpSuccess".equals(msg)) {
                dmsdpConnected = true;
                Handler currentHandler = handler;
                if (currentHandler != null) {
                    Message msgFile = currentHandler.obtainMessage();
                    msgFile.what = 20;
                    currentHandler.sendMessage(msgFile);
                } else {
                    ProjectionAdapter.getInstance().airSharingConnect();
                }
            }
        }
    };

    public FileManagerApplication() {
        PcExplorerLog.logDebug("FileManagerApplication", "FileManagerApplication init");
        setInstance(this);
    }

    public static FileManagerApplication getInstance() {
        return instance;
    }

    /**
     * Relies on instance already being set by the constructor; before that, instance is null.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    private static void setInstance(FileManagerApplication instance) {
        FileManagerApplication.instance = instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Binds by explicit component with BIND_AUTO_CREATE; when bindService returns false, it falls
     * back to ProjectionAdapter.connectCollaborationDevice and releases the connection object.
     */
    public void bindCollaborationService() {
        Intent serviceIntent = new Intent();
        ComponentName cn = new ComponentName("com.hihonor.pcassistant",
                "com.hihonor.pcassistant.collaboration.devicecollaboration.service.CollaborationService");
        serviceIntent.setComponent(cn);
        boolean isBindSuccess = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        PcExplorerLog.logDebug("FileManagerApplication", "bindService iDeviceCollaboration " + isBindSuccess);
        if (!isBindSuccess) {
            PcExplorerLog.logInfo("FileManagerApplication", "bindService error using airsharing " + isBindSuccess);
            ProjectionAdapter.getInstance().connectCollaborationDevice();
            unbindService(serviceConnection);
        }
    }

    /**
     * Each activity is finished and removed from recents; an IllegalArgumentException is logged
     * and the loop goes on. Afterwards the list is emptied and the handler dropped, so later
     * status changes reach no UI.
     */
    public void finishAllActivities() {
        PcExplorerLog.logWarn("FileManagerApplication", "FileManagerApplication:" + "enter destory");
        for (Object activity : activities) {
            if (activity != null) {
                try {
                    ((Activity) activity).finishAndRemoveTask();
                } catch (IllegalArgumentException e) {
                    PcExplorerLog.logWarn("FileManagerApplication", "IllegalArgumentException: ");
                }
            }
        }
        activities.clear();
        handler = null;
    }

    public GardeDexManager getCollaborationService() {
        return collaborationService;
    }

    /**
     * The handler is stored before binding so that callbacks arriving once the connection is up
     * can already reach it.
     */
    public void bindWithHandler(Handler handler) {
        this.handler = handler;
        bindCollaborationService();
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Creates a low-importance notification channel, skipped if NotificationManager is
     * unavailable, and initialises ProjectionAdapter only when superDeviceSupported is true.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        String notificationChannelId = "com.hihonor.explorer_NOTIFICATION_MAIN_CHANNEL_ID";
        String channelName = "HnPCExplorer";
        NotificationChannel notificationChannel =
                new NotificationChannel(notificationChannelId, channelName, NotificationManager.IMPORTANCE_LOW);

        /*Registering notificationChannel*/
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

        boolean superDeviceEnabled = ProjectionAdapter.superDeviceSupported;
        PcExplorerLog.logInfo("FileManagerApplication", "FileManagerApplication onCreate." + " SUPERDEVICE_ENABLE = "
                + superDeviceEnabled);
        if (superDeviceEnabled) {
            ProjectionAdapter.getInstance().init(getApplicationContext());
        }
    }

    @Override
    public void onTerminate() {
        PcExplorerLog.logDebug("FileManagerApplication", "onTerminate");
        super.onTerminate();
    }
}
