/*
 * Performs field injection for twelve or more activity types through one
 * OnContextAvailableListener, with an integer kind choosing which type the host is cast to.
 * Hilt_H5ContainerActivity's constructor, for example, registers a listener with kind 0, so the
 * callback runs when that activity's context first becomes available. Most branches read the
 * host's generated component, cast it to that activity's entry point and then to
 * ViewModelComponent to reach singletonComponent, whose providers supply the field values. The
 * host's injected flag is the state shared with the activity, limiting each host to one injection
 * pass.
 */
package com.soldetra.core.webview.container;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

import com.google.common.collect.ImmutableSet;
import com.soldetra.core.analytics.AnalyticsManager;
import com.soldetra.core.analytics.AnalyticsTracker;
import com.soldetra.core.analytics.AppsFlyerTracker2;
import com.soldetra.core.analytics.EventLogger;
import com.soldetra.core.communication.event.EventBus;
import com.soldetra.core.data.usage.UsageRepository;
import com.soldetra.core.designsystem.version.VersionChecker;
import com.soldetra.everyday.ViewModelComponent;
import com.soldetra.everyday.SingletonComponent;
import com.soldetra.everyday.analytics.AnalyticsLifecycleManager;
import com.soldetra.everyday.deeplink.DeepLinkDispatcherActivity;
import com.soldetra.everyday.deeplink.DeepLinkDispatcherEntryPoint;
import com.soldetra.everyday.deeplink.Hilt_DeepLinkDispatcherActivity;
import com.soldetra.everyday.splash.Hilt_SplashActivity;
import com.soldetra.everyday.splash.SplashActivity;
import com.soldetra.everyday.splash.SplashActivityEntryPoint;
import com.soldetra.feature.account.impl.data.AccountDataRepository;
import com.soldetra.feature.account.impl.service.FcmTokenUploader;
import com.soldetra.feature.account.impl.ui.login.Hilt_KakaoAccountBindPhoneActivity;
import com.soldetra.feature.account.impl.ui.login.Hilt_LoginAccountActivity;
import com.soldetra.feature.account.impl.ui.login.Hilt_PhoneVerifyLoginActivity;
import com.soldetra.feature.account.impl.ui.login.KakaoAccountBindPhoneActivity;
import com.soldetra.feature.account.impl.ui.login.KakaoAccountBindPhoneActivityInjector;
import com.soldetra.feature.account.impl.ui.login.LoginAccountActivity;
import com.soldetra.feature.account.impl.ui.login.LoginAccountActivityInjector;
import com.soldetra.feature.account.impl.ui.login.PhoneVerifyLoginActivity;
import com.soldetra.feature.account.impl.ui.login.PhoneVerifyLoginActivityInjector;
import com.soldetra.feature.aiclass.impl.bridge.ClassroomBridge;
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity;
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomEntryPoint;
import com.soldetra.feature.aiclass.impl.ui.Hilt_AiClassRoomActivity;
import com.soldetra.feature.aiclass.impl.ui.dashboard.AiClassDashboardViewModel;
import com.soldetra.feature.lesson.impl.ui.lessoncard.Hilt_LessonCardListActivity;
import com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListActivity;
import com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListActivityInjector;
import com.soldetra.feature.lesson.impl.ui.overview.DailyLessonOverviewActivity;
import com.soldetra.feature.lesson.impl.ui.overview.DailyLessonOverviewActivityEntryPoint;
import com.soldetra.feature.lesson.impl.ui.overview.Hilt_DailyLessonOverviewActivity;
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.Hilt_WordsCourseTypeSelectActivity;
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectActivity;
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectActivityEntryPoint;
import com.soldetra.feature.main.impl.bridge.NavigationBridge;
import com.soldetra.feature.main.impl.ui.Hilt_MainActivity;
import com.soldetra.feature.main.impl.ui.MainActivity;
import com.soldetra.core.analytics.impl.VelvaTroTracker;
import billing.BillingWarmUp;
import app.google.auth.AuthProvider;
import com.soldetra.feature.main.impl.ui.MainActivityEntryPoint;
import com.soldetra.feature.radio.impl.ui.Hilt_RadioHomeActivity;
import com.soldetra.feature.radio.impl.ui.RadioHomeActivity;
import com.soldetra.feature.radio.impl.ui.RadioHomeActivityEntryPoint;
import com.soldetra.feature.dalvovel.impl.data.DalvoVelLessonDetailRepositoryImpl;
import com.soldetra.feature.dalvovel.impl.ui.Hilt_DalvoVelLockedLessonPreviewActivity;
import com.soldetra.feature.dalvovel.impl.ui.DalvoVelLockedLessonPreviewActivity;
import com.soldetra.feature.dalvovel.impl.ui.DalvoVelLockedLessonPreviewEntryPoint;

