/*
 * Maps the three study pages (practice, sentence learning and word learning) to their activities
 * for ARouter, and each page takes the same two @Autowired fields.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "study" (module bravenia), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$study implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // lessonId is 3 (int) and bizCode is 8 (String) here and on both rows below, so a caller that
    // puts a long lessonId will not match the int field.
    atlas.put("/study/practice", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity.class, "/study/practice", "study", new java.util.HashMap<String, Integer>(){{put("lessonId", 3); put("bizCode", 8); }}, -1, -2147483648));
    atlas.put("/study/sentence", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.bravenia.learn.ui.SentenceLearningActivity.class, "/study/sentence", "study", new java.util.HashMap<String, Integer>(){{put("lessonId", 3); put("bizCode", 8); }}, -1, -2147483648));
    atlas.put("/study/word", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.bravenia.learn.ui.WordLearningActivity.class, "/study/word", "study", new java.util.HashMap<String, Integer>(){{put("lessonId", 3); put("bizCode", 8); }}, -1, -2147483648));
  }
}
