package cn.com.cyvonex.libs.hybooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.router.RouterDatabaseHelper;
import app.router.RouterTable;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadService;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;
import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebViewClient;
import devserver.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** B1: whitelist and package from the backend replacement, download, MD5 check, unzip, routes stored, page served, next version patched. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyBoosterOfflineTest {
    private BackendServer server;
    private Process mainProcess;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which baseUrl then carries. preloadHost points
        // HyBooster's requests at this server.
        server = BackendServer.start(0);
        HyBooster.preloadHost = server.baseUrl();
        // The code knows its main process by /proc/<pid>/cmdline, as on a device: a process named as the package.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // exec -a sets the process's argv[0], which /proc/<pid>/cmdline shows, to the package
        // name. cat then waits on its open stdin, keeping the process alive until tearDown
        // destroys it.
        mainProcess = new ProcessBuilder("bash", "-c", "exec -a " + pkg + " cat").start();
        // The new name appears only after bash has exec'd, so this polls cmdline up to 100 times,
        // 20 ms apart. trim also strips the NUL byte that ends each cmdline argument.
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(Paths.get("/proc/" + mainProcess.pid() + "/cmdline"))).trim().equals(pkg); i++) {
            Thread.sleep(20);
        }
        // Robolectric's own pid is set to that process, so reading /proc for the current pid finds
        // a process named as the package.
        ShadowProcess.setPid((int) mainProcess.pid());
    }

    @After
    public void tearDown() {
        mainProcess.destroy();
        server.stop();
    }

    @Test
    public void packageIsDownloadedUnpackedStoredAndServed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HyBooster booster = HyBooster.getInstance();
        booster.init(app, null, null);
        booster.start("classroom", "all");
        // start only records a service intent in the shadow application. The test builds
        // DownloadService itself and calls onHandleIntent on this thread, so download, MD5 check
        // and unzip are finished when it returns.
        Intent download = nextDownload(app);
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        service.onHandleIntent(download);

        assertEquals("1", booster.getVersion("classroom"));
        // A path under /web/classroom maps to the module's unpacked copy under
        // hybooster/classroom/hybooster_offline/<version>/, here version 1.
        String local = HyBooster.convertToLocal("/web/classroom/index.html");
        assertTrue(local, local.startsWith("file://") && local.endsWith("/hybooster/classroom/hybooster_offline/1/index.html"));

        // A later start reads the stored route table back from the router database.
        List<List<RouterTable>> loads = new CopyOnWriteArrayList<>();
        // The polling below only sleeps and never idles the looper, so loads arrive from another
        // thread. That is why the list is a CopyOnWriteArrayList and each load is copied as it
        // comes in.
        booster.registerCallback(tables -> loads.add(new ArrayList<>(tables)));
        booster.init(app, null, null);
        for (int i = 0; i < 200 && loads.size() < 2; i++) Thread.sleep(25);
        // The second recorded load comes after this init, and its first table's label must carry
        // the stored version, 1.
        assertEquals("1", loads.get(1).get(0).label);

        // The whitelisted page is served from the unpacked files.
        booster.setDisableHyBooster(false);
        String url = server.baseUrl() + "web/classroom/index.html";
        // The request uses the backend's URL, yet the body must equal the stub file that the
        // unzipped package holds. A null response would let the WebView load from the network
        // instead.
        WebResourceResponse response = new HyBoosterWebViewClient().shouldInterceptRequest(new HyBoosterWebView(app), request(url));
        assertNotNull(response);
        byte[] served = response.getData().readAllBytes();
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/devserver/data/web/classroom/index.html")), StandardCharsets.UTF_8),
                new String(served, StandardCharsets.UTF_8));

        // The server offers version 2 next; its BSDIFF40 patch on the unpacked version 1 makes the same package.
        booster.start("classroom", "all");
        // Only the entry's targetVersion and md5 are taken from the intent. The test builds its
        // own entry for the patch URL with from=1 and keeps that md5, so the patched output is
        // checked against the full package's digest.
        DownloadEntry next = nextDownload(app).getParcelableExtra("download_entry");
        DownloadEntry patch = new DownloadEntry("classroom", "classroom.patch",
                server.baseUrl() + "offline/classroom.patch?from=1&version=" + next.targetVersion, next.targetVersion, true, next.md5);
        Intent patchDownload = new Intent(app, DownloadService.class).putExtra("download_entry", patch);
        Robolectric.buildService(DownloadService.class, patchDownload).create().get().onHandleIntent(patchDownload);

        // The page is served from version 2 at once, and the next start reads version 2 back.
        assertTrue(HyBooster.convertToLocal("/web/classroom/index.html").endsWith("/hybooster_offline/2/index.html"));
        // Version 2's index.html must match the classroom-2 stub, showing that the patch changed
        // the files on disk and not only the version number.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/devserver/data/web/classroom-2/index.html")), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(app.getFilesDir(), "hybooster/classroom/hybooster_offline/2/index.html").toPath()), StandardCharsets.UTF_8));
        booster.init(app, null, null);
        // Waits for a third load, from this third init, before checking that version 2 was read
        // back.
        for (int i = 0; i < 200 && loads.size() < 3; i++) Thread.sleep(25);
        assertEquals("2", booster.getVersion("classroom"));
    }

    /**
     * Started services are only recorded, not run. This polls up to 200 times, 25 ms apart (5 s),
     * because start issues the intent asynchronously; it fails if none appears.
     */
    private static Intent nextDownload(Application app) throws InterruptedException {
        Intent download = null;
        for (int i = 0; i < 200 && download == null; i++) {
            Thread.sleep(25);
            download = shadowOf(app).getNextStartedService();
        }
        assertNotNull("no download started", download);
        return download;
    }

    @Test
    public void aPackageWhoseMd5DiffersIsNotUnpacked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HyBooster.getInstance().init(app, null, null);
        // The entry points at the real classroom.zip but carries an MD5 of its own, so the digest
        // check must fail. The version then stays "0", and neither the downloaded zip nor an
        // unpacked index.html remains.
        DownloadEntry entry = new DownloadEntry("md5check", "md5check.zip", server.baseUrl() + "offline/classroom.zip", "1", false, "0123456789abcdef0123456789abcdef");
        Intent download = new Intent(app, DownloadService.class).putExtra("download_entry", entry);
        Robolectric.buildService(DownloadService.class, download).create().get().onHandleIntent(download);

        assertEquals("0", HyBooster.getInstance().getVersion("md5check"));
        assertFalse(new File(app.getFilesDir(), "hybooster/md5check/hyboster_download/md5check.zip").exists());
        assertFalse(new File(app.getFilesDir(), "hybooster/md5check/hybooster_offline/1/index.html").exists());
    }

    @Test
    public void aRouterDatabaseFromAnOlderVersionKeepsItsTablesAfterTheUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the database at version 2 and then opening it at 3 makes the helper run its
        // upgrade from 2 to 3. Each query throws if its table no longer exists, which fails the
        // test.
        new RouterDatabaseHelper(app, "hybooster_router_table", null, 2).getWritableDatabase().close();
        SQLiteDatabase upgraded = new RouterDatabaseHelper(app, "hybooster_router_table", null, 3).getWritableDatabase();
        upgraded.query("router_entry", null, null, null, null, null, null).close();
        upgraded.query("module_entry", null, null, null, null, null, null).close();
        upgraded.close();
    }

    @Test
    public void versionsWithCapitalLettersCompareAsLowerCase() {
        // Lower-cased, "a" ≤ "b" is true and "b" ≤ "a" is false. Compared as written, 'B' (66) <
        // 'a' (97) would make the second call true.
        assertTrue(PackageStatusUtil.isVersionLessOrEqual("1.0.A", "1.0.b"));
        assertFalse(PackageStatusUtil.isVersionLessOrEqual("1.0.B", "1.0.a"));
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with no headers, no redirect and no gesture, built from the given URL.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
