package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "home" (module home), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/home", RouteMeta.build(RouteType.FRAGMENT, com.soldetra.feature.home.impl.ui.HomeFragment.class, "/home/home", "home", null, -1, -2147483648));
  }
}
