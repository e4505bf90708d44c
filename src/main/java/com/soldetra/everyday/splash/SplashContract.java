/*
 * An empty interface with no members.
 */
package com.soldetra.everyday.splash;

public interface SplashContract {

}
