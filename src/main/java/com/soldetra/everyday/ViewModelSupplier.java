/*
 * Supplies one view model type per instance: get() switches on the index fixed at construction
 * and, for indices 0 to 24, constructs a new view model on every call. Singleton-scope
 * dependencies come from the SingletonComponent's providers, each result cast to the constructor's
 * parameter type. The SavedStateHandle and the lesson repository come from the owning
 * ViewModelComponent2. Several cases also build helper objects per call, such as use cases, a
 * RadioRepository or a PayPriceCoordinator, so those helpers are never shared between view models.
 */
package com.soldetra.everyday;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

import android.app.Application;

import repository.HomeRepository;
import com.soldetra.core.analytics.AdIdentifierProvider;
import com.soldetra.core.analytics.AnalyticsManager;
import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.analytics.AppsFlyerTracker2;
import com.soldetra.core.analytics.EventLogger;
import com.soldetra.core.communication.event.EventBus;
import com.soldetra.core.data.bootstrap.BootstrapRepository;
import com.soldetra.core.data.bootstrap.TtsConfigCache;
import com.soldetra.core.data.usage.UsageRepository;
import com.soldetra.core.media.player.AudioPlayerManager;
import com.soldetra.everyday.splash.SplashViewModel;
import com.soldetra.feature.account.impl.data.AccountDataRepository;
import com.soldetra.feature.account.impl.domain.profileconfigguide.usecase.GetProfileConfigGuideInterestListUseCase;
import com.soldetra.feature.account.impl.domain.profileconfigguide.usecase.SubmitProfileConfigGuideUseCase;
import com.soldetra.feature.account.impl.ui.login.KakaoPhoneBindingViewModel;
import com.soldetra.feature.account.impl.ui.login.LoginViewModel;
import com.soldetra.feature.account.impl.ui.login.PhoneLoginViewModel;
import com.soldetra.feature.account.impl.ui.profile.CountrySelectionViewModel;
import com.soldetra.feature.account.impl.ui.profile.PickLanguageViewModel;
import com.soldetra.feature.account.impl.ui.profile.ProfileConfigGuideViewModel;
import com.soldetra.feature.home.impl.ui.HomeViewModel;
import com.soldetra.feature.lesson.impl.data.repository.LessonCardListRepository;
import com.soldetra.feature.lesson.impl.data.repository.LessonHomeRepository;
import com.soldetra.feature.lesson.impl.domain.learnpage.usecase.GetLearnPageUseCase;
import com.soldetra.feature.lesson.impl.ui.DailyLessonHomeViewModel;
import com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageViewModel;
import com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListViewModel;
import com.soldetra.feature.lesson.impl.ui.overview.LessonOverviewViewModel;
import com.soldetra.feature.lesson.impl.ui.wordspage.WordsPageViewModel;
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectorViewModel;
import com.soldetra.feature.me.impl.data.repository.MeRepository;
import com.soldetra.feature.me.impl.ui.edit.ProfileEditViewModel;
import com.soldetra.feature.me.impl.ui.vm.ProfileViewModel;
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl;
import com.soldetra.feature.pay.impl.data.retention.PriceCache;
import com.soldetra.feature.pay.impl.data.retention.RetentionProductsCache;
import com.soldetra.feature.pay.impl.ui.PayHomeViewModel;
import com.soldetra.feature.pay.impl.ui.PayPriceCoordinator;
import com.soldetra.feature.pay.impl.ui.freetrial.FreeTrialViewModel;
import com.soldetra.feature.pay.impl.ui.retention.RetentionViewModel;
import com.soldetra.feature.radio.impl.data.repository.RadioRepository;
import com.soldetra.feature.radio.impl.ui.RadioHomeViewModel;
import com.soldetra.feature.dalvovel.impl.data.DalvoVelEntryRepositoryImpl;
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLessonDetailRepositoryImpl;
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLockedPreviewProviderImpl;
import com.soldetra.feature.dalvovel.impl.ui.smart.MajorViewModel;
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseListViewModel;
import com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelCourseDetailViewModel;
import com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelCourseLessonListViewModel;
import com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelLevelSelectViewModel;
import com.soldetra.pay.api.PaymentCallback;
import com.soldetra.pay.api.PurchaseHelper;
import com.soldetra.pay.internal.BillingPrefetchService;
import account.login.LoginService;
import radio.api.RadioApi;
import profileconfig.ProfileConfigRepository;
import learnpage.LearnPageRepository;

