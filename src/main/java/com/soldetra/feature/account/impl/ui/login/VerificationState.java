/*
 * Empty abstract base type; CountdownState extends it to carry seconds remaining.
 */
package com.soldetra.feature.account.impl.ui.login;

public abstract class VerificationState {
}
