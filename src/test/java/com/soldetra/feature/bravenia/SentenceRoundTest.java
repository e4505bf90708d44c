package com.soldetra.feature.bravenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.cyvonex.aistudy.learn.databinding.LearnWordDetailCardContentBinding;
import com.soldetra.feature.bravenia.learn.bean.WordData;
import com.soldetra.feature.bravenia.learn.ui.SentenceLearningActivity;
import com.tencent.cloud.soe.TAIOralController;

import app.navigation.NavigationHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** T1: a sentence round from the server's jump URL: each sentence card read aloud and scored, the round reported. */
@RunWith(RobolectricTestRunner.class)
public class SentenceRoundTest {

    @BeforeClass
    public static void backend() throws Exception {
        StudyDevice.backend();
    }

    @AfterClass
    public static void stop() {
        StudyDevice.server.stop();
    }

    @Test
    public void sentenceRoundIsReadScoredAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = StudyDevice.signIn("t1-sentences");

        NavigationHelper.navigateTo(app, "aistudy://study/sentence?lessonId=1001&bizCode=COURSE_365");
        SentenceLearningActivity activity = Robolectric.buildActivity(SentenceLearningActivity.class, StudyDevice.nextStarted()).setup().get();
        // the sentence card pops (a Lottie animation, which plays only in a shown window) before its detail comes
        StudyDevice.showWindow(activity);

        String detail = "";
        for (int i = 0; i < 600 && !detail.contains("\"number\":\"2\""); i++) {
            StudyDevice.step(activity);
            TAIOralController.feed(activity.binding.wordDetailView.getCurCard().getWordText());
            LearnWordDetailCardContentBinding card = activity.binding.wordDetailView.getCurCard().getBinding();
            // the card's sentence and its meaning each have their own line
            if (card.meaningText.length() > 0) assertTrue(StudyDevice.below(card.meaningText, card.wordText));
            if (i % 25 == 0) detail = StudyDevice.post("v1/study/learnDetail", "{\"lessonId\":1001}", token);
        }
        assertTrue(detail, detail.contains("{\"type\":\"SENTENCES\",\"content\":\"Sentences practised\",\"number\":\"2\"}"));
        assertEquals(View.VISIBLE, activity.binding.wordReviewView.getVisibility());
        // the review lists each sentence of the round once
        List<String> reviewed = new ArrayList<>();
        for (WordData item : activity.binding.wordReviewView.getAdapter().getCurrentList()) reviewed.add(item.getSentence());
        assertEquals(reviewed.toString(), 2, reviewed.size());
        assertEquals(reviewed.toString(), 2, new HashSet<>(reviewed).size());
    }
}
