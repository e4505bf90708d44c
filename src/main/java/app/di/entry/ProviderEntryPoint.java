package app.di.entry;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

import app.di.ActivityComponent;

/**
 * Declares no accessors, so installing it in ActivityComponent exposes nothing.
 */
@InstallIn({ActivityComponent.class})
@EntryPoint
public interface ProviderEntryPoint {
}
