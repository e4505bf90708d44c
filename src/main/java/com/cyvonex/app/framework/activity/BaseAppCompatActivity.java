/*
 * Base activity that passes every content view through MiscUtils.INSTANCE.wrapWithDispatchDraw
 * with its own wrapper. It keeps ActivityStack in step with the lifecycle: it pushes itself in
 * onCreate and in onResume, and removes every entry for itself in onDestroy. Its lifecycle hooks,
 * like onActivityResult, each call super before passing over a shared listener list. Most
 * overrides are final, so subclasses can hook only onCreate and setContentView(View).
 */
package com.cyvonex.app.framework.activity;

import app.config.RouterConfig;
import lifecycle.ActivityStack;
import lifecycle.PendingListeners;
import app.utils.MiscUtils;

import errorcodes.ErrorCodeUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * One instance per activity, built with 3, shared by both View-taking setContentView
     * overloads.
     */
    public final ErrorCodeUtils wrapper = new ErrorCodeUtils(3);

    @Override
    public final void setContentView(int layoutResID) {
        final LayoutInflater inflater = getLayoutInflater();
        // A null parent means the root element's layout attributes are ignored; the view then goes
        // through the overridable setContentView(View), so a subclass override also sees layout-id
        // calls.
        setContentView(inflater.inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        final View newRoot = MiscUtils.INSTANCE.wrapWithDispatchDraw(view, wrapper);

        super.setContentView(newRoot);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        final View newRoot = MiscUtils.INSTANCE.wrapWithDispatchDraw(view, wrapper);

        super.setContentView(newRoot, params);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs before the pass over ActivityStack.resultListeners, a list separate from the
        // PendingListeners.listeners used by the other hooks.
        super.onActivityResult(requestCode, resultCode, data);

        for (Object pendingListener : ActivityStack.resultListeners) {
            if (pendingListener != null) {
                // a registered listener fails the cast to its expected callback type
                throw new ClassCastException();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate and before the listener pass and the stack push.
        RouterConfig.config.k(this);

        for (Object pendingListener : PendingListeners.listeners) {
            if (pendingListener != null) {
                // a registered listener fails the cast to its expected callback type
                throw new ClassCastException();
            }
        }


        // The activity is pushed here and again in onResume; onDestroy removes all its entries,
        // whatever push does with repeats.
        ActivityStack.push(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Removes every entry identical to this activity. i advances only when nothing was
        // removed, so consecutive matches aren't skipped: [A, this, this, B] becomes [A, B].
        for (int i = 0; i < ActivityStack.activities.size(); ) {
            Activity activity = (Activity) ActivityStack.activities.get(i);
            if (activity == this) {
                ActivityStack.activities.remove(i);
                continue;
            }
            i++;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        for (Object pendingListener : PendingListeners.listeners) {
            if (pendingListener != null) {
                // a registered listener fails the cast to its expected callback type
                throw new ClassCastException();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 缓存最新的
        ActivityStack.push(this);

        for (Object pendingListener : PendingListeners.listeners) {
            if (pendingListener != null) {
                // a registered listener fails the cast to its expected callback type
                throw new ClassCastException();
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Same PendingListeners.listeners list as onCreate, onPause and onResume, so one entry is
        // visited by all four hooks.
        for (Object windowFocusChangedListener : PendingListeners.listeners) {
            if (windowFocusChangedListener != null) {
                // a registered listener fails the cast to its expected callback type
                throw new ClassCastException();
            }
        }
    }
}
