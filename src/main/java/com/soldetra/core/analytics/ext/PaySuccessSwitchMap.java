/*
 * Maps only PayResult.SUCCESS to case 1, and every other result to 0. A switch that uses this
 * table can therefore only pick out success.
 */
package com.soldetra.core.analytics.ext;

public abstract class PaySuccessSwitchMap {
    public static final int[] $SwitchMap$com$soldetra$core$analytics$ext$PayResult;

    static {
        int[] results = new int[PayResult.values().length];
        try {
            results[PayResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$soldetra$core$analytics$ext$PayResult = results;
    }
}
