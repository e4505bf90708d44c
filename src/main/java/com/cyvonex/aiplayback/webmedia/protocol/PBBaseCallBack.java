/*
 * Gives every report of PBIClassCallback an empty body, so a subclass overrides only the reports
 * it needs and the rest are dropped without effect.
 */
package com.cyvonex.aiplayback.webmedia.protocol;

import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

/**
 * A PBIClassCallback that ignores every report; subclasses take the ones they need.
 */
public abstract class PBBaseCallBack implements PBIClassCallback {
    @Override
    public void rpMediaStatus(PBMedia media) {
    }

    @Override
    public void rpSeekOver(PBMedia media) {
    }

    @Override
    public void rpCanPlay(PBMedia media) {
    }

    @Override
    public void rpReturnCurrentBuffer(PBMedia media) {
    }

    @Override
    public void rpReturnCurrentBuffers(List<PBMedia> mediaList) {
    }

    @Override
    public void rpMediaProgress(PBMedia media) {
    }

    /**
     * canControl ignores the control it is handed as well, so a subclass that wants to send
     * commands must override it and keep the reference.
     */
    @Override
    public void canControl(PBIClassControl control) {
    }
}
