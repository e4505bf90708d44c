/*
 * Abstract base joining Hilt's ViewModelComponent, the HiltViewModelFactory factories entry point
 * and GeneratedComponent; it declares nothing itself.
 */
package com.soldetra.everyday;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class ViewModelFactoryBase
  implements dagger.hilt.android.components.ViewModelComponent,
             HiltViewModelFactory.ViewModelFactoriesEntryPoint,
             GeneratedComponent {

}
