/*
 * Passes each audio focus change code on to the static PBMultiVideoPlayer.handleAudioFocusChange;
 * PBMultiVideoPlayer.init installs an instance of this class as its focus listener.
 */
package com.cyvonex.aiplayback.gsymedia.player;

import android.media.AudioManager;

/**
 * AudioFocus焦点监听
 */
public final class PBAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
  @Override public final void onAudioFocusChange(int focusChange) {
    PBMultiVideoPlayer.handleAudioFocusChange(focusChange);
  }
}
