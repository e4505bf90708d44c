package com.soldetra.feature.account.impl.ui.profile

import app.bridge2.SdkUtils

/**
 * Data class, so equality, hashCode and toString are generated from name only.
 */
internal data class SubmitAll(val name: String) : SdkUtils()
