/*
 * Empty Hilt entry point installed in SingletonComponent; EveryDayAppComponent implements it, so
 * the component can be cast to it.
 */
package com.soldetra.everyday;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(dagger.hilt.components.SingletonComponent.class)
@OriginatingElement(topLevelClass = EveryDayApp.class)
@GeneratedEntryPoint
public interface AppEntryPoint {

}
