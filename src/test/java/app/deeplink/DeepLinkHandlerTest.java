/*
 * Checks DeepLinkHandler's singleton from two sides: its route table, and its store of one pending
 * link. The key built from host "smart" and path "detail" must map to the "/smart/detail" route,
 * whose first parameter mapping reads the "lessonSn" query key. A saved link with no route must be
 * removed from the "deep_link_prefs" preferences when handled, and handling it must return false.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A pending deep link is consumed once; only registered host/path pairs are routed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkHandlerTest {

    @Test
    public void smartLessonDetailIsRegistered() {
        // The key is built with buildKey so it matches whatever format the handler uses to join
        // host and path.
        DeepLinkRoute route = DeepLinkHandler.INSTANCE.getRoutes().get(DeepLinkHandler.INSTANCE.buildKey("smart", "detail"));
        assertEquals("/smart/detail", route.getRouterPath());
        assertEquals("lessonSn", route.getParamMappings().get(0).getQueryKey());
    }

    @Test
    public void anUnregisteredPendingLinkIsDroppedNotRouted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host "unknown" with path "page" has no registered route.
        DeepLinkHandler.INSTANCE.savePendingDeepLink(activity, "everyday://unknown/page?id=1");

        assertFalse(DeepLinkHandler.INSTANCE.handlePendingDeepLink(activity));
        assertNull(activity.getSharedPreferences("deep_link_prefs", Context.MODE_PRIVATE)
                .getString("pending_deep_link", null));
        // Nothing is pending any more, so a second call has nothing to do.
        assertFalse(DeepLinkHandler.INSTANCE.handlePendingDeepLink(activity));
    }
}
