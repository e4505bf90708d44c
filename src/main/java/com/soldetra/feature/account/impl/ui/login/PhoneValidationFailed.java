/*
 * Stateless failing PhoneValidationResult. Any PhoneValidationFailed equals any other, so one
 * fixed hash code keeps equals and hashCode consistent.
 */
package com.soldetra.feature.account.impl.ui.login;

public final class PhoneValidationFailed implements PhoneValidationResult {
   /**
    * Shared single instance, so callers need not allocate new ones.
    */
   public static final PhoneValidationFailed instance = new PhoneValidationFailed();

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return other instanceof PhoneValidationFailed;
      }
   }

   @Override
   public final int hashCode() {
      return 1564155753;
   }

   @Override
   public final String toString() {
      return "PhoneValidationFailed";
   }
}
