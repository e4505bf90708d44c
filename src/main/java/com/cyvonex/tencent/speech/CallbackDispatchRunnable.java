/*
 * Packs a target, a value and a type code into one Runnable, so TxSOERun can queue three kinds of
 * work. Type 0 is queued on the executor and starts the recording upload. Type 1 is posted to the
 * main handler and hands an intermediate result to the caller. Any other type delivers an error.
 * The casts in run rely on each poster passing the matching target and value.
 */
package com.cyvonex.tencent.speech;

import com.soldetra.feature.bravenia.business.tencent.bean.TXResultBean;

public final class CallbackDispatchRunnable implements Runnable {
    // 0: 上传录音，1: 回调中间结果，其他: 回调错误
    public final int type;

    public final Object target;
    public final Object value;

    public CallbackDispatchRunnable(Object target, Object value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                TxSOERun.MyOralEvaluationStateListener.runStartUpload(
                        (TxSOERun.MyOralEvaluationStateListener) this.target,
                        (String) this.value);
                break;
            case 1:
                TXResultBean tXResultBean = (TXResultBean) this.value;
                TxSOERun.MyTAIListener.dispatchMessage(
                        (TxSOERun.MyTAIListener) this.target, tXResultBean);
                break;
            default:
                TxSOERun.deliverError((TxSOERun) this.target, (String) this.value);
                break;
        }
    }
}
