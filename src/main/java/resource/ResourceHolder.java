package resource;

import com.hihonor.filemanager.helpers.PcExplorerLog;

/**
 * Resources a device-manager client holds while connected; released when it disconnects.
 */
public final class ResourceHolder {
    public void release() {
        PcExplorerLog.logInfo("ResourceHolder", "resources released");
    }
}
