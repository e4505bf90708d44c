/*
 * Builds three ordinal-to-case tables in one static initializer, for GoogleAuthManagerImpl.Layer,
 * GoogleSignInLayer and AuthFailureKind. Each array is sized by its enum's values().length and
 * filled one constant at a time. Every assignment is wrapped, so a constant absent at run time
 * just leaves its slot at 0. The three tables do not depend on each other, and the order in which
 * they are built has no effect on their contents.
 */
package com.soldetra.feature.account.impl.internal;

import com.soldetra.core.analytics.ext.GoogleSignInLayer;

// Maps layer, sign-in layer and failure kind ordinals to switch case indices.
public abstract class AuthSwitchMaps {
   public static final int[] $SwitchMap$com$soldetra$feature$account$impl$internal$GoogleAuthManagerImpl$Layer;
   public static final int[] $SwitchMap$com$soldetra$core$analytics$ext$GoogleSignInLayer;
   public static final int[] $SwitchMap$com$soldetra$feature$account$impl$internal$GoogleAuthManagerImpl$AuthFailureKind;

   static {
      // Here ALL_ACCOUNTS maps to 2 and BUTTON to 3, the reverse of AuthLayerSwitchMap, so any
      // switch reading this table has to use these numbers.
      int[] layerMap = new int[GoogleAuthManagerImpl.Layer.values().length];
      try {
         layerMap[GoogleAuthManagerImpl.Layer.AUTHORIZED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         layerMap[GoogleAuthManagerImpl.Layer.ALL_ACCOUNTS.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         layerMap[GoogleAuthManagerImpl.Layer.BUTTON.ordinal()] = 3;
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
      // GoogleSignInLayer constants that share a name with Layer constants get the same numbers.
      // For example, BUTTON is 3 and AUTHORIZED is 1 in both tables.
      int[] signInLayerMap = new int[GoogleSignInLayer.values().length];
      try {
         signInLayerMap[GoogleSignInLayer.AUTHORIZED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         signInLayerMap[GoogleSignInLayer.ALL_ACCOUNTS.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         signInLayerMap[GoogleSignInLayer.BUTTON.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         signInLayerMap[GoogleSignInLayer.ONE_TAP_LEGACY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         signInLayerMap[GoogleSignInLayer.GOOGLE_SIGNIN_LEGACY.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$soldetra$core$analytics$ext$GoogleSignInLayer = signInLayerMap;
      // The four listed failure kinds get cases 1 to 4. Any other AuthFailureKind constant keeps 0
      // and matches none of those cases.
      int[] failureKindMap = new int[GoogleAuthManagerImpl.AuthFailureKind.values().length];
      try {
         failureKindMap[GoogleAuthManagerImpl.AuthFailureKind.CANCEL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         failureKindMap[GoogleAuthManagerImpl.AuthFailureKind.CONFIG_ERROR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         failureKindMap[GoogleAuthManagerImpl.AuthFailureKind.RECOVERABLE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         failureKindMap[GoogleAuthManagerImpl.AuthFailureKind.TERMINAL_FAIL.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$soldetra$feature$account$impl$internal$GoogleAuthManagerImpl$AuthFailureKind = failureKindMap;
   }
}
