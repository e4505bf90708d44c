package app.di.entry;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

import dagger.hilt.components.SingletonComponent;

/**
 * Declares no accessors; PlatformHelper reads it from the application's component.
 */
@InstallIn({SingletonComponent.class})
@EntryPoint
public interface ProviderEntryPoint {
}
