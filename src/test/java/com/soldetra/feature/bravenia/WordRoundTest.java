package com.soldetra.feature.bravenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.soldetra.feature.bravenia.learn.ui.WordLearningActivity;
import com.tencent.cloud.soe.TAIOralController;

import app.navigation.NavigationHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** T1: a word round from the server's jump URL: words loaded and spoken, each read aloud and scored, the round reported. */
@RunWith(RobolectricTestRunner.class)
public class WordRoundTest {
    @BeforeClass
    public static void backend() throws Exception {
        StudyDevice.backend();
    }

    @AfterClass
    public static void stop() {
        StudyDevice.server.stop();
    }

    @Test
    public void wordRoundIsSpokenScoredAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = StudyDevice.signIn("t1");

        NavigationHelper.navigateTo(app, "aistudy://study/word?lessonId=1001&bizCode=COURSE_365");
        Intent intent = StudyDevice.nextStarted();
        assertEquals(WordLearningActivity.class.getName(), intent.getComponent().getClassName());
        WordLearningActivity activity = Robolectric.buildActivity(WordLearningActivity.class, intent).setup().get();
        assertEquals(Integer.valueOf(1001), activity.lessonId);

        String detail = "";
        String firstCard = null;
        for (int i = 0; i < 600 && !detail.contains("\"number\":\"3\""); i++) {
            StudyDevice.step(activity);
            // the learner reads the shown card aloud
            String card = activity.binding.wordDetailView.getCurCard().getWordText();
            if (firstCard == null && activity.binding.wordDetailView.getVisibility() == View.VISIBLE) firstCard = card;
            TAIOralController.feed(card);
            if (i % 25 == 0) detail = StudyDevice.post("v1/study/learnDetail", "{\"lessonId\":1001}", token);
        }
        assertEquals("hello", firstCard);
        assertTrue(detail, detail.contains("{\"type\":\"WORDS\",\"content\":\"Words learned\",\"number\":\"3\"}"));
        assertEquals(View.VISIBLE, activity.binding.wordReviewView.getVisibility());
    }
}
