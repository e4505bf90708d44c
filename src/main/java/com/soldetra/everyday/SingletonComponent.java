/*
 * Application-wide dependency graph: each named binding is built lazily on first get() and then
 * kept by DoubleCheck. Data flows from the application context and the Dependencies settings into
 * the analytics trackers, then through the network config, OkHttp client and Retrofit into backend
 * API interfaces, and from those into the account, lesson, home, radio and payment repositories
 * and services. The entry-point methods hand out several of these cached objects, and the two
 * builder methods create retained-activity and service components that keep a reference back to
 * this one. The constructor also fills a set of numbered SwitchingProviders by id.
 */
package com.soldetra.everyday;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import modules.Dependencies;
import android.app.Application;

import app.api.ApiHolder;
import app.api2.HomeChatApi;
import app.config2.AuthInterceptor;
import app.config2.UnauthorizedHandler;
import app.dalvovel.dto.LearningApi;
import app.google.auth.GoogleAuthConfig;
import app.network.NetworkConfig;
import app.network.RetrofitProvider;
import com.soldetra.pay.internal.ListenerRegistry;
import account.login.LoginService;
import com.soldetra.core.analytics.impl.AnalyticsPreferences;
import com.soldetra.core.analytics.impl.AnalyticsTrackerImpl;
import com.soldetra.core.analytics.impl.di.AnalyticsModule;
import com.soldetra.core.communication.event.SharedFlowEventBus;
import com.soldetra.core.common.DispatcherHolder;
import com.soldetra.core.data.bootstrap.BootstrapApi;
import com.soldetra.core.data.bootstrap.BootstrapRepository;
import com.soldetra.core.data.bootstrap.TtsConfigCache;
import com.soldetra.core.data.usage.UsageApi;
import com.soldetra.core.data.usage.UsageRepository;
import com.soldetra.core.designsystem.version.VersionChecker;
import com.soldetra.core.media.player.AudioPlayerManager;
import com.soldetra.core.network.version.VersionApi;
import com.soldetra.core.network.version.VersionRepository;
import com.soldetra.everyday.analytics.AnalyticsLifecycleManager;
import com.soldetra.feature.account.impl.data.AccountDataRepository;
import com.soldetra.feature.account.impl.data.profileconfigguide.remotedatasource.ProfileConfigGuideRemoteDataSourceImpl;
import com.soldetra.feature.account.impl.data.profileconfigguide.repository.ProfileConfigGuideRepositoryImpl;
import com.soldetra.feature.account.impl.internal.GoogleAuthManagerImpl;
import com.soldetra.feature.dalvovel.impl.data.DalvoVelEntryRepositoryImpl;
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLessonDetailRepositoryImpl;
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLockedPreviewProviderImpl;
import com.soldetra.feature.home.impl.data.HomeRemoteDataSourceImpl;
import com.soldetra.feature.home.impl.data.HomeRepositoryImpl;
import com.soldetra.feature.lesson.impl.data.ds.LessonCardListRemoteSource;
import com.soldetra.feature.lesson.impl.data.learnpage.remotedatasource.LearnPageRemoteDataSourceImpl;
import com.soldetra.feature.lesson.impl.data.learnpage.repository.LearnPageRepositoryImpl;
import com.soldetra.feature.lesson.impl.data.repository.LessonCardListRepository;
import com.soldetra.feature.me.impl.data.repository.MeRepository;
import com.soldetra.feature.pay.impl.cache.ProfileCacheManager;
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl;
import com.soldetra.feature.pay.impl.data.retention.PriceCache;
import com.soldetra.feature.pay.impl.data.retention.RetentionManager;
import com.soldetra.feature.pay.impl.data.retention.RetentionProductsCache;
import com.soldetra.feature.pay.impl.service.BillingWarmUpTriggerImpl;
import com.soldetra.feature.pay.impl.service.FreeTrialServiceImpl;
import com.soldetra.feature.pay.impl.service.PayServiceImpl;
import com.soldetra.feature.pay.impl.ui.retention.RetentionHelper;
import com.soldetra.pay.api.PurchaseHelper;
import com.soldetra.pay.internal.BillingCacheInvalidationWatcher;
import com.soldetra.pay.internal.BillingManager;
import com.soldetra.pay.internal.BillingPrefetchService;
import com.soldetra.pay.internal.DegradedQuotaStore;
import course.content.remote.CourseService;
import course.content.remote.LessonService;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import java.util.Collections;
import java.util.Set;
import learn.api.LearnPageApi;
import okhttp3.OkHttpClient;
import radio.api.RadioApi;
import remote.MeRemoteSource;
import remote.PayApi;
import remote.PayProfileApi;
import remote.PayRemoteDataSource;
import storage.LessonPreferenceStorage;
import storage.RadioPreferenceStorage;
import user.profile.ProfileApi;

