/*
 * Intent carrying the picked birthday as a formatted date string.
 */
package com.soldetra.feature.account.impl.ui.profile

import mvi.ProfileConfigGuideIntent

data class SelectBirthday(val birthday: String) : ProfileConfigGuideIntent()
