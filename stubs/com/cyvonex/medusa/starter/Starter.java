// Stand-in for the medusa starter (the maker's own library; no registry serves it): creates the module
// proxies marked @Start when the app starts and hands them the Application's onCreate,
// onConfigurationChanged, onLowMemory and onTrimMemory. The starter's build step that indexes the @Start
// classes doesn't run here, so the index is the list below.
package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.framework.FrameworkApplicationProxy;
import com.cyvonex.app.utils.UtilsApplicationProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Starter implements ComponentCallbacks2 {
    /** The classes marked @Start. */
    static final Class<?>[] INDEX = {UtilsApplicationProxy.class, FrameworkApplicationProxy.class};

    /** The started proxies, by their @Start name. */
    private final Map<String, ApplicationLifecycleCallbacks> proxies = new LinkedHashMap<>();

    private Starter() {
    }

    /** Creates each @Start proxy, hands it onCreate, and forwards the application's later events to it. */
    public static Starter start(Application application) {
        Starter starter = new Starter();
        for (Class<?> type : INDEX) {
            try {
                starter.proxies.put(type.getAnnotation(Start.class).name(),
                        (ApplicationLifecycleCallbacks) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
        }
        for (ApplicationLifecycleCallbacks proxy : starter.proxies.values()) {
            proxy.onCreate(application);
        }
        application.registerComponentCallbacks(starter);
        return starter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (ApplicationLifecycleCallbacks proxy : proxies.values()) {
            proxy.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        for (ApplicationLifecycleCallbacks proxy : proxies.values()) {
            proxy.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        for (ApplicationLifecycleCallbacks proxy : proxies.values()) {
            proxy.onTrimMemory(level);
        }
    }
}
