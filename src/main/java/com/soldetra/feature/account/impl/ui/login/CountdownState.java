/*
 * VerificationState carrying the seconds remaining. Equality and hash depend only on secondsLeft,
 * so two CountdownState(5) instances are equal and both print Counting(secondsLeft=5).
 */
package com.soldetra.feature.account.impl.ui.login;

public final class CountdownState extends VerificationState {
   /**
    * Stored as given, with no range check, so zero or negative counts are accepted.
    */
   public final int secondsLeft;

   public CountdownState(int secondsLeft) {
      this.secondsLeft = secondsLeft;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CountdownState)) {
         return false;
      } else {
         CountdownState state = (CountdownState)other;
         return this.secondsLeft == state.secondsLeft;
      }
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.secondsLeft);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Counting(secondsLeft=");
      builder.append(this.secondsLeft);
      builder.append(")");
      return builder.toString();
   }
}
