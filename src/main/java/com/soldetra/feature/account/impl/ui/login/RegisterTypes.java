/*
 * Keeps RegisterType's enum entries in a static field, read once at class load.
 */
package com.soldetra.feature.account.impl.ui.login;

import com.soldetra.core.analytics.ext.RegisterType;

public abstract class RegisterTypes {
   public static final kotlin.enums.EnumEntries<RegisterType> registerTypes = RegisterType.getEntries();
}
