package com.soldetra.feature.account.impl.ui.login

/*
 * States and one-off events of the two phone screens. The resend button's state is a
 * VerificationState (IdleState, CountdownState, AlreadyBoundState); the phone-login screen's
 * events are AccountBindListener values, the Kakao bind screen's PhoneValidationResult values.
 */

/** No code sent yet: the button offers to get one. */
object IdleState : VerificationState()

/** The countdown ended or the code expired: the button offers a resend. */
object AlreadyBoundState : VerificationState()

/** Clears the code field (phone login). */
object ClearInputState : AccountBindListener

/** The phone number doesn't fit the selected region (phone login). */
object PhoneInvalidState : AccountBindListener

/** The code was sent (phone login). */
object ShowErrorState : AccountBindListener

/** The screen can't work without a region config and closes (phone login). */
object FinishState : AccountBindListener

/** The code was sent (Kakao bind). */
object SendSuccess : PhoneValidationResult

/** Clears the code field (Kakao bind). */
object ClearCode : PhoneValidationResult

/** The Kakao account can't be bound to a phone number; the screen closes. */
object NotEligibleState : PhoneValidationResult
