/*
 * Stands in for the app's own backend (which can't be had here): a small working replacement server on 127.0.0.1,
 * built on the JDK's HTTP server with JSON by Gson, that answers the app's Retrofit interfaces with the app's own DTOs
 * in the com.soldetra.core.network.BaseResponse form {code, msg, localMsg, data} (success: code 200..299; this server
 * answers 200). Business errors come with HTTP 200 and their own code; a missing or unknown token on an endpoint that
 * needs a login gives HTTP 401 (read by the app's AuthInterceptor). The Authorization header carries the token as
 * issued (a "Bearer " prefix is also taken). State is kept in memory; content comes from the data folder (JSON).
 *
 * Start:  devserver.BackendServer.start(port)  (0 = any free port) -> baseUrl() "http://127.0.0.1:PORT/", stop().
 *         main: java -cp target/classes:<gson> devserver.BackendServer [port [dataDir]]
 *         port: first argument, else -Deveryday.backend.port, else 8090; data folder: second argument, else
 *         -Deveryday.backend.data, else stubs/devserver/data (relative to the working directory).
 *
 * Endpoints. Auth: P public (a token is ignored), O login optional (progress/VIP follow the signed-in user; an
 * unknown token still gives 401), U login required.
 *  account/login/LoginService
 *   GET  user/intl/loginMethods (P; country from the "region" header)   POST user/googleLoginV2 (P; idToken)
 *   POST user/facebookLogin (P; accessToken)   POST user/intl/quickLogon (P; Kakao code)
 *   POST user/intl/verification (P; sends a code: 40000 bad phone, 40003 too many sends)
 *   POST user/intl/smartLogin (P)   POST user/intl/bindPhoneAndLogon (P)  (40001 expired, 40002 incorrect, 40003 too many tries)
 *   POST user/updateFcmToken (U)   POST user/unbindFcmToken (O)   POST user/updateFirebaseAppInstanceId (O)
 *   POST v1/homePage/getPrologueAndMap (P)   GET v1/user/onboarding (U)   POST v1/user/onboarding/complete (U)
 *  user/profile/ProfileApi: GET v1/profile/center (U), POST user/cancelAccount (U), PATCH user/profile (U)
 *  GET api/version/versionStatus (P; client version from the "v-appV" header)   GET v1/app/bootstrap (P; each speech
 *   subscriptionKey as Base64 of a 12-byte IV + AES-GCM ciphertext and tag under the key its encryptKeyId names)
 *  POST v1/usage/report (U)   GET v1/usage/summary?bizCode= (U)
 *  POST v1/home/index (U)   POST v1/chat/messages (U)
 *  GET api/resource/fm/getFmFilterList (P)   GET api/resource/fm/getFmDetailInfoList?typeId&ageId&page&size (P)
 *  GET v1/course/getCourseTypes?category= (O)   POST v1/course/getCourseContent, v1/course/getLessonOverview,
 *   v1/course/getLearnPage, v1/review/course/getLessonsByCourse, v1/review/course/getLessonRoute,
 *   v1/customized/generateLessonStatus (O)
 *  POST v1/dalvovel/level/list, v1/dalvovel/lesson/locked-preview, v1/smart-learning/lesson/detail,
 *   v1/smart-learning/recommend (O)
 *  Pay API (chosen paths; each takes its parameters from the query or a JSON body, any method):
 *   GET  v1/pay/upgradeProducts?productType=          -> UpgradeProductsResponse (O)
 *   GET  v1/pay/allAvailableProducts?productType=     -> AllAvailableProductsResponse (O)
 *   GET  v1/pay/freeTrialProducts?productType=&country= -> FreeTrialProductsResponse (O)
 *   POST v1/pay/generateOrder   body GenerateOrderParam -> OrderInfo (U)
 *   POST v1/pay/verifyPayment   body PaymentParam       -> PaymentResponse (U; "PENDING" unless a test confirmed it)
 *   POST v1/pay/reportAdjustEvent body TrackingEventRequest, POST v1/pay/reportAppConfig body AppConfigRequest (O)
 *   GET  v1/pay/profile                                 -> PayProfileResponse (U)
 *   currentStatus / memberType values: FREE, VIP, VIP_PLUS; subscriptionId: the Play subscription whose base plans are
 *   the products (pay.json).
 *  Study API (chosen paths; parameters from a JSON body, a form or the query, any method):
 *   POST v1/study/learnData    {lessonId, roundType, courseTypeCode} -> SentenceBean (ReviewClassDebugService.fetchLearnData, O)
 *   POST v1/study/roundProcess {lessonId, roundType, speakingTime?, accuracyRate?} -> LearnRoundBean (postRoundProcess, U)
 *   POST v1/study/learnDetail  {lessonId} -> LearnDetailBean (getLearnDetail, O)
 *   POST v1/study/exercises    {lessonId, roundType, courseTypeCode} -> ExercisesBean (ExerciseApiService.getExercises, O)
 *   POST v1/study/roundResult  {lessonId, roundType, speakingTime, accuracyRate} -> LearnRoundBean (submitRoundResult, U)
 *  Reports: POST /huatuo/v1/app/collect (multipart "file", header VTrace-Only-Key), POST topics/na (multipart "file");
 *   both answer {code:200, msg:"success", data:{...}}.
 *  HyBooster: GET /rest/gw/offline-admin/api/preload/h5/static/config -> {code:200, data:[whitelist]};
 *   GET /rest/gw/offline-admin/api/preload/h5/static/source?...&sign= (MD5 checked) -> {code:200, data:{projectId,
 *   version, full_zip_url, md5}} for the next version the data folder holds after the client's; GET
 *   offline/<projectId>.zip?version=; GET offline/<projectId>.patch?from=&version= (a BSDIFF40 patch from one to the other).
 *  Files and pages: POST upload (multipart file, or a raw body; ?key=&filename=) -> data {key, url, size};
 *   upload helper: POST upload/getToken {appId, keys:[file names]} -> data {accessToken, keys:{name -> storage key}}, the
 *   access token naming this server as the "oss" storage (bucket oss-uploads); PUT oss-uploads/<key> (the storage SDK's
 *   path-style put, "Authorization: OSS <accessKeyId>:..." of that token); POST upload/uploadComplete {accessToken, keys}
 *   -> data {key -> files/<key> URL} once every key is stored;
 *   GET files/<key>; GET web/<path> (data/web/<path>); GET classroom/lesson?lessonId=, classroom/report?lessonId=.
 *  Dev (for tests and tries only): GET dev/sms?phone=[&dialCode=] (the last code sent, as the SMS would bring it);
 *   POST dev/vip {userId|phone, vip=true, plus=false, days} (the only way, with dev/pay/confirm, to make a user VIP);
 *   POST dev/pay/confirm {orderNo}; POST dev/clock {seconds}; POST dev/reset; GET dev/reports[?kind=]; GET dev/users;
 *   POST dev/version {latestVersion} (the version versionStatus offers).
 */
package devserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static devserver.Catalog.m;
import static devserver.Catalog.url;

public final class BackendServer {
    private static final int P = 0, O = 1, U = 2;

