package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "app" (module uicomponents), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/gallery", RouteMeta.build(RouteType.ACTIVITY, com.cyvonex.app.uicomponents.controller.GalleryActivity.class, "/app/gallery", "app", new java.util.HashMap<String, Integer>(){{put("dataList", 11); put("currentPage", 3); }}, -1, -2147483648));
  }
}
