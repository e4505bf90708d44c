/*
 * Builds, without running, a block that sets the JVM default locale, then AppCompat's application
 * locales, then logs both.
 */
package com.soldetra.core.common.locale

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale
import timber.log.Timber

/**
 * Nothing happens until the returned lambda is invoked; the log reads the default back after
 * setting it.
 */
internal fun updateDelegateBlock(
    primaryLocale: Locale,
    targetLocales: LocaleListCompat,
) = {
  Locale.setDefault(primaryLocale)
  AppCompatDelegate.setApplicationLocales(targetLocales)
  Timber.d(
      "LocalizationManager updateDelegate -> AppCompat locales=%s, default=%s",
      targetLocales.toLanguageTags(),
      Locale.getDefault().toLanguageTag())
}
