package app.rx.android;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide plugins of the main-thread scheduler: the hook in use, set once on first use.
 */
public final class MainThreadSchedulers {
    public static final MainThreadSchedulers instance = new MainThreadSchedulers();

    public final AtomicReference<MainThreadHook> schedulersHook = new AtomicReference<>();

    private MainThreadSchedulers() {
    }
}
