// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech.util;

/** Receives one kind of SDK event. */
public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}