public final class SingletonComponent extends EveryDayAppComponent {
  /**
   * Not final; it is read only inside the applicationProvider lambda, so it just has to be set
   * before that binding's first get().
   */
  public ApplicationContextModule contextModule;

  public final SingletonComponent selfComponent = this;

  /**
   * Source of the analytics keys, debug flag and server settings that the tracker bindings read at
   * their first get(), not at construction.
   */
  public Dependencies dependencies;

  /**
   * One numbered field per id from 0 to 73; the fields are declared in the same order the
   * constructor assigns them, which is not id order.
   */
  public final Provider provider0;

  public final Provider provider2;

  public final Provider provider3;

  public final Provider provider4;

  public final Provider provider5;

  public final Provider provider6;

  public final Provider provider7;

  public final Provider provider8;

  public final Provider provider15;

  public final Provider provider14;

  public final Provider provider13;

  public final Provider provider12;

  public final Provider provider11;

  public final Provider provider10;

  public final Provider provider9;

  public final Provider provider1;

  public final Provider provider18;

  public final Provider provider19;

  public final Provider provider20;

  public final Provider provider21;

  public final Provider provider22;

  public final Provider provider17;

  public final Provider provider16;

  public final Provider provider23;

  public final Provider provider25;

  public final Provider provider26;

  public final Provider provider24;

  public final Provider provider30;

  public final Provider provider31;

  public final Provider provider29;

  public final Provider provider28;

  public final Provider provider27;

  public final Provider provider34;

  public final Provider provider33;

  public final Provider provider32;

  public final Provider provider36;

  public final Provider provider35;

  public final Provider provider38;

  public final Provider provider37;

  public final Provider provider40;

  public final Provider provider41;

  public final Provider provider39;

  public final Provider provider43;

  public final Provider provider42;

  public final Provider provider44;

  public final Provider provider45;

  public final Provider provider47;

  public final Provider provider48;

  public final Provider provider46;

  public final Provider provider49;

  public final Provider provider50;

  public final Provider provider53;

  public final Provider provider52;

  public final Provider provider51;

  public final Provider provider55;

  public final Provider provider54;

  public final Provider provider56;

  public final Provider provider60;

  public final Provider provider59;

  public final Provider provider61;

  public final Provider provider58;

  public final Provider provider57;

  public final Provider provider62;

  public final Provider provider65;

  public final Provider provider64;

  public final Provider provider63;

  public final Provider provider67;

  public final Provider provider66;

  public final Provider provider70;

  public final Provider provider69;

  public final Provider provider68;

  public final Provider provider71;

  public final Provider provider72;

  public final Provider provider73;

