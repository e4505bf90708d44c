/*
 * Tells ARouter that group radio lives in module radio, so /radio paths load its group class on
 * first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Groups of module radio. */
public class ARouter$$Root$$radio implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("radio", ARouter$$Group$$radio.class);
  }
}