    /** A business error: answered as BaseResponse with this code (HTTP 200). */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A raw answer (file, page, plain JSON). */
    record Raw(int status, String type, byte[] body) {
        static Raw json(String s) {
            return new Raw(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(int auth, Handler handler) {
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store = new Store();
    private final Catalog catalog;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final byte[] signKey = new byte[32];
    private final boolean log = Boolean.getBoolean("everyday.backend.log");

    private BackendServer(int port, Path dataDir) throws IOException {
        catalog = new Catalog(dataDir, store);
        store.random.nextBytes(signKey);
        defineRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "devserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("everyday.backend.data", "stubs/devserver/data")));
    }

    public static BackendServer start(int port, Path dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("everyday.backend.port", 8090);
        BackendServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("backend replacement listening on " + s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req(ex);
            String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
            Object result;
            Route route = routes.get(path);
            if (route == null) route = prefixRoute(path);
            if (route == null) {
                status = 404;
                result = base(404, "not found: " + path, null);
            } else {
                synchronized (store) {
                    String token = token(r.header("Authorization"));
                    r.user = store.userForToken(token);
                    if (route.auth != P && token != null && r.user == null || route.auth == U && r.user == null) {
                        status = 401;
                        result = base(401, "unauthorized", null);
                    } else {
                        if (r.user != null) r.user.activeDays.add(store.today());
                        try {
                            Object data = route.handler.handle(r);
                            result = data instanceof Raw ? data : base(200, "success", data);
                        } catch (Fail f) {
                            result = base(f.code, f.getMessage(), null);
                        }
                    }
                }
            }
            if (result instanceof Raw raw) {
                status = raw.status;
                type = raw.type;
                body = raw.body;
            } else {
                body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
            if (log) System.err.println("devserver " + r.method + " " + path + " -> " + status + " " + (body.length < 400 && type.startsWith("application/json") ? new String(body, StandardCharsets.UTF_8) : body.length + " bytes"));
        } catch (Exception e) {
            status = 500;
            body = gson.toJson(base(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
            if (log) e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Route prefixRoute(String path) {
        for (String prefix : new String[]{"/web/", "/files/", "/offline/", "/" + BUCKET + "/"}) {
            if (path.startsWith(prefix)) return routes.get(prefix);
        }
        return null;
    }

    private static String token(String header) {
        if (header == null || header.isBlank()) return null;
        String t = header.trim();
        return t.regionMatches(true, 0, "Bearer ", 0, 7) ? t.substring(7).trim() : t;
    }

    private static Map<String, Object> base(int code, String msg, Object data) {
        Map<String, Object> m = m("code", code, "msg", msg, "localMsg", code == 200 ? "" : msg);
        m.put("data", data);
        return m;
    }

    private void on(String path, int auth, Handler h) {
        routes.put(path, new Route(auth, h));
    }

    private JsonObject cfg(String key) {
        return catalog.app.getAsJsonObject(key);
    }

    // ---------------------------------------------------------------- routes

    private void defineRoutes() {
        // account
        on("/user/intl/loginMethods", P, this::loginMethods);
        on("/user/intl/verification", P, this::sendCode);
        on("/user/intl/smartLogin", P, this::smartLogin);
        on("/user/googleLoginV2", P, r -> providerLogin(r, "google", r.str("idToken"), "GOOGLE"));
        on("/user/facebookLogin", P, r -> providerLogin(r, "facebook", r.str("accessToken"), "FACEBOOK"));
        on("/user/intl/quickLogon", P, this::quickLogon);
        on("/user/intl/bindPhoneAndLogon", P, this::bindPhoneAndLogon);
        on("/user/updateFcmToken", U, this::updateFcmToken);
        on("/user/unbindFcmToken", O, this::unbindFcmToken);
        on("/user/updateFirebaseAppInstanceId", O, r -> {
            if (r.user != null) r.user.firebaseAppInstanceId = r.str("firebaseAppInstanceId");
            store.report("firebaseAppInstanceId", r.json);
            return m("success", true);
        });
        on("/v1/homePage/getPrologueAndMap", P, r -> m("languages", catalog.app.getAsJsonArray("languages")));
        on("/v1/user/onboarding", U, this::onboarding);
        on("/v1/user/onboarding/complete", U, this::completeOnboarding);
        // profile
        on("/v1/profile/center", U, r -> profile(r.user, r.base()));
        on("/user/cancelAccount", U, r -> {
            store.removeUser(r.user);
            return m("success", true);
        });
        on("/user/profile", U, this::editProfile);
        // app
        on("/api/version/versionStatus", P, this::versionStatus);
        on("/v1/app/bootstrap", P, r -> bootstrap());
        on("/v1/usage/report", U, this::usageReport);
        on("/v1/usage/summary", U, r -> usageSummary(r.user, r.str("bizCode", "default")));
        on("/v1/home/index", U, this::homeIndex);
        on("/v1/chat/messages", U, this::chat);
        // radio
        on("/api/resource/fm/getFmFilterList", P, r -> catalog.radioFilters(r.base()));
        on("/api/resource/fm/getFmDetailInfoList", P, r -> catalog.radioItems(r.base(), r.num("typeId", 0), r.num("ageId", 0),
                (int) Math.max(1, r.num("page", 1)), (int) Math.max(1, r.num("size", 20))));
        // courses and lessons
        on("/v1/course/getCourseTypes", O, r -> catalog.courseTypes(r.user, r.str("category")));
        on("/v1/course/getCourseContent", O, r -> found(catalog.courseContent(r.user, r.base(), r.str("courseTypeCode")), "course type"));
        on("/v1/course/getLessonOverview", O, r -> catalog.lessonOverview(r.user, r.base(), lesson(r), !Boolean.FALSE.equals(r.bool("includeGuide"))));
        on("/v1/course/getLearnPage", O, r -> found(catalog.learnPage(r.user, r.base(), r), "learn page"));
        on("/v1/review/course/getLessonsByCourse", O, r -> catalog.lessonsByCourse(r.user, r.base(), course(r)));
        on("/v1/review/course/getLessonRoute", O, r -> catalog.lessonRoute(r.user, lesson(r)));
        on("/v1/customized/generateLessonStatus", O, r -> catalog.lessonItem(r.user, r.base(), lesson(r), r.user != null));
        on("/v1/dalvovel/level/list", O, r -> catalog.levelList(r.user, r.base()));
        on("/v1/smart-learning/recommend", O, r -> catalog.recommend(r.user, r.base(), r.str("levelSn")));
        on("/v1/smart-learning/lesson/detail", O, r -> catalog.lessonDetail(r.user, r.base(), lesson(r)));
        on("/v1/dalvovel/lesson/locked-preview", O, r -> catalog.lockedPreview(r.user, r.base(), lesson(r), firstProduct("VIP_PLUS")));
        // study rounds
        on("/v1/study/learnData", O, r -> catalog.learnData(r.user, r.base(), lesson(r), r.str("roundType")));
        on("/v1/study/exercises", O, r -> catalog.exercises(r.user, r.base(), lesson(r)));
        on("/v1/study/learnDetail", O, r -> catalog.learnDetail(r.user, lesson(r)));
        on("/v1/study/roundProcess", U, this::roundDone);
        on("/v1/study/roundResult", U, this::roundDone);
        // pay
        on("/v1/pay/upgradeProducts", O, this::upgradeProducts);
        on("/v1/pay/allAvailableProducts", O, r -> m("subscriptionId", catalog.pay.get("subscriptionId").getAsString(), "productList", products(r.str("productType"), null),
                "productConfigVersion", catalog.pay.get("productConfigVersion").getAsString()));
        on("/v1/pay/freeTrialProducts", O, this::freeTrialProducts);
        on("/v1/pay/generateOrder", U, this::generateOrder);
        on("/v1/pay/verifyPayment", U, this::verifyPayment);
        on("/v1/pay/reportAdjustEvent", O, r -> reported("adjustEvent", r));
        on("/v1/pay/reportAppConfig", O, r -> reported("appConfig", r));
        on("/v1/pay/profile", U, r -> payProfile(r.user));
        // reports, offline packages, files and pages
        on("/huatuo/v1/app/collect", P, r -> reportFile("apm", r));
        on("/topics/na", P, r -> reportFile("business", r));
        on("/rest/gw/offline-admin/api/preload/h5/static/config", P, r -> Raw.json(gson.toJson(m("code", 200, "msg", "success",
                "data", cfg("offline").getAsJsonArray("whitelist")))));
        on("/rest/gw/offline-admin/api/preload/h5/static/source", P, this::offlineSource);
        on("/offline/", P, this::offlineZip);
        on("/upload", P, this::upload);
        on("/upload/getToken", P, this::uploadToken);
        on("/" + BUCKET + "/", P, this::storagePut);
        on("/upload/uploadComplete", P, this::uploadComplete);
        on("/files/", P, this::file);
        on("/web/", P, this::web);
        on("/classroom/lesson", P, r -> page(lessonPage(lesson(r), false)));
        on("/classroom/report", P, r -> page(lessonPage(lesson(r), true)));
        // dev
        on("/dev/sms", P, this::devSms);
        on("/dev/version", P, r -> {
            cfg("version").addProperty("latestVersion", r.str("latestVersion"));
            return cfg("version");
        });
        on("/dev/vip", P, this::devVip);
        on("/dev/pay/confirm", P, r -> {
            Store.Order o = store.orders.get(r.str("orderNo"));
            if (o == null) throw new Fail(40041, "unknown order");
            o.paid = true;
            return m("orderNo", o.orderNo, "paid", true);
        });
        on("/dev/clock", P, r -> {
            store.advanceClock(r.num("seconds", 0) * 1000);
            return m("now", store.now());
        });
        on("/dev/reset", P, r -> {
            store.reset();
            return m("success", true);
        });
        on("/dev/reports", P, r -> store.reports.stream().filter(x -> r.str("kind") == null || r.str("kind").equals(x.get("kind"))).toList());
        on("/dev/users", P, r -> store.users.values().stream().map(u -> m("userId", u.id, "userName", u.name, "phone", u.phone,
                "dialCode", u.dialCode, "registerType", u.registerType, "needOnboarding", u.needOnboarding, "vip", u.isVip(store.now()))).toList());
    }

    private static <T> T found(T value, String what) {
        if (value == null) throw new Fail(40400, what + " not found");
        return value;
    }

    private Catalog.Lesson lesson(Req r) {
        return found(catalog.lesson(r), "lesson");
    }

    private Catalog.Course course(Req r) {
        return found(catalog.coursesBySn.get(r.str("courseSn", r.str("courseCode"))), "course");
    }

    // ---------------------------------------------------------------- accounts

    private Object loginMethods(Req r) {
        JsonObject login = cfg("login");
        String country = r.str("country", r.header("region"));
        country = country == null || country.isBlank() ? login.get("defaultCountry").getAsString() : country.trim().toUpperCase(Locale.ROOT);
        JsonObject methods = login.getAsJsonObject("methods");
        JsonElement list = methods.has(country) ? methods.get(country) : methods.get("default");
        return m("countryCode", country, "loginMethods", list, "phoneConfigs", login.getAsJsonArray("phoneConfigs"));
    }

    private Object sendCode(Req r) {
        String phone = r.str("phone", "").replaceAll("\\D", "");
        String dial = r.str("dialCode", "").replaceAll("\\D", "");
        if (phone.isEmpty() || dial.isEmpty()) throw new Fail(40000, "invalid phone number");
        JsonObject sms = cfg("sms");
        String key = Store.phoneKey(dial, phone);
        Store.Code c = store.codes.computeIfAbsent(key, k -> new Store.Code());
        long now = store.now();
        c.sends.removeIf(t -> now - t > 3_600_000L);
        if (c.sends.size() >= sms.get("maxSendsPerHour").getAsInt()) throw new Fail(40003, "too many requests");
        c.sends.add(now);
        c.code = store.digits(sms.get("codeLength").getAsInt());
        c.expiresAt = now + sms.get("ttlSeconds").getAsLong() * 1000;
        c.tries = 0;
        c.locked = false;
        store.report("sms", m("phone", phone, "dialCode", dial));
        return m("expireSeconds", sms.get("ttlSeconds").getAsLong());
    }

    /** Checks a code sent to the phone; a right code is used up. */
    private void checkCode(String dial, String phone, String code) {
        Store.Code c = store.codes.get(Store.phoneKey(dial, phone));
        if (c != null && c.locked) throw new Fail(40003, "too many attempts");
        if (c == null || c.code == null || store.now() > c.expiresAt) throw new Fail(40001, "code expired");
        if (!c.code.equals(code == null ? "" : code.trim())) {
            c.tries++;
            if (c.tries >= cfg("sms").get("maxTries").getAsInt()) {
                c.locked = true;
                c.code = null;
                throw new Fail(40003, "too many attempts");
            }
            throw new Fail(40002, "incorrect code");
        }
        c.code = null;
    }

    private Object smartLogin(Req r) {
        String dial = r.str("dialCode", "").replaceAll("\\D", ""), phone = r.str("phone", "").replaceAll("\\D", "");
        checkCode(dial, phone, r.str("verifyCode"));
        Store.User u = store.userByPhone(Store.phoneKey(dial, phone));
        boolean isNew = u == null;
        if (isNew) u = newUser("PHONE", null, null, dial, phone);
        return login(u, isNew);
    }

    private Object providerLogin(Req r, String provider, String token, String registerType) {
        if (token == null || token.isBlank()) throw new Fail(40010, provider + " token missing");
        Map<String, String> claims = jwtClaims(token);
        String subject = claims.getOrDefault("sub", token.trim());
        String identity = provider + ":" + subject;
        Store.User u = store.users.get(store.identities.get(identity));
        boolean isNew = u == null;
        if (isNew) {
            u = newUser(registerType, claims.get("name"), claims.get("picture"), null, null);
            store.identities.put(identity, u.id);
        }
        return login(u, isNew);
    }

    /** The claims of a JWT's payload (as Google's id token carries them), or none for an opaque token. */
    private Map<String, String> jwtClaims(String token) {
        Map<String, String> claims = new HashMap<>();
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) return claims;
        try {
            JsonObject o = gson.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
            for (String k : new String[]{"sub", "email", "name", "picture"}) if (o.has(k)) claims.put(k, o.get(k).getAsString());
        } catch (RuntimeException e) {
            claims.clear();
        }
        return claims;
    }

    private Object quickLogon(Req r) {
        String code = r.str("code");
        if (code == null || code.isBlank()) throw new Fail(40010, "kakao code missing");
        String type = r.str("targetType", "kakao");
        String identity = type + ":" + code.trim();
        Store.User u = store.users.get(store.identities.get(identity));
        if (u != null) return m("bindType", "LOGIN", "parentInfo", login(u, false), "needOnboarding", u.needOnboarding);
        String id = Long.toHexString(store.random.nextLong() & Long.MAX_VALUE);
        store.pendingQuickLogons.put(id, new String[]{identity, type});
        return m("bindType", "BIND_PHONE", "needOnboarding", true,
                "quickLogon", m("quickLogonId", id, "targetType", type, "sign", sign(id + "|" + type), "nickname", "Kakao user", "avatarUrl", null));
    }

    private Object bindPhoneAndLogon(Req r) {
        JsonObject q = r.obj("quickLogon");
        String id = q == null || !q.has("quickLogonId") ? null : q.get("quickLogonId").getAsString();
        String[] pending = id == null ? null : store.pendingQuickLogons.get(id);
        String signGiven = q == null || !q.has("sign") ? "" : q.get("sign").getAsString();
        if (pending == null || !sign(id + "|" + pending[1]).equals(signGiven)) throw new Fail(40020, "quick logon expired, please sign in again");
        String dial = r.str("dialCode", "").replaceAll("\\D", ""), phone = r.str("phone", "").replaceAll("\\D", "");
        checkCode(dial, phone, r.str("code"));
        Store.User u = store.userByPhone(Store.phoneKey(dial, phone));
        boolean isNew = u == null;
        if (isNew) u = newUser("KAKAO", q.has("nickname") && !q.get("nickname").isJsonNull() ? q.get("nickname").getAsString() : null, null, dial, phone);
        store.identities.put(pending[0], u.id);
        store.pendingQuickLogons.remove(id);
        return m("bindType", "BIND_PHONE", "parentInfo", login(u, isNew), "needOnboarding", u.needOnboarding);
    }

    private String sign(String s) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(signKey, "HmacSHA256"));
            return hex(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Store.User newUser(String registerType, String name, String avatar, String dial, String phone) {
        Store.User u = store.newUser();
        u.registerType = registerType;
        u.name = name;
        u.avatarUrl = avatar;
        u.dialCode = dial;
        u.phone = phone;
        u.weeklyGoal = cfg("user").get("weeklyGoal").getAsInt();
        String country = null;
        for (JsonElement e : cfg("login").getAsJsonArray("phoneConfigs")) {
            JsonObject pc = e.getAsJsonObject();
            if (dial != null && pc.get("dialCode").getAsString().replaceAll("\\D", "").equals(dial)) country = pc.get("countryCode").getAsString();
        }
        u.countryCode = country;
        return u;
    }

    private Map<String, Object> login(Store.User u, boolean isNew) {
        String token = store.issueToken(u);
        Map<String, Object> student = m("stuId", u.id, "name", userName(u), "avatar", u.avatarUrl, "birthday", u.birthday,
                "grade", "", "gradeLevel", "", "purposes", "", "sex", u.sex, "purposeLevel", "");
        return m("userToken", token, "userId", u.id, "phone", u.phone == null ? "" : u.phone, "userType", "PARENT",
                "country", u.countryCode == null ? "" : u.countryCode, "students", List.of(student),
                "vipInfo", m("isVip", u.isVip(store.now()), "memberType", memberType(u), "jumpUrl", catalog.payUrl()),
                "weeklyGoal", u.weeklyGoal, "isNewUser", isNew, "registerType", u.registerType, "needOnboarding", u.needOnboarding);
    }

    private String userName(Store.User u) {
        return u.name != null && !u.name.isBlank() ? u.name : cfg("user").get("defaultName").getAsString();
    }

    private String memberType(Store.User u) {
        long now = store.now();
        return u == null || !u.isVip(now) ? "FREE" : u.isVipPlus(now) ? "VIP_PLUS" : "VIP";
    }

    private Object updateFcmToken(Req r) {
        String userId = r.str("userId");
        if (userId != null && !userId.equals(r.user.id)) throw new Fail(40300, "user mismatch");
        r.user.fcmTokens.put(r.str("deviceId", ""), r.str("fcmToken", ""));
        store.report("fcmToken", r.json);
        return m("success", true);
    }

    private Object unbindFcmToken(Req r) {
        Store.User u = r.user != null ? r.user : store.users.get(r.str("userId"));
        if (u != null) u.fcmTokens.remove(r.str("deviceId", ""));
        store.report("fcmUnbind", r.json);
        return m("success", true);
    }

    private Object onboarding(Req r) {
        JsonObject ob = cfg("onboarding");
        List<Object> tabs = new ArrayList<>();
        for (JsonElement e : ob.getAsJsonArray("tabs")) {
            JsonObject t = e.getAsJsonObject();
            tabs.add(m("code", t.get("code").getAsString(), "icon", url(r.base(), t.get("icon").getAsString()), "route", t.get("route").getAsString(),
                    "title", t.get("title").getAsString(), "subtitle", t.get("subtitle").getAsString()));
        }
        return m("defaultTab", r.user.selectedTab != null ? r.user.selectedTab : ob.get("defaultTab").getAsString(),
                "defaultName", userName(r.user), "needOnboarding", r.user.needOnboarding, "tabs", tabs);
    }

    private Object completeOnboarding(Req r) {
        String name = r.str("userName", "").trim();
        if (name.isEmpty()) throw new Fail(40030, "name required");
        String tab = r.str("selectedTab", "");
        JsonObject chosen = null;
        for (JsonElement e : cfg("onboarding").getAsJsonArray("tabs")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(tab)) chosen = e.getAsJsonObject();
        }
        if (chosen == null) throw new Fail(40031, "unknown tab: " + tab);
        String birthday = r.str("birthday");
        if (birthday != null) checkBirthday(birthday);
        r.user.name = name;
        r.user.selectedTab = chosen.get("code").getAsString();
        r.user.birthday = birthday;
        r.user.needOnboarding = false;
        return m("jumpRoute", chosen.get("route").getAsString());
    }

    private void checkBirthday(String birthday) {
        try {
            LocalDate d = LocalDate.parse(birthday.trim());
            if (d.isAfter(store.today())) throw new Fail(40032, "birthday in the future");
        } catch (java.time.format.DateTimeParseException e) {
            throw new Fail(40032, "birthday must be yyyy-MM-dd");
        }
    }

    private Object profile(Store.User u, String base) {
        String cc = u.countryCode;
        JsonObject names = cfg("user").getAsJsonObject("countryNames");
        int completed = 0, words = 0;
        for (Catalog.Lesson l : catalog.lessons.values()) {
            if ("DONE".equals(catalog.status(u, l))) completed++;
            if (catalog.done(u, l).contains("WORDS")) words += l.words.size();
        }
        long days = Math.max(1, u.activeDays.size());
        return m("basicInfo", m("userId", u.id, "userName", userName(u), "avatarUrl", u.avatarUrl, "countryCode", cc,
                        "countryName", cc != null && names.has(cc) ? names.get(cc).getAsString() : cc, "flag", flag(cc),
                        "joinedDays", joinedDays(u), "birthday", u.birthday, "sex", u.sex),
                "studyReport", m("appOpenDays", u.activeDays.size(), "completedCourses", completed, "learnedWords", words,
                        "averageStudyTimeSeconds", u.studySeconds / days),
                "vipInfo", m("NORMAL", m("isVip", u.isVip(store.now()), "memberType", memberType(u), "validUntilDate", validUntil(u))));
    }

    private long joinedDays(Store.User u) {
        LocalDate joined = java.time.Instant.ofEpochMilli(u.createdAt).atZone(java.time.ZoneOffset.UTC).toLocalDate();
        return ChronoUnit.DAYS.between(joined, store.today()) + 1;
    }

    private String validUntil(Store.User u) {
        if (!u.isVip(store.now()) || u.vipUntil == 0) return null;
        return java.time.Instant.ofEpochMilli(u.vipUntil).atZone(java.time.ZoneOffset.UTC).toLocalDate().toString();
    }

    private static String flag(String cc) {
        if (cc == null || !cc.matches("[A-Z]{2}")) return null;
        return new String(Character.toChars(0x1F1E6 + cc.charAt(0) - 'A')) + new String(Character.toChars(0x1F1E6 + cc.charAt(1) - 'A'));
    }

    private Object editProfile(Req r) {
        Store.User u = r.user;
        String name = r.str("userName"), cc = r.str("countryCode"), birthday = r.str("birthday"), avatar = r.str("avatarUrl");
        Long sex = r.str("sex") == null ? null : r.num("sex", -1);
        if (name != null && (name.isBlank() || name.trim().length() > 30)) throw new Fail(40032, "name must be 1 to 30 characters");
        if (cc != null && !cc.trim().toUpperCase(Locale.ROOT).matches("[A-Z]{2}")) throw new Fail(40032, "country code must be two letters");
        if (sex != null && (sex < 0 || sex > 2)) throw new Fail(40032, "sex must be 0, 1 or 2");
        if (birthday != null) checkBirthday(birthday);
        if (name != null) u.name = name.trim();
        if (cc != null) u.countryCode = cc.trim().toUpperCase(Locale.ROOT);
        if (sex != null) u.sex = sex.intValue();
        if (birthday != null) u.birthday = birthday.trim();
        if (avatar != null) u.avatarUrl = avatar.trim();
        return m("success", true);
    }

    // ---------------------------------------------------------------- app: version, usage, home, chat

    private Object versionStatus(Req r) {
        JsonObject v = cfg("version");
        String client = r.header("v-appV");
        boolean known = client != null && client.matches("\\d+(\\.\\d+)*.*");
        String latest = v.get("latestVersion").getAsString();
        return m("alertStatus", known && compareVersions(client, latest) < 0,
                "forceStatus", known && compareVersions(client, v.get("minVersion").getAsString()) < 0,
                "latestVersion", latest, "updateUrl", url(r.base(), v.get("updateUrl").getAsString()),
                "updateButton", v.get("updateButton").getAsString(), "updateContent", v.get("updateContent").getAsString(),
                "updateTitle", v.get("updateTitle").getAsString());
    }

    /** The bootstrap with each speech key encrypted, as the app decrypts it, under the key its encryptKeyId names. */
    private JsonObject bootstrap() throws Exception {
        JsonObject out = cfg("bootstrap").deepCopy();
        for (String part : new String[]{"tts", "asr"}) {
            JsonObject conf = out.getAsJsonObject(part);
            if (conf == null || !conf.has("subscriptionKey")) continue;
            byte[] key = Base64.getDecoder().decode(cfg("bootstrapKeys").get(conf.get("encryptKeyId").getAsString()).getAsString());
            byte[] iv = new byte[12];
            store.random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(conf.get("subscriptionKey").getAsString().getBytes(StandardCharsets.UTF_8));
            byte[] payload = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, payload, iv.length, sealed.length);
            conf.addProperty("subscriptionKey", Base64.getEncoder().encodeToString(payload));
        }
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.].*$", "").split("\\."), y = b.replaceAll("[^0-9.].*$", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private long freeLimit(String bizCode) {
        JsonObject limits = cfg("usage").getAsJsonObject("freeSecondsPerDay");
        return (limits.has(bizCode) ? limits.get(bizCode) : limits.get("default")).getAsLong();
    }

    private Map<String, Object> usageSummary(Store.User u, String bizCode) {
        long used = store.usage.getOrDefault(u.id + "|" + bizCode + "|" + store.today(), 0L);
        if (u.isVip(store.now())) {
            return m("bizCode", bizCode, "memberType", memberType(u), "usedSeconds", used, "canContinue", true);
        }
        long limit = freeLimit(bizCode), remain = Math.max(0, limit - used);
        return m("bizCode", bizCode, "memberType", "FREE", "limitSeconds", limit, "usedSeconds", used, "remainSeconds", remain, "canContinue", remain > 0);
    }

    private Object usageReport(Req r) {
        String bizCode = r.str("bizCode", "default"), session = r.str("sessionId", ""), resource = r.str("resourceId", "");
        long total = Math.max(0, r.num("totalSeconds", r.num("sessionSeconds", 0)));
        String sessionKey = r.user.id + "|" + session;
        long before = store.sessions.getOrDefault(sessionKey, 0L);
        // totalSeconds is the session's running total: only what it adds since the last report counts.
        long delta = Math.max(0, total - before);
        store.sessions.put(sessionKey, Math.max(before, total));
        store.usage.merge(r.user.id + "|" + bizCode + "|" + store.today(), delta, Long::sum);
        long resourceTotal = store.resources.merge(r.user.id + "|" + resource, delta, Long::sum);
        r.user.studySeconds += delta;
        Map<String, Object> out = usageSummary(r.user, bizCode);
        out.put("acceptedDeltaSeconds", delta);
        out.put("sessionTotalSeconds", Math.max(before, total));
        out.put("resourceTotalSeconds", resourceTotal);
        return out;
    }

    private Object homeIndex(Req r) {
        Store.User u = r.user;
        String base = r.base();
        int limit = (int) Math.max(1, r.num("cardLimit", 3));
        List<Catalog.Lesson> ordered = new ArrayList<>();
        for (Catalog.Course c : catalog.smartLevels()) ordered.addAll(catalog.lessonsOf(c));
        for (Catalog.Course c : catalog.data.courses) if (!catalog.smartLevels().contains(c)) ordered.addAll(catalog.lessonsOf(c));
        List<Catalog.Lesson> picks = new ArrayList<>();
        // Unlocked lessons not done come first, then the locked ones the user can unlock.
        for (boolean lockedPass : new boolean[]{false, true}) {
            for (Catalog.Lesson l : ordered) {
                if (picks.size() < limit && catalog.locked(u, l) == lockedPass && !"DONE".equals(catalog.status(u, l))) picks.add(l);
            }
        }
        List<Object> cards = new ArrayList<>();
        for (Catalog.Lesson l : picks) {
            boolean locked = catalog.locked(u, l);
            Catalog.CourseType type = catalog.courseType(l.course.typeCode);
            cards.add(m("cardId", "H" + l.id, "courseType", type != null && type.smart ? "DALVOVEL" : l.course.typeCode, "courseSn", l.course.sn,
                    "lessonSn", l.sn, "coverUrl", catalog.cover(base, l), "levelCode", l.course.level, "topicCode", l.unit.code, "lessonId", l.id,
                    "displayTitle", l.title, "displayTitleLocalized", l.titleLocal, "words", catalog.words(l), "sentences", catalog.sentences(l),
                    "learningStatus", catalog.status(u, l), "locked", locked,
                    "action", m("type", locked ? "PAY" : "CLASSROOM", "label", locked ? "Unlock" : "Start", "url", locked ? catalog.payUrl() : catalog.classroomUrl(base, l)),
                    "guideText", catalog.guide(l)));
        }
        LocalDate today = store.today();
        int week = today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR), year = today.get(IsoFields.WEEK_BASED_YEAR);
        int practiced = (int) u.practiceDays.stream().filter(d -> d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == week && d.get(IsoFields.WEEK_BASED_YEAR) == year).count();
        @SuppressWarnings("unchecked")
        Map<String, Object> profile = (Map<String, Object>) profile(u, base);
        JsonObject chat = cfg("chat");
        String greeting = chat.get("greeting").getAsString().replace("{name}", userName(u));
        return m("profile", m("basicInfo", profile.get("basicInfo"), "studyReport", profile.get("studyReport"),
                        "membership", m("type", memberType(u), "currentStatus", u.isVip(store.now()) ? "ACTIVE" : "FREE", "validUntilDate", validUntil(u))),
                "tabDecision", m("defaultTab", u.selectedTab, "abTest", false),
                "weeklyGoal", m("practicedDays", practiced, "goal", u.weeklyGoal, "remainingDays", Math.max(0, u.weeklyGoal - practiced), "targetReached", practiced >= u.weeklyGoal),
                "digitalHuman", m("enabled", true, "sceneCode", chat.get("sceneCode").getAsString(), "text", greeting,
                        "tts", m("enabled", true, "voiceCode", catalog.app.getAsJsonObject("bootstrap").getAsJsonObject("tts").get("voiceCode").getAsString(), "speakText", greeting)),
                "recommendSection", m("title", "Recommended for you", "showIndicator", cards.size() > 1, "cards", cards));
    }

    private Object chat(Req r) {
        String text = r.str("content", "").trim();
        if (text.isEmpty()) throw new Fail(40050, "message is empty");
        JsonObject chat = cfg("chat");
        String reply = null;
        String lower = text.toLowerCase(Locale.ROOT);
        for (JsonElement e : chat.getAsJsonArray("rules")) {
            for (JsonElement k : e.getAsJsonObject().getAsJsonArray("keywords")) {
                if (reply == null && lower.matches("(?s).*\\b" + java.util.regex.Pattern.quote(k.getAsString()) + "\\b.*")) {
                    reply = e.getAsJsonObject().get("reply").getAsString();
                }
            }
        }
        if (reply == null) reply = chat.get("fallback").getAsString();
        reply = reply.replace("{name}", userName(r.user)).replace("{text}", text).replace("{words}", String.valueOf(text.split("\\s+").length));
        String session = r.str("sessionId");
        if (session == null || session.isBlank() || !r.user.id.equals(store.chatSessions.get(session))) {
            session = "S" + Long.toHexString(store.random.nextLong() & Long.MAX_VALUE);
            store.chatSessions.put(session, r.user.id);
        }
        return m("messageId", "M" + Long.toHexString(store.random.nextLong() & Long.MAX_VALUE), "sessionId", session,
                "clientMessageId", r.str("clientMessageId"), "reply", m("text", reply), "contents", List.of(m("type", "text", "text", reply)));
    }

    // ---------------------------------------------------------------- study rounds

    private Object roundDone(Req r) {
        Catalog.Lesson l = lesson(r);
        if (catalog.locked(r.user, l)) throw new Fail(40300, "lesson locked");
        String round = r.str("roundType", "").trim().toUpperCase(Locale.ROOT);
        if (round.isEmpty()) throw new Fail(40060, "roundType missing");
        r.user.rounds.computeIfAbsent(l.id, k -> new LinkedHashSet<>()).add(round);
        r.user.lastLearned.put(l.id, store.now());
        r.user.practiceDays.add(store.today());
        Double acc = r.dbl("accuracyRate");
        if (acc != null) r.user.accuracy.put(l.id, acc);
        long speaking = r.num("speakingTime", 0);
        if (speaking > 0) r.user.studySeconds += speaking;
        return m("success", true);
    }

    // ---------------------------------------------------------------- pay

    private List<Map<String, Object>> products(String platform, String productType) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : catalog.pay.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (platform != null && !platform.isBlank() && p.has("platform") && !p.get("platform").getAsString().equalsIgnoreCase(platform)) continue;
            if (productType != null && !p.get("productType").getAsString().equals(productType)) continue;
            @SuppressWarnings("unchecked")
            Map<String, Object> map = gson.fromJson(p, Map.class);
            map.remove("platform");
            map.put("productId", p.get("productId").getAsInt());
            if (p.has("periodCount")) map.put("periodCount", p.get("periodCount").getAsInt());
            if (p.has("packageSkuId")) map.put("packageSkuId", p.get("packageSkuId").getAsInt());
            list.add(map);
        }
        return list;
    }

    private Map<String, Object> firstProduct(String productType) {
        List<Map<String, Object>> list = products(null, productType);
        return list.isEmpty() ? null : list.get(0);
    }

    private String subscriptionId(Store.User u) {
        if (u == null) return null;
        String id = null;
        for (Store.Order o : store.orders.values()) if (o.userId.equals(u.id) && "PAID".equals(o.status)) id = o.orderNo;
        return id;
    }

    private Object upgradeProducts(Req r) {
        String platform = r.str("productType");
        return m("subscriptionId", catalog.pay.get("subscriptionId").getAsString(), "currentStatus", memberType(r.user),
                "vipList", products(platform, "VIP"), "vipPlusList", products(platform, "VIP_PLUS"),
                "rightsList", catalog.pay.getAsJsonArray("rights"), "productConfigVersion", catalog.pay.get("productConfigVersion").getAsString(),
                "otherPlatformSubscription", false);
    }

    private Object freeTrialProducts(Req r) {
        JsonObject trial = catalog.pay.getAsJsonObject("trial");
        Map<String, Object> trialProduct = null;
        for (Map<String, Object> p : products(r.str("productType"), null)) {
            if (p.get("productId").equals(trial.get("productId").getAsInt())) trialProduct = p;
        }
        Store.User u = r.user;
        boolean eligible = trialProduct != null && (u == null || !u.isVip(store.now()) && !u.trialUsed && subscriptionId(u) == null);
        return m("subscriptionId", catalog.pay.get("subscriptionId").getAsString(), "currentStatus", memberType(u),
                "trialInfo", m("eligible", eligible, "displayOrientation", trial.get("displayOrientation").getAsString(),
                        "trialDays", trial.get("trialDays").getAsInt(), "planType", trial.get("planType").getAsString(), "trialProduct", trialProduct),
                "productList", products(r.str("productType"), null), "productConfigVersion", catalog.pay.get("productConfigVersion").getAsString());
    }

    private Object generateOrder(Req r) {
        String pid = r.str("productId"), platformId = r.str("platformProductId");
        JsonObject product = null;
        for (JsonElement e : catalog.pay.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("productId").getAsString().equals(pid) || p.get("platformProductId").getAsString().equals(pid)
                    || p.get("platformProductId").getAsString().equals(platformId)) product = p;
        }
        if (product == null) throw new Fail(40040, "unknown product");
        Store.Order o = new Store.Order();
        o.orderNo = "EO" + store.now() + store.digits(4);
        o.userId = r.user.id;
        o.productId = product.get("productId").getAsInt();
        o.platformProductId = product.get("platformProductId").getAsString();
        o.createdAt = store.now();
        o.accountToken = hex(sha256(("account|" + r.user.id).getBytes(StandardCharsets.UTF_8))).substring(0, 32);
        store.orders.put(o.orderNo, o);
        return m("orderNo", o.orderNo, "accountToken", o.accountToken, "timestamp", o.createdAt);
    }

