// Stand-in for Tencent Cloud SOE's QCloudServiceTimeManager (the SDK ships only as a local AAR):
// the difference between the service's clock and this device's, in seconds. With no service to
// ask, the device clock is taken as right.
package com.tencent.cloud.soe.task.net.networktime;

public final class QCloudServiceTimeManager {
    private static final QCloudServiceTimeManager INSTANCE = new QCloudServiceTimeManager();
    private long diffTime;

    public static QCloudServiceTimeManager getInstance() {
        return INSTANCE;
    }

    public void updateServiceTime() {
        diffTime = 0;
    }

    public long getDiffTime() {
        return diffTime;
    }
}
