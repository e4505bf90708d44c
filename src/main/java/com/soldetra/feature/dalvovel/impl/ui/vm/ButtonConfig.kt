/*
 * Holds up to two buttons; DetailStateMapper leaves a slot null when there are too few actions.
 */
package com.soldetra.feature.dalvovel.impl.ui.vm

internal data class ButtonConfig(val primaryButton: ButtonInfo?, val secondaryButton: ButtonInfo?)