/* Injects the dependencies of the activity selected by injectionKind once, when its context becomes available. */
public final class ActivityContextListener implements OnContextAvailableListener {
  /**
   * Each branch casts this to the generated base class for its kind, so the activity's runtime
   * type must match injectionKind or a ClassCastException is thrown in onContextAvailable.
   */
  public final ComponentActivity hostActivity;

  /**
   * Both values are stored without checking that they agree; a mismatched pair fails only later,
   * when the callback runs and a cast throws.
   */
  public ActivityContextListener(ComponentActivity hostActivity, int injectionKind) {
    this.injectionKind = injectionKind;
    this.hostActivity = hostActivity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    // Kinds 0 through 11 each map to one activity; any other value, such as 12 or -1, falls to
    // default and treats the host as the locked lesson preview activity.
    switch (injectionKind) {
 case 0: {
      Hilt_H5ContainerActivity host = (Hilt_H5ContainerActivity) hostActivity;
      // The flag is read and set on the host before any field is assigned, so a second callback
      // does nothing; if a provider throws partway through, the flag stays true and later
      // callbacks do not retry.
      if (!host.injected) {
        host.injected = true;
        // The component returned by generatedComponent() must implement both this entry point and
        // ViewModelComponent, because the next cast depends on it.
        H5ContainerEntryPoint entryPoint = (H5ContainerEntryPoint) host.generatedComponent();
        // The entry-point cast above checks the component's type; this cast checks the activity's
        // type so its fields can be written.
        H5ContainerActivity activity = (H5ContainerActivity) host;
        // Every provider read in this method is reached through this singletonComponent field of
        // the ViewModelComponent view.
        SingletonComponent singletonComponent = ((ViewModelComponent) entryPoint).singletonComponent;
        // A new two-element set is built on each injection pass: a ClassroomBridge given the
        // analytics tracker and event logger, and an argument-free NavigationBridge; ImmutableSet
        // iterates in this insertion order.
        activity.bridges = ImmutableSet.of(
            new ClassroomBridge((AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get(),
                (EventLogger) singletonComponent.eventLoggerProvider.get()),
            new NavigationBridge());
      }
      // Without break, control would fall into the next case and cast the same host to a different
      // activity class, throwing ClassCastException.
      break;
    }
 case 1: {
      Hilt_DeepLinkDispatcherActivity host = (Hilt_DeepLinkDispatcherActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        // Only the analytics-manager provider is read, so this activity receives one dependency,
        // which must be an AnalyticsManager to pass the cast.
        DeepLinkDispatcherEntryPoint entryPoint = (DeepLinkDispatcherEntryPoint) host.generatedComponent();
        ((DeepLinkDispatcherActivity) host).velvaTroTracker =
            (AnalyticsManager) ((ViewModelComponent) entryPoint).singletonComponent.analyticsManagerProvider.get();
      }
      break;
    }
 case 2: {
      Hilt_SplashActivity host = (Hilt_SplashActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        SplashActivityEntryPoint entryPoint = (SplashActivityEntryPoint) host.generatedComponent();
        SplashActivity activity = (SplashActivity) host;
        SingletonComponent singletonComponent = ((ViewModelComponent) entryPoint).singletonComponent;
        // Field and provider names differ here: analyticsManager takes the lifecycle-manager
        // provider's object, while velvaTroTracker takes the analytics-manager provider's object.
        activity.analyticsManager =
            (AnalyticsLifecycleManager) singletonComponent.analyticsLifecycleManagerProvider.get();
        activity.velvaTroTracker = (AnalyticsManager) singletonComponent.analyticsManagerProvider.get();
      }
      break;
    }
 case 3: {
      Hilt_KakaoAccountBindPhoneActivity host = (Hilt_KakaoAccountBindPhoneActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        KakaoAccountBindPhoneActivityInjector entryPoint = (KakaoAccountBindPhoneActivityInjector) host.generatedComponent();
        KakaoAccountBindPhoneActivity activity = (KakaoAccountBindPhoneActivity) host;
        SingletonComponent singletonComponent = ((ViewModelComponent) entryPoint).singletonComponent;
        // Six fields are filled from six providers, each read once per injection pass, in the same
        // order as the phone-verify branch.
        activity.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
        activity.analyticsManager = (AnalyticsManager) singletonComponent.analyticsManagerProvider.get();
        activity.appsFlyerTracker = (AppsFlyerTracker2) singletonComponent.appsFlyerTrackerProvider.get();
        activity.eventLogger = (EventLogger) singletonComponent.eventLoggerProvider.get();
        // This field and the eventBus fields of the classroom and main activities all come from
        // eventHandlerProvider, cast to EventBus.
        activity.eventHandler = (EventBus) singletonComponent.eventHandlerProvider.get();
        activity.billingWarmUp = (BillingWarmUp) singletonComponent.billingWarmUpProvider.get();
      }
      break;
    }
 case 4: {
      Hilt_LoginAccountActivity host = (Hilt_LoginAccountActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        LoginAccountActivityInjector entryPoint = (LoginAccountActivityInjector) host.generatedComponent();
        LoginAccountActivity activity = (LoginAccountActivity) host;
        SingletonComponent singletonComponent = ((ViewModelComponent) entryPoint).singletonComponent;
        activity.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
        activity.analyticsManager = (AnalyticsManager) singletonComponent.analyticsManagerProvider.get();
        activity.appsFlyerTracker = (AppsFlyerTracker2) singletonComponent.appsFlyerTrackerProvider.get();
        activity.eventLogger = (EventLogger) singletonComponent.eventLoggerProvider.get();
        // Beyond the six dependencies of the bind-phone branch, this branch also fills a version
        // checker and an auth provider.
        activity.versionChecker = (VersionChecker) singletonComponent.versionCheckerProvider.get();
        activity.authProvider = (AuthProvider) singletonComponent.authProviderProvider.get();
        activity.billingWarmUp = (BillingWarmUp) singletonComponent.billingWarmUpProvider.get();
        activity.eventHandler = (EventBus) singletonComponent.eventHandlerProvider.get();
      }
      break;
    }
 case 5: {
      Hilt_PhoneVerifyLoginActivity host = (Hilt_PhoneVerifyLoginActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        PhoneVerifyLoginActivityInjector entryPoint = (PhoneVerifyLoginActivityInjector) host.generatedComponent();
        PhoneVerifyLoginActivity activity = (PhoneVerifyLoginActivity) host;
        SingletonComponent singletonComponent = ((ViewModelComponent) entryPoint).singletonComponent;
        // Receives the same six dependencies, from the same providers, as the bind-phone branch of
        // kind 3.
        activity.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
        activity.analyticsManager = (AnalyticsManager) singletonComponent.analyticsManagerProvider.get();
        activity.appsFlyerTracker = (AppsFlyerTracker2) singletonComponent.appsFlyerTrackerProvider.get();
        activity.eventLogger = (EventLogger) singletonComponent.eventLoggerProvider.get();
        activity.eventHandler = (EventBus) singletonComponent.eventHandlerProvider.get();
        activity.billingWarmUp = (BillingWarmUp) singletonComponent.billingWarmUpProvider.get();
      }
      break;
    }
 case 6: {
      Hilt_AiClassRoomActivity host = (Hilt_AiClassRoomActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        AiClassRoomEntryPoint entryPoint = (AiClassRoomEntryPoint) host.generatedComponent();
        AiClassRoomActivity activity = (AiClassRoomActivity) host;
        SingletonComponent singletonComponent = ((ViewModelComponent) entryPoint).singletonComponent;
        // The dashboard object is created with new around the usage repository rather than taken
        // from a provider, so each injection pass makes its own instance.
        activity.dashboardController = new AiClassDashboardViewModel(
            (UsageRepository) singletonComponent.usageRepositoryProvider.get());
        activity.analyticsTracker = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
        // The field named uxCamTracker is filled from eventLoggerProvider, the same source the
        // eventLogger fields use in other branches.
        activity.uxCamTracker = (EventLogger) singletonComponent.eventLoggerProvider.get();
        activity.appsFlyerTracker = (AppsFlyerTracker2) singletonComponent.appsFlyerTrackerProvider.get();
        activity.eventBus = (EventBus) singletonComponent.eventHandlerProvider.get();
      }
      break;
    }
 case 7: {
      Hilt_LessonCardListActivity host = (Hilt_LessonCardListActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        // Only the analytics tracker is injected, written through an inline cast without a local
        // activity variable.
        LessonCardListActivityInjector entryPoint = (LessonCardListActivityInjector) host.generatedComponent();
        ((LessonCardListActivity) host).analyticsTracker =
            (AnalyticsTracker) ((ViewModelComponent) entryPoint).singletonComponent.analyticsTrackerProvider.get();
      }
      break;
    }
 case 8: {
      Hilt_DailyLessonOverviewActivity host = (Hilt_DailyLessonOverviewActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        // Same single-field pattern as the lesson card branch, but the target field is named
        // analytics.
        DailyLessonOverviewActivityEntryPoint entryPoint = (DailyLessonOverviewActivityEntryPoint) host.generatedComponent();
        ((DailyLessonOverviewActivity) host).analytics =
            (AnalyticsTracker) ((ViewModelComponent) entryPoint).singletonComponent.analyticsTrackerProvider.get();
      }
      break;
    }
 case 9: {
      Hilt_WordsCourseTypeSelectActivity host = (Hilt_WordsCourseTypeSelectActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        // Nothing to inject for this activity.
        WordsCourseTypeSelectActivityEntryPoint entryPoint = (WordsCourseTypeSelectActivityEntryPoint) host.generatedComponent();
        // These casts still run, so a component or host of the wrong type throws
        // ClassCastException even though no field is written.
        WordsCourseTypeSelectActivity activity = (WordsCourseTypeSelectActivity) host;
      }
      break;
    }
 case 10: {
      Hilt_MainActivity host = (Hilt_MainActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        MainActivityEntryPoint entryPoint = (MainActivityEntryPoint) host.generatedComponent();
        MainActivity activity = (MainActivity) host;
        SingletonComponent singletonComponent = ((ViewModelComponent) entryPoint).singletonComponent;
        activity.eventBus = (EventBus) singletonComponent.eventHandlerProvider.get();
        activity.versionChecker = (VersionChecker) singletonComponent.versionCheckerProvider.get();
        activity.billingWarmUp = (BillingWarmUp) singletonComponent.billingWarmUpProvider.get();
        // The uploader is built with new around the account repository, so a fresh instance is
        // made per injection pass.
        activity.accountService = new FcmTokenUploader(
            (AccountDataRepository) singletonComponent.accountDataRepositoryProvider.get());
        // The analytics-manager provider's object is cast to VelvaTroTracker here but to
        // AnalyticsManager in other branches, so it must pass both casts.
        activity.velvaTroTracker = (VelvaTroTracker) singletonComponent.analyticsManagerProvider.get();
        activity.analyticsReporter = (EventLogger) singletonComponent.eventLoggerProvider.get();
        activity.appsFlyerTracker = (AppsFlyerTracker2) singletonComponent.appsFlyerTrackerProvider.get();
      }
      break;
    }
 case 11: {
      Hilt_RadioHomeActivity host = (Hilt_RadioHomeActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        // Nothing to inject for this activity.
        RadioHomeActivityEntryPoint entryPoint = (RadioHomeActivityEntryPoint) host.generatedComponent();
        // As with kind 9, only the flag and the two type-checking casts take effect.
        RadioHomeActivity activity = (RadioHomeActivity) host;
      }
      break;
    }
 default: {
      Hilt_DalvoVelLockedLessonPreviewActivity host = (Hilt_DalvoVelLockedLessonPreviewActivity) hostActivity;
      if (!host.injected) {
        host.injected = true;
        DalvoVelLockedLessonPreviewEntryPoint entryPoint = (DalvoVelLockedLessonPreviewEntryPoint) host.generatedComponent();
        DalvoVelLockedLessonPreviewActivity activity = (DalvoVelLockedLessonPreviewActivity) host;
        SingletonComponent singletonComponent = ((ViewModelComponent) entryPoint).singletonComponent;
        // Receives the analytics tracker, as the lesson branches do, plus a lesson detail
        // repository below.
        activity.analytics = (AnalyticsTracker) singletonComponent.analyticsTrackerProvider.get();
        // The provider result is cast to the implementation class, so the bound object must be a
        // DalvoVelLessonDetailRepositoryImpl.
        activity.lessonDetailRepository =
            (DalvoVelLessonDetailRepositoryImpl) singletonComponent.lessonDetailRepositoryProvider.get();
      }
      break;
    }
  }
  }

  /**
   * Set once in the constructor; Hilt_H5ContainerActivity passes 0, and values outside 0 to 11
   * select the default branch.
   */
  public final int injectionKind;
}
