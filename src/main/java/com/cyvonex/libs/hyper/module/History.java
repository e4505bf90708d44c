/*
 * The module registered as "history" for WebView and Weex. back steps back in the bound container
 * when it has history. go takes an index and returns at once when HyperEngine.appName is null.
 */
package com.cyvonex.libs.hyper.module;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

@Module(name = "history", forWeex = true, forWebView = true)
@Keep
public class History extends HyperModule {

    @JSMethod
    public void back() {
        // The container is the bound web view, so back needs setWebView to have been called.
        HyperContainer container = this.getHyperContainer();
        if (container.canGoBack()) {
            container.goBack();
        } else {
            container.getFinishListener();
        }
    }

    @JSMethod
    public void go(@Param("index") int index) {
        if (HyperEngine.appName == null) {
            return;
        }
    }
}
