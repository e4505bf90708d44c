/*
 * Maps the pay group's four paths for ARouter: the pay home as an activity and as a fragment, the
 * intercepter activity and the free trial activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "pay" (module pay), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // order_id, source and entry are all 8 (String), so numbers given in a URI arrive as text.
    atlas.put("/pay/home", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.pay.impl.ui.PayHomeActivity.class, "/pay/home", "pay", new java.util.HashMap<String, Integer>(){{put("order_id", 8); put("source", 8); put("entry", 8); }}, -1, -2147483648));
    // The fragment form has no params map, so nothing is converted for it from a URI.
    atlas.put("/pay/home_fragment", RouteMeta.build(RouteType.FRAGMENT, com.soldetra.feature.pay.impl.ui.PayHomeFragment.class, "/pay/home_fragment", "pay", null, -1, -2147483648));
    atlas.put("/pay/intercepter", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.pay.impl.ui.PayIntercepterActivity.class, "/pay/intercepter", "pay", null, -1, -2147483648));
    atlas.put("/pay/free_trial", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.pay.impl.ui.freetrial.FreeTrialActivity.class, "/pay/free_trial", "pay", null, -1, -2147483648));
  }
}
