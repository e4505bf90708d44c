/*
 * Gives every PBIClassControl command an empty body, so a media control that extends it overrides
 * only the commands it handles. Any command it leaves alone, onDestroy included, does nothing when
 * called.
 */
package com.cyvonex.aiplayback.webmedia.protocol;

import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

/**
 * A PBIClassControl that does nothing; the media controls build on it.
 */
public abstract class PBBaseControlImpl implements PBIClassControl {
    @Override
    public void rpConfig(List<PBMedia> mediaList) {
    }

    @Override
    public void rpCreateMedia(List<PBMedia> mediaList) {
    }

    @Override
    public void rpPrepareMedias(List<PBMedia> mediaList) {
    }

    @Override
    public void rpPlayMedias(List<PBMedia> mediaList) {
    }

    @Override
    public void rpPause(List<PBMedia> mediaList) {
    }

    @Override
    public void rpResume(List<PBMedia> mediaList) {
    }

    @Override
    public void rpSeek(List<PBMedia> mediaList) {
    }

    @Override
    public void rpDestroyMedia(List<PBMedia> mediaList) {
    }

    @Override
    public void rpDestroyAllMedias() {
    }

    @Override
    public void rpGetCurrentBuffer(PBMedia media) {
    }

    @Override
    public void rpGetCurrentBuffers(List<PBMedia> mediaList) {
    }

    /**
     * time arrives as whole seconds: PlayBackData truncates the page's decimal text with a long
     * cast, so "2.9" becomes 2.
     */
    @Override
    public void rpSetCanPlayBufferLength(long time) {
    }

    @Override
    public void onDestroy() {
    }
}
