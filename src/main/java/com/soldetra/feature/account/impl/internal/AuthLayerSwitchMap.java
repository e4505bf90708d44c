/*
 * Fills a Layer-ordinal lookup once, at class load: AUTHORIZED gives case 1, BUTTON 2,
 * ALL_ACCOUNTS 3, ONE_TAP_LEGACY 4 and GOOGLE_SIGNIN_LEGACY 5. This numbering differs from
 * AuthSwitchMaps, where ALL_ACCOUNTS is 2 and BUTTON is 3.
 */
package com.soldetra.feature.account.impl.internal;

// Maps layer ordinals to switch case indices.
public abstract class AuthLayerSwitchMap {
   public static final int[] $SwitchMap$com$soldetra$feature$account$impl$internal$GoogleAuthManagerImpl$Layer;

   static {
      // The array has one slot per Layer constant, so any ordinal indexes safely, and slots that
      // are never written stay 0.
      int[] layerMap = new int[GoogleAuthManagerImpl.Layer.values().length];
      // Each write has its own try, so a constant missing at run time leaves its slot at 0 and
      // matches no case, and class initialization does not fail.
      try {
         layerMap[GoogleAuthManagerImpl.Layer.AUTHORIZED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         layerMap[GoogleAuthManagerImpl.Layer.BUTTON.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         layerMap[GoogleAuthManagerImpl.Layer.ALL_ACCOUNTS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         layerMap[GoogleAuthManagerImpl.Layer.ONE_TAP_LEGACY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         layerMap[GoogleAuthManagerImpl.Layer.GOOGLE_SIGNIN_LEGACY.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$soldetra$feature$account$impl$internal$GoogleAuthManagerImpl$Layer = layerMap;
   }
}
