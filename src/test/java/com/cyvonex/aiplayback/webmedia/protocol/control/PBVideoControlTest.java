/*
 * Drives PBH5MediaView's media commands on a real activity. setType hands a PBIClassControl to the
 * Reports callback. The test sends create, prepare and destroy through that control and checks the
 * player view's layout, the native status reported back, and the view's removal. A JDK HttpServer
 * on loopback serves a generated WAV so the player has real media to prepare; it is started before
 * and stopped after each test.
 */
package com.cyvonex.aiplayback.webmedia.protocol.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.aiplayback.presenter.bean.PlayBackData;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;
import com.cyvonex.aiplayback.webmedia.fragment.PBH5MediaView;
import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer;
import com.cyvonex.aiplayback.webmedia.protocol.PBBaseCallBack;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassControl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The page's media commands: PBH5MediaView -> PBVideoControl -> the players (Media3) -> status back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PBVideoControlTest {
    private HttpServer server;

    /**
     * Keeps the control handed over in canControl, which every command below goes through, and
     * each reported nativeStatus in order.
     */
    private static final class Reports extends PBBaseCallBack {
        PBIClassControl control;
        final List<Integer> statuses = new ArrayList<>();

        @Override
        public void canControl(PBIClassControl control) {
            this.control = control;
        }

        @Override
        public void rpMediaStatus(PBMedia media) {
            statuses.add(media.nativeStatus);
        }
    }

    /** One second of 16 kHz mono 16-bit silence as a WAV file. */
    private static byte[] wav() {
        // 16000 samples per second × 2 bytes × 1 channel = 32000 bytes, one second. The data bytes
        // are left at zero, which is silence in 16-bit PCM.
        int dataLength = 32000;
        byte[] b = new byte[44 + dataLength];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        // Offsets of the four tags in the standard 44-byte header: RIFF at 0, WAVE at 8, "fmt " at
        // 12, data at 36.
        int[] at = {0, 8, 12, 36};
        for (int t = 0; t < 4; t++) {
            for (int i = 0; i < 4; i++) {
                b[at[t] + i] = (byte) tags[t].charAt(i);
            }
        }
        // Each triple is {offset, value, byte count}. The values are the RIFF size 36 + 32000, fmt
        // size 16, format 1 (PCM), 1 channel, 16000 Hz, byte rate 32000, block align 2, 16 bits,
        // and the data size.
        int[][] ints = {{4, 36 + dataLength, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 16000, 4},
                {28, 32000, 4}, {32, 2, 2}, {34, 16, 2}, {40, dataLength, 4}};
        for (int[] v : ints) {
            for (int i = 0; i < v[2]; i++) {
                // Shifting by 8·i writes the low byte first, the little-endian order WAV uses. For
                // example, 16000 (0x3E80) becomes 0x80, 0x3E, 0x00, 0x00.
                b[v[0] + i] = (byte) (v[1] >> (8 * i));
            }
        }
        return b;
    }

    @Before
    public void startMediaServer() throws Exception {
        byte[] body = wav();
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        // A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tone.wav", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "audio/wav");
            // The length is sent up front, so the body goes out as one fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopMediaServer() {
        server.stop(0);
    }

    @Test
    public void createdMediaIsLaidOutAndReportsReadyWhenPrepared() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup, since AppCompatActivity refuses to create its window
        // without an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        PBH5MediaView mediaView = new PBH5MediaView(activity);
        activity.setContentView(mediaView);
        Reports reports = new Reports();
        // The control reaches reports.control through canControl during this call, because the
        // next statement already uses it.
        mediaView.setType(PBH5MediaView.TYPE_SY_REPLAY, reports, null);

        // This creates media 7 with zIndex 2 and a 160x90 rect at (10, 20). The player is found by
        // its tag 7, and its zIndex shows up as translationZ 2.
        reports.control.rpCreateMedia(PlayBackData.Builder.obtain()
                .withMedia("[{\"mid\":7,\"type\":1,\"config\":{\"zIndex\":2,\"rect\":{\"x\":10,\"y\":20,\"w\":160,\"h\":90}}}]")
                .build().media);
        View player = mediaView.findViewWithTag(7);
        assertTrue(player instanceof PBEmptyPlayer);
        assertEquals(2f, player.getTranslationZ(), 0f);

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tone.wav";
        reports.control.rpPrepareMedias(PlayBackData.Builder.obtain()
                .withMedia("[{\"mid\":7,\"url\":\"" + url + "\"}]").build().media);
        // Up to 250 rounds, each with 20 ms of real sleep and 20 ms of looper time, about 5 s in
        // all.
        for (int i = 0; i < 250 && !reports.statuses.contains(1); i++) {
            Thread.sleep(20);
            // the player's clock is the looper's: let it run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // 1 = ready: the player prepared the media (and, as prepare asks, waits paused)
        assertTrue(reports.statuses.toString(), reports.statuses.contains(1));
        // The player's own state is checked as well, as 5, alongside the reported status.
        assertEquals(5, ((PBEmptyPlayer) player).getCurrentState());

        reports.control.rpDestroyAllMedias();
        // Destroying all media removes the player views, so tag 7 no longer finds one.
        assertEquals(null, mediaView.findViewWithTag(7));
    }
}
