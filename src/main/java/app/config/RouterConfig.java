package app.config;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.firebase.messaging.p_2;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class RouterConfig {
    public static final p_2 config;

    /** The course-package page: the paywall, whose upgrade products are the packages a member can buy. */
    public static final String PATH_COURSE_PACKAGE = "/pay/home";

    static {
        // Built once at class initialization with "cyvonex", the ARouter singleton and two empty
        // maps.
        p_2 scopeContext = new p_2();
        scopeContext.a = "cyvonex";
        new ArrayList<>();
        scopeContext.b_3 = ARouter.getInstance();
        scopeContext.c = new HashMap<>();
        scopeContext.d = new HashMap<>();
        config = scopeContext;
    }
}
