package monitoring;

import cn.com.cyvonex.libs.hybooster.filemanager.ReleaseMonitor;

/**
 * HyBooster's default monitor of the release of the built-in offline package (ReleaseService);
 * kind tells the monitors apart.
 */
public final class ReleaseMonitorImpl implements ReleaseMonitor {
    public final int kind;

    public ReleaseMonitorImpl(int kind) {
        this.kind = kind;
    }
}
