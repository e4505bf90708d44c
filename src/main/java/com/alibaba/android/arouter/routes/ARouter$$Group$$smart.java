/*
 * Maps the smart group for ARouter: course detail, level selection and locked lesson preview
 * activities, plus a fragment path served by a class from the lesson feature.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "smart" (module dalvovel), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$smart implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // lessonSn is 8 (String), unlike the numeric lessonId of the study pages.
    atlas.put("/smart/detail", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseDetailActivity.class, "/smart/detail", "smart", new java.util.HashMap<String, Integer>(){{put("lessonSn", 8); }}, -1, -2147483648));
    atlas.put("/smart/level_select", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectActivity.class, "/smart/level_select", "smart", null, -1, -2147483648));
    // args is 10 (Parcelable), so it is passed with withParcelable rather than as text in a URI.
    atlas.put("/smart/locked_preview", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.dalvovel.impl.ui.DalvoVelLockedLessonPreviewActivity.class, "/smart/locked_preview", "smart", new java.util.HashMap<String, Integer>(){{put("args", 10); put("lessonSn", 8); }}, -1, -2147483648));
    // The class lives in the lesson package yet answers under group smart, so callers reach it
    // through this path.
    atlas.put("/smart/completed", RouteMeta.build(RouteType.FRAGMENT, com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageFragment.class, "/smart/completed", "smart", null, -1, -2147483648));
  }
}
