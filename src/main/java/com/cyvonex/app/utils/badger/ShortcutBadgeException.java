package com.cyvonex.app.utils.badger;

/**
 * Thrown by ShortcutBadger.sendBadge when the chosen launcher badger fails.
 */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
