/*
 * Receives the outcome of the activity's permission request. Success loads the subclass URL into
 * the web view, a plain denial finishes the activity, and never-ask-again shows a confirm dialog
 * whose message starts with the collected permission descriptions. Its two buttons use
 * DialogClickListener action 0 (go to settings) and action 1 (cancel and finish).
 */
package com.cyvonex.aiplayback.module.ui;

import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils;
import com.cyvonex.aiplayback.AiPlaybackResources;
import com.cyvonex.aiplayback.widget.utils.PBLog;

import callback.PermissionRequestCallback;

class PermissionCallback implements PermissionRequestCallback {

    final AiPlayBackActivity activity;
    final StringBuilder builder;

    public PermissionCallback(AiPlayBackActivity activity, StringBuilder stringBuilder) {
        this.activity = activity;
        this.builder = stringBuilder;
    }

    @Override
    public void onPermissionRequestSuccess() {
        // This is the only place the page is loaded, so it loads only after permission is granted.
        // It can run again if a retry after returning from settings succeeds.
        activity.mWebView.load(activity.getUrl());
    }

    @Override
    public void onPermissionRequestDenied() {
        PBLog.d("ReplayVideoControl", "permission failed");
        activity.finish();
    }

    @Override
    public void onPermissionRequestNeverAskAgain() {
        PBLog.d("ReplayVideoControl", "permission failed");
        PresenterUtils.INSTANCE.showConfirmDialog(activity,
                activity.getString(AiPlaybackResources.string.pb_permission_tips),
                builder + activity.getString(AiPlaybackResources.string.pb_permission_message),
                activity.getString(AiPlaybackResources.string.pb_permission_go_setting),
                new DialogClickListener(PermissionCallback.this, 0),
                activity.getString(AiPlaybackResources.string.pb_permission_cancel),
                new DialogClickListener(PermissionCallback.this, 1), null);
    }

}