  /**
   * Java runs every field initializer of this class, including the named DoubleCheck bindings and
   * selfComponent, before this body, so those bindings exist while contextModule and dependencies
   * are still null; their lambdas read these fields only when get() runs, so no binding may be
   * fetched until the constructor has returned.
   */
  public SingletonComponent( ApplicationContextModule contextModule, Dependencies dependencies) {
    this.contextModule = contextModule;
    this.dependencies = dependencies;

    // Each provider is created for its binding id; some are cached through DoubleCheck.provider.
    this.provider0 = new SwitchingProvider(this, 0);
    this.provider2 = new SwitchingProvider(this, 2);
    this.provider3 = new SwitchingProvider(this, 3);
    this.provider4 = new SwitchingProvider(this, 4);
    this.provider5 = new SwitchingProvider(this, 5);
    this.provider6 = new SwitchingProvider(this, 6);
    this.provider7 = new SwitchingProvider(this, 7);
    this.provider8 = new SwitchingProvider(this, 8);
    this.provider15 = new SwitchingProvider(this, 15);
    this.provider14 = new SwitchingProvider(this, 14);
    this.provider13 = new SwitchingProvider(this, 13);
    this.provider12 = new SwitchingProvider(this, 12);
    this.provider11 = new SwitchingProvider(this, 11);
    this.provider10 = new SwitchingProvider(this, 10);
    this.provider9 = new SwitchingProvider(this, 9);
    this.provider1 = new SwitchingProvider(this, 1);
    this.provider18 = new SwitchingProvider(this, 18);
    this.provider19 = new SwitchingProvider(this, 19);
    this.provider20 = new SwitchingProvider(this, 20);
    this.provider21 = new SwitchingProvider(this, 21);
    this.provider22 = new SwitchingProvider(this, 22);
    this.provider17 = new SwitchingProvider(this, 17);
    this.provider16 = new SwitchingProvider(this, 16);
    this.provider23 = new SwitchingProvider(this, 23);
    this.provider25 = new SwitchingProvider(this, 25);
    // From here through id 49 the SwitchingProvider is wrapped by DoubleCheck.provider rather than
    // built bare; ids 24 to 49 all take this form.
    this.provider26 = DoubleCheck.provider(new SwitchingProvider(this, 26));
    this.provider24 = DoubleCheck.provider(new SwitchingProvider(this, 24));
    this.provider30 = DoubleCheck.provider(new SwitchingProvider(this, 30));
    this.provider31 = DoubleCheck.provider(new SwitchingProvider(this, 31));
    this.provider29 = DoubleCheck.provider(new SwitchingProvider(this, 29));
    this.provider28 = DoubleCheck.provider(new SwitchingProvider(this, 28));
    this.provider27 = DoubleCheck.provider(new SwitchingProvider(this, 27));
    this.provider34 = DoubleCheck.provider(new SwitchingProvider(this, 34));
    this.provider33 = DoubleCheck.provider(new SwitchingProvider(this, 33));
    this.provider32 = DoubleCheck.provider(new SwitchingProvider(this, 32));
    this.provider36 = DoubleCheck.provider(new SwitchingProvider(this, 36));
    this.provider35 = DoubleCheck.provider(new SwitchingProvider(this, 35));
    this.provider38 = DoubleCheck.provider(new SwitchingProvider(this, 38));
    this.provider37 = DoubleCheck.provider(new SwitchingProvider(this, 37));
    this.provider40 = DoubleCheck.provider(new SwitchingProvider(this, 40));
    this.provider41 = DoubleCheck.provider(new SwitchingProvider(this, 41));
    this.provider39 = DoubleCheck.provider(new SwitchingProvider(this, 39));
    this.provider43 = DoubleCheck.provider(new SwitchingProvider(this, 43));
    this.provider42 = DoubleCheck.provider(new SwitchingProvider(this, 42));
    this.provider44 = DoubleCheck.provider(new SwitchingProvider(this, 44));
    this.provider45 = DoubleCheck.provider(new SwitchingProvider(this, 45));
    this.provider47 = DoubleCheck.provider(new SwitchingProvider(this, 47));
    this.provider48 = DoubleCheck.provider(new SwitchingProvider(this, 48));
    this.provider46 = DoubleCheck.provider(new SwitchingProvider(this, 46));
    this.provider49 = DoubleCheck.provider(new SwitchingProvider(this, 49));
    // Back to bare SwitchingProviders from id 50 on, with 66 the one exception.
    this.provider50 = new SwitchingProvider(this, 50);
    this.provider53 = new SwitchingProvider(this, 53);
    this.provider52 = new SwitchingProvider(this, 52);
    this.provider51 = new SwitchingProvider(this, 51);
    this.provider55 = new SwitchingProvider(this, 55);
    this.provider54 = new SwitchingProvider(this, 54);
    this.provider56 = new SwitchingProvider(this, 56);
    this.provider60 = new SwitchingProvider(this, 60);
    this.provider59 = new SwitchingProvider(this, 59);
    this.provider61 = new SwitchingProvider(this, 61);
    this.provider58 = new SwitchingProvider(this, 58);
    this.provider57 = new SwitchingProvider(this, 57);
    this.provider62 = new SwitchingProvider(this, 62);
    this.provider65 = new SwitchingProvider(this, 65);
    this.provider64 = new SwitchingProvider(this, 64);
    this.provider63 = new SwitchingProvider(this, 63);
    this.provider67 = new SwitchingProvider(this, 67);
    this.provider66 = DoubleCheck.provider(new SwitchingProvider(this, 66));
    this.provider70 = new SwitchingProvider(this, 70);
    this.provider69 = new SwitchingProvider(this, 69);
    this.provider68 = new SwitchingProvider(this, 68);
    this.provider71 = new SwitchingProvider(this, 71);
    this.provider72 = new SwitchingProvider(this, 72);
    this.provider73 = new SwitchingProvider(this, 73);
  }

