package com.cyvonex.aiplayback.bean;

/**
 * Event: the classroom page sent a heartbeat while no playback screen was there to take it.
 */
public class PBHeartbeat {
    public final long time = System.currentTimeMillis();
}
