/*
 * Maps ProductType ordinals to case numbers at class load: SUBS to 1, INAPP to 2, and any other
 * constant to 0.
 */
package com.soldetra.pay.api;

public abstract class ProductTypeMapping {
    public static final int[] PRODUCT_TYPE_SWITCH_MAP;

    static {
        int[] map = new int[ProductType.values().length];
        try {
            map[ProductType.SUBS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[ProductType.INAPP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        PRODUCT_TYPE_SWITCH_MAP = map;
    }
}
