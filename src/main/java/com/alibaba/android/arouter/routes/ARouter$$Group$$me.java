/*
 * Maps the me group's paths for ARouter: the profile editor and invite activities and the sidebar
 * fragment, none of which declares @Autowired fields.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "me" (module me), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$me implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/me/profile_edit", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.me.impl.ui.edit.ProfileEditActivity.class, "/me/profile_edit", "me", null, -1, -2147483648));
    // Because this is a FRAGMENT route, navigation() on this path returns a fragment that the
    // caller must place itself.
    atlas.put("/me/sidebar_fragment", RouteMeta.build(RouteType.FRAGMENT, com.soldetra.feature.me.impl.ui.sidebar.MeSidebarFragment.class, "/me/sidebar_fragment", "me", null, -1, -2147483648));
    atlas.put("/me/invite", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.me.impl.ui.invite.InviteActivity.class, "/me/invite", "me", null, -1, -2147483648));
  }
}
