// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech.util;

import java.util.concurrent.CopyOnWriteArrayList;

/** An event source: listeners are called in the order they were added. */
public final class EventHandlerImpl<T> {
    private final CopyOnWriteArrayList<EventHandler<? super T>> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventHandler<? super T> handler) {
        listeners.add(handler);
    }

    public void removeEventListener(EventHandler<? super T> handler) {
        listeners.remove(handler);
    }

    public boolean isUpdateNotificationOnConnectedFired() {
        return !listeners.isEmpty();
    }

    public void fireEvent(Object sender, T e) {
        for (EventHandler<? super T> listener : listeners) {
            listener.onEvent(sender, e);
        }
    }
}
