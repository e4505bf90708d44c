// Stand-in for Alibaba HTTPDNS's Region (alicloud-android-httpdns is not served).
package com.alibaba.sdk.android.httpdns;

public enum Region {
    DEFAULT,
}
