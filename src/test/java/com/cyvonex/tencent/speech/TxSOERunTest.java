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
import com.sun.net.httpserver.HttpServer;
import com.tencent.cloud.soe.TAIOralController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Oral evaluation in lessons: TxSOERun (TAIOralController, recorder, WAV) -> upload -> result with the URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TxSOERunTest {
    private HttpServer server;
    private volatile byte[] uploaded;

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
    public void startFileService() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", exchange -> {
            uploaded = exchange.getRequestBody().readAllBytes();
            byte[] body = ("{\"code\":200,\"data\":{\"url\":\"http://127.0.0.1/files/rec.wav\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        TXFileUploadHelper.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @After
    public void stopFileService() {
        server.stop(0);
    }

    private static TXSOEBean sentence(String text) {
        TXSOEBean bean = new TXSOEBean();
        bean.text = text;
        bean.textType = 1;
        bean.successVadDuration = 0;
        return bean;
    }

    private static void await(Result result, long ms) throws InterruptedException {
        for (long t = 0; t < ms && result.success == null && result.error == null; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void spokenSentenceIsScoredAndItsRecordingUploaded() throws Exception {
        TxSOERun run = new TxSOERun(RuntimeEnvironment.getApplication());
        Result result = new Result();
        run.startOnGrand(sentence("I like apples."), result);
        TAIOralController.feed("I like apples");
        await(result, 1000);
        run.stopRecord();
        await(result, 5000);

        assertNull(result.error);
        assertNotNull(result.success);
        assertEquals(100.0, result.success.result.SuggestedScore, 0.001);
        assertEquals("http://127.0.0.1/files/rec.wav", result.success.url);
        assertTrue(result.messages > 0);
        assertTrue(new String(uploaded, StandardCharsets.ISO_8859_1).contains("RIFF"));
    }

    @Test
    public void cancellingAnEvaluationTellsTheCaller() throws Exception {
        TxSOERun run = new TxSOERun(RuntimeEnvironment.getApplication());
        Result result = new Result();
        run.startOnGrand(sentence("Good morning"), result);
        run.reset(true);
        await(result, 1000);

        assertEquals(TxSOERun.CANCELLED, result.error);
        assertNull(result.success);
    }
}
