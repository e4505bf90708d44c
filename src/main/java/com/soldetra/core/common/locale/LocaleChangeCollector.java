/*
 * Applies each received AppLocale through LocalizationManager only when it differs from the
 * current locale, so a repeated value triggers no reapply. A suspending applyLocale passes its
 * suspension marker back. Otherwise emit returns Unit, and since the collector keeps no state, one
 * shared instance serves every caller.
 */
package com.soldetra.core.common.locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

public final class LocaleChangeCollector implements FlowCollector {
    public static final LocaleChangeCollector instance = new LocaleChangeCollector();

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Any value that is not an AppLocale throws ClassCastException here.
        AppLocale appLocale = (AppLocale) obj;
        if (appLocale != LocalizationManager.INSTANCE.getCurrentLocale()) {
            Object applyLocale = LocalizationManager.INSTANCE.applyLocale(appLocale, false, continuation);
            if (applyLocale == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return applyLocale;
            }
        }
        return Unit.INSTANCE;
    }
}
