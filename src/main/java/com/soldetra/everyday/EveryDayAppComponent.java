package com.soldetra.everyday;

import com.soldetra.everyday.startup.PrologueInitializer;
import com.soldetra.feature.pay.impl.ui.freetrial.FreeTrialActivity;

/**
 * A single type implementing every listed entry point, so one component instance can be cast to
 * any of them.
 */
public abstract class EveryDayAppComponent
  implements EveryDayApp.EveryDayAppEntryPoint,
          AppEntryPoint,
          PrologueInitializer.PrologueEntryPoint,
          FreeTrialActivity.FreeTrialEntryPoint,
          com.soldetra.feature.bravenia.learn.presenter.LearningEntryPoint,
          com.soldetra.feature.bravenia.learn.ui.view.ReviewEntryPoint,
          F5.a_2,
          I5.d,
          I5.k_2,
          K5.a_2,
          L5.a_2 {
}
