/*
 * Exposes history.back to web pages through the hyper bridge. It runs the host activity's back
 * dispatcher, so registered back callbacks fire as they would for a back press. It does nothing
 * when the WebView is absent or its context is not an AppCompatActivity.
 */
package com.cyvonex.aiplayback.module.bridge;

import android.view.View;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;

@com.cyvonex.libs.hyper.Module(
        name = "history",
        forWebView = true,
        forWeex = false
)
@Keep
public class History extends HyperModule {
    public History() {
    }

    @JSMethod
    public void back() {
        if (this.webView != null && this.webView.getContext() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) this.webView.getContext();
            activity.getOnBackPressedDispatcher().onBackPressed();
        }

    }
}
