/*
 * Empty Hilt entry point in the ViewModel component; HiltViewModelFactories looks it up for
 * activities.
 */
package app.hilt;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

import com.soldetra.everyday.ViewModelComponent;

@EntryPoint
@InstallIn({ViewModelComponent.class})
public interface AppEntryPoint {
}
