/*
 * Robolectric test, in native graphics mode so the frame holds real pixels, that builds an
 * activity with three 100-pixel rows: a green TextView marked by hand, an unmarked blue TextView
 * and a red password EditText. It captures the decor window through ScreenshotModule's frame
 * capture adapter, pumps the main looper until the callback delivers a frame, and reads the pixel
 * at each row's centre. Both the marked row and the password row must come out black while the
 * open row keeps its colour.
 */
package com.uxcam.screenshot.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uxcam.UXCam;
import com.uxcam.screenaction.models.ViewRootData;
import com.uxcam.screenshot.di.ScreenshotModule;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** B10: a capture of a screen masks the views marked sensitive (manually or found by the scanner). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotOcclusionTest {

    /**
     * Paints the view, adds it full-width and 100 pixels tall, and returns it so the caller can
     * cast it back to its own type.
     */
    private static View row(View view, int color, LinearLayout parent) {
        view.setBackgroundColor(color);
        parent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        return view;
    }

    /**
     * Window coordinates match the frame because the capture rectangle starts at the decor's
     * origin (0, 0).
     */
    private static int colorAtCentre(Bitmap bitmap, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return bitmap.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    @Test
    public void captureMasksMarkedViewAndPasswordField() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView marked = (TextView) row(new TextView(activity), Color.GREEN, root);
        TextView open = (TextView) row(new TextView(activity), Color.BLUE, root);
        EditText password = (EditText) row(new EditText(activity), Color.RED, root);
        // The password input type should make the scanner mask this field without any manual
        // marking.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        activity.setContentView(root);
        // Runs layout so the decor has a real size before its bounds are used for the capture
        // rectangle.
        shadowOf(Looper.getMainLooper()).idle();

        ScreenshotModule module = ScreenshotModule.getInstance();
        // The view is marked before the capture, so the mask must apply to this frame.
        UXCam.occludeSensitiveView(marked);
        View decor = activity.getWindow().getDecorView();
        // One window is described: the decor view, its full bounds and the window's layout
        // attributes.
        ViewRootData window = new ViewRootData(decor, new Rect(0, 0, decor.getWidth(), decor.getHeight()),
                activity.getWindow().getAttributes());

        // AtomicReference carries the callback's results back to the test thread, which may not be
        // the thread that runs the callback.
        AtomicReference<Bitmap> frame = new AtomicReference<>();
        AtomicReference<String> method = new AtomicReference<>();
        module.frameCaptureAdapter(activity).captureFrameAsync(activity, Collections.singletonList(window),
                (bitmap, captureMethod, returnToPool) -> {
                    frame.set(bitmap);
                    method.set(captureMethod);
                    // The callback is a Kotlin function type, so from Java it must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
        // Up to 500 rounds, each advancing the looper 20 ms and sleeping 10 ms of real time, which
        // is about 5 s of sleep at most; the loop stops as soon as a capture method is reported.
        for (int i = 0; i < 500 && method.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }

        // The failure message includes the module's telemetry records to show why no frame
        // arrived.
        assertNotNull("no frame: " + module.getTelemetry().getRecords(), frame.get());
        // The frame must come from the PixelCopy path.
        assertEquals("PixelCopy", method.get());
        assertEquals(Color.BLACK, colorAtCentre(frame.get(), marked));
        assertEquals(Color.BLACK, colorAtCentre(frame.get(), password));
        assertEquals(Color.BLUE, colorAtCentre(frame.get(), open));
    }
}
