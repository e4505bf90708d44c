/*
 * Immutable value holding the current and previous screen, stability, and optional transition
 * timing and occlusion.
 */
package com.uxcam.shared.state

data class ScreenSnapshot(
  val screenName: String?,
  val previousScreenName: String?,
  val contextId: Long?,
  val isStable: Boolean,
  val transitionCompleteTimeNs: Long = 0L,
  val transitionOcclusionSnapshot: TransitionOcclusionSnapshot? = null,
)