/**
 * Implements the raw dagger Provider, so get() returns Object and only the index fixes which view
 * model type comes back.
 */
public final class ViewModelSupplier
        implements Provider {

    /**
     * When ViewModelComponent2 builds this supplier, this field is the same object as
     * viewModelComponent.appComponent, so sc and viewComp.appComponent in get() reach the same
     * providers.
     */
    public final SingletonComponent appComponent;

    /**
     * Source of the SavedStateHandle and the argument passed to createLessonRepository.
     */
    public final ViewModelComponent2 viewModelComponent;

    /**
     * Chooses the switch case in get(); ViewModelComponent2 gives each of its 25 suppliers a
     * distinct value from 0 to 24.
     */
    public final int providerIndex;

    public ViewModelSupplier(
        SingletonComponent appComponent,
        ViewModelComponent2 viewModelComponent,
        int idx) {
        this.appComponent = appComponent;
        this.viewModelComponent = viewModelComponent;
        this.providerIndex = idx;
    }

    // Builds the view model that belongs to this supplier's index.
    @Override
    public final Object get() {
        ViewModelComponent2 viewComp = viewModelComponent;
        SingletonComponent sc = appComponent;
        int idx = providerIndex;
        // Every provider result is cast to the declared parameter type, so a provider that yields
        // another type fails here with ClassCastException. The arguments must stay in the
        // constructor's parameter order.
        switch (idx) {
            // Cases 0 and 9 take no dependencies.
            case 0: return new CountrySelectionViewModel();
            // Only the repository is made per call; UsageRepository comes from the singleton
            // provider, as it also does in cases 5, 16 and 21.
            case 1: return new DailyLessonHomeViewModel(
                    ViewModelComponent2.createLessonRepository(viewComp),
                    (UsageRepository) sc.usageRepositoryProvider.get());
            // All seven arguments come from singleton providers; case 17 takes these same seven
            // plus two more singleton dependencies, in a different order.
            case 2: return new FreeTrialViewModel(
                    (PaymentCallback) sc.paymentCallbackProvider.get(),
                    (PurchaseHelper) sc.purchaseHelperProvider.get(),
                    (PriceCache) sc.priceCacheProvider.get(),
                    (BillingPrefetchService) sc.billingPrefetchServiceProvider.get(),
                    (PayRepositoryImpl) sc.payRepositoryProvider.get(),
                    (AnalyticsTracker) sc.analyticsTrackerProvider.get(),
                    (AnalyticsManager) sc.analyticsManagerProvider.get());
            // The value from eventHandlerProvider is cast to EventBus; the handle is the only
            // argument not taken from a singleton provider.
            case 3: return new HomeViewModel(
                    (HomeRepository) sc.homeRepositoryProvider.get(),
                    (BootstrapRepository) sc.bootstrapRepositoryProvider.get(),
                    (TtsConfigCache) sc.ttsConfigCacheProvider.get(),
                    (EventBus) sc.eventHandlerProvider.get(),
                    (AnalyticsTracker) sc.analyticsTrackerProvider.get(),
                    (EventLogger) sc.eventLoggerProvider.get(),
                    viewComp.savedStateHandle);
            // Cases 4 and 8 take the same three dependencies in the same order; case 11 takes them
            // too and appends the SavedStateHandle.
            case 4: return new KakaoPhoneBindingViewModel(
                    (AccountDataRepository) sc.accountDataRepositoryProvider.get(),
                    (AdIdentifierProvider) sc.adIdentifierProviderProvider.get(),
                    (AnalyticsTracker) sc.analyticsTrackerProvider.get());
            // A new GetLearnPageUseCase wraps the learn page repository on each call, built the
            // same way as in case 21.
            case 5: return new LearnPageViewModel(
                    new GetLearnPageUseCase(
                            (LearnPageRepository)
                                    viewComp.appComponent.learnPageRepositoryProvider.get()),
                    (DalvoVelLockedPreviewProviderImpl) sc.dalvoVelLockedPreviewProviderProvider.get(),
                    (UsageRepository) sc.usageRepositoryProvider.get());
            case 6: return new LessonCardListViewModel(
                    (LessonCardListRepository) sc.lessonCardListRepositoryProvider.get(),
                    viewComp.savedStateHandle);
            // The repository is created before the application is looked up. The Application from
            // the context module is cast to HiltApplicationBase, and checkNotNullFromProvides
            // throws NullPointerException if it is null, before the view model is built.
            case 7: {
                LessonHomeRepository lessonRepository = ViewModelComponent2.createLessonRepository(viewComp);
                HiltApplicationBase application = (HiltApplicationBase) ApplicationContextModule_ProvideApplicationFactory.provideApplication(sc.contextModule);
                Preconditions.checkNotNullFromProvides(application);
                return new LessonOverviewViewModel(
                        lessonRepository,
                        viewComp.savedStateHandle,
                        application);
            }
            case 8: return new LoginViewModel(
                    (AccountDataRepository) sc.accountDataRepositoryProvider.get(),
                    (AdIdentifierProvider) sc.adIdentifierProviderProvider.get(),
                    (AnalyticsTracker) sc.analyticsTrackerProvider.get());
            case 9: return new MajorViewModel();
            // PayPriceCoordinator is built new on each call from four dependencies read again from
            // viewComp.appComponent. That is the same component as sc, so the coordinator and the
            // view model draw those four from the same providers.
            case 10: return new PayHomeViewModel(
                    (PayRepositoryImpl) sc.payRepositoryProvider.get(),
                    (PaymentCallback) sc.paymentCallbackProvider.get(),
                    (AnalyticsTracker) sc.analyticsTrackerProvider.get(),
                    (AppsFlyerTracker2) sc.appsFlyerTrackerProvider.get(),
                    (AnalyticsManager) sc.analyticsManagerProvider.get(),
                    (PurchaseHelper) sc.purchaseHelperProvider.get(),
                    (BillingPrefetchService) sc.billingPrefetchServiceProvider.get(),
                    new PayPriceCoordinator(
                            (PayRepositoryImpl) viewComp.appComponent
                                    .payRepositoryProvider.get(),
                            (PaymentCallback) viewComp.appComponent
                                    .paymentCallbackProvider.get(),
                            (BillingPrefetchService) viewComp.appComponent
                                    .billingPrefetchServiceProvider.get(),
                            (AnalyticsTracker) viewComp.appComponent
                                    .analyticsTrackerProvider.get()));
            case 11: return new PhoneLoginViewModel(
                    (AccountDataRepository) sc.accountDataRepositoryProvider.get(),
                    (AdIdentifierProvider) sc.adIdentifierProviderProvider.get(),
                    (AnalyticsTracker) sc.analyticsTrackerProvider.get(),
                    viewComp.savedStateHandle);
            // Uses the same application lookup and null check as case 7; the application is the
            // only argument.
            case 12: {
                HiltApplicationBase application = (HiltApplicationBase) ApplicationContextModule_ProvideApplicationFactory.provideApplication(sc.contextModule);
                Preconditions.checkNotNullFromProvides(application);
                return new PickLanguageViewModel(application);
            }
            // Each of the two use cases calls profileConfigRepositoryProvider.get() separately,
            // and both use cases are new on each call.
            case 13: return new ProfileConfigGuideViewModel(
                    new GetProfileConfigGuideInterestListUseCase(
                            (ProfileConfigRepository)
                                    viewComp.appComponent
                                            .profileConfigRepositoryProvider.get()),
                    new SubmitProfileConfigGuideUseCase(
                            (ProfileConfigRepository)
                                    viewComp.appComponent
                                            .profileConfigRepositoryProvider.get()));
            // Cases 14 and 15 both take MeRepository from meRepositoryProvider.
            case 14: return new ProfileEditViewModel(
                    (MeRepository) sc.meRepositoryProvider.get());
            case 15: return new ProfileViewModel(
                    (MeRepository) sc.meRepositoryProvider.get(),
                    (AccountDataRepository) sc.accountDataRepositoryProvider.get());
            // A new RadioRepository wraps the RadioApi from radioApiProvider on each call; the
            // application goes through the same lookup and null check as case 7.
            case 16: {
                HiltApplicationBase application = (HiltApplicationBase) ApplicationContextModule_ProvideApplicationFactory.provideApplication(sc.contextModule);
                Preconditions.checkNotNullFromProvides(application);
                return new RadioHomeViewModel(
                        application,
                        new RadioRepository(
                                (RadioApi)
                                        viewComp.appComponent
                                                .radioApiProvider.get()),
                        (UsageRepository) sc.usageRepositoryProvider.get(),
                        (AudioPlayerManager) sc.audioPlayerManagerProvider.get(),
                        (AnalyticsTracker) sc.analyticsTrackerProvider.get(),
                        viewComp.savedStateHandle);
            }
            case 17: return new RetentionViewModel(
                    (RetentionProductsCache) sc.retentionProductsCacheProvider.get(),
                    (PaymentCallback) sc.paymentCallbackProvider.get(),
                    (PurchaseHelper) sc.purchaseHelperProvider.get(),
                    (PriceCache) sc.priceCacheProvider.get(),
                    (BillingPrefetchService) sc.billingPrefetchServiceProvider.get(),
                    (PayRepositoryImpl) sc.payRepositoryProvider.get(),
                    (AnalyticsTracker) sc.analyticsTrackerProvider.get(),
                    (AppsFlyerTracker2) sc.appsFlyerTrackerProvider.get(),
                    (AnalyticsManager) sc.analyticsManagerProvider.get());
            // Cases 18, 22 and 24 take the DalvoVel repositories from singleton providers; case 23
            // takes only the handle.
            case 18: return new SmartCourseListViewModel(
                    (DalvoVelEntryRepositoryImpl) sc.dalvoVelEntryRepositoryProvider.get(),
                    (DalvoVelLessonDetailRepositoryImpl) sc.dalvoVelLessonDetailRepositoryProvider.get());
            case 19: {
                // Unlike cases 7, 12 and 16, this view model takes a plain Application, obtained
                // through the context module as it is.
                Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(sc.contextModule);
                Preconditions.checkNotNullFromProvides(application);
                return new SplashViewModel(
                        application,
                        (LoginService) sc.loginServiceProvider.get());
            }
            // The new lesson repository is the only argument.
            case 20: return new WordsCourseTypeSelectorViewModel(
                    ViewModelComponent2.createLessonRepository(viewComp));
            // Combines a use case built on each call as in case 5 with the lesson card list
            // repository that case 6 also uses.
            case 21: return new WordsPageViewModel(
                    new GetLearnPageUseCase(
                            (LearnPageRepository)
                                    viewComp.appComponent
                                            .learnPageRepositoryProvider.get()),
                    (LessonCardListRepository) sc.lessonCardListRepositoryProvider.get(),
                    (UsageRepository) sc.usageRepositoryProvider.get());
            case 22: return new DalvoVelCourseDetailViewModel(
                    (DalvoVelLessonDetailRepositoryImpl) sc.dalvoVelLessonDetailRepositoryProvider.get(),
                    viewComp.savedStateHandle);
            case 23: return new DalvoVelCourseLessonListViewModel(
                    viewComp.savedStateHandle);
            case 24: return new DalvoVelLevelSelectViewModel(
                    (DalvoVelEntryRepositoryImpl) sc.dalvoVelEntryRepositoryProvider.get());
            // Reached only for an index outside 0 to 24, such as 25, with the index as the error's
            // message; ViewModelComponent2 creates no such supplier.
            default: throw new AssertionError(idx);
        }
    }
}
