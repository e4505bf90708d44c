/*
 * Wraps one ViewClickListener in a final field set at construction.
 */
package app.listener;

public final class ListenerHolder {
    public final ViewClickListener listener;

    public ListenerHolder(ViewClickListener listener) {
        this.listener = listener;
    }
}
