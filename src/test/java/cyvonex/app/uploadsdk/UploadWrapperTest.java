/*
 * Checks UploadWrapper's batch upload end to end under Robolectric, with an access token that is
 * Base64 of a JSON object naming the cloud, a nested Base64 credential token, a bucket and an
 * endpoint. The upload helper runs one batch and blocks on a latch until the callback reports,
 * then turns the outcome into a comparable string. The first test points the endpoint at a
 * loopback HTTP server that records each PUT body by request path, then checks both files arrived
 * with their own bytes. The second test checks the failure codes and messages for an unreadable
 * token and an unsupported cloud.
 */
package cyvonex.app.uploadsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.upload.UploadWrapper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The upload SDK sends each local file under its key to the cloud its access token names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadWrapperTest {

    /**
     * Standard Base64 of the UTF-8 bytes, padding included; used for both the outer access token
     * and the credential token nested inside it.
     */
    private static String b64(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** Waits for the batch's result: "ok:<count>" or "fail:<code>:<message>". */
    private static String upload(String accessToken, java.util.List<String> paths, java.util.List<String> keys)
            throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        // The callback may fire on another thread, so the latch and the AtomicReference carry the
        // outcome back to the test thread.
        UploadWrapper.getInstance(RuntimeEnvironment.getApplication()).upload(accessToken, paths, keys,
                new IUploadCallback() {
                    @Override
                    public void onSuccess(int uploadedCount) {
                        // compareAndSet keeps only the first outcome, so a second callback cannot
                        // overwrite it.
                        result.compareAndSet(null, "ok:" + uploadedCount);
                        done.countDown();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        result.compareAndSet(null, "fail:" + code + ":" + message);
                        done.countDown();
                    }

                    // Progress is ignored; only the final outcome is asserted.
                    @Override
                    public void updataProgress(int progress) {
                    }
                });
        // The await result is ignored. If no callback arrives within 20 seconds, null is returned
        // and the caller's assertEquals fails against it.
        done.await(20, TimeUnit.SECONDS);
        return result.get();
    }

    @Test
    public void ossUploadStoresEachFileUnderItsKey() throws Exception {
        Map<String, byte[]> stored = new ConcurrentHashMap<>();
        // Port 0 lets the OS pick a free port, which is read back when the endpoint URL is built;
        // binding to loopback keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if ("PUT".equals(exchange.getRequestMethod())) {
                // Bodies are keyed by URI path, so the checks below match keys with endsWith and
                // accept any path prefix before the key.
                stored.put(exchange.getRequestURI().getPath(), exchange.getRequestBody().readAllBytes());
            }
            exchange.getResponseHeaders().add("ETag", "\"etag\"");
            // A length of -1 tells HttpServer the response has no body; the ETag header is sent
            // with every reply.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            File first = File.createTempFile("avatar", ".png");
            File second = File.createTempFile("voice", ".wav");
            Files.write(first.toPath(), "first".getBytes(StandardCharsets.UTF_8));
            Files.write(second.toPath(), "second".getBytes(StandardCharsets.UTF_8));
            // The credential JSON is encoded first and embedded as a string in the outer JSON,
            // which is then encoded again.
            String ossToken = b64("{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"sts\"}");
            String accessToken = b64("{\"cloud\":\"oss\",\"token\":\"" + ossToken + "\",\"bucket\":\"media\",\"endpoint\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "\"}");

            String result = upload(accessToken, Arrays.asList(first.getPath(), second.getPath()),
                    Arrays.asList("u/avatar.png", "u/voice.wav"));

            // The reported count must equal the number of files, and exactly two distinct paths
            // must have been PUT.
            assertEquals("ok:2", result);
            assertEquals(2, stored.size());
            for (Map.Entry<String, byte[]> e : stored.entrySet()) {
                assertTrue(e.getKey(), e.getKey().endsWith("u/avatar.png") || e.getKey().endsWith("u/voice.wav"));
                // Each body is matched by key suffix: avatar.png must hold "first" and anything
                // else "second".
                assertArrayEquals(e.getKey().endsWith("avatar.png") ? "first".getBytes(StandardCharsets.UTF_8)
                        : "second".getBytes(StandardCharsets.UTF_8), e.getValue());
            }
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void unreadableTokenOrUnknownCloudFails() throws Exception {
        // "not a token" is not Base64 JSON, so the expected result is code -1 with the
        // invalid-token message.
        assertEquals("fail:-1:accessToken is invalid!", upload("not a token", Arrays.asList("/a"), Arrays.asList("a")));
        // A well-formed token whose cloud is "s3" is expected to fail with code -1 and the
        // invalid-factory message.
        assertEquals("fail:-1:factory is invalid!",
                upload(b64("{\"cloud\":\"s3\",\"token\":\"t\"}"), Arrays.asList("/a"), Arrays.asList("a")));
    }
}
