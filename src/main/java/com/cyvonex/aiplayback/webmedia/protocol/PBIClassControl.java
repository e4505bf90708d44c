/*
 * Declares one handler per media command of the page, most taking the medias the command concerns.
 * PBIClassCallback.canControl is handed an instance of it.
 */
package com.cyvonex.aiplayback.webmedia.protocol;

import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

/**
 * The media commands of the classroom page, carried out by the native media side.
 */
public interface PBIClassControl {
    void rpConfig(List<PBMedia> mediaList);

    void rpCreateMedia(List<PBMedia> mediaList);

    void rpPrepareMedias(List<PBMedia> mediaList);

    void rpPlayMedias(List<PBMedia> mediaList);

    void rpPause(List<PBMedia> mediaList);

    void rpResume(List<PBMedia> mediaList);

    void rpSeek(List<PBMedia> mediaList);

    void rpDestroyMedia(List<PBMedia> mediaList);

    void rpDestroyAllMedias();

    void rpGetCurrentBuffer(PBMedia media);

    void rpGetCurrentBuffers(List<PBMedia> mediaList);

    /**
     * Whole seconds, because PlayBackData has already cut off any fraction.
     */
    void rpSetCanPlayBufferLength(long time);

    void onDestroy();
}
