/*
 * Tells ARouter that group study lives in module bravenia, so /study paths load its group class on
 * first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Groups of module bravenia. */
public class ARouter$$Root$$bravenia implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("study", ARouter$$Group$$study.class);
  }
}
