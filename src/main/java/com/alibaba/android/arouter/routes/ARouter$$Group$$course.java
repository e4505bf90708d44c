package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "course" (module lesson), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$course implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/course/lessonlist", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListActivity.class, "/course/lessonlist", "course", new java.util.HashMap<String, Integer>(){{put("courseSn", 8); put("fromCustomPage", 0); put("courseTypeCode", 8); put("bizCode", 8); }}, -1, -2147483648));
    // The custom record page that opens the lesson list with fromCustomPage is a web page (nothing native opens
    // it), so its path leads back to the web container; @Route holds one path, so this second one is a row only.
    atlas.put("/course/customrecord", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.core.webview.container.H5ContainerActivity.class, "/course/customrecord", "course", new java.util.HashMap<String, Integer>(){{put("url", 8); }}, -1, -2147483648));
  }
}
