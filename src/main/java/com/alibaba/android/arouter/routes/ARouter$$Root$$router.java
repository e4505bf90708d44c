/*
 * Tells ARouter that group __router__ lives in module router, so its provider paths load the group
 * class on first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Groups of module router. */
public class ARouter$$Root$$router implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("__router__", ARouter$$Group$$__router__.class);
  }
}
