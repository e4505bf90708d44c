/*
 * Pushes each value from an upstream Boolean flow into one of two MutableStateFlows on
 * PhoneInputDelegate, chosen by the kind fixed at construction. emit never suspends and returns
 * Unit.INSTANCE, so the continuation goes unused.
 */
package com.soldetra.feature.account.impl.ui.login;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

// Forwards each collected Boolean into the delegate's sending flag (kind 0) or can-send flag (other kinds).
public final class LoginStateCollector implements FlowCollector {
   public final int kind;
   public final PhoneInputDelegate viewModel;

   public LoginStateCollector(PhoneInputDelegate viewModel, int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      Unit result;
      // Kind 0 writes sendingFlag. Every other kind writes canSendFlag.
      switch (this.kind) {
         case 0:
            ((Boolean)value).booleanValue();
            // The target flow is fetched on every emit rather than cached, so it follows whatever
            // the delegate returns at that moment. A null or non-Boolean value has already failed
            // at booleanValue.
            MutableStateFlow sendingFlag = this.viewModel.getSendingFlag();
            // Throws NullPointerException if the delegate returned no flow, before any value is
            // written.
            sendingFlag.getClass();
            sendingFlag.setValue(value);
            result = Unit.INSTANCE;
            break;
         default:
            ((Boolean)value).booleanValue();
            // The same checks apply here, so kinds 1, 2 or any other nonzero value all update
            // canSendFlag.
            MutableStateFlow canSendFlag = this.viewModel.getCanSendFlag();
            canSendFlag.getClass();
            canSendFlag.setValue(value);
            result = Unit.INSTANCE;
      }

      return result;
   }
}
