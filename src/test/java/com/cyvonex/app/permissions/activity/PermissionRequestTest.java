/*
 * Tests the permission queue behind PermissionRequestActivity. A caller's request, from
 * TXNewEvaluationUtils or PermissionHelper, starts that activity. The activity asks the system for
 * one queued request at a time and passes each answer to that request's callback before asking the
 * next. A denial reaches the caller as an error, or as a denied or never-ask callback, and the
 * activity finishes once the queue is done.
 */
package com.cyvonex.app.permissions.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyvonex.tencent.speech.ResultListener;
import com.cyvonex.tencent.speech.TXNewEvaluationUtils;
import com.soldetra.feature.bravenia.business.tencent.bean.TXResultBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.util2.PermissionHelper;
import callback.PermissionRequestCallback;
import permission.PermissionManager;

/** B3: the oral evaluation's RECORD_AUDIO request is queued, asked by PermissionRequestActivity, and its answer reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequestTest {

    @Test
    public void deniedRecordingPermissionReachesTheEvaluationsListener() {
        Application app = RuntimeEnvironment.getApplication();
        Activity lesson = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> errors = new ArrayList<>();
        // Robolectric grants no runtime permissions by default, so starting a recording makes the
        // evaluation request RECORD_AUDIO. That request shows up as a started
        // PermissionRequestActivity.
        TXNewEvaluationUtils.getInstance().startRecord(lesson, "hello", new ResultListener() {
            public void onError(String error) { errors.add(error); }
            public void onMessage(TXResultBean result) { }
            public void onSuccess(TXResultBean result) { }
            public void onVolume(float volume) { }
            public void onVadStop() { }
        });

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PermissionRequestActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the captured intent. Idling the looper lets it make its
        // system request, which the shadow records.
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.RECORD_AUDIO", asked[0]);

        // Delivers a denial with the request code the activity uses. The evaluation's listener
        // hears it as the single error "permission denied".
        activity.onRequestPermissionsResult(2046, asked, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("permission denied"), errors);
        // An empty requests list shows the answered request was removed from PermissionManager's
        // queue.
        assertTrue(((ArrayList<?>) PermissionManager.getInstance().requests).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void queuedRequestsAreAskedInTurnWithTheirExplanation() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // Both requests are queued before any activity runs. One activity serves both and asks
        // CAMERA first, in call order.
        PermissionHelper.requestPermissions(host, new String[]{"android.permission.CAMERA"}, 2, callback("camera", heard));
        PermissionHelper.requestPermissions(host, new String[]{"android.permission.RECORD_AUDIO"}, 2, callback("audio", heard));
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String[] first = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.CAMERA", first[0]);
        // messageView shows the explanation for the permission being asked, here the
        // permission_camera string.
        assertEquals(activity.getString(com.cyvonex.app.permissions.R.string.permission_camera), activity.messageView.getText().toString());

        answer(activity, first, PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idle();
        // After the grant, the same activity asks the next queued permission itself, with no new
        // activity started.
        String[] second = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.RECORD_AUDIO", second[0]);
        // With the rationale flag false, a denial is reported as never ask again rather than as
        // denied.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO", false);
        activity.onRequestPermissionsResult(2046, second, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("camera:granted", "audio:never ask"), heard);
        assertTrue(activity.isFinishing());
    }

    /** As the system answers: the activity's pending-request mark is cleared, then the result is delivered. */
    private static void answer(PermissionRequestActivity activity, String[] permissions, int result) {
        // Android's Activity sets this private field while a request is pending and answers any
        // further request at once with empty results. Clearing it lets the activity ask the next
        // queued permission.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(2046, permissions, new int[]{result});
    }

    private static PermissionRequestCallback callback(String name, List<String> heard) {
        // Each callback records name:outcome, so the order of answers across requests is checked
        // as one list.
        return new PermissionRequestCallback() {
            public void onPermissionRequestSuccess() { heard.add(name + ":granted"); }
            public void onPermissionRequestDenied() { heard.add(name + ":denied"); }
            public void onPermissionRequestNeverAskAgain() { heard.add(name + ":never ask"); }
        };
    }
}
