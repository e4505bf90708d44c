/*
 * Empty marker interface; it declares no methods or constants to implement.
 */
package com.cyvonex.libs.hyper.webview;

public interface HyperTag {
}
