/*
 * Activity-level component: ActivityComponent's builder creates it, and it in turn builds fragment
 * components and supplies the view-model factory that Hilt asks for. That factory is assembled on
 * every request from a fixed set of view-model class names and a ViewModelModule that receives
 * both the app-wide and the retained component, so view models draw on the same singleton graph as
 * everything else. Fragment components created here keep a reference back to this object and send
 * their own factory requests to it.
 */
package com.soldetra.everyday;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import androidx.fragment.app.Fragment;
import dagger.internal.LazyClassKeyMap;

import com.google.common.collect.ImmutableMap;
import com.soldetra.core.webview.container.H5ContainerEntryPoint;
import com.soldetra.everyday.deeplink.DeepLinkDispatcherEntryPoint;
import com.soldetra.everyday.splash.SplashActivityEntryPoint;
import com.soldetra.feature.account.impl.ui.login.KakaoAccountBindPhoneActivityInjector;
import com.soldetra.feature.account.impl.ui.login.LoginAccountActivityInjector;
import com.soldetra.feature.account.impl.ui.login.PhoneVerifyLoginActivityInjector;
import com.soldetra.feature.account.impl.ui.profile.PickCountryEntryPoint;
import com.soldetra.feature.account.impl.ui.profile.PickLanguageEntryPoint;
import com.soldetra.feature.account.impl.ui.profile.ProfileSettingEntryPoint;
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomEntryPoint;
import com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListActivityInjector;
import com.soldetra.feature.lesson.impl.ui.overview.DailyLessonOverviewActivityEntryPoint;
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectActivityEntryPoint;
import com.soldetra.feature.main.impl.ui.MainActivityEntryPoint;
import com.soldetra.feature.me.impl.ui.edit.ProfileEditEntryPoint;
import com.soldetra.feature.pay.impl.ui.PayHomeActivityEntryPoint;
import com.soldetra.feature.pay.impl.ui.PayIntercepterEntryPoint;
import com.soldetra.feature.pay.impl.ui.freetrial.FreeTrialEntryPoint;
import com.soldetra.feature.radio.impl.ui.RadioHomeActivityEntryPoint;
import com.soldetra.feature.dalvovel.impl.ui.DalvoVelLockedLessonPreviewEntryPoint;
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseDetailEntryPoint;
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectActivityEntryPoint;
import viewmodel.ViewModelModule;

public final class ViewModelComponent implements H5ContainerEntryPoint, DeepLinkDispatcherEntryPoint, SplashActivityEntryPoint, KakaoAccountBindPhoneActivityInjector, LoginAccountActivityInjector, PhoneVerifyLoginActivityInjector, PickCountryEntryPoint, PickLanguageEntryPoint, ProfileSettingEntryPoint, AiClassRoomEntryPoint, LessonCardListActivityInjector, DailyLessonOverviewActivityEntryPoint, WordsCourseTypeSelectActivityEntryPoint, MainActivityEntryPoint, ProfileEditEntryPoint, PayHomeActivityEntryPoint, PayIntercepterEntryPoint, FreeTrialEntryPoint, RadioHomeActivityEntryPoint, DalvoVelLockedLessonPreviewEntryPoint, SmartCourseDetailEntryPoint, SmartLevelSelectActivityEntryPoint, dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, app.hilt.AppEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
  public final SingletonComponent singletonComponent;

  public final ViewModelComponent selfComponent = this;

  /**
   * The retained-level component that built this one; it is handed to ViewModelModule together
   * with the app-wide component.
   */
  public final ActivityComponent activityComponent;

  public ViewModelComponent(SingletonComponent singletonComponent,
      ActivityComponent activityComponent) {
    this.singletonComponent = singletonComponent;
    this.activityComponent = activityComponent;
  }

  // Builds the view model factory from the class names of all injectable view models.
  @Override
  public InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Sized for the 25 names below; the size is only a capacity hint, so adding a name without
    // raising it still works.
    ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(25);
    // Every entry gets the same value, TRUE, so entries differ only by class name.
    Boolean present = Boolean.TRUE;
    // ImmutableMap.Builder.build() throws IllegalArgumentException on a repeated key, so listing a
    // view model twice fails when the factory is requested, not when the code is built. Each
    // string must be the class's fully qualified binary name, because LazyClassKeyMap matches a
    // Class by that name.
    ImmutableMap<String, Boolean> viewModelKeyMap = builder.put("com.soldetra.feature.account.impl.ui.profile.CountrySelectionViewModel", present)
        .put("com.soldetra.feature.lesson.impl.ui.DailyLessonHomeViewModel", present)
        .put("com.soldetra.feature.pay.impl.ui.freetrial.FreeTrialViewModel", present)
        .put("com.soldetra.feature.home.impl.ui.HomeViewModel", present)
        .put("com.soldetra.feature.account.impl.ui.login.KakaoPhoneBindingViewModel", present)
        .put("com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageViewModel", present)
        .put("com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListViewModel", present)
        .put("com.soldetra.feature.lesson.impl.ui.overview.LessonOverviewViewModel", present)
        .put("com.soldetra.feature.account.impl.ui.login.LoginViewModel", present)
        .put("com.soldetra.feature.dalvovel.impl.ui.smart.MajorViewModel", present)
        .put("com.soldetra.feature.pay.impl.ui.PayHomeViewModel", present)
        .put("com.soldetra.feature.account.impl.ui.login.PhoneLoginViewModel", present)
        .put("com.soldetra.feature.account.impl.ui.profile.PickLanguageViewModel", present)
        .put("com.soldetra.feature.account.impl.ui.profile.ProfileConfigGuideViewModel", present)
        .put("com.soldetra.feature.me.impl.ui.edit.ProfileEditViewModel", present)
        .put("com.soldetra.feature.me.impl.ui.vm.ProfileViewModel", present)
        .put("com.soldetra.feature.radio.impl.ui.RadioHomeViewModel", present)
        .put("com.soldetra.feature.pay.impl.ui.retention.RetentionViewModel", present)
        .put("com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseListViewModel", present)
        .put("com.soldetra.everyday.splash.SplashViewModel", present)
        .put("com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectorViewModel", present)
        .put("com.soldetra.feature.lesson.impl.ui.wordspage.WordsPageViewModel", present)
        .put("com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelCourseDetailViewModel", present)
        .put("com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelCourseLessonListViewModel", present)
        .put("com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelLevelSelectViewModel", present).build();
    // Turns the name-keyed map into one looked up by Class, without loading every listed class
    // just to build it.
    java.util.Map<Class<?>, Boolean> viewModelKeys = LazyClassKeyMap.of(viewModelKeyMap);
    Object marker = ViewModelModule.MARKER;
    // A new module object on each call, holding both components; nothing from an earlier call is
    // reused.
    ViewModelModule viewModelModule = new ViewModelModule(singletonComponent, activityComponent);
    // Pairs the class-name set with the module; this activity and, through delegation, its
    // fragments get their view models from the result.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelModule);
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // The fragment argument is dropped; build() always makes a new FragmentComponent that shares
    // this activity-level component and the app-wide one.
    return new FragmentComponentBuilder() {
      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
      }

      @Override
      public dagger.hilt.android.components.FragmentComponent build() {
        return new FragmentComponent(singletonComponent, ViewModelComponent.this);
      }
    };
  }
}