  // ---- The named bindings that the injectors and view-model suppliers read. Each is made once, on first use. ----

  public final Provider applicationProvider = DoubleCheck.provider(
      () -> (HiltApplicationBase) ApplicationContextModule_ProvideApplicationFactory.provideApplication(contextModule));

  /**
   * One SharedFlowEventBus for the whole app: the two aliases below are this very provider object,
   * so eventBusProvider, eventCenterProvider and eventBus() all return the instance made on the
   * first get().
   */
  public final Provider eventHandlerProvider = DoubleCheck.provider(SharedFlowEventBus::new);
  /**
   * An alias must be declared after the field it copies; field initializers run in text order, so
   * placing it earlier would copy null.
   */
  public final Provider eventBusProvider = eventHandlerProvider;
  public final Provider eventCenterProvider = eventHandlerProvider;

  /**
   * Each analytics binding calls app() on first use, which makes the application binding resolve
   * through contextModule if nothing has yet.
   */
  public final Provider prefsProvider = DoubleCheck.provider(
      () -> AnalyticsModule.INSTANCE.provideAnalyticsPreferences(app()));
  public final Provider firebaseTrackerProvider = DoubleCheck.provider(
      () -> AnalyticsModule.INSTANCE.provideFirebaseTracker(app(), dependencies.getAnalyticsDebug()));
  public final Provider adjustTrackerProvider = DoubleCheck.provider(
      () -> AnalyticsModule.INSTANCE.provideAdjustTracker(app(), dependencies.getAnalyticsDebug(), dependencies.getAdjustAppToken()));
  public final Provider appsFlyerTrackerProvider = DoubleCheck.provider(
      () -> AnalyticsModule.INSTANCE.provideAppsFlyerTracker(app(), dependencies.getAppsFlyerDevKey(), dependencies.getAnalyticsDebug()));
  public final Provider uxCamTrackerProvider = DoubleCheck.provider(
      () -> AnalyticsModule.INSTANCE.provideUXCamTracker(app(), dependencies.getUxCamAppKey(), dependencies.getAnalyticsDebug()));
  public final Provider velvaTroTrackerProvider = DoubleCheck.provider(
      () -> AnalyticsModule.INSTANCE.provideVelvaTroTracker(app(), dependencies.getVelvaTroProjectId(),
          dependencies.getVelvaTroAppKey(), dependencies.getVelvaTroAppSecret(), dependencies.getAnalyticsDebug()));
  public final Provider sensorsTrackerProvider = DoubleCheck.provider(
      () -> AnalyticsModule.INSTANCE.provideSensorsTracker(app(), dependencies.getAnalyticsDebug(),
          dependencies.getSensorsServerUrl(), dependencies.getAnalyticsAppId()));
  /**
   * Combines four of the seven analytics bindings (Sensors, Adjust, Firebase and prefs); the first
   * get() builds whichever of those are not built yet, while the AppsFlyer, UXCam and VelvaTro
   * trackers stay unbuilt until something else asks for them.
   */
  public final Provider analyticsTrackerProvider = DoubleCheck.provider(
      () -> new AnalyticsTrackerImpl((com.soldetra.core.analytics.impl.SensorsTracker) sensorsTrackerProvider.get(),
          (com.soldetra.core.analytics.impl.AdjustTracker) adjustTrackerProvider.get(),
          (com.soldetra.core.analytics.impl.FirebaseTracker) firebaseTrackerProvider.get(),
          (AnalyticsPreferences) prefsProvider.get()));
  /**
   * Aliases: each name returns exactly what its source returns, since it is the same provider
   * object.
   */
  public final Provider provideAnalyticsTrackerProvider = analyticsTrackerProvider;
  public final Provider eventLoggerProvider = uxCamTrackerProvider;
  /**
   * analyticsLifecycleManagerProvider reads this same VelvaTro tracker directly and casts it to
   * AnalyticsManager.
   */
  public final Provider analyticsManagerProvider = velvaTroTrackerProvider;

