package com.cyvonex.app.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyvonex.app.uicomponents.controller.GalleryActivity;
import com.cyvonex.app.uicomponents.hybrid.Gallery;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.BridgeWebViewClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.soldetra.everyday.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B5: the web page's gallery.show opens /app/gallery on its image. */
@RunWith(AppTestRunner.class)
public class GalleryTest {

    @Test
    public void pagesGalleryShowOpensTheGalleryOnItsImage() {
        Application app = RuntimeEnvironment.getApplication();
        HyperEngine.registerModule(Gallery.class);
        HyperWebView page = new HyperWebView(app);
        String images = "[{\"imageUrl\":\"http://127.0.0.1:1/a.png\"},{\"imageUrl\":\"http://127.0.0.1:1/b.png\"},{\"imageUrl\":\"http://127.0.0.1:1/c.png\"}]";
        String command = "vkappbridge://gallery/show?data=" + Uri.encode(images) + "&currentPage=" + Uri.encode("{\"index\":2}") + "#cb1";

        new BridgeWebViewClient().shouldOverrideUrlLoading(page, command);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
        assertFalse(gallery.isFinishing());
        assertEquals(3, gallery.viewPager.getAdapter().getCount());
        assertEquals(2, gallery.viewPager.getCurrentItem());
        assertEquals("http://127.0.0.1:1/b.png", gallery.imageList.get(1));
    }
}
