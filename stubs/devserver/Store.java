// Part of the backend replacement server (stands in for the app's own backend, see BackendServer): the in-memory
// state - users, tokens, provider identities, verification codes, usage, lesson progress, orders, uploads and the
// reports the app sent - and the server's clock, which a test may move forward.
package devserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {
    static final class User {
        final String id;
        final long createdAt;
        String phone, dialCode, name, avatarUrl, countryCode, birthday, registerType, firebaseAppInstanceId;
        int sex;
        int weeklyGoal;
        boolean needOnboarding = true;
        String selectedTab;
        boolean vip, vipPlus, trialUsed;
        long vipUntil;
        long studySeconds;
        final Set<LocalDate> activeDays = new LinkedHashSet<>();
        final Set<LocalDate> practiceDays = new LinkedHashSet<>();
        final Map<String, String> fcmTokens = new LinkedHashMap<>();
        /** lessonId -> round types done (WORDS, SENTENCES, EXERCISES...). */
        final Map<Long, Set<String>> rounds = new HashMap<>();
        /** lessonId -> last accuracy reported for the lesson's exercises. */
        final Map<Long, Double> accuracy = new HashMap<>();
        final Map<Long, Long> lastLearned = new HashMap<>();
        /** lessonId -> when the lesson's generation was first asked for. */
        final Map<Long, Long> generation = new HashMap<>();
        /** Selections the user made on the learn pages, e.g. "LEARN.courseType" -> "COURSE_365". */
        final Map<String, String> selections = new HashMap<>();

        User(String id, long createdAt) {
            this.id = id;
            this.createdAt = createdAt;
        }

        boolean isVip(long now) {
            return (vip || vipPlus) && (vipUntil == 0 || vipUntil > now);
        }

        boolean isVipPlus(long now) {
            return vipPlus && (vipUntil == 0 || vipUntil > now);
        }
    }

    static final class Code {
        String code;
        long expiresAt;
        int tries;
        boolean locked;
        final List<Long> sends = new ArrayList<>();
    }

    static final class Order {
        String orderNo, userId, platformProductId, accountToken;
        int productId;
        long createdAt;
        /** Set only by a test's own call (POST /dev/pay/confirm); nothing else marks an order paid. */
        boolean paid;
        String status = "CREATED";
    }

    static final class Upload {
        Path file;
        String contentType, filename;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** "provider:subject" -> userId. */
    final Map<String, String> identities = new HashMap<>();
    /** quickLogonId -> "provider:subject" waiting for a phone to be bound. */
    final Map<String, String[]> pendingQuickLogons = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** userId|bizCode|day -> seconds used. */
    final Map<String, Long> usage = new HashMap<>();
    /** sessionId -> last total seconds reported in it. */
    final Map<String, Long> sessions = new HashMap<>();
    /** userId|resourceId -> seconds. */
    final Map<String, Long> resources = new HashMap<>();
    final Map<String, String> chatSessions = new HashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** Storage access key id, and the access token it came in -> the keys it may put. */
    final Map<String, java.util.Set<String>> uploadGrants = new HashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private long nextUserId = 100001;
    private Path uploadDir;

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    void advanceClock(long millis) {
        clockOffset += Math.max(0, millis);
    }

    LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneOffset.UTC).toLocalDate();
    }

    User newUser() {
        User u = new User(String.valueOf(nextUserId++), now());
        users.put(u.id, u);
        return u;
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
        tokens.put(token, u.id);
        return token;
    }

    User userForToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    void removeUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(u.id::equals);
        identities.values().removeIf(u.id::equals);
    }

    User userByPhone(String phoneKey) {
        for (User u : users.values()) if (phoneKey.equals(phoneKey(u.dialCode, u.phone))) return u;
        return null;
    }

    static String phoneKey(String dialCode, String phone) {
        String d = dialCode == null ? "" : dialCode.replaceAll("\\D", "");
        String p = phone == null ? "" : phone.replaceAll("\\D", "");
        return d + "-" + p;
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    void report(String kind, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("kind", kind);
        r.put("time", now());
        r.put("data", data);
        reports.add(r);
        if (reports.size() > 500) reports.remove(0);
    }

    Path uploadDir() throws IOException {
        if (uploadDir == null) uploadDir = Files.createTempDirectory("devserver-uploads");
        return uploadDir;
    }

    void reset() {
        users.clear();
        tokens.clear();
        identities.clear();
        pendingQuickLogons.clear();
        codes.clear();
        orders.clear();
        usage.clear();
        sessions.clear();
        resources.clear();
        chatSessions.clear();
        reports.clear();
        clockOffset = 0;
    }
}
