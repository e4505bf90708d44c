package com.cyvonex.aiplayback.presenter.bean;

/**
 * The media commands a classroom page sends through the playback module.
 */
public enum PlayBackJsType {
    config,
    createMedia,
    prepareMedia,
    playMedia,
    pause,
    resume,
    seek,
    destroyMedias,
    destroyAllMedias,
    getCurrentBuffer,
    setCanPlayBufferLength,
    pageBack
}
