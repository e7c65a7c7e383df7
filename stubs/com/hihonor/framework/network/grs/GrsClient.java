/*
 * Stand-in for the vendor's route lookup (GRS) client, which asks the vendor's servers for a
 * service's URL. Here the URL of a service and key is the Global setting "grs.<service>.<key>",
 * which a run can point at this machine; with none set the lookup answers nothing.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class GrsClient {
    private final Context context;

    private final GrsBaseInfo info;

    public GrsClient(Context context, GrsBaseInfo info) {
        this.context = context;
        this.info = info;
    }

    public String synGetGrsUrl(String service, String key) {
        String url = Settings.Global.getString(context.getContentResolver(), "grs." + service + "." + key);
        Log.i("GrsClient", info.getAppName() + "/" + info.getSerCountry() + " " + service + "." + key + " -> " + url);
        return url;
    }
}
