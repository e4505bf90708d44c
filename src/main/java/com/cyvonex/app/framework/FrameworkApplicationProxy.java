/*
 * Application lifecycle callbacks marked @Start with the name LFramework, where every hook from
 * onCreate to onTrimMemory has an empty body.
 */
package com.cyvonex.app.framework;

import android.app.Application;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

@Start(name = "LFramework")
public class FrameworkApplicationProxy implements ApplicationLifecycleCallbacks {
    @Override
    public void onCreate(Application application)  {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onLowMemory() {}

    @Override
    public void onTrimMemory(int level) {}
}
