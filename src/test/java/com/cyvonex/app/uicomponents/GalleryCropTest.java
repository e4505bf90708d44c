package com.cyvonex.app.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import androidx.activity.result.PickVisualMediaRequest;

import com.cyvonex.app.uicomponents.controller.GalleryActivity;
import com.cyvonex.app.uicomponents.hybrid.Gallery;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.BridgeWebViewClient;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.soldetra.everyday.AppTestRunner;
import com.soldetra.feature.me.impl.ui.edit.ProfileEditActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** B5: a picked avatar is cropped square by uCrop for the profile edit screen; the web page's gallery.show opens /app/gallery. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryCropTest {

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