    private Object verifyPayment(Req r) {
        Store.Order o = store.orders.get(r.str("orderNo"));
        if (o == null || !o.userId.equals(r.user.id)) throw new Fail(40041, "unknown order");
        store.report("verifyPayment", r.json);
        // The store can't be asked here, so only an order a test confirmed (dev/pay/confirm) counts as paid.
        if (!o.paid) return m("paymentStatus", "PENDING");
        if (!"PAID".equals(o.status)) {
            o.status = "PAID";
            JsonObject product = null;
            for (JsonElement e : catalog.pay.getAsJsonArray("products")) if (e.getAsJsonObject().get("productId").getAsInt() == o.productId) product = e.getAsJsonObject();
            String unit = product != null && product.has("periodUnit") ? product.get("periodUnit").getAsString() : "MONTH";
            JsonObject vipDays = catalog.pay.getAsJsonObject("vipDays");
            long days = (vipDays.has(unit) ? vipDays.get(unit).getAsLong() : 31) * (product != null && product.has("periodCount") ? product.get("periodCount").getAsLong() : 1);
            grantVip(r.user, product != null && "VIP_PLUS".equals(product.get("productType").getAsString()), days);
        }
        return m("paymentStatus", "SUCCESS");
    }

    private void grantVip(Store.User u, boolean plus, long days) {
        long from = Math.max(store.now(), u.vipUntil);
        u.vip = true;
        u.vipPlus = u.vipPlus || plus;
        u.trialUsed = true;
        u.vipUntil = days > 0 ? from + days * 86_400_000L : 0;
    }

