// Part of the backend replacement server (stands in for the app's own backend, see BackendServer): the course,
// lesson, radio and product data read from the data folder, and the lesson answers built from it and from a user's
// progress - learn page, course content, overviews, lesson lists and routes, generated-lesson status, smart-learning
// levels/lessons/locked previews, study rounds and exercises.
package devserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalog {
    static final class CourseType { String code, name, title, subTitle, category, coverImg; boolean smart; }
    static final class Unit { String code, name, topic; List<Long> lessons = new ArrayList<>(); }
    static final class Course { String sn, typeCode, name, level, abilities, img; List<Unit> units = new ArrayList<>(); }
    static final class Word { String word, translation, pos, image; }
    static final class Sentence { String text, translation, image; }
    static final class Lesson {
        long id;
        String sn, title, titleLocal, topic, cover, guide;
        boolean free;
        Integer generateSeconds;
        List<Word> words = new ArrayList<>();
        List<Sentence> sentences = new ArrayList<>();
        transient Course course;
        transient Unit unit;
        transient int unitIndex, lessonIndex;
    }
    static final class Teacher { String name, avatarUrl; }
    static final class Courses {
        List<CourseType> courseTypes = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Lesson> lessons = new ArrayList<>();
        List<String> rounds = new ArrayList<>();
        Teacher teacher;
        String lessonCover;
    }
    static final class RadioItem { long id, ageId, typeId, listenCount, showTime; String cname, ename, levelName, updateTime; }
    static final class Named { long id; String name; }
    static final class Radio { String title, audio, cover; List<Named> ages = new ArrayList<>(), types = new ArrayList<>(); List<RadioItem> items = new ArrayList<>(); }

    final Path dir;
    final JsonObject app, pay;
    final Courses data;
    final Radio radio;
    final Map<Long, Lesson> lessons = new LinkedHashMap<>();
    final Map<String, Lesson> lessonsBySn = new LinkedHashMap<>();
    final Map<String, Course> coursesBySn = new LinkedHashMap<>();
    private final Store store;

    Catalog(Path dir, Store store) throws IOException {
        this.dir = dir;
        this.store = store;
        Gson gson = new Gson();
        app = gson.fromJson(read("app.json"), JsonObject.class);
        pay = gson.fromJson(read("pay.json"), JsonObject.class);
        data = gson.fromJson(read("courses.json"), Courses.class);
        radio = gson.fromJson(read("radio.json"), Radio.class);
        for (Lesson l : data.lessons) {
            lessons.put(l.id, l);
            lessonsBySn.put(l.sn, l);
        }
        for (Course c : data.courses) {
            coursesBySn.put(c.sn, c);
            for (int u = 0; u < c.units.size(); u++) {
                Unit unit = c.units.get(u);
                for (int i = 0; i < unit.lessons.size(); i++) {
                    Lesson l = lessons.get(unit.lessons.get(i));
                    if (l == null) throw new IOException("courses.json: course " + c.sn + " names unknown lesson " + unit.lessons.get(i));
                    l.course = c;
                    l.unit = unit;
                    l.unitIndex = u;
                    l.lessonIndex = i;
                }
            }
        }
    }

    String read(String name) throws IOException {
        return Files.readString(dir.resolve(name), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** A data file's relative asset path ("web/...") as a URL on this server; routes and full URLs stay as they are. */
    static String url(String base, String rel) {
        if (rel == null || rel.isEmpty()) return rel;
        if (rel.startsWith("/") || rel.contains("://")) return rel;
        return base + rel;
    }

    String urlTemplate(String key) {
        return app.getAsJsonObject("urls").get(key).getAsString();
    }

    String classroomUrl(String base, Lesson l) {
        return url(base, urlTemplate("classroom").replace("{lessonId}", String.valueOf(l.id)));
    }

    String reportUrl(String base, Lesson l) {
        return url(base, urlTemplate("report").replace("{lessonId}", String.valueOf(l.id)));
    }

    String payUrl() {
        return urlTemplate("pay");
    }

    String roundUrl(Lesson l, String round) {
        JsonObject pages = app.getAsJsonObject("urls").getAsJsonObject("roundPages");
        String page = pages.has(round) ? pages.get(round).getAsString() : round.toLowerCase();
        return urlTemplate("round").replace("{page}", page).replace("{lessonId}", String.valueOf(l.id))
                .replace("{bizCode}", l.course == null ? "" : l.course.typeCode);
    }

    CourseType courseType(String code) {
        for (CourseType t : data.courseTypes) if (t.code.equals(code)) return t;
        return null;
    }

    List<Course> coursesOfType(String code) {
        List<Course> list = new ArrayList<>();
        for (Course c : data.courses) if (c.typeCode.equals(code)) list.add(c);
        return list;
    }

    List<Lesson> lessonsOf(Course c) {
        List<Lesson> list = new ArrayList<>();
        for (Unit u : c.units) for (Long id : u.lessons) list.add(lessons.get(id));
        return list;
    }

    Lesson lesson(Req r) {
        String sn = r.str("lessonSn");
        if (sn != null && lessonsBySn.containsKey(sn)) return lessonsBySn.get(sn);
        long id = r.num("lessonId", -1);
        if (id < 0) id = r.num("wordId", -1);
        return lessons.get(id);
    }

    String cover(String base, Lesson l) {
        return url(base, l.cover != null ? l.cover : data.lessonCover);
    }

    List<String> words(Lesson l) {
        List<String> list = new ArrayList<>();
        for (Word w : l.words) list.add(w.word);
        return list;
    }

    List<String> sentences(Lesson l) {
        List<String> list = new ArrayList<>();
        for (Sentence s : l.sentences) list.add(s.text);
        return list;
    }

    // ---------------------------------------------------------------- a user's progress

    boolean locked(Store.User u, Lesson l) {
        return !l.free && (u == null || !u.isVip(store.now()));
    }

    Set<String> done(Store.User u, Lesson l) {
        if (u == null) return Collections.emptySet();
        return u.rounds.getOrDefault(l.id, Collections.emptySet());
    }

    int doneCount(Store.User u, Lesson l) {
        int n = 0;
        for (String r : data.rounds) if (done(u, l).contains(r)) n++;
        return n;
    }

    /** TODO, DOING or DONE, from the rounds the user finished. */
    String status(Store.User u, Lesson l) {
        int n = doneCount(u, l);
        return n == 0 ? "TODO" : n >= data.rounds.size() ? "DONE" : "DOING";
    }

    int percent(Store.User u, Lesson l) {
        return data.rounds.isEmpty() ? 0 : doneCount(u, l) * 100 / data.rounds.size();
    }

    String nextRound(Store.User u, Lesson l) {
        for (String r : data.rounds) if (!done(u, l).contains(r)) return r;
        return data.rounds.get(0);
    }

    static String progressStatus(String status) {
        return switch (status) {
            case "DONE" -> "COMPLETED";
            case "DOING" -> "IN_PROGRESS";
            default -> "NOT_STARTED";
        };
    }

    /** TODO until asked for, DOING while it is being made, DONE after the lesson's generateSeconds (or at once). */
    String generateStatus(Store.User u, Lesson l, boolean start) {
        if (l.generateSeconds == null) return "DONE";
        if (u == null) return "TODO";
        Long since = u.generation.get(l.id);
        if (since == null) {
            if (!start) return "TODO";
            u.generation.put(l.id, store.now());
            since = store.now();
        }
        return store.now() - since >= l.generateSeconds * 1000L ? "DONE" : "DOING";
    }

    /** The first unlocked lesson not done yet, in course order; else the first lesson. */
    Lesson suggested(Store.User u, List<Lesson> list) {
        for (Lesson l : list) if (!locked(u, l) && !"DONE".equals(status(u, l))) return l;
        return list.isEmpty() ? null : list.get(0);
    }

    Map<String, Object> progress(Store.User u, Lesson l) {
        return m("completedPercent", percent(u, l), "completedLessons", doneCount(u, l), "totalLessons", data.rounds.size());
    }

    // ---------------------------------------------------------------- course content (CourseService)

    Object courseTypes(Store.User u, String category) {
        List<Object> list = new ArrayList<>();
        String first = null;
        boolean known = false;
        for (CourseType t : data.courseTypes) known |= category != null && (category.equalsIgnoreCase(t.category) || category.equalsIgnoreCase(t.code));
        // An unknown or missing category lists every course type.
        for (CourseType t : data.courseTypes) {
            if (known && !category.equalsIgnoreCase(t.category) && !category.equalsIgnoreCase(t.code)) continue;
            if (first == null) first = t.code;
            list.add(m("code", t.code, "name", t.name, "title", t.title, "subTitle", t.subTitle, "coverImg", t.coverImg));
        }
        String chosen = u == null ? null : u.selections.get((category == null ? "" : category.toUpperCase()) + ".courseType");
        return m("courseTypes", list, "defaultCode", chosen != null ? chosen : first);
    }

    Object courseContent(Store.User u, String base, String typeCode) {
        CourseType type = courseType(typeCode);
        if (type == null) return null;
        List<Object> sections = new ArrayList<>();
        for (Course c : coursesOfType(type.code)) {
            for (Unit unit : c.units) {
                List<Object> cards = new ArrayList<>();
                List<Lesson> list = new ArrayList<>();
                for (Long id : unit.lessons) list.add(lessons.get(id));
                for (Lesson l : list) cards.add(contentCard(u, base, l));
                Lesson next = suggested(u, list);
                sections.add(m("sectionId", c.sn + "-" + unit.code, "sectionName", c.name + " · " + unit.name,
                        "tags", List.of(m("type", "LEVEL", "label", c.name), m("type", "TOPIC", "label", unit.topic)),
                        "moreEnable", false,
                        "highlight", next == null ? null : m("cardId", "L" + next.id, "tag", "RECOMMEND"),
                        "cards", cards));
            }
        }
        return m("courseTypeCode", type.code, "courseTypeName", type.name, "sectionType", "UNIT", "cardType", "LESSON",
                "sections", sections, "moreEnable", false);
    }

    private Map<String, Object> contentCard(Store.User u, String base, Lesson l) {
        boolean locked = locked(u, l);
        return m("cardId", "L" + l.id, "title", l.title, "titleLocalized", l.titleLocal, "coverImg", cover(base, l),
                "badge", "UNIT " + (l.unitIndex + 1), "firstLessonId", l.id, "learnStatus", status(u, l), "locked", locked,
                "progress", progress(u, l),
                "action", m("type", locked ? "LOCKED" : "START", "jumpUrl", locked ? payUrl() : classroomUrl(base, l), "lessonId", l.id),
                "listAction", m("type", "LIST", "jumpUrl", urlTemplate("lessonList").replace("{courseSn}", l.course.sn), "lessonId", l.id),
                "words", words(l), "sentences", sentences(l), "guideText", guide(l));
    }

    String guide(Lesson l) {
        return l.guide != null ? l.guide : "In this lesson: " + String.join(", ", words(l)) + ".";
    }

    Object lessonOverview(Store.User u, String base, Lesson l, boolean includeGuide) {
        boolean locked = locked(u, l);
        String status = status(u, l);
        StringBuilder dialogue = new StringBuilder();
        for (int i = 0; i < l.sentences.size(); i++) {
            if (i > 0) dialogue.append('\n');
            dialogue.append(i % 2 == 0 ? "A: " : "B: ").append(l.sentences.get(i).text);
        }
        StringBuilder points = new StringBuilder();
        for (Word w : l.words) points.append(points.length() == 0 ? "" : "\n").append(w.word).append(" (").append(w.pos).append(") - ").append(w.translation);
        Double acc = u == null ? null : u.accuracy.get(l.id);
        String summary = "DONE".equals(status)
                ? "You finished all " + data.rounds.size() + " rounds" + (acc == null ? "." : " with " + Math.round(acc) + "% correct.")
                : null;
        String type = locked ? "LOCKED" : "DONE".equals(status) ? "REVIEW" : "DOING".equals(status) ? "CONTINUE" : "START";
        return m("lessonId", l.id, "lessonTitle", l.title, "lessonTitleLocalized", l.titleLocal, "lessonImg", cover(base, l),
                "sequence", l.lessonIndex + 1, "guideText", includeGuide ? guide(l) : null,
                "words", words(l), "sentences", sentences(l), "dialogueContent", dialogue.toString(),
                "reportSummary", summary, "languagePoints", points.toString(), "locked", locked,
                "completed", "DONE".equals(status), "learningStatus", status, "progressPercent", percent(u, l),
                "teacher", m("name", data.teacher.name, "avatarUrl", url(base, data.teacher.avatarUrl)),
                "action", m("type", type, "lessonId", l.id, "courseSn", l.course.sn,
                        "classroomUrl", locked ? null : classroomUrl(base, l), "jumpUrl", locked ? payUrl() : classroomUrl(base, l)));
    }

    // ---------------------------------------------------------------- learn page (LearnPageApi)

    Object learnPage(Store.User u, String base, Req r) {
        String tab = r.str("tab", "LEARN").toUpperCase();
        List<Object> typeOptions = new ArrayList<>();
        List<CourseType> types = new ArrayList<>();
        for (CourseType t : data.courseTypes) {
            if (!tab.equalsIgnoreCase(t.category)) continue;
            types.add(t);
            typeOptions.add(m("code", t.code, "name", t.name));
        }
        if (types.isEmpty()) return null;
        String asked = r.str("courseTypeCode");
        String saved = u == null ? null : u.selections.get(tab + ".courseType");
        String typeCode = asked != null && courseType(asked) != null ? asked : saved != null ? saved : types.get(0).code;
        boolean hasSelected = asked != null || saved != null;
        List<Course> levels = coursesOfType(typeCode);
        if (levels.isEmpty()) return null;
        String levelCode = r.str("levelCode", r.str("subCourseCode", u == null ? null : u.selections.get(tab + ".level." + typeCode)));
        Course level = coursesBySn.containsKey(levelCode) && levels.contains(coursesBySn.get(levelCode)) ? coursesBySn.get(levelCode) : levels.get(0);
        String unitCode = r.str("unitCode");
        if (u != null && asked != null) {
            u.selections.put(tab + ".courseType", typeCode);
            u.selections.put(tab + ".level." + typeCode, level.sn);
        }
        List<Object> levelOptions = new ArrayList<>();
        for (Course c : levels) levelOptions.add(m("code", c.sn, "name", c.name));
        List<Object> unitOptions = new ArrayList<>();
        for (Unit unit : level.units) unitOptions.add(m("code", unit.code, "name", unit.name));
        List<Object> sections = new ArrayList<>();
        String selectedUnit = null;
        for (Unit unit : level.units) {
            if (unitCode != null && !unitCode.equals(unit.code)) continue;
            List<Lesson> list = new ArrayList<>();
            for (Long id : unit.lessons) list.add(lessons.get(id));
            List<Object> cards = new ArrayList<>();
            for (Lesson l : list) cards.add(learnCard(u, base, l));
            Lesson next = suggested(u, list);
            if (selectedUnit == null) selectedUnit = unit.code;
            sections.add(m("sectionId", unit.code, "sectionName", unit.name,
                    "tags", List.of(m("type", "TOPIC", "label", unit.topic)), "moreEnable", false,
                    "highlight", next == null ? null : m("cardId", "L" + next.id, "tag", "RECOMMEND"),
                    "cards", cards, "courseSn", level.sn));
        }
        return m("header", m("courseTypeTab", m("options", typeOptions, "selectedCode", typeCode),
                        "levelSelector", m("options", levelOptions, "selectedCode", level.sn),
                        "rightSelector", m("type", "UNIT", "options", unitOptions, "selectedCode", selectedUnit != null ? selectedUnit : unitCode)),
                "body", m("sectionType", "UNIT", "cardType", "LESSON", "sections", sections, "moreEnable", false),
                "hasSelectedCourseType", hasSelected);
    }

    private Map<String, Object> learnCard(Store.User u, String base, Lesson l) {
        boolean locked = locked(u, l);
        String status = status(u, l);
        return m("cardId", "L" + l.id, "title", l.title, "coverImg", cover(base, l), "badge", "UNIT " + (l.unitIndex + 1),
                "firstLessonId", l.id, "learnStatus", status, "locked", locked, "progress", progress(u, l),
                "action", m("jumpUrl", locked ? payUrl() : classroomUrl(base, l)),
                // A 365 card opens its course's lesson list (a route); a smart card's list action is its classroom.
                "listAction", locked ? null : m("jumpUrl", "COURSE_365".equals(l.course.typeCode)
                        ? urlTemplate("lessonList").replace("{courseSn}", l.course.sn) : classroomUrl(base, l)),
                "words", words(l), "sentences", sentences(l), "guideText", guide(l),
                "lessonSn", l.sn, "lessonName", l.title, "lessonNumberLocal", "Lesson " + (l.lessonIndex + 1),
                "lessonTopic", l.topic, "reportTitle", "DONE".equals(status) ? "Lesson report" : null,
                "reportUrl", "DONE".equals(status) ? reportUrl(base, l) : null, "courseSn", l.course.sn);
    }

    // ---------------------------------------------------------------- lesson lists and routes (LessonService)

    Object lessonsByCourse(Store.User u, String base, Course c) {
        List<Object> list = new ArrayList<>();
        int done = 0, started = 0;
        for (Lesson l : lessonsOf(c)) {
            list.add(lessonItem(u, base, l, false));
            String s = status(u, l);
            if ("DONE".equals(s)) done++;
            if (!"TODO".equals(s)) started++;
        }
        String learn = done == list.size() && !list.isEmpty() ? "DONE" : started > 0 ? "DOING" : "TODO";
        return m("courseSn", c.sn, "courseName", c.name, "courseImg", url(base, c.img != null ? c.img : data.lessonCover),
                "learnStatus", learn, "specialLevelTag", m("levelName", c.name, "levelCode", "ALL"),
                "courseTags", List.of(m("tagName", data.teacher.name, "tagType", "STAR", "tagValue", "L4"),
                        m("tagName", c.level, "tagType", "LEVEL", "tagValue", c.level)),
                "lessonList", list, "expertGuide", m("isShow", false));
    }

    Map<String, Object> lessonItem(Store.User u, String base, Lesson l, boolean startGeneration) {
        Long last = u == null ? null : u.lastLearned.get(l.id);
        return m("lessonId", l.id, "lessonImg", cover(base, l), "lessonTitle", l.title,
                "lockStatus", locked(u, l) ? "LOCK" : "UNLOCK", "progress", percent(u, l),
                "generateStatus", generateStatus(u, l, startGeneration), "learnStatus", status(u, l),
                "lastLearningTime", last == null ? null : java.time.Instant.ofEpochMilli(last).toString());
    }

    Object lessonRoute(Store.User u, Lesson l) {
        if (locked(u, l)) {
            return m("lessonId", l.id, "processType", "PURCHASE", "toastText", "This lesson is for members.",
                    "jumpUrl", payUrl(), "purchaseInfo", m("type", "CMS", "jumpUrl", payUrl()));
        }
        if (!"DONE".equals(generateStatus(u, l, true))) {
            return m("lessonId", l.id, "processType", "GENERATING", "toastText", "Your lesson is being prepared. Please try again soon.");
        }
        String status = status(u, l);
        return m("lessonId", l.id, "processType", "DONE".equals(status) ? "REVIEW" : "LEARN", "jumpUrl", roundUrl(l, nextRound(u, l)));
    }

    // ---------------------------------------------------------------- smart learning (LearningApi)

    List<Course> smartLevels() {
        List<Course> list = new ArrayList<>();
        for (CourseType t : data.courseTypes) if (t.smart) list.addAll(coursesOfType(t.code));
        return list;
    }

    Object levelList(Store.User u, String base) {
        List<Object> levels = new ArrayList<>();
        List<Course> smart = smartLevels();
        for (int i = 0; i < smart.size(); i++) {
            Course c = smart.get(i);
            int words = 0, sentences = 0, done = 0, percent = 0;
            List<Lesson> list = lessonsOf(c);
            for (Lesson l : list) {
                words += l.words.size();
                sentences += l.sentences.size();
                if ("DONE".equals(status(u, l))) done++;
                percent += percent(u, l);
            }
            levels.add(m("levelSn", c.sn, "levelValue", i + 1, "levelNumber", "Level " + (i + 1), "wordCount", words,
                    "primaryMetricLabel", "words", "secondaryMetricKey", "SENTENCES", "secondaryMetricCount", sentences,
                    "secondaryMetricLabel", "sentences", "abilities", c.abilities == null ? "" : c.abilities,
                    "progress", list.isEmpty() ? 0 : percent / list.size(), "completedLessons", done, "totalLessons", list.size(),
                    "introUrl", url(base, "web/classroom/index.html")));
        }
        return m("levels", levels);
    }

    Object recommend(Store.User u, String base, String levelSn) {
        List<Course> smart = smartLevels();
        String saved = u == null ? null : u.selections.get("smart.level");
        Course level = levelSn != null ? coursesBySn.get(levelSn) : saved != null ? coursesBySn.get(saved) : null;
        if (level == null || !smart.contains(level)) {
            @SuppressWarnings("unchecked")
            Object levels = ((Map<String, Object>) levelList(u, base)).get("levels");
            return m("viewType", "LEVEL_LIST", "levelList", levels);
        }
        if (u != null) u.selections.put("smart.level", level.sn);
        List<Object> units = new ArrayList<>();
        int free = 0, used = 0;
        for (int i = 0; i < level.units.size(); i++) {
            Unit unit = level.units.get(i);
            List<Object> entries = new ArrayList<>();
            for (Long id : unit.lessons) {
                Lesson l = lessons.get(id);
                entries.add(entryLesson(u, base, l));
                if (l.free) {
                    free++;
                    if (!"TODO".equals(status(u, l))) used++;
                }
            }
            units.add(m("unitSn", unit.code, "unitNumber", "Unit " + (i + 1), "unitName", unit.name, "unitTopic", unit.topic, "lessons", entries));
        }
        Lesson next = suggested(u, lessonsOf(level));
        return m("viewType", "LESSON_LIST", "lessonData", m("levelSn", level.sn,
                "freeQuota", m("perLevelFreeLessons", free, "used", used, "remaining", free - used),
                "suggestedFocus", next == null ? null : m("unitSn", next.unit.code, "lessonSn", next.sn,
                        "reason", "DOING".equals(status(u, next)) ? "Continue where you stopped" : "Next lesson on your path", "tag", "Next"),
                "units", units));
    }

    private Map<String, Object> entryLesson(Store.User u, String base, Lesson l) {
        boolean locked = locked(u, l);
        String status = status(u, l);
        return m("reportTitle", "DONE".equals(status) ? "Lesson report" : null, "reportUrl", "DONE".equals(status) ? reportUrl(base, l) : null,
                "lessonSn", l.sn, "lessonId", l.id, "lessonNumber", "Lesson " + (l.lessonIndex + 1),
                "lessonNumberLocal", "Lesson " + (l.lessonIndex + 1), "lessonName", l.title, "coverImageUrl", cover(base, l),
                "previewWords", String.join(", ", words(l)), "previewSentence", l.sentences.isEmpty() ? "" : l.sentences.get(0).text,
                "progressStatus", progressStatus(status), "progress", percent(u, l), "locked", locked,
                "lockReason", locked ? "VIP_ONLY" : null, "lessonTopic", l.topic, "actions", actions(u, base, l));
    }

    private List<Object> actions(Store.User u, String base, Lesson l) {
        if (locked(u, l)) return List.of(m("type", "PREVIEW", "label", "Unlock with VIP", "style", "PRIMARY", "jumpUrl", payUrl()));
        String status = status(u, l);
        String type = "DONE".equals(status) ? "REVIEW" : "DOING".equals(status) ? "CONTINUE" : "GO_TO_CLASS";
        String label = "DONE".equals(status) ? "Review" : "DOING".equals(status) ? "Continue" : "Go to class";
        return List.of(m("type", type, "label", label, "style", "PRIMARY", "jumpUrl", classroomUrl(base, l)));
    }

    Object lessonDetail(Store.User u, String base, Lesson l) {
        String status = status(u, l);
        List<Object> content = List.of(
                m("title", "Words", "subtitle", l.words.size() + " words", "fullContent", String.join(", ", words(l)), "isHighlight", true),
                m("title", "Sentences", "subtitle", l.sentences.size() + " sentences", "fullContent", String.join("\n", sentences(l)), "isHighlight", false));
        String unitNumber = "Unit " + (l.unitIndex + 1), lessonNumber = "Lesson " + (l.lessonIndex + 1);
        return m("lock", locked(u, l), "unitSn", l.unit.code, "unitNumber", unitNumber, "unitNumberLocal", unitNumber,
                "lessonSn", l.sn, "lessonId", l.id, "lessonNumber", lessonNumber, "lessonNumberLocal", lessonNumber,
                "lessonName", l.title, "lessonTopic", l.topic, "lessonTopicLocal", l.titleLocal, "coverImageUrl", cover(base, l),
                "learningContent", content, "progressStatus", progressStatus(status), "reviewInProgress", "DOING".equals(status),
                "reportSection", "DONE".equals(status) ? m("title", "Lesson report", "reportUrl", reportUrl(base, l)) : null,
                "actions", actions(u, base, l));
    }

    Object lockedPreview(Store.User u, String base, Lesson l, Map<String, Object> vipPlusProduct) {
        List<Course> smart = smartLevels();
        return m("lesson", m("lessonSn", l.sn, "lessonId", l.id, "lessonNumber", "Lesson " + (l.lessonIndex + 1), "lessonName", l.title,
                        "lessonTopic", l.topic, "coverImageUrl", cover(base, l), "levelValue", smart.indexOf(l.course) + 1,
                        "previewWords", String.join(", ", words(l)), "previewSentence", l.sentences.isEmpty() ? null : l.sentences.get(0).text,
                        "learningObjectives", guide(l)),
                "vipPlusProduct", vipPlusProduct, "otherPlatformSubscription", false);
    }

    // ---------------------------------------------------------------- study rounds and exercises

    private List<Object> roundList(Store.User u, Lesson l, String current) {
        List<Object> list = new ArrayList<>();
        String next = nextRound(u, l);
        for (String round : data.rounds) {
            String s = done(u, l).contains(round) ? "DONE" : round.equals(next) || round.equals(current) ? "DOING" : "TODO";
            list.add(m("roundIcon", null, "roundType", round, "learnStatus", s, "jumpUrl", roundUrl(l, round)));
        }
        return list;
    }

    Map<String, Object> wordData(String base, Lesson l, int i) {
        Word w = l.words.get(i);
        String example = null;
        for (Sentence s : l.sentences) if (s.text.toLowerCase().contains(w.word.toLowerCase())) example = s.text;
        return m("imageUrl", url(base, w.image != null ? w.image : data.lessonCover), "wordId", l.id * 100 + i, "id", l.id * 100 + i,
                "posType", w.pos, "translation", w.translation, "word", w.word, "sentence", example);
    }

    Object learnData(Store.User u, String base, Lesson l, String roundType) {
        boolean locked = locked(u, l);
        // A locked lesson gives a one-item preview and the store link.
        int words = locked ? Math.min(1, l.words.size()) : l.words.size();
        int sentences = locked ? Math.min(1, l.sentences.size()) : l.sentences.size();
        List<Object> wordList = new ArrayList<>();
        for (int i = 0; i < words; i++) wordList.add(wordData(base, l, i));
        List<Object> sentenceList = new ArrayList<>();
        for (int i = 0; i < sentences; i++) {
            Sentence s = l.sentences.get(i);
            List<String> tokens = List.of(s.text.split("\\s+"));
            // The sentence is one card of the round: it is shown, read and scored once, with its own translation.
            List<Object> cards = List.of(m("wordId", l.id * 10 + i, "id", l.id * 10 + i, "word", s.text, "translation", s.translation,
                    "sentence", s.text, "imageUrl", url(base, s.image != null ? s.image : data.lessonCover)));
            sentenceList.add(m("id", l.id * 10 + i, "sentenceArray", tokens, "sentenceList", cards, "sentencePattern", s.text,
                    "sentenceType", s.text.trim().endsWith("?") ? "QUESTION" : "STATEMENT", "translation", s.translation));
        }
        String round = roundType == null ? nextRound(u, l) : roundType;
        return m("lessonId", l.id, "roundType", round, "lessonRoundList", roundList(u, l, round),
                "roundData", m("cohesiveSentence", "Let's learn " + ("SENTENCES".equals(round) ? "some sentences" : "some words") + " from \"" + l.title + "\".",
                        "imageUrl", cover(base, l), "dinoText", l.topic, "endCohesiveSentence", "Well done! You finished this round.",
                        "avatar", url(base, data.teacher.avatarUrl), "wordDataList", wordList, "sentenceDataList", sentenceList),
                "storeJumpUrl", locked ? payUrl() : null);
    }

    Object exercises(Store.User u, String base, Lesson l) {
        boolean locked = locked(u, l);
        List<Object> list = new ArrayList<>();
        String[] wordTypes = {"IMG_TO_WORD", "WORD_TO_IMG", "AUDIO_TO_IMG"};
        int q = 0;
        int wordCount = locked ? Math.min(1, l.words.size()) : l.words.size();
        for (int i = 0; i < wordCount; i++) {
            Word w = l.words.get(i);
            List<Object> options = new ArrayList<>();
            int n = l.words.size(), first = (2 * i + 1) % n;
            for (int k = 0; k < Math.min(3, n); k++) {
                // The options start at a different word for each question, so the answer's letter varies.
                int j = (first + k) % n;
                Word o = l.words.get(j);
                options.add(m("dataId", l.id * 100 + j, "collectFlag", j == i, "dataType", "WORD",
                        "imageUrl", url(base, o.image != null ? o.image : data.lessonCover), "content", o.word, "option", String.valueOf((char) ('A' + k))));
            }
            if (options.stream().noneMatch(o -> Boolean.TRUE.equals(((Map<?, ?>) o).get("collectFlag")))) {
                options.set(0, m("dataId", l.id * 100 + i, "collectFlag", true, "dataType", "WORD",
                        "imageUrl", url(base, w.image != null ? w.image : data.lessonCover), "content", w.word, "option", "A"));
            }
            list.add(m("audioUrl", "", "questionId", l.id + "-" + (++q), "dataId", l.id * 100 + i, "dataType", "WORD",
                    "imageUrl", url(base, w.image != null ? w.image : data.lessonCover), "options", options,
                    "questionType", wordTypes[i % wordTypes.length], "stem", w.word));
        }
        for (int i = 0; i < (locked ? 0 : l.sentences.size()); i++) {
            Sentence s = l.sentences.get(i);
            List<Object> options = new ArrayList<>();
            String type = i % 2 == 0 ? "SENTENCE_DRAG" : "SENTENCE_TO_IMG";
            if (type.equals("SENTENCE_DRAG")) {
                // The sentence cut into up to three pieces, in order: the answer is A, B, C; the pieces after the first are
                // the blanks the learner fills (collectFlag).
                String[] tokens = s.text.split(" ");
                int parts = Math.min(3, tokens.length), start = 0;
                for (int k = 0; k < parts; k++) {
                    int end = k == parts - 1 ? tokens.length : start + Math.max(1, tokens.length / parts);
                    String piece = (k == 0 ? "" : " ") + String.join(" ", java.util.Arrays.copyOfRange(tokens, start, end));
                    options.add(m("dataId", l.id * 10 + i, "collectFlag", k > 0, "dataType", "SENTENCE", "content", piece, "option", String.valueOf((char) ('A' + k))));
                    start = end;
                }
            } else {
                for (int k = 0; k < l.sentences.size(); k++) {
                    Sentence o = l.sentences.get(k);
                    options.add(m("dataId", l.id * 10 + k, "collectFlag", k == i, "dataType", "SENTENCE",
                            "imageUrl", url(base, o.image != null ? o.image : data.lessonCover), "content", o.text, "option", String.valueOf((char) ('A' + k))));
                }
            }
            list.add(m("audioUrl", "", "questionId", l.id + "-" + (++q), "dataId", l.id * 10 + i, "dataType", "SENTENCE",
                    "imageUrl", url(base, s.image != null ? s.image : data.lessonCover), "options", options, "questionType", type, "stem", s.text));
        }
        return m("lessonId", l.id, "lessonName", l.title, "roundType", "EXERCISES", "lessonRoundList", roundList(u, l, "EXERCISES"),
                "roundData", m("exerciseDataList", list, "cohesiveSentence", "Let's try what you just learned!",
                        "endCohesiveSentence", "Great job! The exercises are done.", "imageUrl", cover(base, l)),
                "storeJumpUrl", locked ? payUrl() : null);
    }

    Object learnDetail(Store.User u, Lesson l) {
        Double acc = u == null ? null : u.accuracy.get(l.id);
        boolean last = l.lessonIndex == l.unit.lessons.size() - 1;
        return m("lessonId", l.id, "lessonName", l.title, "courseSn", l.course.sn, "isLastLessonInUnit", last,
                "learnRecords", List.of(
                        m("type", "WORDS", "content", "Words learned", "number", String.valueOf(done(u, l).contains("WORDS") ? l.words.size() : 0)),
                        m("type", "SENTENCES", "content", "Sentences practised", "number", String.valueOf(done(u, l).contains("SENTENCES") ? l.sentences.size() : 0)),
                        m("type", "ACCURACY", "content", "Correct answers", "number", acc == null ? "-" : Math.round(acc) + "%")));
    }

    // ---------------------------------------------------------------- radio

    Object radioFilters(String base) {
        List<Object> ages = new ArrayList<>(), types = new ArrayList<>();
        for (int i = 0; i < radio.ages.size(); i++) ages.add(m("id", radio.ages.get(i).id, "name", radio.ages.get(i).name, "selected", i == 0 ? 1 : 0,
                "selectedImg", url(base, radio.cover), "backgroundImg", url(base, radio.cover)));
        for (int i = 0; i < radio.types.size(); i++) types.add(m("id", radio.types.get(i).id, "name", radio.types.get(i).name, "selected", i == 0 ? 1 : 0,
                "selectedImg", url(base, radio.cover), "backgroundImg", url(base, radio.cover)));
        return m("title", radio.title, "ageList", ages, "typeList", types);
    }

    Object radioItems(String base, long typeId, long ageId, int page, int size) {
        List<RadioItem> matching = new ArrayList<>();
        for (RadioItem it : radio.items) {
            if ((typeId == 0 || it.typeId == typeId) && (ageId == 0 || it.ageId == ageId)) matching.add(it);
        }
        List<Object> list = new ArrayList<>();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(matching.size(), from + size); i++) {
            RadioItem it = matching.get(i);
            String ageName = "";
            for (Named a : radio.ages) if (a.id == it.ageId) ageName = a.name;
            list.add(m("id", it.id, "cname", it.cname, "ename", it.ename, "listenCount", it.listenCount, "showTime", it.showTime,
                    "updateTime", it.updateTime, "audio", url(base, radio.audio), "cover", url(base, radio.cover),
                    "thumbnails", url(base, radio.cover), "subtitles", "", "levelName", it.levelName, "ageName", ageName, "riato", 1.0));
        }
        return list;
    }
}
