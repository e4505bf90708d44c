// Stand-in for an obfuscated class of the app's shrunk build that sits in RxJava 2's package
// (io.reactivex.internal.operators.observable.e is no RxJava class). The hybrid bridge uses two of
// its roles: a navigation callback that logs where a page's "open URL" ended (HyperEngine's pools,
// kinds 6 and 10), and c(...), which turns a bridge call's query parameters into the arguments of
// the module method it targets.
package io.reactivex.internal.operators.observable;

import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.cyvonex.libs.hyper.Param;
import com.google.gson.Gson;
import com.taobao.weex.bridge.JSCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

public final class e implements NavigationCallback {
    private static final String TAG = "HyperNavigation";
    private static final Gson GSON = new Gson();

    public final int kind;

    public e(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFound(Postcard postcard) {
        Log.d(TAG, kind + " found " + postcard.getPath());
    }

    @Override
    public void onLost(Postcard postcard) {
        Log.w(TAG, kind + " lost " + postcard.getPath());
    }

    @Override
    public void onArrival(Postcard postcard) {
        Log.d(TAG, kind + " arrived " + postcard.getPath());
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        Log.w(TAG, kind + " interrupted " + postcard.getPath());
    }

    /**
     * The arguments for method, in order: a JSCallback parameter gets callback, a @Param("name")
     * parameter gets the query value "name" converted to the parameter's type (text as is, numbers
     * and booleans parsed, anything else read as JSON), a missing value gives null (0/false for
     * primitives).
     */
    public static Object[] c(Method method, Map<String, String> params, JSCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        Type[] genericTypes = method.getGenericParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (JSCallback.class.isAssignableFrom(type)) {
                args[i] = callback;
                continue;
            }
            String name = null;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Param) {
                    name = ((Param) annotation).value();
                }
            }
            String value = name == null ? null : params.get(name);
            args[i] = convert(value, type, genericTypes[i]);
        }
        return args;
    }

    private static Object convert(String value, Class<?> type, Type genericType) {
        if (type == String.class) {
            return value;
        }
        boolean empty = value == null || value.isEmpty();
        if (type == int.class || type == Integer.class) {
            return empty ? (type.isPrimitive() ? 0 : null) : Integer.valueOf(value.trim());
        }
        if (type == long.class || type == Long.class) {
            return empty ? (type.isPrimitive() ? 0L : null) : Long.valueOf(value.trim());
        }
        if (type == double.class || type == Double.class) {
            return empty ? (type.isPrimitive() ? 0d : null) : Double.valueOf(value.trim());
        }
        if (type == float.class || type == Float.class) {
            return empty ? (type.isPrimitive() ? 0f : null) : Float.valueOf(value.trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return empty ? (type.isPrimitive() ? false : null) : Boolean.valueOf(value.trim());
        }
        return empty ? null : GSON.fromJson(value, genericType);
    }
}
