/*
 * Routes heartbeat and network-change callbacks back into the activity. A heartbeat goes to
 * dispatchHeartbeat, which may force the page into the background, and a network change triggers a
 * fresh network-type check that is sent to the page.
 */
package com.cyvonex.aiplayback.module.ui;

import com.cyvonex.aiplayback.module.helper.AiClassHeartbeatManager;
import com.cyvonex.aiplayback.widget.utils.NetChangeUtils;

public final class ActivityListener implements
        NetChangeUtils.NetChangeListener,
        AiClassHeartbeatManager.HeartbeatCallback {

    public final AiPlayBackActivity activity;

    public ActivityListener(AiPlayBackActivity aiPlayBackActivity) {
        this.activity = aiPlayBackActivity;
    }

    @Override
    public void onHeartbeatReceived() {
        AiPlayBackActivity.dispatchHeartbeat(activity);
    }

    @Override
    public final void onNetChange() {
        AiPlayBackActivity.refreshNetStatus(activity);
    }
}
