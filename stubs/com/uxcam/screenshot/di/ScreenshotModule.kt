// Stand-in for UXCam's screenshot module (com.uxcam:screenshot is not served): the one place that
// builds the vendored screenshot classes and wires them together, as the SDK's DI would. A capture
// goes frameCaptureAdapter -> FrameCaptureOrchestrator -> pipeline -> OcclusionProcessor, and the
// views given to sensitiveViewRegistry (or found by the scanner) are masked in the frame.
package com.uxcam.screenshot.di

import android.content.Context
import com.uxcam.screenshot.capture.CaptureMethod
import com.uxcam.screenshot.capture.FrameCaptureAdapter
import com.uxcam.screenshot.capture.FrameCaptureDeviceCapabilities
import com.uxcam.screenshot.capture.FrameCaptureOrchestrator
import com.uxcam.screenshot.capture.FrameCaptureTelemetry
import com.uxcam.screenshot.capture.LegacyDrawCapturePipeline
import com.uxcam.screenshot.capture.OcclusionPreferenceProvider
import com.uxcam.screenshot.capture.OcclusionPreferences
import com.uxcam.screenshot.capture.OcclusionProcessor
import com.uxcam.screenshot.capture.SnapshotProviderFactory
import com.uxcam.screenshot.capture.pipelines.PixelCopyCapturePipeline
import com.uxcam.screenshot.keyboardoverlay.KeyboardOverlayTracker
import com.uxcam.screenshot.occlusion.OcclusionDecisionRepository
import com.uxcam.screenshot.occlusion.ScreenId
import com.uxcam.screenshot.repository.ComposeOcclusionRepository
import com.uxcam.screenshot.repository.OcclusionDecisionRepositoryAdapter
import com.uxcam.screenshot.repository.OcclusionRulesRepository
import com.uxcam.screenshot.state.ScreenshotStateHolder
import com.uxcam.screenshot.viewocclusion.SensitiveViewRegistry
import com.uxcam.screenshot.viewocclusion.SensitiveViewRegistryImpl
import com.uxcam.screenshot.viewocclusion.SensitiveViewScanner
import com.uxcam.screenshot.viewocclusion.SensitiveViewScannerImpl
import com.uxcam.screenshot.viewocclusion.WebViewOcclusionScanner
import com.uxcam.screenshot.viewocclusion.WebViewRectCache
import com.uxcam.shared.state.OcclusionScreenState

class ScreenshotModule private constructor() {
    val telemetry = FrameCaptureTelemetry()
    val keyboardInsetsTracker = KeyboardOverlayTracker()
    val occlusionScreenState = OcclusionScreenState()
    val sensitiveViewRegistry: SensitiveViewRegistry by lazy { SensitiveViewRegistryImpl() }
    val sensitiveViewScanner: SensitiveViewScanner = SensitiveViewScannerImpl()
    val occlusionDecisionRepository = OcclusionDecisionRepository()
    val occlusionRulesRepository: OcclusionRulesRepository = OcclusionDecisionRepositoryAdapter(occlusionDecisionRepository)
    val screenshotStateHolder = ScreenshotStateHolder()
    val composeOcclusionRepository = ComposeOcclusionRepository()
    val webViewRectCache = WebViewRectCache()

    val occlusionProcessor: OcclusionProcessor by lazy {
        OcclusionProcessor(
            sensitiveViewRegistry = sensitiveViewRegistry,
            composeOcclusionRepository = composeOcclusionRepository,
            screenshotStateHolder = screenshotStateHolder,
            occlusionRulesRepository = occlusionRulesRepository,
            aiTextOcclusionEngine = null,
            telemetry = telemetry,
        )
    }

    val snapshotProviderFactory: SnapshotProviderFactory by lazy {
        SnapshotProviderFactory(
            occlusionProcessor,
            sensitiveViewScanner,
            sensitiveViewRegistry,
            occlusionDecisionRepository,
            WebViewOcclusionScanner(cache = webViewRectCache),
        )
    }

    /** A screen occludes its text fields when a text-field rule covers it. */
    val occlusionPreferenceProvider = OcclusionPreferenceProvider { activity, screenTagName ->
        OcclusionPreferences(
            occludeAllTextFields = occlusionDecisionRepository.shouldOccludeTextFields(
                ScreenId(screenTagName ?: activity.javaClass.simpleName),
            ),
        )
    }

    @Volatile
    private var adapter: FrameCaptureAdapter? = null

    /** The capture entry point; built on first use with the application context. */
    @Synchronized
    fun frameCaptureAdapter(context: Context): FrameCaptureAdapter {
        adapter?.let { return it }
        val orchestrator = FrameCaptureOrchestrator(
            deviceCapabilities = FrameCaptureDeviceCapabilities(context.applicationContext, telemetry),
            pipelines = mapOf(
                CaptureMethod.PIXEL_COPY to PixelCopyCapturePipeline(telemetry),
                CaptureMethod.LEGACY_DRAW to LegacyDrawCapturePipeline(telemetry),
            ),
            occlusionProcessor = occlusionProcessor,
            telemetry = telemetry,
            screenState = occlusionScreenState,
        )
        return FrameCaptureAdapter(orchestrator, occlusionPreferenceProvider, snapshotProviderFactory).also { adapter = it }
    }

    companion object {
        @Volatile
        private var instance: ScreenshotModule? = null

        @JvmStatic
        fun getInstance(): ScreenshotModule =
            instance ?: synchronized(this) { instance ?: ScreenshotModule().also { instance = it } }
    }
}
