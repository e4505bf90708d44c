/*
 * Runs a one-time registration when the class initializes: Jackson's ClassUtil looks up
 * ClassRegistrar's constructor, MessageFormatter.register receives it, and failures are routed by
 * type.
 */
package bootstrap;

import app.util2.PermissionHelper;

import com.fasterxml.jackson.databind.util.ClassUtil;

import app.bridge.MessageFormatter;

public abstract class ClassRegistrar {

    public static final int status;

    static {
        status = 0;
        try {
            MessageFormatter.register(ClassUtil.findConstructor(ClassRegistrar.class, false));
        } catch (IllegalAccessError e) {
            // ignored
        } catch (Throwable e) {
            PermissionHelper.handle(e);
        }
    }
}
