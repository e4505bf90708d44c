/*
 * Extension functions that name radio events and encode their one detail as text, either as the
 * type or as a param.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

// Event bodies; the tracker helpers in AnalyticsEventsKt send them as clicks or triggers.

internal fun EventParams.trackRadioAgeClick(ageId: Long) {
    setEventName("app_radio_age")
    // Numeric ids become strings, so an age id of 3 is sent as type "3".
    setType(ageId.toString())
}

internal fun EventParams.trackRadioBlankClick() {
    setEventName("app_radio_blank")
}

internal fun EventParams.trackRadioButtonClick(isStart: Boolean) {
    setEventName("app_radio_button")
    // The boolean maps to the type "start" or "finish".
    setType(if (isStart) "start" else "finish")
}

internal fun EventParams.trackRadioListenTime(durationSeconds: Long) {
    setEventName("app_radio_time")
    // The duration is stored under the key "duration" as a string of seconds.
    putParam(durationSeconds.toString(), "duration")
}

internal fun EventParams.trackRadioTypeClick(typeId: Long) {
    setEventName("app_radio_type")
    setType(typeId.toString())
}
