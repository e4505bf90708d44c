package com.soldetra.core.common.locale

import com.soldetra.core.common.CommonParams

/** Returns a copy of this [CommonParams] whose language fields follow the application locale and [appLocale]. */
fun CommonParams.withAppLocale(appLocale: AppLocale): CommonParams {
    // language always comes from the application tags, even when appLocale differs.
    val applicationTag = LocalizationManager.applicationLanguageTags
    // mLanguage falls back to applicationLocale's header tag, then its raw language tag, so it is
    // never null.
    return copy(
        language = applicationTag,
        mLanguage = appLocale.headerTag
            ?: AppLocale.fromLocale(LocalizationManager.getApplicationLocale()).headerTag
            ?: LocalizationManager.getApplicationLocale().toLanguageTag(),
    )
}
