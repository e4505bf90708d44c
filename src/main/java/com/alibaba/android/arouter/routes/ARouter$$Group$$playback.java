package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "playback" (module aiclass), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$playback implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/playback/root", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity.class, "/playback/root", "playback", new java.util.HashMap<String, Integer>(){{put("url", 8); put("lessonId", 8); put("lessonName", 8); put("lessonTopic", 8); put("source", 8); }}, -1, -2147483648));
  }
}
