package com.cyvonex.libs.hyper.webview;

/**
 * A hook a HyperWebView may be given to look at the URLs it loads (see
 * HyperWebView.setUrlInterceptor).
 */
public interface UrlInterceptor {
}
