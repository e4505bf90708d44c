package com.soldetra.feature.bravenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;
import com.google.gson.JsonParser;
import com.soldetra.core.common.AccountHelper;

import devserver.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The device's part in the study tests: the backend replacement, a signed-in user, frames, the permission dialog. */
public class StudyDevice {

    public static BackendServer server;

    /** Starts the backend replacement; the app's graph reads its address when the Application is created. */
    public static void backend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("everyday.backend.url", server.baseUrl());
    }

    public static String post(String path, String json, String token) throws Exception {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(server.baseUrl() + path)
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json")));
        if (token != null) b.header("Authorization", token);
        return new okhttp3.OkHttpClient().newCall(b.build()).execute().body().string();
    }

    /** A signed-in user (a Facebook login), as the app keeps it; the manifest's startup initializers run as on a device. */
    public static String signIn(String name) throws Exception {
        String login = post("user/facebookLogin", "{\"accessToken\":\"" + name + "\"}", null);
        String token = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("userToken").getAsString();
        AccountHelper.INSTANCE.setToken(token, false);
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.soldetra.everyday.androidx-startup");
        return token;
    }

    /** The screen a navigation started (the router's interceptors run off the main thread, then it starts it). */
    public static Intent nextStarted() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** The window manager shows the screen's window (Robolectric leaves it GONE, so no drawable of it counts as visible). */
    public static void showWindow(Activity screen) {
        ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view is drawn below the other one on the screen, clear of it. */
    public static boolean below(View view, View other) {
        int[] at = new int[2];
        int[] otherAt = new int[2];
        view.getLocationInWindow(at);
        other.getLocationInWindow(otherAt);
        return view.getHeight() > 0 && at[1] >= otherAt[1] + other.getHeight();
    }

    /** One step of the device: a frame drawn, the looper run, a started permission screen answered "allow". */
    public static void step(Activity screen) throws Exception {
        screen.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
        allowPermissions();
    }

    /** The system's permission dialog: a started permission screen is shown and the user allows what it asks for. */
    public static void allowPermissions() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(PermissionRequestActivity.class.getName())) {
            Activity dialog = Robolectric.buildActivity(PermissionRequestActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(dialog).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
    }
}
