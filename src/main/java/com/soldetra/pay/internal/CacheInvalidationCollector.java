/*
 * Flow collector that turns login, logout, account switch, locale and country events into billing
 * cache invalidations on a shared watcher. One class serves five event streams: the registry index
 * chosen at construction decides which cast and which reason apply to every value it receives.
 * Each emit calls the watcher's static invalidate with that reason and a short text naming the
 * event, then returns Unit without suspending.
 */
package com.soldetra.pay.internal;

import com.soldetra.core.communication.event.AccountSwitchEvent;
import com.soldetra.core.communication.event.LocaleChangedEvent;
import com.soldetra.core.communication.event.LogoutEvent;
import com.soldetra.core.communication.event.SelectCountrySuccessEvent;
import com.soldetra.core.communication.event.UserLoginEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CacheInvalidationCollector implements FlowCollector {
    /**
     * Selects the branch: 0 is login, 1 logout, 2 account switch and 3 locale change; any other
     * value is handled as a country selection.
     */
    public final int $registry;
    public final BillingCacheInvalidationWatcher $receiver;

    public CacheInvalidationCollector(BillingCacheInvalidationWatcher billingCacheInvalidationWatcher, int registry) {
        this.$registry = registry;
        this.$receiver = billingCacheInvalidationWatcher;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // A value whose type does not match the branch makes its cast throw ClassCastException.
        switch (this.$registry) {
            case 0:
                UserLoginEvent event = (UserLoginEvent) obj;
                BillingCacheInvalidationWatcher.invalidate(this.$receiver, CacheInvalidateReason.LOGIN, "UserLogin(" + event.getUserId() + ")");
                break;
            case 1:
                LogoutEvent it = (LogoutEvent) obj;
                BillingCacheInvalidationWatcher.invalidate(this.$receiver, CacheInvalidateReason.LOGOUT, "UserLogout");
                // Only logout also resets the prefetch service's account context, by passing three
                // empty strings.
                this.$receiver.prefetchService.setAccountContext("", "", "");
                break;
            case 2:
                AccountSwitchEvent event2 = (AccountSwitchEvent) obj;
                BillingCacheInvalidationWatcher.invalidate(this.$receiver, CacheInvalidateReason.ACCOUNT_SWITCH, "AccountSwitch(" + event2.getFromUserId() + "->" + event2.getToUserId() + ")");
                break;
            case 3:
                LocaleChangedEvent event3 = (LocaleChangedEvent) obj;
                BillingCacheInvalidationWatcher.invalidate(this.$receiver, CacheInvalidateReason.LOCALE_CHANGE, "LocaleChanged(" + event3.getLanguageTag() + ")");
                break;
            default:
                SelectCountrySuccessEvent event4 = (SelectCountrySuccessEvent) obj;
                BillingCacheInvalidationWatcher.invalidate(this.$receiver, CacheInvalidateReason.COUNTRY_CHANGE, "SelectCountry(" + event4.getSelectCountry() + ")");
                break;
        }
        return Unit.INSTANCE;
    }

}
