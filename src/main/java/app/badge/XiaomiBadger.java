package app.badge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's launcher badger. Kind 0 is for MIUI launchers (chosen on Xiaomi devices), kind 1 is
 * the fallback for any other launcher. sendBadge runs when the app comes to the front, so the badge
 * is set to zero: the launcher clears the app's unread count.
 */
public final class XiaomiBadger implements LauncherBadger {
    public static final String ACTION_MIUI = "android.intent.action.APPLICATION_MESSAGE_UPDATE";
    public static final String ACTION_DEFAULT = "android.intent.action.BADGE_COUNT_UPDATE";

    public final int kind;

    /** The registered candidate that ShortcutBadger instantiates: the MIUI badger. */
    public XiaomiBadger() {
        this(0);
    }

    public XiaomiBadger(int kind) {
        this.kind = kind;
    }

    @Override
    public List getLauncherPackages() {
        if (kind == 0) {
            return Arrays.asList("com.miui.home", "com.miui.mihome", "com.miui.mihome2");
        }
        return Collections.emptyList();
    }

    @Override
    public void applyBadge(Activity activity, ComponentName component) {
        Intent intent;
        if (kind == 0) {
            intent = new Intent(ACTION_MIUI);
            intent.putExtra("android.intent.extra.update_application_component_name",
                    component.getPackageName() + "/" + component.getClassName());
            // An empty message text removes the count.
            intent.putExtra("android.intent.extra.update_application_message_text", "");
        } else {
            intent = new Intent(ACTION_DEFAULT);
            intent.putExtra("badge_count", 0);
            intent.putExtra("badge_count_package_name", component.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
        }
        activity.sendBroadcast(intent);
    }
}
