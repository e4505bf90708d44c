/*
 * Registers the two groups of module lesson, lesson and course, and each key must match the first
 * segment of its class's paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Groups of module lesson. */
public class ARouter$$Root$$lesson implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("lesson", ARouter$$Group$$lesson.class);
    routes.put("course", ARouter$$Group$$course.class);
  }
}