  /**
   * The chain runs analytics tracker, then UnauthorizedHandler, then AuthInterceptor, then
   * NetworkConfig, so the first get() here also builds the analytics tracker and the four bindings
   * it needs.
   */
  public final Provider networkConfigProvider = DoubleCheck.provider(() -> NetworkBindings.networkConfig(
      new AuthInterceptor(new UnauthorizedHandler((com.soldetra.core.analytics.AnalyticsTracker) analyticsTrackerProvider.get()))));
  /**
   * The client and the Retrofit holder both read the one cached NetworkConfig, so they are built
   * from the same config object.
   */
  public final Provider okHttpClientProvider = DoubleCheck.provider(
      () -> NetworkBindings.okHttpClient((NetworkConfig) networkConfigProvider.get()));
  public final Provider retrofitProvider = DoubleCheck.provider(
      () -> NetworkBindings.retrofitProvider((OkHttpClient) okHttpClientProvider.get(), (NetworkConfig) networkConfigProvider.get()));
  /**
   * Each api(...) call makes its own cache; the first get() builds the LoginService through
   * retrofitProvider, and accountRestServiceProvider shares this cache.
   */
  public final Provider loginServiceProvider = api(LoginService.class);
  public final Provider accountRestServiceProvider = loginServiceProvider;
  public final Provider radioApiProvider = api(RadioApi.class);
  public final Provider lessonApiProvider = api(CourseService.class);

  /**
   * Arguments are evaluated left to right. On a cold graph the first four build Adjust, Sensors,
   * Firebase and AppsFlyer; later, loginServiceProvider.get() runs retrofitProvider,
   * okHttpClientProvider, networkConfigProvider and then analyticsTrackerProvider, so by the time
   * the ninth argument asks for the analytics tracker it just returns the cached one.
   */
  public final Provider analyticsLifecycleManagerProvider = DoubleCheck.provider(() -> new AnalyticsLifecycleManager(
      (com.soldetra.core.analytics.impl.AdjustTracker) adjustTrackerProvider.get(),
      (com.soldetra.core.analytics.impl.SensorsTracker) sensorsTrackerProvider.get(),
      (com.soldetra.core.analytics.impl.FirebaseTracker) firebaseTrackerProvider.get(),
      (com.soldetra.core.analytics.impl.AppsFlyerTracker) appsFlyerTrackerProvider.get(),
      (com.soldetra.core.analytics.impl.UXCamTracker) uxCamTrackerProvider.get(),
      (com.soldetra.core.analytics.AnalyticsManager) velvaTroTrackerProvider.get(),
      (AnalyticsPreferences) prefsProvider.get(),
      (LoginService) loginServiceProvider.get(),
      (com.soldetra.core.analytics.AnalyticsTracker) analyticsTrackerProvider.get(),
      (com.soldetra.core.communication.event.EventBus) eventHandlerProvider.get()));
  public final Provider adIdentifierProviderProvider = analyticsLifecycleManagerProvider;

