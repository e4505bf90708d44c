/*
 * One answer choice of an exercise; content is its only reassignable field.
 */
package com.soldetra.feature.bravenia.exercises.bean

data class Option(
    val collectFlag: Boolean,
    var content: String?,
    val dataId: Int,
    val dataType: String?,
    val imageUrl: String?,
    val option: String?
)
