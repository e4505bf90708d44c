/*
 * Reacts to the outcome of a permission request for an AIChatScoreView. When permission is
 * granted, the view starts recording. When it is denied, the value 200 goes to the view's result
 * listener, if one is set. When the user has chosen never to be asked again, the listener also
 * receives 200, and then a confirm dialog opens on the view's activity with a string-resource
 * message and two buttons.
 */
package app.clicks;

import callback.PermissionRequestCallback;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.DialogClickListener;
import app.permission.DismissClickListener;
import app.permission.DismissListener;

import com.soldetra.feature.bravenia.business.record.AIChatScoreView;
import com.soldetra.feature.bravenia.exercises.presenter.PresenterUtils;
import com.soldetra.feature.bravenia.learn.ui.view.DinoResultListener;

public final class AIChatScorePermissionListener implements PermissionRequestCallback{

    public final AIChatScoreView AIChatScoreView;

    public AIChatScorePermissionListener(com.soldetra.feature.bravenia.business.record.AIChatScoreView AIChatScoreView2) {
        this.AIChatScoreView = AIChatScoreView2;
    }

    @Override
    public final void onPermissionRequestSuccess() {
        this.AIChatScoreView.startRecording();
    }

    @Override
    public final void onPermissionRequestDenied() {
        DinoResultListener resultListener = (DinoResultListener) this.AIChatScoreView.scoreBean.listener;
        if (resultListener != null) {
            resultListener.trackScoreValue(200);
        }
    }

    @Override
    public final void onPermissionRequestNeverAskAgain() {
        DinoResultListener resultListener = (DinoResultListener) this.AIChatScoreView.scoreBean.listener;
        if (resultListener != null) {
            resultListener.trackScoreValue(200);
        }
        AppCompatActivity appCompatActivity = this.AIChatScoreView.getActivity();
        // The first button gets a DialogClickListener built from the activity. The second button
        // and the dismissal use the dismiss listeners.
        PresenterUtils.INSTANCE.showConfirmDialog(appCompatActivity, "提示", appCompatActivity.getString(2132017234), "去设置", new DialogClickListener(appCompatActivity, 1), "稍后再说", new DismissClickListener(0), new DismissListener());
    }
}
