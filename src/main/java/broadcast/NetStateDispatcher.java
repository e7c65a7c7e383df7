/*
 * Keeps one process-wide registry of receivers and their filters. sendBroadcast posts delivery to
 * the main looper, and the posted task matches the intent's action against each filter, then calls
 * the matching receivers in registration order.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-process broadcasts of network state between the network engines and NetworkManager: a sent
 * intent reaches, on the main thread, every registered receiver whose filter takes its action.
 */
public final class NetStateDispatcher {
    private static NetStateDispatcher instance;

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * LinkedHashMap keeps registration order for delivery; registering the same receiver again
     * replaces its filter without moving it.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private NetStateDispatcher(Context context) {
        this.context = context;
    }

    public static synchronized NetStateDispatcher getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the context arguments of later calls are ignored.
            instance = new NetStateDispatcher(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public void sendBroadcast(Intent intent) {
        handler.post(() -> {
            Map<BroadcastReceiver, IntentFilter> targets;
            synchronized (this) {
                // Copied under the lock, so onReceive may register or unregister without
                // disturbing this loop, and no receiver runs while the lock is held; a receiver
                // added or removed between send and this task's run is counted in its new state.
                targets = new LinkedHashMap<>(receivers);
            }
            for (Map.Entry<BroadcastReceiver, IntentFilter> target : targets.entrySet()) {
                if (target.getValue().hasAction(intent.getAction())) {
                    target.getKey().onReceive(context, intent);
                }
            }
        });
    }
}