  /**
   * ApiHolder is made inside the cached lambda, so it exists once and only this repository holds
   * it.
   */
  public final Provider accountDataRepositoryProvider = DoubleCheck.provider(
      () -> new AccountDataRepository(new ApiHolder((LoginService) loginServiceProvider.get())));
  /**
   * GoogleAuthConfig is built with no arguments here; dataRepositoryProvider below is this same
   * cached GoogleAuthManagerImpl.
   */
  public final Provider authProviderProvider = DoubleCheck.provider(() -> new GoogleAuthManagerImpl(
      app(), new GoogleAuthConfig(), (com.soldetra.core.analytics.AnalyticsTracker) analyticsTrackerProvider.get()));
  public final Provider dataRepositoryProvider = authProviderProvider;
  public final Provider profileConfigRepositoryProvider = DoubleCheck.provider(() -> new ProfileConfigGuideRepositoryImpl(
      new ProfileConfigGuideRemoteDataSourceImpl((LoginService) loginServiceProvider.get())));
  /**
   * The UsageApi comes from a new api() cache created inside this lambda; since the lambda runs
   * once, one UsageApi is made and no field can reach it. The repositories below get their APIs
   * the same way.
   */
  public final Provider usageRepositoryProvider = DoubleCheck.provider(
      () -> new UsageRepository((UsageApi) api(UsageApi.class).get(), DispatcherHolder.instance));
  public final Provider versionCheckerProvider = DoubleCheck.provider(
      () -> new VersionChecker(new VersionRepository((VersionApi) api(VersionApi.class).get())));
  public final Provider bootstrapRepositoryProvider = DoubleCheck.provider(
      () -> new BootstrapRepository((BootstrapApi) api(BootstrapApi.class).get()));
  public final Provider ttsConfigCacheProvider = DoubleCheck.provider(() -> new TtsConfigCache(app()));
  public final Provider homeRepositoryProvider = DoubleCheck.provider(() -> new HomeRepositoryImpl(
      new HomeRemoteDataSourceImpl((HomeChatApi) api(HomeChatApi.class).get()), DispatcherHolder.instance));
  public final Provider meRepositoryProvider = DoubleCheck.provider(
      () -> new MeRepository(new MeRemoteSource((ProfileApi) api(ProfileApi.class).get())));
  public final Provider lessonCardListRepositoryProvider = DoubleCheck.provider(() -> new LessonCardListRepository(
      new LessonCardListRemoteSource((LessonService) api(LessonService.class).get())));
  public final Provider learnPageRepositoryProvider = DoubleCheck.provider(() -> new LearnPageRepositoryImpl(
      new LearnPageRemoteDataSourceImpl((LearnPageApi) api(LearnPageApi.class).get())));
  /**
   * The entry and lesson-detail repositories each call api(LearningApi.class), so each gets its
   * own LearningApi instance rather than a shared one.
   */
  public final Provider dalvoVelEntryRepositoryProvider = DoubleCheck.provider(
      () -> new DalvoVelEntryRepositoryImpl((LearningApi) api(LearningApi.class).get()));
  public final Provider dalvoVelLessonDetailRepositoryProvider = DoubleCheck.provider(
      () -> new DalvoVelLessonDetailRepositoryImpl((LearningApi) api(LearningApi.class).get()));
  public final Provider lessonDetailRepositoryProvider = dalvoVelLessonDetailRepositoryProvider;
  /**
   * Takes the cached lesson-detail repository, so the locked preview and every reader of
   * lessonDetailRepositoryProvider work on one DalvoVelLessonDetailRepositoryImpl.
   */
  public final Provider dalvoVelLockedPreviewProviderProvider = DoubleCheck.provider(() -> new DalvoVelLockedPreviewProviderImpl(
      (DalvoVelLessonDetailRepositoryImpl) dalvoVelLessonDetailRepositoryProvider.get()));
  /**
   * These three need only the application object, reached through app() on first get().
   */
  public final Provider audioPlayerManagerProvider = DoubleCheck.provider(() -> new AudioPlayerManager(app()));
  public final Provider radioPreferenceStorageProvider = DoubleCheck.provider(() -> new RadioPreferenceStorage(app()));
  public final Provider lessonPreferenceStorageProvider = DoubleCheck.provider(() -> new LessonPreferenceStorage(app()));

