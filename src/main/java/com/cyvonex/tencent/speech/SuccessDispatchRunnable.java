/*
 * Carries a score JSON string and an uploaded-file location to one of two success steps. Type 0 is
 * queued on the executor, prunes old cache files and then calls sendSuccess. sendSuccess posts a
 * type 1 instance to the main thread, which parses the score and notifies the caller. The target
 * must be a MyOralEvaluationStateListener for type 0 and a TxSOERun otherwise.
 */
package com.cyvonex.tencent.speech;

public final class SuccessDispatchRunnable implements Runnable {
    // 0: 清理缓存文件后回调成功，其他: 在主线程回调成功
    public final int type;
    public final Object target;
    public final String message;
    public final String url;

    public SuccessDispatchRunnable(String message, String url, int type, Object target) {
        this.type = type;
        this.target = target;
        this.message = message;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
            {
                String message = this.message;
                String url = this.url;
                TxSOERun.MyOralEvaluationStateListener.runClearFileAndSuccess(
                        (TxSOERun.MyOralEvaluationStateListener) this.target, message, url);
                break;
            }
            default:
                String message = this.message;
                String url = this.url;
                TxSOERun.deliverSuccess((TxSOERun) this.target, message, url);
                break;
        }
    }
}
