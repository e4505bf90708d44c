/*
 * Text watcher that, after each edit of the search view, stops any running scroll in the home
 * fragment, resets the view to its start and posts a follow-up runnable; the before and during
 * hooks do nothing.
 */
package com.soldetra.feature.home.impl.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.OverScroller;
import android.widget.TextView;

import com.soldetra.feature.home.impl.databinding.FragmentHomeBinding;

public  final class ScrollResetTextWatcher implements TextWatcher {
    public final HomeFragment fragment;
    public final DelayedActionRunnable scrollRunnable;
    public final TextView searchView;

    public ScrollResetTextWatcher(HomeFragment homeFragment, TextView textView, DelayedActionRunnable delayedActionRunnable) {
        this.fragment = homeFragment;
        this.searchView = textView;
        this.scrollRunnable = delayedActionRunnable;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        HomeFragment homeFragment = this.fragment;
        OverScroller overScroller = homeFragment.getScroller();
        if (overScroller != null) {
            // Stops an in-flight fling so it cannot move the view after the reset below.
            overScroller.forceFinished(true);
        }
        FlingScrollRunnable flingScrollRunnable = homeFragment.getScrollbarUpdateTask();
        if (flingScrollRunnable != null) {
            FragmentHomeBinding fragmentHomeBinding = (FragmentHomeBinding) homeFragment.get_binding();
            if (fragmentHomeBinding != null) {
                // The pending task is removed from tvBubbleText's queue; when the binding is gone
                // there is no view to remove it from.
                fragmentHomeBinding.tvBubbleText.removeCallbacks(flingScrollRunnable);
            }
        }
        View view = this.searchView;
        view.scrollTo(0, 0);
        // Posted rather than run now, so it runs on a later pass of the UI thread, after this
        // callback returns.
        view.post(this.scrollRunnable);
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
