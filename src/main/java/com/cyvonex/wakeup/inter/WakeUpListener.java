package com.cyvonex.wakeup.inter;

/**
 * Result of a wake-up round: the keyword heard, or why the round ended without one
 * ("wake_up_finish" when it simply ended).
 */
public interface WakeUpListener {
    void onWakeUpError(String msg);

    void onWakeUpSuccess(String msg);
}
