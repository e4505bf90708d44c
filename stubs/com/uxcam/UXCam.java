// Stand-in for UXCam's public API (com.uxcam:uxcam is not served), the members the app calls.
// There is no UXCam service here: nothing is recorded or uploaded and the app key cannot be
// verified. Keeps what it is given (configuration, events, user identity and properties, occluded
// views, recording state) so a test can read it.
package com.uxcam;

import android.view.View;

import com.uxcam.datamodel.UXConfig;
import com.uxcam.screenshot.di.ScreenshotModule;
import com.uxcam.screenshot.model.UXCamOccludeAllTextFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UXCam {

    /** One logged event: its name and properties (empty when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, String> properties;

        LoggedEvent(String name, Map<String, String> properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static UXConfig config;
    private static boolean optedOut;
    private static boolean recordingPaused;
    private static boolean occludeAllTextFields;
    private static int sessionsStopped;
    private static String userIdentity;
    private static final Map<String, String> userProperties = new HashMap<>();
    private static final List<LoggedEvent> events = new ArrayList<>();
    private static final List<View> occludedViews = new ArrayList<>();

    private UXCam() {
    }

    /** Keeps the configuration; the key can't be verified without the service, so the listener hears a failure. */
    public static synchronized void startWithConfiguration(UXConfig uxConfig, OnVerificationListener listener) {
        config = uxConfig;
        optedOut = false;
        if (listener != null) {
            listener.onVerificationFailed("UXCam service is not available");
        }
    }

    /** No session is uploaded, so there is no session URL. */
    public static String urlForCurrentSession() {
        return null;
    }

    public static synchronized void occludeAllTextFields(boolean occlude) {
        occludeAllTextFields = occlude;
        // Screen captures then mask every text field (see com.uxcam.screenshot.di.ScreenshotModule).
        UXCamOccludeAllTextFields rule = new UXCamOccludeAllTextFields.Builder().build();
        if (occlude) {
            ScreenshotModule.getInstance().getOcclusionRulesRepository().applyFromApi(rule);
        } else {
            ScreenshotModule.getInstance().getOcclusionRulesRepository().removeFromApi(rule);
        }
    }

    public static synchronized void occludeSensitiveView(View view) {
        if (!occludedViews.contains(view)) {
            occludedViews.add(view);
        }
        // Screen captures mask the view (and its gestures) from now on.
        ScreenshotModule.getInstance().getSensitiveViewRegistry().registerManual(view, true);
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static synchronized void logEvent(String eventName, Map<String, ?> properties) {
        if (optedOut) {
            return;
        }
        Map<String, String> copy = new LinkedHashMap<>();
        if (properties != null) {
            for (Map.Entry<String, ?> e : properties.entrySet()) {
                copy.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        events.add(new LoggedEvent(eventName, Collections.unmodifiableMap(copy)));
    }

    public static synchronized void setUserIdentity(String userId) {
        userIdentity = userId;
    }

    public static synchronized void setUserProperty(String key, String value) {
        userProperties.put(key, value);
    }

    /** Stops collection: later events are dropped. */
    public static synchronized void optOutOverall() {
        optedOut = true;
    }

    public static synchronized void pauseScreenRecording() {
        recordingPaused = true;
    }

    public static synchronized void resumeScreenRecording() {
        recordingPaused = false;
    }

    public static synchronized void stopSessionAndUploadData() {
        sessionsStopped++;
    }

    // What the app gave, for tests.

    public static synchronized UXConfig getConfig() {
        return config;
    }

    public static synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized String getUserIdentity() {
        return userIdentity;
    }

    public static synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }

    public static synchronized boolean isOptedOut() {
        return optedOut;
    }

    public static synchronized boolean isRecordingPaused() {
        return recordingPaused;
    }

    public static synchronized boolean isOccludeAllTextFields() {
        return occludeAllTextFields;
    }

    public static synchronized List<View> getOccludedViews() {
        return new ArrayList<>(occludedViews);
    }

    public static synchronized int getSessionsStopped() {
        return sessionsStopped;
    }
}
