/*
 * Maps four RefreshState ordinals to case numbers: PullUpToLoad 1, ReleaseToLoad 2, LoadReleased
 * 3, Loading 4; all other states keep 0.
 */
package com.soldetra.feature.radio.impl.ui;

import com.scwang.smart.refresh.layout.constant.RefreshState;

// Ordinal lookup table for switches over RefreshState.
public abstract class RefreshStateSwitchMap {
  public static final int[] $SwitchMap$com$scwang$smart$refresh$layout$constant$RefreshState;

  static {
    int[] map = new int[RefreshState.values().length];
    // Separate try blocks let a constant missing from the library at run time leave only its own
    // slot at 0.
    try {
      map[RefreshState.PullUpToLoad.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      map[RefreshState.ReleaseToLoad.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      map[RefreshState.LoadReleased.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      map[RefreshState.Loading.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$scwang$smart$refresh$layout$constant$RefreshState = map;
  }
}
