/*
 * Drives TxSOERun end to end under Robolectric against a local BackendServer that is started for
 * each test and stopped after it. Each test builds a sentence bean and starts an evaluation with a
 * recording Result listener. It then pumps the main looper until that listener holds a success or
 * an error. The first test feeds spoken text through TAIOralController, waits for a partial score,
 * stops recording, and checks the final score and the uploaded WAV. The second resets before
 * anything is spoken and expects the cancel error.
 */
package com.cyvonex.tencent.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyvonex.tencent.upload.TXFileUploadHelper;
import com.soldetra.feature.bravenia.business.tencent.bean.TXResultBean;
import com.soldetra.feature.bravenia.business.tencent.bean.TXSOEBean;
import com.tencent.cloud.soe.TAIOralController;

import devserver.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Oral evaluation in lessons: TxSOERun (TAIOralController, recorder, WAV) -> upload to the backend replacement -> result with the URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TxSOERunTest {
    /**
     * Started anew in startBackend and stopped in stopBackend, so each test gets its own port and
     * its own stored files.
     */
    private BackendServer server;

    /**
     * Records only what arrives: the last success, the last error and a count of partial messages.
     * Volume and VAD-stop callbacks are ignored. await stops polling as soon as success or error
     * is set.
     */
    private static final class Result implements ResultListener {
        TXResultBean success;
        String error;
        int messages;

        @Override
        public void onError(String e) {
            error = e;
        }

        @Override
        public void onMessage(TXResultBean result) {
            messages++;
        }

        @Override
        public void onSuccess(TXResultBean result) {
            success = result;
        }

        @Override
        public void onVolume(float volume) {
        }

        @Override
        public void onVadStop() {
        }
    }

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server take any free port, which baseUrl then carries.
        server = BackendServer.start(0);
        // The upload URL is a static field, so it must point at this test's server before TxSOERun
        // uploads anything. baseUrl is joined directly with "upload".
        TXFileUploadHelper.uploadUrl = server.baseUrl() + "upload";
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static TXSOEBean sentence(String text) {
        TXSOEBean bean = new TXSOEBean();
        bean.text = text;
        bean.textType = 1;
        bean.successVadDuration = 0;
        return bean;
    }

    private static void await(Result result, long ms) throws InterruptedException {
        // Polls in 20 ms steps, so ms = 5000 allows at most 250 rounds. It returns early once
        // either outcome is set, and returns quietly on timeout, leaving the assertions to fail.
        for (long t = 0; t < ms && result.success == null && result.error == null; t += 20) {
            Thread.sleep(20);
            // Robolectric's main looper runs posted callbacks only when idled, so without this the
            // listener would not be called.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void spokenSentenceIsScoredAndItsRecordingUploaded() throws Exception {
        TxSOERun run = new TxSOERun(RuntimeEnvironment.getApplication());
        Result result = new Result();
        run.startOnGrand(sentence("I like apples."), result);
        TAIOralController.feed("I like apples");
        // partial scores come while the user speaks
        for (int t = 0; t < 5000 && result.messages == 0; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Recording is stopped only after a partial message has arrived, showing the session was
        // live; the final result, which carries the upload URL, is awaited next.
        run.stopRecord();
        await(result, 5000);

        assertNull(result.error);
        assertNotNull(result.success);
        // A score of 100 for text that matches the reference sentence except for its final period.
        assertEquals(100.0, result.success.result.SuggestedScore, 0.001);
        assertTrue(result.messages > 0);
        // the backend replacement keeps the recording and serves it back at the URL it answered
        assertTrue(result.success.url, result.success.url.startsWith(server.baseUrl() + "files/"));
        // Fetching the answered URL from the same server shows the recording was kept. A WAV
        // begins with the four bytes RIFF, read as ISO-8859-1 so each byte maps to one char.
        try (InputStream in = new URL(result.success.url).openStream()) {
            assertEquals("RIFF", new String(in.readNBytes(4), StandardCharsets.ISO_8859_1));
        }
    }

    @Test
    public void cancellingAnEvaluationTellsTheCaller() throws Exception {
        TxSOERun run = new TxSOERun(RuntimeEnvironment.getApplication());
        Result result = new Result();
        run.startOnGrand(sentence("Good morning"), result);
        // reset(true) follows start directly, before any speech is fed, so the evaluation is
        // cancelled while still running.
        run.reset(true);
        // A shorter wait than the first test, as a cancel involves no upload.
        await(result, 1000);

        // the caller hears the cancel once: the app's own word for it, or the SDK's cancel error that replaced it
        assertTrue(result.error, result.error.contains(TxSOERun.CANCELLED));
        assertNull(result.success);
    }
}
