/*
 * Drives uCrop's crop screen with a real decoded image and checks the app's
 * CropToolbarClickListener and CropActivityCallback against it. Each is built for the screen with
 * an int that picks its action. Toolbar clicks and wheel scrolls change the GestureCropImageView's
 * angle, and the rotate and scale callbacks write the two text views.
 */
package app.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.soldetra.everyday.AppTestRunner;
import com.yalantis.ucrop.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The crop screen's toolbar buttons and wheel callbacks, on uCrop's screen with a loaded image. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropCallbacksTest {
    @Test
    public void buttonsRotateTheImageAndTheWheelsShowAngleAndScale() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 100x80 PNG written to the cache dir is the picked image. Native graphics mode lets
            // Bitmap encode real PNG data that uCrop can decode.
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class,
                UCrop.of(Uri.fromFile(picked), Uri.fromFile(new File(app.getCacheDir(), "out.jpg"))).getIntent(app)).setup().get();
        GestureCropImageView image = screen.findViewById(R.id.ucrop).findViewById(R.id.image_view_crop);
        // The image loads asynchronously, so this polls up to 100 times, 20 ms apart (about 2 s).
        // The main looper is idled each round so the posted load result can set the drawable.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Any view will do as the click source, since the action comes from the listener's int
        // argument: 2 rotates, 1 resets.
        View button = new View(screen);

        new CropToolbarClickListener(screen, 2).onClick(button); // rotate by 90
        assertEquals(90f, image.getCurrentAngle(), 0.01f);
        new CropActivityCallback(screen, 1).onScroll(84, 84); // the rotate wheel: 84 / 42 degrees
        // The button's 90 plus the wheel's 2 gives 92, so the wheel adds to the current angle
        // rather than replacing it.
        assertEquals(92f, image.getCurrentAngle(), 0.01f);
        new CropToolbarClickListener(screen, 1).onClick(button); // reset the rotation
        // The reset clears both the button's and the wheel's rotation, going from 92 back to 0.
        assertEquals(0f, image.getCurrentAngle(), 0.01f);

        CropActivityCallback callback = new CropActivityCallback(screen, 0);
        callback.onRotate(12.34f);
        callback.onScale(1.257f);
        // 12.34 is shown with one decimal and a degree sign. 1.257 is 125.7 percent and shows as
        // "125%", so the fraction is dropped rather than rounded up.
        assertEquals("12.3\u00b0", ((TextView) screen.findViewById(R.id.text_view_rotate)).getText().toString());
        assertEquals("125%", ((TextView) screen.findViewById(R.id.text_view_scale)).getText().toString());
    }
}
