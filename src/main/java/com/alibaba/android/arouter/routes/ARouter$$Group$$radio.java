/*
 * Maps the radio home for ARouter both as an activity and as an embeddable fragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "radio" (module radio), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$radio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // age_id and type_id are 4 (long), so callers put them with withLong; only the activity
    // declares params, and the fragment path declares none.
    atlas.put("/radio/home", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.radio.impl.ui.RadioHomeActivity.class, "/radio/home", "radio", new java.util.HashMap<String, Integer>(){{put("age_id", 4); put("type_id", 4); }}, -1, -2147483648));
    atlas.put("/radio/home_fragment", RouteMeta.build(RouteType.FRAGMENT, com.soldetra.feature.radio.impl.ui.RadioHomeFragment.class, "/radio/home_fragment", "radio", null, -1, -2147483648));
  }
}
