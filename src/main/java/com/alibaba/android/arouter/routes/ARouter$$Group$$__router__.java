/*
 * Lists the router module's three service providers under group __router__ for ARouter, which
 * fills this map the first time any path of the group is needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "__router__" (module router), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$__router__ implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key equals the path inside its RouteMeta, and the providers index registers the same
    // three classes under these paths, so the two files must change together.
    atlas.put("/__router__/degrade", RouteMeta.build(RouteType.PROVIDER, com.cyvonex.android.router.RouterDegradeService.class, "/__router__/degrade", "__router__", null, -1, -2147483648));
    atlas.put("/__router__/replace", RouteMeta.build(RouteType.PROVIDER, com.cyvonex.android.router.RouterPathReplaceService.class, "/__router__/replace", "__router__", null, -1, -2147483648));
    atlas.put("/__router__/service/jsonserialize", RouteMeta.build(RouteType.PROVIDER, com.cyvonex.android.router.JsonServiceImpl.class, "/__router__/service/jsonserialize", "__router__", null, -1, -2147483648));
  }
}
