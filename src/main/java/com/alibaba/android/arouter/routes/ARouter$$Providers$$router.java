/*
 * Indexes the router module's providers by the full name of the ARouter service interface each one
 * implements, which is how ARouter finds them for navigation(Class) and for its own degrade, path
 * replace and serialization hooks.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/** Providers of module router, by the service interface they implement (for navigation(Class)). */
public class ARouter$$Providers$$router implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path and group here must match the rows of group __router__, where the same classes are
    // listed.
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, com.cyvonex.android.router.RouterDegradeService.class, "/__router__/degrade", "__router__", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, com.cyvonex.android.router.RouterPathReplaceService.class, "/__router__/replace", "__router__", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, com.cyvonex.android.router.JsonServiceImpl.class, "/__router__/service/jsonserialize", "__router__", null, -1, -2147483648));
  }
}
