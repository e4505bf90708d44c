/*
 * Forwards WebView page callbacks to a PBLoadListener after the BridgeWebViewClient base has
 * handled them. Page start is passed on with its URL and favicon, and page finish is passed on
 * with no details. The four error callbacks (request error, legacy error, HTTP error and SSL
 * error) each send only a fixed label to webError and drop the error details. Every forward is
 * skipped when the listener is null.
 */
package com.cyvonex.aiplayback.hybird.config;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cyvonex.libs.hyper.webview.BridgeWebViewClient;

public class PBWebViewClient extends BridgeWebViewClient {
    /**
     * Set once in the constructor and may be null, which is why each callback checks it before
     * forwarding.
     */
    private PBLoadListener display;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (this.display != null) {
            this.display.webError("onReceivedError error");
        }

    }

    @Override
    public void onReceivedError(WebView webView, int i, String description, String failingUrl) {
        super.onReceivedError(webView, i, description, failingUrl);
        if (this.display != null) {
            this.display.webError("onReceivedError 2");
        }

    }

    public PBWebViewClient(PBLoadListener display) {
        this.display = display;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.display != null) {
            this.display.onPageFinished();
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (this.display != null) {
            this.display.onPageStarted(url, favicon);
        }

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (this.display != null) {
            this.display.webError("onReceivedHttpError");
        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The listener gets only the label; the SslError and handler are not passed on.
        super.onReceivedSslError(view, handler, error);
        if (this.display != null) {
            this.display.webError("onReceivedSslError");
        }

    }
}
