// Stand-in for Weex's WXModule (com.taobao.android:weex_sdk is not served): the base class of the
// modules the pages call. The hybrid bridge fills in what a module needs (its web view).
package com.taobao.weex.common;

public class WXModule {
}
