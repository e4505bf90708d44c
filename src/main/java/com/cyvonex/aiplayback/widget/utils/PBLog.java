/*
 * Static wrappers over android.util.Log that print only while isDebug is true, and it starts
 * false. The overloads that take serSensor also check that flag. When it is set and the tag equals
 * sReplayControlTag, they post a SensorBean to the EventBus carrying the message under state_msg.
 */
package com.cyvonex.aiplayback.widget.utils;

import eventbus.EventBusManager;

import android.util.Log;

import com.cyvonex.sdk.common.bean.SensorBean;

import java.util.HashMap;

public class PBLog {
    /**
     * Compared with equals in sensor, so setReplayControlTag changes which tag gets reported.
     */
    private static String sReplayControlTag = "ReplayVideoControl";
    /**
     * Public and mutable, so it can be set directly as well as through setIsDebug.
     */
    public static boolean isDebug = false;
    public PBLog() {
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, msg);
    }

    /**
     * Reporting does not depend on isDebug, so with isDebug false nothing is printed but the
     * message can still be posted.
     */
    public static void d(String tag, String msg, boolean serSensor) {
        if (isDebug)
            Log.d(tag, msg);
        sensor(tag, msg, serSensor);
    }

    public static void e(String tag, String msg, boolean serSensor) {
        if (isDebug)
            Log.e(tag, msg);
        sensor(tag, msg, serSensor);
    }

    public static void i(String tag, String msg, boolean serSensor) {
        if (isDebug)
            Log.i(tag, msg);
        sensor(tag, msg, serSensor);
    }

    public static void v(String tag, String msg, boolean serSensor) {
        if (isDebug)
            Log.v(tag, msg);
        sensor(tag, msg, serSensor);
    }

    public static void w(String tag, String msg, boolean serSensor) {
        if (isDebug)
            Log.w(tag, msg);
        sensor(tag, msg, serSensor);
    }

    //仅在开启上报且 tag 为 ReplayControl 标签时发送 Sensor 日志
    private static void sensor(String tag, String msg, boolean serSensor) {
        if (serSensor && PBLog.sReplayControlTag.equals(tag)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("state_msg", msg);
            SensorBean sensorBean = new SensorBean();
            sensorBean.map = map;
            // Every reported event carries the fixed tag pbLog, whatever log tag was passed in.
            sensorBean.tag = "pbLog";
            EventBusManager.getInstance().post(sensorBean);
        }
    }

    public static void setIsDebug(boolean isDebug) {
        PBLog.isDebug = isDebug;
    }

    public static void setReplayControlTag(String str) {
        PBLog.sReplayControlTag = str;
    }
}
