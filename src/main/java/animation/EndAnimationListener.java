/*
 * When an animation ends, sets the download view's field a to 1 and then passes the view to the
 * static ENDownloadView.a, in that order.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import moe.codeest.enviews.ENDownloadView;

public final class EndAnimationListener extends AnimatorListenerAdapter {
    public final ENDownloadView downloadView;
    public final int kind;

    public EndAnimationListener(ENDownloadView view, int kind) {
        this.kind = kind;
        this.downloadView = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ENDownloadView view = downloadView;
        view.a = 1;
        ENDownloadView.a(view);
    }

}
