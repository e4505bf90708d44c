/*
 * Builds a switch lookup from RefreshState ordinals to case numbers: PullDownToRefresh 1,
 * Refreshing 2, RefreshReleased 3 and None 4. Every other state stays 0, so a switch on it falls
 * to the default branch.
 */
package com.soldetra.core.designsystem;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public abstract class RefreshStateMap {
    public static final int[] $SwitchMap$com$scwang$smart$refresh$layout$constant$RefreshState;

    public RefreshStateMap() {
    }

    static {
        int[] ordinals = new int[RefreshState.values().length];
        // Guarding each entry with NoSuchFieldError lets the table still load if one listed
        // constant is absent at run time.
        try {
            ordinals[RefreshState.PullDownToRefresh.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[RefreshState.Refreshing.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[RefreshState.RefreshReleased.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[RefreshState.None.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$scwang$smart$refresh$layout$constant$RefreshState = ordinals;
    }
}
