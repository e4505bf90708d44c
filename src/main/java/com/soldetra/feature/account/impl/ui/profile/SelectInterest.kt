/*
 * Intent of the profile configuration guide that carries the code of one selected interest.
 */
package com.soldetra.feature.account.impl.ui.profile

import mvi.ProfileConfigGuideIntent

internal data class SelectInterest(val code: String) : ProfileConfigGuideIntent()
