/*
 * An intent of type ProfileConfigGuideIntent that carries one name string.
 */
package com.soldetra.feature.account.impl.ui.profile

import mvi.ProfileConfigGuideIntent

internal data class SubmitAll(val name: String) : ProfileConfigGuideIntent()
