/*
 * Builds tags of the form prefix_suffix, where the suffix is a class's simple name, a string as
 * given, or an object's simple class name, "@" and hash code.
 */
package com.alibaba.sdk.android.logger.b;

public class g {

    private String a;

    public g(String prefix) {
        this.a = prefix;
        if (prefix == null) {
            this.a = "default";
        }
    }

    public String a(Object target) {
        String suffix = "";
        if (target != null) {
            if (target instanceof Class<?>) {
                Class<?> clazz = (Class<?>) target;
                suffix = clazz.getSimpleName();
            } else if (target instanceof String) {
                suffix = (String) target;
            } else {
                suffix = target.getClass().getSimpleName() + "@" + target.hashCode();
            }
        }
        // A null target leaves the suffix empty, so prefix "net" yields "net_".
        return this.a + "_" + suffix;
    }
}
