package com.soldetra.feature.aiclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cyvonex.aiplayback.AiPlaybackResources;
import com.cyvonex.libs.hyper.webview.HyperDispatcher;
import com.cyvonex.tencent.funtion.TXSOE;
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity;
import com.soldetra.feature.bravenia.StudyDevice;
import com.cyvonex.wakeup.function.WakeUpUtils;
import com.iflytek.aikit.core.AiHelper;
import com.tencent.cloud.soe.TAIOralController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A2, A4, A5: the classroom page's bridge calls (commands and queued messages) reach the modules, and their answers reach the page. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomBridgeTest {
    /**
     * Set by open, once per test.
     */
    private AiClassRoomActivity activity;
    private WebView web;
    /** What the app sent to the page, in order. */
    private final List<String> toPage = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        StudyDevice.backend();
    }

    @AfterClass
    public static void stop() {
        StudyDevice.server.stop();
    }

    private void open(String user) throws Exception {
        StudyDevice.signIn(user);
        activity = ClassroomJobTest.openClassroom(StudyDevice.server.baseUrl() + "classroom/lesson?lessonId=1001");
        web = activity.findViewById(AiPlaybackResources.id.stuhybird_hyperView);
    }

    /** The page calls the app the way its bridge script does: by loading a vkappbridge:// command. */
    private void pageCalls(String command) {
        // The call goes to the client the activity gave the web view, as if the page had navigated
        // to the command URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, command);
        record();
    }

    private void record() {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The shadow keeps returning the last script until a new one is evaluated, so a script is
        // added only when it differs from the last one kept; the same script sent twice in a row
        // is kept once.
        if (script != null && (toPage.isEmpty() || !toPage.get(toPage.size() - 1).equals(script))) toPage.add(script);
    }

    /** Runs the main looper task by task (and the clock by ms), keeping every script sent to the page. */
    private String awaitPage(String contains, long ms) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each round stands for 20 ms, so 2000 ms allows 100 rounds.
        for (long t = 0; t < ms; t += 20) {
            // Tasks run one at a time so that each script is recorded before a later one replaces
            // the last evaluated script.
            while (!looper.isIdle()) {
                looper.runOneTask();
                record();
            }
            StudyDevice.allowPermissions();
            // All kept scripts are searched, including those kept before this call, which is why
            // the seek check below clears the list first.
            for (String s : toPage) if (s.contains(contains)) return s;
            // The real sleep gives background threads time to post work; then the fake clock moves
            // 20 ms so delayed main-looper tasks become due.
            Thread.sleep(20);
            record();
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
        throw new AssertionError("the page got no " + contains + " in " + toPage);
    }

    @Test
    public void pageCallsReachTheModulesAndTheirAnswersThePage() throws Exception {
        open("a2");
        // The text after # is the response id; the answer to this command must echo "net1".
        pageCalls("vkappbridge://netstatus/getNetStatus#net1");
        String answer = awaitPage("net1", 2000);
        assertTrue(answer, answer.startsWith("javascript:VKAppBridge.receiveFromNative('{\\\"responseId\\\":\\\"net1\\\""));

        pageCalls("vkappbridge://playback/createMedias?medias=" + android.net.Uri.encode(
                "[{\"mid\":3,\"type\":1,\"config\":{\"zIndex\":1,\"rect\":{\"x\":0,\"y\":0,\"w\":160,\"h\":90}}}]"));
        // Runs the queued main-looper work so the media view exists before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Each created media is a view tagged with its mid under the video wrapper.
        View media = activity.findViewById(AiPlaybackResources.id.fragment_wrapper_video).findViewWithTag(3);
        assertNotNull("the page's media was not created", media);

        // a seek on a media reports that media's seekOver to the page
        pageCalls("vkappbridge://playback/createMedias?medias=" + Uri.encode(
                "[{\"mid\":12,\"type\":1,\"config\":{\"zIndex\":2,\"rect\":{\"x\":0,\"y\":0,\"w\":160,\"h\":90}}}]"));
        // A seek on media 12 alone must answer with seekOver naming mid 12.
        pageCalls("vkappbridge://playback/seek?medias=" + Uri.encode("[{\"mid\":12,\"type\":1,\"time\":0}]"));
        String seekOver = awaitPage("seekOver", 2000);
        assertTrue(seekOver, seekOver.contains("{\\\"mid\\\":12,\\\"type\\\":1}"));
        // a seek on several medias, the first already at its time, reports the others too
        toPage.clear();
        // Media 3 is listed first; the answer must still name media 12.
        pageCalls("vkappbridge://playback/seek?medias=" + Uri.encode("[{\"mid\":3,\"type\":1,\"time\":0},{\"mid\":12,\"type\":1,\"time\":0}]"));
        assertTrue(awaitPage("{\\\"mid\\\":12,\\\"type\\\":1}", 2000).contains("seekOver"));

        // a message the page queued in object form goes to the module registered under its name
        pageCalls("vkappbridge://__bridge_message__");
        shadowOf(web).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("\"{\\\"module\\\":\\\"txsoe\\\",\\\"method\\\":\\\"stopRecord\\\",\\\"data\\\":{}}\"");
        // The message named module "txsoe", and the dispatcher holds a TXSOE under that name.
        assertTrue(HyperDispatcher.INSTANCE.instances.get("txsoe") instanceof TXSOE);
        // one for a module the app doesn't have is passed over
        pageCalls("vkappbridge://__bridge_message__");
        shadowOf(web).getLastEvaluatedJavascriptCallback()
                .onReceiveValue("\"{\\\"module\\\":\\\"nosuch\\\",\\\"method\\\":\\\"m\\\",\\\"data\\\":{}}\"");
        // A message for "nosuch" adds no entry for that name.
        assertFalse(HyperDispatcher.INSTANCE.instances.containsKey("nosuch"));
    }

    @Test
    public void wakeUpWordHeardInALessonReachesThePage() throws Exception {
        open("a4");
        // The lesson lists "hi teacher" and "hello" as the words to listen for.
        pageCalls("vkappbridge://playback/startSpeechRecognition?aiClass=" + Uri.encode("{\"content\":[\"hi teacher\",\"hello\"]}"));
        AiHelper.getInst().feed("Hello");
        String answer = awaitPage("receiveSpeechRecognition", 5000);
        // "Hello" as heard is answered with flag 0 and the listed word "hello".
        assertTrue(answer, answer.contains("\\\"flag\\\":0") && answer.contains("\\\"data\\\":\\\"hello\\\""));
        // Stops listening so it does not run on after this test.
        WakeUpUtils.stop();
    }

    @Test
    public void sentenceReadInALessonIsScoredAndItsRecordingUploaded() throws Exception {
        open("a5");
        // textType 1 with the sentence the learner reads aloud.
        pageCalls("vkappbridge://txsoe/startRecord?data=" + Uri.encode("{\"text\":\"I like apples.\",\"textType\":1}"));
        TAIOralController.feed("I like apples");
        // A message callback has reached the page before recording stops.
        awaitPage("\\\"method\\\":\\\"message\\\"", 5000);
        pageCalls("vkappbridge://txsoe/stopRecord");
        String result = awaitPage("\\\"method\\\":\\\"result\\\"", 8000);
        assertTrue(result, result.contains("\\\"SuggestedScore\\\":100"));
        // Inside the page's JSON every slash of the server URL is escaped, so the URL is escaped
        // the same way before looking for its files path.
        assertTrue(result, result.contains(StudyDevice.server.baseUrl().replace("/", "\\\\/") + "files"));
    }
}
