/*
 * Carries one message from the recognition thread to the main-thread Handler, and when run there
 * passes it to the owner's error callback for type 0 or to its success callback otherwise.
 */
package com.cyvonex.wakeup.iflytek;

public final class WakeUpCallbackTask implements Runnable {
    private final WakeUpRunnable owner;
    private final String message;
    private final int callbackType; // 0=error, 1=success

    public WakeUpCallbackTask(WakeUpRunnable owner, String message, int callbackType) {
        this.callbackType = callbackType;
        this.owner = owner;
        this.message = message;
    }
    // 实现run方法，在主线程中调用外部类方法
    @Override
    public final void run() {
        switch(this.callbackType) {
            case 0:
                owner.invokeNotifyError(this.message);
                break;
            // Any type other than 0 is treated as success, not only 1.
            default:
                owner.invokeNotifySuccess(this.message);
                break;
        }
    }
}
