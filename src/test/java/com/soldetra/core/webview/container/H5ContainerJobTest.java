/*
 * Sends a report link through the app's router into H5ContainerActivity, then drives the
 * JavaScript bridges the activity registers on its WebView. StudyDevice starts one backend for the
 * class and reports the intents the app started. The test reads those with nextStarted, both to
 * build each activity and to check where each bridge call leads. The classroom bridge uses the
 * ClassroomNavInfo stored in UploadHelper beforehand, and each bridge call is expected to finish
 * the container.
 */
package com.soldetra.core.webview.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soldetra.feature.aiclass.impl.bridge.ClassroomBridge;
import com.soldetra.feature.bravenia.StudyDevice;
import com.soldetra.feature.main.impl.bridge.NavigationBridge;

import app.classroom.ClassroomNavInfo;
import app.config.RouterConfig;
import app.task3.UploadHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A3: a link opens the web container: the page shows, and its bridge plugins open the classroom and the level. */
@RunWith(RobolectricTestRunner.class)
public class H5ContainerJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        // One backend serves all tests of the class; it is stopped in stop after the last one.
        StudyDevice.backend();
    }

    @AfterClass
    public static void stop() {
        StudyDevice.server.stop();
    }

    /** What a report link does (CourseDetailClickListener), and the container it starts. */
    private static H5ContainerActivity open(String url) throws Exception {
        // The router only starts an activity. The Intent it started is taken from StudyDevice and
        // given to buildActivity, so the container receives the same url extra the link passed.
        RouterConfig.config.build("/h5/container").withString("url", url).navigation(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(H5ContainerActivity.class, StudyDevice.nextStarted()).setup().get();
    }

    @Test
    public void reportLinkShowsThePageWhoseBridgesOpenTheClassroomAndTheLevel() throws Exception {
        StudyDevice.signIn("a3");
        String report = StudyDevice.server.baseUrl() + "classroom/report?lessonId=1001";
        String lesson = StudyDevice.server.baseUrl() + "classroom/lesson?lessonId=1001";
        // what the smart lesson screen keeps before it opens the lesson's report
        UploadHelper.Companion.setNavInfo(new ClassroomNavInfo(lesson, "dalvovel", "Hello!", "1001", "Greetings"));
        H5ContainerActivity container = open(report);
        // The WebView loaded the url extra unchanged.
        assertEquals(report, shadowOf(container.webView).getLastLoadedUrl());

        // the page calls classroom.enterClassroom(...)
        ClassroomBridge classroom = (ClassroomBridge) shadowOf(container.webView).getJavascriptInterface("classroom");
        assertNotNull(classroom);
        // The JSON argument carries only the type. The lesson url and id come from the nav info
        // saved above, not from the page.
        classroom.enterClassroom("{\"type\":\"start\"}");
        Intent opened = StudyDevice.nextStarted();
        assertEquals("com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity", opened.getComponent().getClassName());
        assertEquals(lesson, opened.getStringExtra("url"));
        // "1001" is the fourth field of the ClassroomNavInfo set above.
        assertEquals("1001", opened.getStringExtra("lessonId"));
        // the container closes once the classroom is reached
        assertEquals(true, container.isFinishing());

        // the page calls navigation.levelSelect(...)
        container = open(report);
        NavigationBridge navigation = (NavigationBridge) shadowOf(container.webView).getJavascriptInterface("navigation");
        // levelSn goes from the JSON into the started intent unchanged, and defaultTab is set to
        // COURSE_SMART.
        navigation.levelSelect("{\"levelSn\":\"SMART-L2\"}");
        Intent main = StudyDevice.nextStarted();
        assertEquals("SMART-L2", main.getStringExtra("levelSn"));
        assertEquals("COURSE_SMART", main.getStringExtra("defaultTab"));
        assertEquals(true, container.isFinishing());
    }
}
