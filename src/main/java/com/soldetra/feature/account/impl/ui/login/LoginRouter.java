/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.soldetra.feature.account.impl.ui.login;

public interface LoginRouter {
}
