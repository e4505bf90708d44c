package app.badge;

import android.app.Activity;

import com.cyvonex.app.utils.badger.ShortcutBadgeException;

/**
 * Brings the launcher badge in line when an activity of the app resumes.
 */
public final class BadgeSync {
    private BadgeSync() {
    }

    public static void sync(Activity activity) throws ShortcutBadgeException {
        ShortcutBadger.sendBadge(activity);
    }
}
