package cn.com.cyvonex.log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one listener the native log store is given: it passes each event on to every listener the
 * stores were built with.
 */
final class WrapperListener implements LogStore.LogStoreListener {
    private final CopyOnWriteArrayList<LogStore.LogStoreListener> listeners = new CopyOnWriteArrayList<>();

    WrapperListener(LogStore.LogStoreListener listener) {
        addLogListener(listener);
    }

    void addLogListener(LogStore.LogStoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void clear() {
        listeners.clear();
    }

    @Override
    public void onError() {
        for (LogStore.LogStoreListener listener : listeners) {
            listener.onError();
        }
    }

    @Override
    public void onFull(String file, boolean finish) {
        for (LogStore.LogStoreListener listener : listeners) {
            listener.onFull(file, finish);
        }
    }
}
