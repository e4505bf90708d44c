package com.soldetra.everyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.android.router.RouterDegradeService;
import com.cyvonex.android.router.RouterPathReplaceService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** B2: the app's route tables and router services as EveryDayApp registers them with ARouter. */
@RunWith(AppTestRunner.class)
public class RouteTableTest {

    @Test
    public void aBareRouteUriIsPackagedAndOpensItsScreenWhileALostRouteDegradesQuietly() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ARouter.getInstance().navigation(PathReplaceService.class) instanceof RouterPathReplaceService);
        assertTrue(ARouter.getInstance().navigation(DegradeService.class) instanceof RouterDegradeService);

        // A host without a dot is the first path segment: dinoai://pay/home is the route /pay/home.
        ARouter.getInstance().build(Uri.parse("dinoai://pay/home")).navigation(app);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) { // interceptors run on ARouter's executor
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.soldetra.feature.pay.impl.ui.PayHomeActivity", started.getComponent().getClassName());

        // No route: the degrade service takes it, nothing opens and nothing throws.
        assertNull(ARouter.getInstance().build("/pay/no_such_page").navigation(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
