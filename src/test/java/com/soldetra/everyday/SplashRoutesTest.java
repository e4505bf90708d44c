/*
 * Drives SplashActivity under AppTestRunner with account states set through AccountHelper and
 * checks which screen it starts. The session test writes a login, wipes memory and clears the
 * stores' once-only flags to act as a fresh process, then reruns AppHelper.init. The last test
 * makes the splash a non-root activity on a launcher intent and expects it to finish without
 * starting anything.
 */
package com.soldetra.everyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soldetra.core.common.AccountHelper;
import com.soldetra.core.common.AppHelper;
import com.soldetra.everyday.splash.SplashActivity;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** S2 and S3: the splash's routes for a signed-in user, a restored session, and a second launcher tap. */
@RunWith(AppTestRunner.class)
public class SplashRoutesTest {

    /** Where {@code splash} goes: the activity it started, once it is finishing. */
    static Intent routeOf(ActivityController<SplashActivity> splash) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        // Up to 200 rounds of 100 ms of looper time plus 20 ms of real sleep. That is 20 s of
        // simulated time and at least 4 s of wall time before the assertion reports that nothing
        // started. The sleep lets work on other threads post back to the paused main looper.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash started nothing", next);
        // A route only counts once the splash has also finished. A splash that starts something
        // but stays open fails here.
        assertTrue(splash.get().isFinishing());
        return next;
    }

    @Test
    public void aSignedInUserWhoNeedsOnboardingGoesToProfileSetting() throws Exception {
        AccountHelper.INSTANCE.setToken("token-1", false);
        AccountHelper.INSTANCE.setNeedOnboarding(true, false);
        Intent next = routeOf(Robolectric.buildActivity(SplashActivity.class).setup());
        assertEquals("com.soldetra.feature.account.impl.ui.profile.ProfileSettingActivity", next.getComponent().getClassName());
    }

    @Test
    public void aLoginSavedByAnEarlierRunIsRestoredAndGoesToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountHelper.INSTANCE.setToken("saved-token", true);
        AccountHelper.INSTANCE.setNeedOnboarding(false, true);
        Thread.sleep(500); // the stores write on Dispatchers.IO
        // A new process: nothing in memory, and the stores' once-per-process start not yet run.
        AccountHelper.INSTANCE.setToken("", false);
        AccountHelper.INSTANCE.setUserInfo(null);
        AccountHelper.INSTANCE.setNeedOnboarding(true, false);
        // Each store is read for a static AtomicBoolean named initialized. Setting it false lets
        // AppHelper.init below run the stores' start again, and the token assertion depends on
        // that.
        for (String store : new String[] {"auth.AuthTokenStorage", "auth.AccountPreferenceStorage"}) {
            Field initialized = Class.forName("com.soldetra.core.common." + store).getDeclaredField("initialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(null)).set(false);
        }
        AppHelper.INSTANCE.init(app);
        assertEquals("saved-token", AccountHelper.INSTANCE.getToken());

        Intent next = routeOf(Robolectric.buildActivity(SplashActivity.class).setup());
        assertEquals("com.soldetra.feature.main.impl.ui.MainActivity", next.getComponent().getClassName());
    }

    @Test
    public void aLauncherTapOnARunningTaskClosesTheExtraSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher);
        // Not being the task root, combined with the launcher intent, is the case in which create
        // alone must finish the splash.
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.create();
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
