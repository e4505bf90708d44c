/*
 * Holds the Facebook LoginManager instance, fetched once when this class is first initialized.
 */
package com.soldetra.feature.account.impl.ui.login;

import com.facebook.login.LoginManager;

public abstract class FacebookLoginManagerHolder {
   public static final LoginManager loginManager;

   static {
      loginManager = LoginManager.Companion.getInstance();
   }
}
