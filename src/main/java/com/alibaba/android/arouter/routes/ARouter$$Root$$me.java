/*
 * Tells ARouter that group me lives in module me, so /me paths load its group class on first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Groups of module me. */
public class ARouter$$Root$$me implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("me", ARouter$$Group$$me.class);
  }
}
