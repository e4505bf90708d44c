package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "main" (module main), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/main", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.main.impl.ui.MainActivity.class, "/main/main", "main", new java.util.HashMap<String, Integer>(){{put("defaultTab", 8); put("levelSn", 8); put("free_trial_products_args", 10); }}, -1, -2147483648));
  }
}
