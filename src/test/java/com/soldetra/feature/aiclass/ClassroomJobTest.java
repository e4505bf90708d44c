package com.soldetra.feature.aiclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cyvonex.aiplayback.AiPlaybackResources;
import com.soldetra.core.communication.event.PurchaseSuccessEvent;
import com.soldetra.core.communication.event.SharedFlowEventBus;
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity;
import com.soldetra.feature.bravenia.StudyDevice;

import app.config.RouterConfig;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: a lesson card opens the AI classroom: the lesson page loads in the playback web view, the study-time dashboard counts;
 *  at the limit the class pauses with a dialog, which a purchase closes. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        StudyDevice.backend();
    }

    @AfterClass
    public static void stop() {
        StudyDevice.server.stop();
    }

    /** What CardNavigator does for a home card, and the screen it starts. */
    public static AiClassRoomActivity openClassroom(String page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RouterConfig.config.build("/playback/root").withString("url", page).withString("lessonId", "1001")
                .withString("lessonName", "Hello!").withString("lessonTopic", "Greetings").withString("source", "365_COURSE").navigation(app);
        AiClassRoomActivity activity = Robolectric.buildActivity(AiClassRoomActivity.class, StudyDevice.nextStarted()).setup().get();
        for (int i = 0; i < 50; i++) StudyDevice.step(activity);
        return activity;
    }

    @Test
    public void lessonCardOpensTheClassroomPageWithTheFreeTimeLeft() throws Exception {
        StudyDevice.signIn("a1");
        String page = StudyDevice.server.baseUrl() + "classroom/lesson?lessonId=1001";
        AiClassRoomActivity activity = openClassroom(page);

        WebView web = activity.findViewById(AiPlaybackResources.id.stuhybird_hyperView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // a free user: COURSE_365 gives 15 minutes a day
        String left = activity.getDashboardView().getBinding().tvTime.getText().toString();
        assertTrue(left, left.startsWith("15:00") || left.startsWith("14:"));
        assertFalse(activity.getDashboardView().getLimitPromptShown());
    }

    @Test
    public void usedUpFreeTimePausesTheClassWithTheLimitDialog() throws Exception {
        String token = StudyDevice.signIn("a1-limit");
        // 14:50 of the 15 free minutes were used earlier today
        StudyDevice.post("v1/usage/report", "{\"bizCode\":\"COURSE_365\",\"sessionId\":\"earlier\",\"totalSeconds\":890}", token);
        AiClassRoomActivity activity = openClassroom(StudyDevice.server.baseUrl() + "classroom/lesson?lessonId=1001");
        assertFalse(activity.getDashboardView().getLimitPromptShown());
        // the class's seconds count down to the limit, which the server is told
        for (int i = 0; i < 100 && !activity.getDashboardView().getLimitPromptShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(20);
        }

        assertTrue(activity.getDashboardView().getLimitPromptShown());
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("SYDialog");
        assertTrue(dialog != null && dialog.isAdded());

        // the learner buys VIP on the pay page: the store's payment verified, the purchase announced
        StudyDevice.post("dev/vip", "{\"days\":30}", token);
        SharedFlowEventBus bus = (SharedFlowEventBus) activity.eventBus;
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> bus.post(PurchaseSuccessEvent.INSTANCE, done));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertFalse(activity.getDashboardView().getLimitPromptShown());
    }
}
