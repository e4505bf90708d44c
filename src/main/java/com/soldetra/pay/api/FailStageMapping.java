/*
 * Builds a table once, at class load, that maps each FailStage ordinal to a case number from 1 to
 * 5 for switching on fail stages.
 */
package com.soldetra.pay.api;

public abstract class FailStageMapping {
    public static final int[] FAIL_STAGE_SWITCH_MAP;

    static {
        int[] map = new int[FailStage.values().length];
        // Each lookup is guarded on its own, so a constant missing at run time leaves its slot at
        // 0 instead of failing class setup; 0 matches no case.
        try {
            map[FailStage.SUBSCRIPTION_QUERY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[FailStage.ORDER_CREATE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[FailStage.BILLING_LAUNCH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[FailStage.GOOGLE_PAY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[FailStage.SERVER_VERIFY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        FAIL_STAGE_SWITCH_MAP = map;
    }
}
