/*
 * Event pairing a Type with an optional untyped payload, which is null by default.
 */
package com.soldetra.feature.bravenia.exercises.bean

data class ExercisesEvent(var type: Type, var data: Any? = null)
