/*
 * Maps each PayResult ordinal to a case number, once, when the class is initialised: SUCCESS is 1,
 * FAIL 2, CANCEL 3 and PENDING 4. Any other result stays 0, which lets a switch branch on all four
 * outcomes by ordinal.
 */
package com.soldetra.core.analytics.ext;

public abstract class PayResultSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$core$analytics$ext$PayResult;

    static {
        // A constant missing at run time is caught and its slot keeps 0.
        int[] results = new int[PayResult.values().length];
        try {
            results[PayResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            results[PayResult.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            results[PayResult.CANCEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            results[PayResult.PENDING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$soldetra$core$analytics$ext$PayResult = results;
    }
}
