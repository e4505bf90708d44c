/*
 * Declares the application-wide component type as one abstract class that implements every listed
 * entry point, Hilt's SingletonComponent and GeneratedComponent. Because a single object
 * implements them all, code holding the generated component can cast it to whichever entry point
 * it needs, as HiltApplicationBase.onCreate does with AppEntryPoint. The class declares no
 * members, so everything it must provide comes through these interfaces.
 */
package com.soldetra.everyday;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

import com.soldetra.everyday.startup.PrologueInitializer;
import com.soldetra.feature.pay.impl.ui.freetrial.FreeTrialEntryPoint;

public abstract class EveryDayAppComponent
  implements EveryDayApp.AppEntryPoint,
          AppEntryPoint,
          app.di.entry.ProviderEntryPoint,
          PrologueInitializer.PrologueEntryPoint,
          FreeTrialEntryPoint,
          com.soldetra.feature.bravenia.learn.presenter.LearningEntryPoint,
          com.soldetra.feature.bravenia.learn.ui.view.ReviewEntryPoint,
          com.soldetra.feature.bravenia.learn.ui.view.UsageRepositoryEntryPoint,
          FragmentGetContextFix.FragmentGetContextFixEntryPoint,
          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
          ServiceComponentManager.ServiceComponentBuilderEntryPoint,
          dagger.hilt.components.SingletonComponent,
          GeneratedComponent {
}
