/*
 * Opens a classroom page through the shared StudyDevice backend and the ClassroomJobTest helper,
 * then feeds the page's WebViewClient a vkappbridge gallery/show command. The GalleryActivity it
 * starts must hold all three images and open on the asked index. The backend starts once for the
 * class and stops after all its tests.
 */
package com.cyvonex.app.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.cyvonex.app.uicomponents.controller.GalleryActivity;
import com.cyvonex.aiplayback.AiPlaybackResources;
import com.soldetra.everyday.AppTestRunner;
import com.soldetra.feature.aiclass.ClassroomJobTest;
import com.soldetra.feature.bravenia.StudyDevice;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** B5: a classroom page's gallery.show opens /app/gallery on its image. */
@RunWith(AppTestRunner.class)
public class GalleryTest {

    @BeforeClass
    public static void backend() throws Exception {
        StudyDevice.backend();
    }

    @AfterClass
    public static void stop() {
        StudyDevice.server.stop();
    }

    @Test
    public void classroomPagesGalleryShowOpensTheGalleryOnItsImage() throws Exception {
        StudyDevice.signIn("b5");
        WebView page = ClassroomJobTest.openClassroom(StudyDevice.server.baseUrl() + "classroom/lesson?lessonId=1001")
                .findViewById(AiPlaybackResources.id.stuhybird_hyperView);
        String images = "[{\"imageUrl\":\"http://127.0.0.1:1/a.png\"},{\"imageUrl\":\"http://127.0.0.1:1/b.png\"},{\"imageUrl\":\"http://127.0.0.1:1/c.png\"}]";
        // Both parameters are JSON, percent-encoded with Uri.encode so quotes and braces survive
        // as query values. currentPage index 2 selects the third image.
        String command = "vkappbridge://gallery/show?data=" + Uri.encode(images) + "&currentPage=" + Uri.encode("{\"index\":2}") + "#cb1";

        // Calling the client directly delivers the command as if the page had navigated to that
        // URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, command);

        Intent started = StudyDevice.nextStarted();
        assertNotNull(started);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
        assertFalse(gallery.isFinishing());
        // Three pages for the three images, opened on item 2 from the command. imageList keeps the
        // given order, so index 1 is b.png.
        assertEquals(3, gallery.viewPager.getAdapter().getCount());
        assertEquals(2, gallery.viewPager.getCurrentItem());
        assertEquals("http://127.0.0.1:1/b.png", gallery.imageList.get(1));
    }
}
