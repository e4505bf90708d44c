/*
 * The base class for bridge modules: it extends WXModule and records the caller kind (WEBVIEW by
 * default) and the HyperWebView it is bound to. getHyperContainer and getContext both go through
 * webView, so setWebView has to run before either is used.
 */
package com.cyvonex.libs.hyper;

import android.content.Context;

import com.taobao.weex.common.WXModule;
import com.cyvonex.libs.hyper.webview.HyperWebView;

public class HyperModule extends WXModule {

    private Caller caller = Caller.WEBVIEW;
    public HyperWebView webView;

    public Caller getCaller() {
        return this.caller;
    }

    public void setCaller(Caller caller) {
        this.caller = caller;
    }

    public HyperWebView getWebView() {
        return webView;
    }

    public void setWebView(HyperWebView webView) {
        this.webView = webView;
    }

    /**
     * Returns the bound web view as the container; History's back navigation goes through this.
     */
    public HyperContainer getHyperContainer() {
        return getWebView();
    }

    public Context getContext() {
        return getWebView().getContext();
    }

    public enum Caller {
        WEBVIEW, WEEX
    }
}
