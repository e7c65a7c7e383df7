/*
 * Stand-in for the phone vendor's event reporting HiViewEx. A report is written to the log under
 * the tag "HiView" (event id, app, content), where a run can read it.
 */
package com.hihonor.android.app;

import android.content.Context;
import android.util.Log;

public final class HiViewEx {
    private HiViewEx() {
    }

    public static HiEvent byJson(int eventId, String json) {
        return new HiEvent(eventId, json);
    }

    public static HiEvent byContent(int eventId, Context context, String content) {
        return new HiEvent(eventId, content).putAppInfo(context);
    }

    public static void report(HiEvent event) {
        Log.i("HiView", event.eventId + " " + event.app + " " + event.content);
    }

    /**
     * One event to report.
     */
    public static final class HiEvent {
        private final int eventId;

        private final String content;

        private String app = "";

        HiEvent(int eventId, String content) {
            this.eventId = eventId;
            this.content = content;
        }

        public HiEvent putAppInfo(Context context) {
            app = context == null ? "" : context.getPackageName();
            return this;
        }
    }
}
