/*
 * Inflates a view binding from the learn library inside a plain AppCompatActivity, with a bare
 * Application. This shows that the library's layouts, ids and resource names resolve under
 * Robolectric. The binding's fields must be the very views that findViewById returns for the R
 * ids.
 */
package com.soldetra.everyday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvonex.aistudy.learn.R;
import com.cyvonex.aistudy.learn.databinding.LearnWordReviewItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The build's resources (manifest, aapt's R and resources apk, library res) reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void bindingInflatesItsLayoutInAnAppCompatActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() so that an AppCompat theme is in place
        // when the lifecycle calls build AppCompat's decor.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();

        // The FrameLayout parent supplies layout params for the root. The generated
        // inflate(inflater, parent) form does not attach the view to it.
        LearnWordReviewItemBinding binding =
                LearnWordReviewItemBinding.inflate(activity.getLayoutInflater(), new FrameLayout(activity));

        assertEquals(ConstraintLayout.class, binding.getRoot().getClass());
        assertSame(binding.image, binding.getRoot().findViewById(R.id.image));
        assertSame(binding.text, binding.getRoot().findViewById(R.id.text));
        // The expected name is rewritten to the activity's package, because the id's name is
        // reported under the package the test app runs as, not the library's.
        assertEquals("com.cyvonex.aistudy.learn:id/text".replace("com.cyvonex.aistudy.learn", activity.getPackageName()),
                activity.getResources().getResourceName(R.id.text));
    }
}
