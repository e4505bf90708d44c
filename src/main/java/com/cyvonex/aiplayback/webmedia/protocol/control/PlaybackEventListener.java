/*
 * Routes player callbacks to static PBVideoControl methods, serving as both PlayingListener and
 * SeekOverListener. The target is cast per callback: onError treats it as a PBEmptyPlayer and
 * seekOver as a PBMedia, so each instance must only receive the callback that matches the object
 * it was built with.
 */
package com.cyvonex.aiplayback.webmedia.protocol.control;

import com.cyvonex.aiplayback.gsymedia.player.PBBaseVkPlayer;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;
import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer;

/**
 * 视频回放控制事件
 */
public final class PlaybackEventListener implements PBBaseVkPlayer.PlayingListener, PBBaseVkPlayer.SeekOverListener {

    public final int eventType;
    public final PBVideoControl control;
    public final Object target;

    public PlaybackEventListener(PBVideoControl control, Object target, int eventType) {
        this.eventType = eventType;
        this.control = control;
        this.target = target;
    }

    /**
     * An eventType of 0 goes to replacePlayerFromCreate; any other value goes to
     * replacePlayerLater.
     */
    @Override
    public void onError() {
        switch (eventType) {
            case 0: {
                PBEmptyPlayer pbEmptyPlayer = (PBEmptyPlayer) target;
                PBVideoControl.replacePlayerFromCreate(control, pbEmptyPlayer);
                break;
            }
            default: {
                PBEmptyPlayer pbEmptyPlayer = (PBEmptyPlayer) target;
                PBVideoControl.replacePlayerLater(control, pbEmptyPlayer);
                break;
            }
        }
    }

    @Override
    public void seekOver() {

        PBMedia pbMedia = (PBMedia) target;
        PBVideoControl.notifySeekOver(control, pbMedia);
    }
}
