/*
 * Runs a fixed startup order for its subclasses: router injection, an optional content view,
 * window setup, then initViews and initData; window setup repeats on every resume.
 */
package com.soldetra.feature.bravenia.base.view;

import app.config.RouterConfig;

import org.greenrobot.eventbus.EventBus;

import app.window.WindowHelper;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity;

public abstract class BaseActivity extends AppCompatActivity {
    public BaseActivity self;

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate and initViews, so whatever it injects is in place
        // before initViews and initData run.
        RouterConfig.config.inject(this);
        super.onCreate(savedInstanceState);
        this.self = this;
        // Returns null unless overridden; a null result skips setContentView here.
        View view = this.createContentView();
        if (view != null) {
            this.setContentView(view);
        }
        WindowHelper.apply(this.getWindow());
        // Only ExercisesActivity registers with the EventBus here; onDestroy makes the paired
        // unregister call.
        if (this instanceof ExercisesActivity)
            EventBus.getDefault().register(this);
        // initViews runs before initData, and both run after the content view is set.
        this.initViews();
        this.initData();
    }

    public View createContentView() {
        return null;
    }

    @Override
    public void onDestroy() {
        if (this instanceof ExercisesActivity)
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowHelper.apply(this.getWindow());
    }
}
