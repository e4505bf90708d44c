/*
 * Maps the lesson group's three paths for ARouter: two activities, the daily overview and the
 * words course type selector, and one fragment, the words page.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "lesson" (module lesson), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$lesson implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // lessonId is 4 (long), courseSn 8 (String) and headerColor 3 (int), so callers must put a
    // long lessonId, not the int that the study group's pages take.
    atlas.put("/lesson/overview", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.lesson.impl.ui.overview.DailyLessonOverviewActivity.class, "/lesson/overview", "lesson", new java.util.HashMap<String, Integer>(){{put("lessonId", 4); put("courseSn", 8); put("headerColor", 3); }}, -1, -2147483648));
    atlas.put("/lesson/words_course_type_select", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectActivity.class, "/lesson/words_course_type_select", "lesson", null, -1, -2147483648));
    // A FRAGMENT route makes navigation() return a new fragment instance instead of starting an
    // activity.
    atlas.put("/lesson/daily_home", RouteMeta.build(RouteType.FRAGMENT, com.soldetra.feature.lesson.impl.ui.wordspage.WordsPageFragment.class, "/lesson/daily_home", "lesson", null, -1, -2147483648));
  }
}
