package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler of the main thread that screens post delayed work to.
 */
public final class HandlerHolder {
    private static final HandlerHolder INSTANCE = new HandlerHolder();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HandlerHolder() {
    }

    public static HandlerHolder getInstance() {
        return INSTANCE;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
