/*
 * Extension functions that give an EventParams the name of a profile action (delete, edit,
 * feedback, logout or share) and set no other field.
 */
package com.soldetra.core.analytics.ext

import com.soldetra.core.analytics.EventParams

internal fun EventParams.trackProfileDelete() {
    setEventName("app_profile_delete")
}

internal fun EventParams.trackProfileEdit() {
    setEventName("app_profile_edit")
}

internal fun EventParams.trackProfileFeedback() {
    setEventName("app_profile_feedback")
}

internal fun EventParams.trackProfileLogout() {
    setEventName("app_profile_logout")
}

internal fun EventParams.trackProfileShare() {
    setEventName("app_profile_share")
}