    private Object payProfile(Store.User u) {
        boolean vip = u.isVip(store.now()), plus = u.isVipPlus(store.now());
        Map<String, Object> detail = m("isVip", vip, "memberType", memberType(u), "validUntilDate", validUntil(u));
        return m("isVip", vip, "isVipPlus", plus, "basicInfo", m("userId", u.id, "userName", userName(u), "avatarUrl", u.avatarUrl),
                "vipInfo", plus ? null : detail, "vipPlusInfo", plus ? detail : null, "currentStatus", memberType(u));
    }

    private Object reported(String kind, Req r) {
        store.report(kind, r.json);
        return m("success", true);
    }

    // ---------------------------------------------------------------- reports, offline packages, files, pages

    private Object reportFile(String kind, Req r) {
        Req.Part part = r.filePart();
        if (part == null) throw new Fail(40070, "file part missing");
        String text = new String(part.data, StandardCharsets.UTF_8);
        long lines = text.isEmpty() ? 0 : text.split("\n").length;
        store.report(kind, m("key", r.header("VTrace-Only-Key"), "filename", part.filename, "size", part.data.length, "lines", lines));
        return Raw.json(gson.toJson(m("code", 200, "msg", "success", "success", true, "data", m("size", part.data.length, "lines", lines))));
    }

