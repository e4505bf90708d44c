package com.soldetra.everyday

/**
 * A merged class whose role is picked by [kind]. Kind 0: the analytics host that TtsEngine reports synthesis
 * metrics through; [tracker] is the AnalyticsTracker it was made with.
 */
class ScrollChangeListener(
    @JvmField val tracker: Any?,
    @JvmField val kind: Int,
)
