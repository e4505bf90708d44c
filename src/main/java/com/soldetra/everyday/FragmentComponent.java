/*
 * Fragment-level component that carries the app-wide component and the activity-level component it
 * was built from. It adds no bindings of its own here: the view-model factory request goes
 * straight to the activity-level component, so a fragment and its host activity resolve view
 * models from the same class-name set and the same app-wide singletons.
 */
package com.soldetra.everyday;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import com.soldetra.feature.account.impl.ui.fragment.PhoneRegionSelectFragmentInjector;
import com.soldetra.feature.account.impl.ui.profile.ProfileConfigGuideEntryPoint;
import com.soldetra.feature.home.impl.ui.HomeFragmentEntryPoint;
import com.soldetra.feature.lesson.impl.ui.DailyLessonHomeFragmentInjector;
import com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageFragmentInjector;
import com.soldetra.feature.lesson.impl.ui.wordspage.WordsPageFragmentEntryPoint;
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectorFragmentEntryPoint;
import com.soldetra.feature.me.impl.ui.sidebar.MeSidebarEntryPoint;
import com.soldetra.feature.pay.impl.ui.PayHomeFragmentEntryPoint;
import com.soldetra.feature.pay.impl.ui.retention.PayRetentionEntryPoint;
import com.soldetra.feature.radio.impl.ui.RadioHomeFragmentEntryPoint;
import com.soldetra.feature.dalvovel.impl.ui.smart.MajorFragmentEntryPoint;
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseListFragmentEntryPoint;
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectFragmentEntryPoint;

public final class FragmentComponent implements PhoneRegionSelectFragmentInjector, ProfileConfigGuideEntryPoint, HomeFragmentEntryPoint, DailyLessonHomeFragmentInjector, LearnPageFragmentInjector, WordsPageFragmentEntryPoint, WordsCourseTypeSelectorFragmentEntryPoint, MeSidebarEntryPoint, PayHomeFragmentEntryPoint, PayRetentionEntryPoint, RadioHomeFragmentEntryPoint, MajorFragmentEntryPoint, SmartCourseListFragmentEntryPoint, SmartLevelSelectFragmentEntryPoint, dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, app.hilt.FragmentEntryPoint, GeneratedComponent {
  public final SingletonComponent singletonComponent;

  /**
   * The ViewModelComponent whose fragment builder created this component; the factory request
   * below is delegated to it.
   */
  public final ViewModelComponent activityComponent;

  public FragmentComponent(SingletonComponent singletonComponent,
      ViewModelComponent activityComponent) {
    this.singletonComponent = singletonComponent;
    this.activityComponent = activityComponent;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Each call runs ViewModelComponent.getHiltInternalFactoryFactory, which builds a new key map
    // and ViewModelModule every time, so repeated calls return distinct factory objects.
    return activityComponent.getHiltInternalFactoryFactory();
  }
}
