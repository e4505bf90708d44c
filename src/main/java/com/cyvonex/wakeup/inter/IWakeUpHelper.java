package com.cyvonex.wakeup.inter;

/**
 * Starts and stops wake-up rounds listening for the given keywords.
 */
public interface IWakeUpHelper {
    void start(String data, WakeUpListener listener);

    void stop();

    void release();
}
