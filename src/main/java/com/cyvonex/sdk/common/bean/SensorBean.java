/*
 * Plain public-field bean; @Keep keeps it from being stripped by shrinkers.
 */
package com.cyvonex.sdk.common.bean;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class SensorBean {
    public String content;
    public String tag;
    public Map<String,Object> map;

}
