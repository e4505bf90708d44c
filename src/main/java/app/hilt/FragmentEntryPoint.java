/*
 * Empty Hilt entry point in the fragment component; HiltViewModelFactories looks it up for
 * fragments.
 */
package app.hilt;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

import com.soldetra.everyday.FragmentComponent;

@EntryPoint
@InstallIn({FragmentComponent.class})
public interface FragmentEntryPoint {
}
