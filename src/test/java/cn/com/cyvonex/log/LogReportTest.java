/*
 * Checks that WrapperListener passes full log files to ApmReport and BusinessReport, and that both
 * reach a local BackendServer. The server's dev/reports endpoint returns what it received, per
 * kind. APM files go as one upload keyed by the configured trace key and are deleted after the
 * answer; a business file is sent alone under its file name. Both reporters' baseUrl fields are
 * pointed at the server before each test.
 */
package cn.com.cyvonex.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.com.cyvonex.nymph.ApmReport;
import cn.com.cyvonex.nymph.BusinessReport;
import devserver.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** B8: full log files handed over by the log store are batched (APM) or sent alone (business) to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogReportTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        ApmReport.baseUrl = server.baseUrl();
        BusinessReport.baseUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each file holds one newline-ended line, so the two APM files give "lines":2 and the business
     * file gives "lines":1.
     */
    private File log(String name, String line) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.writeString(file.toPath(), line + "\n");
        return file;
    }

    /**
     * Polls dev/reports up to 100 times, 50 ms apart, until the body has a "lines" field. The main
     * looper is idled each round so reporter work posted there runs. The last body is returned
     * even without that field, so a failed assertion prints it.
     */
    private String reports(String kind) throws Exception {
        String body = "";
        for (int i = 0; i < 100 && !body.contains("\"lines\""); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            body = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "dev/reports?kind=" + kind).build()).execute().body().string();
        }
        return body;
    }

    @Test
    public void fullLogFilesReachTheLogServices() throws Exception {
        ApmReport.Config config = new ApmReport.Config(RuntimeEnvironment.getApplication());
        config.setvTraceOnlyKey("trace-1");
        File first = log("apm_1", "{\"type\":\"page\"}");
        File second = log("apm_2", "{\"type\":\"net\"}");
        WrapperListener store = new WrapperListener(new ApmReport(config));
        // The first file comes with false and the second with true, yet the APM report must count
        // both lines, so the two are sent together.
        store.onFull(first.getPath(), false);
        store.onFull(second.getPath(), true);
        // Advances the looper by 2 s so that work posted with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        String apm = reports("apm");
        assertTrue(apm, apm.contains("\"key\":\"trace-1\"") && apm.contains("\"lines\":2"));
        // The files go once the upload's answer is in, on the reporter's thread.
        for (int i = 0; i < 100 && (first.exists() || second.exists()); i++) {
            // Each round advances looper time by 50 ms and sleeps 20 ms, for up to 100 rounds, so
            // the upload answer on the reporter's thread can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(first.exists() || second.exists());

        File business = log("biz_1", "{\"type\":\"lesson\"}");
        // Here a single file handed over with true is enough for a business report named after it.
        new WrapperListener(new BusinessReport()).onFull(business.getPath(), true);
        String biz = reports("business");
        assertTrue(biz, biz.contains("\"filename\":\"biz_1\"") && biz.contains("\"lines\":1"));
    }
}
