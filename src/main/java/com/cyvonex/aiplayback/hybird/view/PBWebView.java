/*
 * A WebView subclass that prepares itself to host an H5 playback page and tears itself down fully.
 * setting turns off file access and turns on JavaScript, DOM and database storage, media autoplay
 * and mixed content. It also installs a PBWebViewClient wired to the given load listener and a
 * chrome client that grants every permission request as asked. destroy clears caches and state,
 * detaches both clients, loads a blank page and removes the view from its parent before the base
 * destroy runs.
 */
package com.cyvonex.aiplayback.hybird.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.cyvonex.aiplayback.hybird.config.PBLoadListener;
import com.cyvonex.aiplayback.hybird.config.PBWebViewClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;

public class PBWebView extends HyperWebView {
    public PBWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean disableHyBooster() {
        return true;
    }

    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    public void setting(Activity activity, PBLoadListener display) {
        this.getSettings().setAllowFileAccess(false);
        this.getSettings().setAllowFileAccessFromFileURLs(false);
        this.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.clearCache(true);
        this.clearHistory();
        this.requestFocus();
        this.getSettings().setDatabaseEnabled(true);
        // Color 0 is fully transparent, so whatever lies behind the view shows until the page
        // paints.
        this.setBackgroundColor(0);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setBuiltInZoomControls(false);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setLoadWithOverviewMode(false);
        this.getSettings().setDisplayZoomControls(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Lets the page start audio or video without a user tap.
        this.getSettings().setMediaPlaybackRequiresUserGesture(false);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.setWebViewClient(new PBWebViewClient(display));
        // Lets an HTTPS page load HTTP subresources instead of having them blocked.
        this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants exactly the resources the page asked for, such as camera or microphone,
                // without prompting the user.
                request.grant(request.getResources());
            }

        });
    }

    @Override
    public void destroy() {
        this.stopLoading();
        this.clearCache(true);
        this.clearFormData();
        this.clearMatches();
        this.clearSslPreferences();
        this.clearHistory();
        this.clearAnimation();
        this.clearDisappearingChildren();
        // Both clients are detached before the blank load, so that load sends no page callbacks to
        // the listener.
        this.setWebViewClient((WebViewClient) null);
        this.setWebChromeClient((WebChromeClient) null);
        JSHookAop.loadUrl(this, "about:blank");
        this.loadUrl("about:blank");
        this.removeAllViews();
        ViewParent parent = this.getParent();
        // Removing itself from its parent before super.destroy takes the destroyed WebView out of
        // the layout.
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }

        this.removeAllViews();
        super.destroy();
    }
}
