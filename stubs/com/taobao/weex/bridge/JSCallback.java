// Stand-in for Weex's JSCallback (com.taobao.android:weex_sdk is not served): the answer channel
// from a module method back to the page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
