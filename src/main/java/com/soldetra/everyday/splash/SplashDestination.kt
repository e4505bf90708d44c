package com.soldetra.everyday.splash

/** Where the splash goes once it may leave; the login and onboarding checks come first. */
enum class SplashDestination {
    Main,
}

/** The splash's state before its destination is known. */
object SplashIdle : SplashContract
