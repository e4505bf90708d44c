// Stand-in for UXCam's sensitive-view telemetry (com.uxcam:screenshot is not served): counts what
// the vendored registry, scanner and rect provider report.
package com.uxcam.screenshot.viewocclusion

import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

object SensitiveViewTelemetry {
    private const val TAG = "UXCam_SensitiveViews"

    val scans = AtomicInteger()
    val autoLimitHits = AtomicInteger()
    @Volatile var lastScanCount = 0
    @Volatile var lastRectCount = 0

    fun recordSnapshot(root: ViewRoot, manualCount: Int, autoCount: Int) {
        Log.d(TAG, "snapshot root=${root.viewRoot.javaClass.simpleName} manual=$manualCount auto=$autoCount")
    }

    fun recordScan(costMs: Long, found: Int) {
        scans.incrementAndGet()
        lastScanCount = found
        Log.d(TAG, "scan ${costMs}ms found=$found")
    }

    fun recordAutoLimitReached(found: Int, limit: Int) {
        autoLimitHits.incrementAndGet()
        Log.d(TAG, "auto limit reached $found/$limit")
    }

    fun recordAutoReplace(root: ViewRoot, requested: Int, kept: Int, skipped: Int) {
        Log.d(TAG, "auto replace root=${root.viewRoot.javaClass.simpleName} requested=$requested kept=$kept skipped=$skipped")
    }

    fun recordRectCompute(costMs: Long, rects: Int, manualCount: Int) {
        lastRectCount = rects
        Log.d(TAG, "rects ${costMs}ms count=$rects manual=$manualCount")
    }
}
