/*
 * Drives one exercise round against the backend replacement, which starts once before the class
 * and stops after it. The test signs a user in and routes the practice jump URL to
 * ExercisesActivity. It then steps the screen in a loop, records each new question fragment's
 * class name in first-seen order, and taps an answer at most once every 600 ms. Every 25th step it
 * polls v1/study/learnDetail with the user's token, until the reply holds a 100% accuracy item or
 * 600 steps pass.
 */
package com.soldetra.feature.bravenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.soldetra.feature.bravenia.exercises.bean.Option;
import com.soldetra.feature.bravenia.exercises.ui.fragment.BaseExerciseFragment;
import com.soldetra.feature.bravenia.exercises.ui.view.ExercisesActivity;

import app.navigation.NavigationHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** T2: the exercise round from its jump URL: the five question types answered by tapping, the result submitted. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesRoundTest {

    @BeforeClass
    public static void backend() throws Exception {
        StudyDevice.backend();
    }

    @AfterClass
    public static void stop() {
        StudyDevice.server.stop();
    }

    /**
     * Depth-first and pre-order: each view goes into out before its children, so a parent always
     * comes before its descendants.
     */
    private static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    }

    /** The learner taps the right option (or, in a drag question, the next word chip). */
    private static void answer(BaseExerciseFragment<?> fragment) {
        // With no fragment yet, or a fragment whose view isn't created, there is nothing to tap on
        // this step.
        if (fragment == null || fragment.getView() == null) return;
        List<View> all = new ArrayList<>();
        views(fragment.getView(), all);
        for (View v : all) {
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ListAdapter) {
                // Only a ListAdapter exposes getCurrentList; its items are read as Option below.
                List<?> options = ((ListAdapter<?, ?>) ((RecyclerView) v).getAdapter()).getCurrentList();
                for (int i = 0; i < options.size(); i++) {
                    // findViewHolderForAdapterPosition gives null for a position that isn't laid
                    // out, so that option is skipped on this step and can be tapped on a later
                    // one.
                    RecyclerView.ViewHolder holder = ((RecyclerView) v).findViewHolderForAdapterPosition(i);
                    // Every option whose getCollectFlag is true is tapped in the same call, not
                    // only the first one.
                    if (((Option) options.get(i)).getCollectFlag() && holder != null) holder.itemView.performClick();
                }
            } else if (v instanceof LinearLayout && v.getId() == com.cyvonex.aistudy.learn.R.id.ll_options) {
                // one chip a tap; a placed chip is dimmed
                for (int i = 0; i < ((LinearLayout) v).getChildCount(); i++) {
                    View chip = ((LinearLayout) v).getChildAt(i);
                    // Returning after a single chip means each answer call places one chip, so the
                    // 600 ms spacing also holds between chips.
                    if (chip.getAlpha() == 1f) {
                        chip.performClick();
                        return;
                    }
                }
            }
        }
    }

    @Test
    public void allFiveQuestionTypesAnsweredAndTheRoundSubmitted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = StudyDevice.signIn("t2");

        NavigationHelper.navigateTo(app, "aistudy://study/practice?lessonId=1001&bizCode=COURSE_365");
        Intent intent = StudyDevice.nextStarted();
        ExercisesActivity activity = Robolectric.buildActivity(ExercisesActivity.class, intent).setup().get();
        // The lessonId from the URL query reaches the activity as an Integer.
        assertEquals(Integer.valueOf(1001), activity.lessonId);

        List<String> types = new ArrayList<>();
        // Empty until the first poll at i = 0, so the loop condition holds on entry.
        String detail = "";
        long lastTap = 0;
        // Each step idles 100 ms of looper time, so the round gets about 60 s of screen time at
        // most.
        for (int i = 0; i < 600 && !detail.contains("100%"); i++) {
            StudyDevice.step(activity);
            BaseExerciseFragment<?> fragment = activity.getExerciseController().getCurrentFragment();
            // Checking contains before adding keeps the names in first-seen order without
            // duplicates, which the string comparison below depends on.
            if (fragment != null && !types.contains(fragment.getClass().getSimpleName())) types.add(fragment.getClass().getSimpleName());
            // taps half a second apart at least: the app takes quicker ones for double taps
            if (System.currentTimeMillis() - lastTap > 600) {
                answer(fragment);
                lastTap = System.currentTimeMillis();
            }
            // Polls at i = 0, 25, 50 and so on, so the HTTP calls stay few.
            if (i % 25 == 0) detail = StudyDevice.post("v1/study/learnDetail", "{\"lessonId\":1001}", token);
        }
        // The order counts: the five types must first appear in exactly this sequence.
        assertEquals("[ImgToWordFragment, WordToImgFragment, AudioToImgFragment, SentenceDragFragment, SentenceToImgFragment]", types.toString());
        // The detail is passed as the failure message, so a failure shows the server's reply.
        assertTrue(detail, detail.contains("{\"type\":\"ACCURACY\",\"content\":\"Correct answers\",\"number\":\"100%\"}"));
    }
}