  /**
   * PayApi and PayProfileApi come from two separate api() caches, both built on the shared
   * Retrofit.
   */
  public final Provider payRepositoryProvider = DoubleCheck.provider(() -> new PayRepositoryImpl(
      new PayRemoteDataSource((PayApi) api(PayApi.class).get(), (PayProfileApi) api(PayProfileApi.class).get())));
  public final Provider billingManagerProvider = DoubleCheck.provider(
      () -> new BillingManager(app(), (com.soldetra.core.analytics.AnalyticsTracker) analyticsTrackerProvider.get()));
  /**
   * PriceCacheManager, CircuitBreaker, DegradedQuotaStore and ListenerRegistry are created inside
   * the lambda, so this service holds the only instances; BillingManager, the tracker and the
   * event bus are the shared cached ones.
   */
  public final Provider billingPrefetchServiceProvider = DoubleCheck.provider(() -> new BillingPrefetchService(
      app(), (BillingManager) billingManagerProvider.get(), new com.soldetra.pay.internal.PriceCacheManager(),
      new com.soldetra.pay.internal.CircuitBreaker(), new DegradedQuotaStore(app()), new ListenerRegistry(),
      (com.soldetra.core.analytics.AnalyticsTracker) analyticsTrackerProvider.get(),
      (com.soldetra.core.communication.event.EventBus) eventHandlerProvider.get()));
  /**
   * Receives the same BillingPrefetchService instance that billingPrefetchService() returns, along
   * with the app event bus.
   */
  public final Provider billingCacheWatcherProvider = DoubleCheck.provider(() -> new BillingCacheInvalidationWatcher(
      (com.soldetra.core.communication.event.EventBus) eventHandlerProvider.get(),
      (BillingPrefetchService) billingPrefetchServiceProvider.get(),
      (com.soldetra.core.analytics.AnalyticsTracker) analyticsTrackerProvider.get()));
  /**
   * The PayServiceImpl is stored under paymentCallbackProvider and cast to PaymentCallback by its
   * readers below, so PurchaseHelper, RetentionProductsCache and FreeTrialServiceImpl share one
   * instance.
   */
  public final Provider paymentCallbackProvider = DoubleCheck.provider(() -> new PayServiceImpl(
      (BillingManager) billingManagerProvider.get(), (PayRepositoryImpl) payRepositoryProvider.get(),
      (BillingPrefetchService) billingPrefetchServiceProvider.get(),
      (com.soldetra.core.analytics.AnalyticsTracker) analyticsTrackerProvider.get()));
  public final Provider purchaseHelperProvider = DoubleCheck.provider(
      () -> new PurchaseHelper((com.soldetra.pay.api.PaymentCallback) paymentCallbackProvider.get()));
  /**
   * This retention PriceCache is separate from the PriceCacheManager made inside
   * BillingPrefetchService; providePriceCacheProvider is the same cached object.
   */
  public final Provider priceCacheProvider = DoubleCheck.provider(PriceCache::new);
  public final Provider providePriceCacheProvider = priceCacheProvider;
  public final Provider retentionProductsCacheProvider = DoubleCheck.provider(() -> new RetentionProductsCache(
      (PayRepositoryImpl) payRepositoryProvider.get(), (com.soldetra.pay.api.PaymentCallback) paymentCallbackProvider.get(),
      (BillingPrefetchService) billingPrefetchServiceProvider.get()));
  /**
   * RetentionManager is made here from the application, while the products cache and price cache
   * are the shared cached ones.
   */
  public final Provider retentionHelperProvider = DoubleCheck.provider(() -> new RetentionHelper(
      new RetentionManager(app()), (RetentionProductsCache) retentionProductsCacheProvider.get(),
      (PriceCache) priceCacheProvider.get()));
  public final Provider profileCacheManagerProvider = DoubleCheck.provider(
      () -> new ProfileCacheManager((PayRepositoryImpl) payRepositoryProvider.get()));
  /**
   * Shares the pay repository, payment callback, retention PriceCache and tracker with the other
   * pay bindings instead of making its own.
   */
  public final Provider freeTrialServiceProvider = DoubleCheck.provider(() -> new FreeTrialServiceImpl(
      (PayRepositoryImpl) payRepositoryProvider.get(), (com.soldetra.pay.api.PaymentCallback) paymentCallbackProvider.get(),
      (PriceCache) priceCacheProvider.get(), (com.soldetra.core.analytics.AnalyticsTracker) analyticsTrackerProvider.get()));
  public final Provider billingWarmUpProvider = DoubleCheck.provider(() -> new BillingWarmUpTriggerImpl(
      (BillingPrefetchService) billingPrefetchServiceProvider.get(), (PayRepositoryImpl) payRepositoryProvider.get()));

