/*
 * Registers the navigation module's interceptors with ARouter, keyed by priority; ARouter runs
 * them in ascending order, so AuthRouterInterceptor at 8 runs before AnalyticsRouterInterceptor at
 * 10.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

/** Interceptors of module navigation, by their @Interceptor priority. */
public class ARouter$$Interceptors$$navigation implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(8, com.soldetra.core.navigation.router.AuthRouterInterceptor.class);
    interceptors.put(10, com.soldetra.core.navigation.router.AnalyticsRouterInterceptor.class);
  }
}
