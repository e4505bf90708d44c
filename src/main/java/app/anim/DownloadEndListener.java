/*
 * Animation end listener that reacts when an animator finishes. It stores 1 in the bound
 * ENDownloadView's field a and then passes that view to ENDownloadView's static method a. The int
 * mode is fixed at construction, and any value other than 0 takes the default branch. Both
 * branches shown run the same two steps, so the mode does not change the outcome.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import moe.codeest.enviews.ENDownloadView;

public final class DownloadEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final ENDownloadView view;

    public DownloadEndListener(ENDownloadView eNDownloadView, int i) {
        this.mode = i;
        this.view = eNDownloadView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                ENDownloadView eNDownloadView = this.view;
                eNDownloadView.a = 1;
                ENDownloadView.a(eNDownloadView);
                break;
            default:
                ENDownloadView eNDownloadView2 = this.view;
                eNDownloadView2.a = 1;
                ENDownloadView.a(eNDownloadView2);
                break;
        }
    }
}
