/*
 * Builds a play-media tracking event from the message and URL, wraps it in a SensorBean tagged
 * playMedia, and posts it through the EventBusManager singleton.
 */
package com.cyvonex.aiplayback.gsymedia.utils;

import eventbus.EventBusManager;

import com.cyvonex.sdk.common.bean.SensorBean;

import java.util.HashMap;

public class MediaSensorCustomUtils {

    /**
     * 事件埋点
     * 　视频播放
     */
    public static void onPlayMedia(String mediaMessage, String mediaUrl, String mediaSource) {
        HashMap map = new HashMap();
        map.put("media_message", mediaMessage);
        map.put("media_url", mediaUrl);

        SensorBean sensorBean = new SensorBean();
        sensorBean.map = map;
        sensorBean.tag = "playMedia";
        EventBusManager.getInstance().post(sensorBean);

    }
}
