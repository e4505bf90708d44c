/*
 * Checks that the app's launcher badge is cleared by a broadcast whose form depends on the device.
 * With the full app class, setting up InviteActivity is enough to send the default badge
 * broadcast. The other two tests call ShortcutBadger.sendBadge directly, once on a Xiaomi device
 * with a MIUI home launcher and once on a device of no known maker. Each test inspects the last
 * broadcast sent and which XiaomiBadger kind was chosen.
 */
package app.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.soldetra.everyday.EveryDayApp;
import com.soldetra.feature.me.impl.ui.invite.InviteActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** B7: a resumed screen of the app sends the badge; sendBadge picks a launcher badger and clears the app's badge through it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutBadgerTest {

    @After
    public void reset() {
        // ShortcutBadger keeps its chosen badger in a static field, so it is cleared after each
        // test and the next sendBadge chooses again rather than reusing the previous pick.
        ShortcutBadger.badger = null;
    }

    private Intent lastBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // The test fails when no broadcast was sent at all; otherwise the most recent one is
        // returned for checking.
        assertTrue(!sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    @Test
    @Config(application = EveryDayApp.class)
    public void aResumedScreenOfTheAppSendsTheBadge() {
        // Build.MANUFACTURER is static and shared between tests, so each test sets its own value;
        // here it names no known maker.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "robolectric");
        Robolectric.buildActivity(InviteActivity.class).setup();

        Intent intent = lastBroadcast();
        assertEquals(XiaomiBadger.ACTION_DEFAULT, intent.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), intent.getStringExtra("badge_count_package_name"));
    }

    @Test
    public void xiaomiDeviceGetsTheMiuiUpdate() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.miui.home";
        launcher.activityInfo.name = "com.miui.home.Launcher";
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the HOME intent to com.miui.home makes it the launcher that sendBadge finds,
        // and together with the Xiaomi maker this gives the MIUI broadcast and badger kind 0.
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShortcutBadger.sendBadge(activity);

        Intent intent = lastBroadcast();
        assertEquals(XiaomiBadger.ACTION_MIUI, intent.getAction());
        assertEquals("", intent.getStringExtra("android.intent.extra.update_application_message_text"));
        assertEquals(0, ((XiaomiBadger) ShortcutBadger.badger).kind);
    }

    @Test
    public void withoutAKnownLauncherTheCountBroadcastIsSent() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "robolectric");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShortcutBadger.sendBadge(activity);

        Intent intent = lastBroadcast();
        assertEquals(XiaomiBadger.ACTION_DEFAULT, intent.getAction());
        // A count of 0 clears the badge; the -1 default lets a missing extra fail instead of
        // reading as 0.
        assertEquals(0, intent.getIntExtra("badge_count", -1));
        assertEquals(activity.getPackageName(), intent.getStringExtra("badge_count_package_name"));
        assertEquals(1, ((XiaomiBadger) ShortcutBadger.badger).kind);
    }
}
