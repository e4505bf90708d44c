/*
 * Maps the six account pages (profile setting, country and language pickers, phone login, phone
 * binding and login) to their activity classes for ARouter, which loads this group the first time
 * an /account path is used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Routes of group "account" (module account), as arouter-compiler would write them from the @Route classes. */
public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account/profile-setting", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.account.impl.ui.profile.ProfileSettingActivity.class, "/account/profile-setting", "account", null, -1, -2147483648));
    // The params map gives each @Autowired field's type in ARouter's TypeKind order, here 8 for
    // String, and ARouter uses it to convert values taken from a URI query.
    atlas.put("/account/pick-country", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.account.impl.ui.profile.PickCountryActivity.class, "/account/pick-country", "account", new java.util.HashMap<String, Integer>(){{put("initial_country_code", 8); }}, -1, -2147483648));
    atlas.put("/account/pick-language", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.account.impl.ui.profile.PickLanguageActivity.class, "/account/pick-language", "account", null, -1, -2147483648));
    // phone_configs is 9 (Serializable) and both other keys are 8 (String); a key left out of this
    // map is not filled from a URI.
    atlas.put("/account/phone-login", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.account.impl.ui.login.PhoneVerifyLoginActivity.class, "/account/phone-login", "account", new java.util.HashMap<String, Integer>(){{put("phone_configs", 9); put("initial_phone", 8); put("country_code", 8); }}, -1, -2147483648));
    // quickLogonInfo is 10 (Parcelable), so it is passed as an object rather than as text.
    atlas.put("/account/kakaoAccountBindPhone", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.account.impl.ui.login.KakaoAccountBindPhoneActivity.class, "/account/kakaoAccountBindPhone", "account", new java.util.HashMap<String, Integer>(){{put("quickLogonInfo", 10); put("phone_configs", 9); }}, -1, -2147483648));
    // Null params, priority -1 and extra Integer.MIN_VALUE are what @Route gives a page that has
    // no @Autowired fields and no settings of its own.
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, com.soldetra.feature.account.impl.ui.login.LoginAccountActivity.class, "/account/login", "account", null, -1, -2147483648));
  }
}
