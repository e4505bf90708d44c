/*
 * Registers app-wide lifecycle hooks when the application is created: a static activity tracker
 * goes to the Application, and one listener instance is added to the shared
 * LifecycleListeners.listeners list. onCreate is the only callback with a body; the configuration,
 * low-memory and trim callbacks do nothing.
 */
package com.cyvonex.app.utils;

import app.runtime.ActivityTracker2;

import lifecycle.LifecycleListeners;

import lifecycle.LifecycleListener;

import lifecycle.ResumeCallback;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.util.ArrayList;

@Start(name = "LUtils")
public class UtilsApplicationProxy implements ApplicationLifecycleCallbacks {


    /**
     * Static, so every instance of this class hands the same tracker object to
     * registerActivityLifecycleCallbacks.
     */
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityTracker2(1);
    private LifecycleListener fragmentLifecycleCallbacks = new ResumeCallback();

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onCreate(Application application) {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        if (fragmentLifecycleCallbacks != null) {
            // This is the shared list itself, not a copy, so adding to it is what registers the
            // listener.
            ArrayList<LifecycleListener> callbacks = LifecycleListeners.listeners;
            // only register once
            boolean exists = false;
            // The check compares identity (==), not equals, so it only skips this exact instance;
            // a second proxy instance would still add its own ResumeCallback.
            for (LifecycleListener callback : callbacks) {
                if (callback == fragmentLifecycleCallbacks) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                callbacks.add(fragmentLifecycleCallbacks);
            }
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {

    }
}
