/*
 * Builds a Layer-ordinal table with only two cases: ALL_ACCOUNTS is 1 and BUTTON is 2. Every other
 * Layer, such as AUTHORIZED or ONE_TAP_LEGACY, keeps 0 and so matches neither case.
 */
package com.soldetra.feature.account.impl.internal;

// Maps layer ordinals to switch case indices.
public abstract class ButtonLayerSwitchMap {
   public static final int[] $SwitchMap$com$soldetra$feature$account$impl$internal$GoogleAuthManagerImpl$Layer;

   static {
      int[] layerMap = new int[GoogleAuthManagerImpl.Layer.values().length];
      try {
         layerMap[GoogleAuthManagerImpl.Layer.ALL_ACCOUNTS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         layerMap[GoogleAuthManagerImpl.Layer.BUTTON.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$soldetra$feature$account$impl$internal$GoogleAuthManagerImpl$Layer = layerMap;
   }
}
