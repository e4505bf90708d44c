/*
 * Splash state that carries the destination the activity should open.
 */
package com.soldetra.everyday.splash

data class Navigate(val destination: SplashDestination) : SplashContract
