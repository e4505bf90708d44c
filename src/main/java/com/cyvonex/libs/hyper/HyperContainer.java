/*
 * The contract for a hybrid page container: it exposes finish and loading listeners and back
 * navigation through its own history, and it can be registered as a LifecycleObserver.
 */
package com.cyvonex.libs.hyper;

import androidx.lifecycle.LifecycleObserver;

import text.escape.FinishListener;
import text.escape.LoadingListener;

public interface HyperContainer extends LifecycleObserver {

    FinishListener getFinishListener();
    LoadingListener getLoadingListener();

    /**
     * 判断跳转之间是否有历史栈
     *
     * @return true 有历史栈 false 无历史栈
     */
    boolean canGoBack();

    /**
     * 返回上一页面
     */
    void goBack();

}
