package com.soldetra.everyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.cyvonex.libs.hyper.HyperEngine;
import com.soldetra.everyday.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** S1 and S2: the manifest's Application starts on its own graph, and the launcher splash routes a new user. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndTheSplashSendsAUserWithoutTokenToLogin() throws Exception {
        EveryDayApp app = (EveryDayApp) RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("everyday_channel"));
        assertNotNull(HyperEngine.navigationHook);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash started nothing", next);
        assertEquals("com.soldetra.feature.account.impl.ui.login.LoginAccountActivity",
                next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
