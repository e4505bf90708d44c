package com.soldetra.everyday;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * Common supertype for view model components. It holds no state of its own.
 */
public abstract class ViewModelFactoryBase
  implements E5.a_2,
             HiltViewModelFactory.a_2,
             L5.a_2 {

}
