package storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The radio screen's own settings, kept in the "radio_prefs" preferences file.
 */
@Singleton
class RadioPreferenceStorage @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("radio_prefs", Context.MODE_PRIVATE)

    /** Whether the free-listening welcome tip was shown; it is shown once per install. */
    var usageTipShown: Boolean
        get() = prefs.getBoolean(KEY_USAGE_TIP_SHOWN, false)
        set(value) {
            prefs.edit().putBoolean(KEY_USAGE_TIP_SHOWN, value).apply()
        }

    private companion object {
        const val KEY_USAGE_TIP_SHOWN = "usage_tip_shown"
    }
}