  /** The bindings in declaration order; a numbered provider's id indexes this list. */
  final Provider[] bindings() {
    // Each call allocates a new array of 45 entries holding the existing provider objects, so no
    // binding is rebuilt. Alias fields such as eventBusProvider do not appear. Counting from 0,
    // index 0 is applicationProvider and index 9 is analyticsTrackerProvider.
    return new Provider[] {
        applicationProvider, eventHandlerProvider, prefsProvider, firebaseTrackerProvider, adjustTrackerProvider,
        appsFlyerTrackerProvider, uxCamTrackerProvider, velvaTroTrackerProvider, sensorsTrackerProvider,
        analyticsTrackerProvider, networkConfigProvider, okHttpClientProvider, retrofitProvider, loginServiceProvider,
        radioApiProvider, lessonApiProvider, analyticsLifecycleManagerProvider, accountDataRepositoryProvider,
        authProviderProvider, profileConfigRepositoryProvider, usageRepositoryProvider, versionCheckerProvider,
        bootstrapRepositoryProvider, ttsConfigCacheProvider, homeRepositoryProvider, meRepositoryProvider,
        lessonCardListRepositoryProvider, learnPageRepositoryProvider, dalvoVelEntryRepositoryProvider,
        dalvoVelLessonDetailRepositoryProvider, dalvoVelLockedPreviewProviderProvider, audioPlayerManagerProvider,
        radioPreferenceStorageProvider, payRepositoryProvider, billingManagerProvider, billingPrefetchServiceProvider,
        billingCacheWatcherProvider, paymentCallbackProvider, purchaseHelperProvider, priceCacheProvider,
        retentionProductsCacheProvider, retentionHelperProvider, profileCacheManagerProvider, freeTrialServiceProvider,
        billingWarmUpProvider,
    };
  }

  /**
   * Every named binding reaches the Application through here; the first call creates it from
   * contextModule, and later calls return the cached object cast to HiltApplicationBase.
   */
  private HiltApplicationBase app() {
    return (HiltApplicationBase) applicationProvider.get();
  }

  /** An API interface of the app's backend, created once from the shared Retrofit. */
  private Provider api(Class<?> service) {
    // Retrofit's create builds the interface implementation. Each api() call returns a separate
    // DoubleCheck, so asking twice for one class, as with LearningApi, yields two instances, while
    // a field that stores the result, like loginServiceProvider, keeps one.
    return DoubleCheck.provider(() -> RetrofitProvider.retrofit((RetrofitProvider) retrofitProvider.get()).create(service));
  }

  // ---- Entry points ----

  @Override
  public UsageRepository usageRepository() {
    // Entry points: each returns the cached instance from its binding, so repeated calls give the
    // same object.
    return (UsageRepository) usageRepositoryProvider.get();
  }

  @Override
  public BillingPrefetchService billingPrefetchService() {
    return (BillingPrefetchService) billingPrefetchServiceProvider.get();
  }

  @Override
  public BillingCacheInvalidationWatcher billingCacheWatcher() {
    return (BillingCacheInvalidationWatcher) billingCacheWatcherProvider.get();
  }

  @Override
  public AnalyticsLifecycleManager analyticsLifecycleManager() {
    return (AnalyticsLifecycleManager) analyticsLifecycleManagerProvider.get();
  }

  @Override
  public com.soldetra.core.communication.event.EventBus eventBus() {
    // Same instance as eventBusProvider and eventCenterProvider, since all three are one provider.
    return (com.soldetra.core.communication.event.EventBus) eventHandlerProvider.get();
  }

  @Override
  public com.soldetra.core.analytics.AnalyticsTracker analyticsTracker() {
    return (com.soldetra.core.analytics.AnalyticsTracker) analyticsTrackerProvider.get();
  }

  @Override
  public LoginService accountService() {
    // Returns the LoginService API made by api(LoginService.class); accountRestServiceProvider
    // yields the same object.
    return (LoginService) loginServiceProvider.get();
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // An empty set gives no value for this Hilt option, leaving Hilt's default in force.
    return Collections.emptySet();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // The SavedStateHandleHolder is ignored and the builder returns itself; each build() makes a
    // new ActivityComponent tied to this component.
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public dagger.hilt.android.components.ActivityRetainedComponent build() {
        return new ActivityComponent(SingletonComponent.this);
      }
    };
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    // The service argument is dropped; each build() gives a new ServiceComponent holding this
    // component.
    return new ServiceComponentBuilder() {
      @Override
      public ServiceComponentBuilder service(android.app.Service service) {
        return this;
      }

      @Override
      public dagger.hilt.android.components.ServiceComponent build() {
        return new ServiceComponent(SingletonComponent.this);
      }
    };
  }
}
