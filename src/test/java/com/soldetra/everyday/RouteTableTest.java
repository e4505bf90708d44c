package com.soldetra.everyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.alibaba.android.arouter.core.AutowiredServiceImpl;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * ARouter.init loads the tables RouteRegistry names (no dex scan under Robolectric). Only arouter-api's own tables
 * are named here: the app's tables stay in the left-out list until their screens compile; then this test can use
 * RouteRegistry.TABLES and "/pay/home".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTableTest {

    @Test
    public void registeredRoutesResolveAndUnknownOnesDoNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouteRegistry.install(app, RouteRegistry.AROUTER_API);
        ARouter.init(app);

        Postcard postcard = ARouter.getInstance().build("/arouter/service/autowired");
        LogisticsCenter.completion(postcard);
        assertEquals(AutowiredServiceImpl.class, postcard.getDestination());
        // init's afterInit found the interceptor service through the providers table.
        assertNotNull(ARouter.getInstance().navigation(InterceptorService.class));

        assertThrows(NoRouteFoundException.class,
                () -> LogisticsCenter.completion(ARouter.getInstance().build("/pay/no_such_page")));
    }
}
