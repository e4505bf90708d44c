/*
 * A static registry that maps module names to module classes, plus process-wide values that
 * modules read. registerModule requires a @Module annotation and rejects overloaded @JSMethod
 * names. It stores the class under its annotated name only when the class is marked forWebView.
 * getModules returns that same map, which Exporter walks to list the callable methods.
 */
package com.cyvonex.libs.hyper;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;

import io.reactivex.internal.operators.observable.e;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 混合栈容器引擎
 */
public class HyperEngine {

    /**
     * Exporter.env sends this as the "app" field and History.go checks it; it stays null until
     * something assigns it.
     */
    public static String appName;

    // Guard the bridge requires before it runs a page's command (see BridgeWebViewClient)
    public static Object navigationHook;

    @Keep
    private static Map<String, Class<? extends HyperModule>> modules = new HashMap<>();

    public static final HashMap registry = new HashMap<>();

    public static final e smallPool = new e(6);
    public static final e largePool = new e(10);

    static {
        new ArrayList<>();
        new ArrayList<>();
    }

    public static Map getModules() {
        return modules;
    }

    public static void registerModule(final Class moduleClass) {
        final Module moduleAnnotation = (Module) moduleClass.getAnnotation(Module.class);
        if (moduleAnnotation == null) {
            throw new IllegalArgumentException(moduleClass + " should annotated " + Module.class.getSimpleName() + "()");
        }
        final String name = moduleAnnotation.name();
        if (moduleAnnotation.forWebView()) {

            final HashSet<String> methodNames = new HashSet<>();
            final Method[] methods = moduleClass.getDeclaredMethods();
            for (final Method method : methods) {
                if (null != method.getAnnotation(JSMethod.class)) {
                    // Only getDeclaredMethods is checked, so an overload split between this class
                    // and a superclass is not caught here.
                    if (methodNames.contains(method.getName())) {
                        throw new RuntimeException("暴露给 JS 调用的方法不允许重载");
                    }
                    methodNames.add(method.getName());
                }
            }

            // If the same name is registered twice, the later class replaces the earlier one in
            // the map.
            modules.put(name, moduleClass);
        }
    }

}
