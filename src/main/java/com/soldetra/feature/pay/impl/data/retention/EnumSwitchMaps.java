/*
 * Builds lookup tables that map PaywallSource and RetentionMode constants, by ordinal, to small
 * case numbers for switch statements. Each array has one slot per enum constant; constants that
 * are not listed keep Java's default of 0.
 */
package com.soldetra.feature.pay.impl.data.retention;

import com.soldetra.core.analytics.ext.PaywallSource;

/**
 * PaywallSource 与 RetentionMode 在 switch 中使用的序号映射表。
 */
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$soldetra$core$analytics$ext$PaywallSource;
    public static final int[] $SwitchMap$com$soldetra$feature$pay$impl$data$retention$RetentionMode;

    static {
        int[] paywallSourceMap = new int[PaywallSource.values().length];
        try {
            // A switch reads map[source.ordinal()]: VIP_PLUS_TAB gives 1, UNLOCK_DALVOVEL_LESSON
            // gives 2, and any other source gives 0. Catching NoSuchFieldError leaves a slot at 0
            // instead of failing class initialization when a constant no longer exists.
            paywallSourceMap[PaywallSource.VIP_PLUS_TAB.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            paywallSourceMap[PaywallSource.UNLOCK_DALVOVEL_LESSON.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$soldetra$core$analytics$ext$PaywallSource = paywallSourceMap;
        int[] retentionModeMap = new int[RetentionMode.values().length];
        try {
            retentionModeMap[RetentionMode.VIP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            retentionModeMap[RetentionMode.VIP_PLUS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$soldetra$feature$pay$impl$data$retention$RetentionMode = retentionModeMap;
    }
}
