/*
 * Routes a bridge call to Java by reflection. The api argument selects a class from HyperEngine's
 * module map, and method names a method declared on that class that takes one JSONObject. Each api
 * class is built once with its no-argument constructor and cached in instances, so later calls
 * reuse the same object. Checked reflection failures are printed and the call is dropped with no
 * result.
 */
package com.cyvonex.libs.hyper.webview;

import android.util.Log;

import com.cyvonex.libs.hyper.HyperEngine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public final class HyperDispatcher {

    public static final HyperDispatcher INSTANCE = new HyperDispatcher();

    public HashMap<String, Object> instances = new HashMap<>();

    public final void dispatch(String api, String method, JSONObject data) {
        Class clazz = (Class) HyperEngine.getModules().get(api);
        if (clazz == null) {
            Log.e("hyper", "dispatch: unknown api " + api);
            return;
        }

        // A failed construction caches nothing, so the next dispatch for that api tries again.
        if (!instances.containsKey(api)) {
            try {
                Object o = clazz.newInstance();
                instances.put(api, o);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        Object o = instances.get(api);
        if (o == null) {
            Log.e("hyper", "dispatch: cannot crate object");
            return;
        }

        try {
            Method m = clazz.getDeclaredMethod(method, JSONObject.class);
            if (m != null) {
                m.setAccessible(true);
            }
            m.invoke(o, data);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
