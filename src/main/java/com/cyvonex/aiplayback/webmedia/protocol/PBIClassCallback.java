package com.cyvonex.aiplayback.webmedia.protocol;

import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

/**
 * What the native media side reports back to the classroom page: status, progress, seek done,
 * playable, buffers; and the control it can be driven with.
 */
public interface PBIClassCallback {
    void rpMediaStatus(PBMedia media);

    void rpSeekOver(PBMedia media);

    void rpCanPlay(PBMedia media);

    void rpReturnCurrentBuffer(PBMedia media);

    void rpReturnCurrentBuffers(List<PBMedia> mediaList);

    void rpMediaProgress(PBMedia media);

    void canControl(PBIClassControl control);
}
