package com.soldetra.everyday;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as a device starts the app: the manifest's content providers (androidx.startup's initializers) are
 * installed before Application.onCreate. Robolectric keeps that step behind a switch that no setting reaches.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // Each test's app is a new process: what the last one started once per process (androidx.startup's
        // initializers, the application the app stores at its first start, the FirebaseApp) starts again.
        resetStatic(sandbox, "androidx.startup.AppInitializer", "sInstance", null);
        resetStatic(sandbox, "holder.FlagHolder", "enabled", false);
        sandbox.getRobolectricClassLoader().loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void resetStatic(Sandbox sandbox, String className, String field, Object value) throws Exception {
        Field f = sandbox.getRobolectricClassLoader().loadClass(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
