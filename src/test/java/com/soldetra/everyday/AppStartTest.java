/*
 * Boots the manifest's application under AppTestRunner and checks that start-up left a
 * notification channel and the engine's navigation hook in place. It then builds the launcher
 * splash and follows it to its next screen. With no token stored, that screen must be the account
 * login activity.
 */
package com.soldetra.everyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.Intent;

import com.cyvonex.libs.hyper.HyperEngine;
import com.soldetra.everyday.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** S1 and S2: the manifest's Application starts on its own graph, and the launcher splash routes a new user. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndTheSplashSendsAUserWithoutTokenToLogin() throws Exception {
        EveryDayApp app = (EveryDayApp) RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("everyday_channel"));
        assertNotNull(HyperEngine.navigationHook);

        // setup() runs create through resume. routeOf then waits until the splash has started an
        // activity and is finishing.
        Intent next = SplashRoutesTest.routeOf(Robolectric.buildActivity(SplashActivity.class).setup());
        assertEquals("com.soldetra.feature.account.impl.ui.login.LoginAccountActivity",
                next.getComponent().getClassName());
    }
}