    private Object offlineSource(Req r) {
        TreeMap<String, String> params = new TreeMap<>(r.query);
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        if (sign == null || !sign.equals(hex(md5(signed.toString().getBytes(StandardCharsets.UTF_8))))) {
            return Raw.json(gson.toJson(m("code", 40100, "msg", "sign error", "data", "")));
        }
        String projectId = params.get("projectId");
        for (JsonElement e : cfg("offline").getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("projectId").getAsString().equals(projectId)) continue;
            int clientVersion;
            try {
                clientVersion = Integer.parseInt(params.getOrDefault("version", "0"));
            } catch (NumberFormatException ex) {
                clientVersion = 0;
            }
            if (clientVersion >= p.get("version").getAsInt()) continue;
            byte[] zip = zip(projectId, p.get("version").getAsString());
            return Raw.json(gson.toJson(m("code", 200, "msg", "success", "data", m("projectId", projectId, "version", p.get("version").getAsInt(),
                    "full_zip_url", r.base() + "offline/" + projectId + ".zip?version=" + p.get("version"), "md5", hex(md5(zip))))));
        }
        return Raw.json(gson.toJson(m("code", 40400, "msg", "no newer package", "data", "")));
    }

    private Object offlineZip(Req r) throws Exception {
        String name = r.path.substring("/offline/".length());
        if (name.endsWith(".patch")) {
            byte[] from = zip(name.substring(0, name.length() - 6), r.query.get("from"));
            byte[] to = zip(name.substring(0, name.length() - 6), r.query.get("version"));
            if (from == null || to == null) throw new Fail(40400, "not found");
            ByteArrayOutputStream patch = new ByteArrayOutputStream();
            Diff.diff(from, to, patch);
            return new Raw(200, "application/octet-stream", patch.toByteArray());
        }
        if (!name.endsWith(".zip")) throw new Fail(40400, "not found");
        byte[] zip = zip(name.substring(0, name.length() - 4), r.query.get("version"));
        return zip == null ? new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)) : new Raw(200, "application/zip", zip);
    }

    /** The project's folder from the data folder (of the given version, else the first), zipped (the same bytes each time, so its MD5 holds). */
    private byte[] zip(String projectId, String version) {
        for (JsonElement e : cfg("offline").getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("projectId").getAsString().equals(projectId)) continue;
            if (version != null && !p.get("version").getAsString().equals(version)) continue;
            Path root = catalog.dir.resolve(p.get("dir").getAsString());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(root)) {
                for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                    ZipEntry entry = new ZipEntry(root.relativize(f).toString().replace('\\', '/'));
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(Files.readAllBytes(f));
                    zip.closeEntry();
                }
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            return bytes.toByteArray();
        }
        return null;
    }

    private Object upload(Req r) throws IOException {
        Req.Part part = r.filePart();
        byte[] data = part != null ? part.data : r.body;
        if (data.length == 0) throw new Fail(40070, "empty upload");
        String filename = part != null && part.filename != null ? part.filename : r.str("filename", "upload.bin");
        String key = r.str("key");
        if (key == null || key.isBlank() || key.contains("..")) key = "u" + store.now() + store.digits(4) + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        Store.Upload up = new Store.Upload();
        up.file = store.uploadDir().resolve(key.replaceAll("[^A-Za-z0-9._-]", "_"));
        Files.write(up.file, data);
        up.filename = filename;
        String ct = part != null ? part.contentType : r.header("Content-Type");
        up.contentType = ct == null || ct.startsWith("multipart/") || ct.startsWith("application/json") ? guessType(filename) : ct;
        store.uploads.put(key, up);
        String url = r.base() + "files/" + URLEncoder.encode(key, StandardCharsets.UTF_8).replace("%2F", "/");
        return m("key", key, "url", url, "size", data.length, "contentType", up.contentType);
    }

    private static final String BUCKET = "oss-uploads";

    private String base64Json(Object value) {
        return Base64.getEncoder().encodeToString(gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** A storage grant: fresh keys for the named files, and credentials that may put only those keys. */
    private Object uploadToken(Req r) {
        if (!r.json.has("keys") || !r.json.get("keys").isJsonArray() || r.json.getAsJsonArray("keys").isEmpty()) throw new Fail(40072, "keys required");
        Map<String, String> keys = new LinkedHashMap<>();
        for (JsonElement name : r.json.getAsJsonArray("keys")) {
            keys.put(name.getAsString(), "u" + store.now() + store.digits(4) + "-" + name.getAsString().replaceAll("[^A-Za-z0-9._-]", "_"));
        }
        String keyId = "dev" + store.digits(12);
        String sts = base64Json(m("accessKeyId", keyId, "accessKeySecret", store.digits(16), "securityToken", store.digits(16)));
        String base = r.base();
        String accessToken = base64Json(m("cloud", "oss", "token", sts, "bucket", BUCKET, "endpoint", base.substring(0, base.length() - 1)));
        Set<String> granted = new HashSet<>(keys.values());
        store.uploadGrants.put(keyId, granted);
        store.uploadGrants.put(accessToken, granted);
        return m("accessToken", accessToken, "keys", keys);
    }

    private Object storagePut(Req r) throws IOException {
        String key = java.net.URLDecoder.decode(r.path.substring(BUCKET.length() + 2), StandardCharsets.UTF_8);
        String auth = r.header("Authorization");
        // Only the access key id between "OSS " and the colon is read and looked up among the
        // grants; the signature after the colon and any security token header are never checked,
        // whereas the OSS service recomputes the signature from the key secret and rejects a put
        // whose signature does not match.
        String keyId = auth != null && auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : null;
        Set<String> granted = keyId == null ? null : store.uploadGrants.get(keyId);
        if (!"PUT".equals(r.method) || granted == null || !granted.contains(key)) {
            // The denial body carries only the error code, whereas the OSS service's error XML
            // also holds a message and a request id.
            return new Raw(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
        }
        Store.Upload up = new Store.Upload();
        up.file = store.uploadDir().resolve(key);
        Files.write(up.file, r.body);
        up.filename = key;
        String ct = r.header("Content-Type");
        up.contentType = ct == null || ct.startsWith("application/octet-stream") ? guessType(key) : ct;
        store.uploads.put(key, up);
        // The success answer sets no header but the content type, whereas the OSS service's put
        // answer also returns the stored object's ETag and a request id.
        return new Raw(200, "application/xml", new byte[0]);
    }

    private Object uploadComplete(Req r) {
        Set<String> granted = store.uploadGrants.get(r.str("accessToken"));
        if (granted == null) throw new Fail(40073, "unknown access token");
        Map<String, String> urls = new LinkedHashMap<>();
        for (JsonElement k : r.json.has("keys") ? r.json.getAsJsonArray("keys") : new com.google.gson.JsonArray()) {
            String key = k.getAsString();
            if (!granted.contains(key) || !store.uploads.containsKey(key)) throw new Fail(40071, "not uploaded: " + key);
            urls.put(key, r.base() + "files/" + key);
        }
        return urls;
    }

    private Object file(Req r) throws IOException {
        String key = java.net.URLDecoder.decode(r.path.substring("/files/".length()), StandardCharsets.UTF_8);
        Store.Upload up = store.uploads.get(key);
        if (up == null || !Files.exists(up.file)) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, up.contentType, Files.readAllBytes(up.file));
    }

    private Object web(Req r) throws IOException {
        Path root = catalog.dir.resolve("web").normalize();
        Path f = root.resolve(java.net.URLDecoder.decode(r.path.substring("/web/".length()), StandardCharsets.UTF_8)).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        return new Raw(200, guessType(f.getFileName().toString()), Files.readAllBytes(f));
    }

    private static String guessType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".js")) return "application/javascript";
        if (n.endsWith(".css")) return "text/css";
        if (n.endsWith(".json")) return "application/json";
        if (n.endsWith(".txt") || n.endsWith(".log")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static Raw page(String html) {
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The lesson's web page (classroom) or its report page, made from the lesson's data. */
    private String lessonPage(Catalog.Lesson l, boolean report) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(l.title)).append("</title></head><body><h1>").append(esc(report ? "Report: " + l.title : l.title)).append("</h1><p>")
                .append(esc(l.topic)).append("</p><img src=\"/web/img/placeholder.png\" alt=\"\"><h2>Words</h2><ul>");
        for (Catalog.Word w : l.words) sb.append("<li>").append(esc(w.word)).append(" (").append(esc(w.pos)).append(") - ").append(esc(w.translation)).append("</li>");
        sb.append("</ul><h2>Sentences</h2><ul>");
        for (Catalog.Sentence s : l.sentences) sb.append("<li>").append(esc(s.text)).append("<br><small>").append(esc(s.translation)).append("</small></li>");
        sb.append("</ul>");
        if (report) sb.append("<p>Rounds: ").append(esc(String.join(", ", catalog.data.rounds))).append("</p>");
        return sb.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- dev

    private Object devSms(Req r) {
        String phone = r.str("phone", "").replaceAll("\\D", "");
        String dial = r.str("dialCode", "").replaceAll("\\D", "");
        for (Map.Entry<String, Store.Code> e : store.codes.entrySet()) {
            String key = e.getKey();
            boolean match = dial.isEmpty() ? key.endsWith("-" + phone) : key.equals(Store.phoneKey(dial, phone));
            if (match && e.getValue().code != null) {
                return m("dialCode", key.substring(0, key.indexOf('-')), "phone", phone, "code", e.getValue().code,
                        "expiresAt", e.getValue().expiresAt, "expired", store.now() > e.getValue().expiresAt);
            }
        }
        throw new Fail(40400, "no code sent to " + phone);
    }

    private Object devVip(Req r) {
        Store.User u = store.users.get(r.str("userId"));
        if (u == null && r.str("phone") != null) {
            String phone = r.str("phone").replaceAll("\\D", "");
            for (Store.User x : store.users.values()) if (phone.equals(x.phone)) u = x;
        }
        if (u == null) u = store.userForToken(token(r.header("Authorization")));
        if (u == null) throw new Fail(40400, "user not found");
        if (Boolean.FALSE.equals(r.bool("vip"))) {
            u.vip = false;
            u.vipPlus = false;
            u.vipUntil = 0;
        } else {
            u.vip = false;
            u.vipPlus = false;
            grantVip(u, Boolean.TRUE.equals(r.bool("plus")), r.num("days", 0));
        }
        return m("userId", u.id, "vip", u.isVip(store.now()), "vipPlus", u.isVipPlus(store.now()), "validUntilDate", validUntil(u));
    }

    // ---------------------------------------------------------------- small helpers

    private static byte[] md5(byte[] b) {
        return digest("MD5", b);
    }

    private static byte[] sha256(byte[] b) {
        return digest("SHA-256", b);
    }

    private static byte[] digest(String alg, byte[] b) {
        try {
            return MessageDigest.getInstance(alg).digest(b);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
