package app.measurement

import android.content.SharedPreferences

/**
 * The measurement service's preference store: the service it belongs to, and the shared
 * preferences that its persisted values (strings, bundles) are read from and written to.
 */
class PreferenceComponent(
    @JvmField val service: Any?,
    private val preferences: SharedPreferences
) {
    fun getPreferences(): SharedPreferences = preferences

    /** The log of the service this store belongs to. */
    fun getLog(): MeasurementService.MeasurementLog = (service as MeasurementService).log
}
