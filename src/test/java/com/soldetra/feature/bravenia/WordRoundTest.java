package com.soldetra.feature.bravenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soldetra.feature.bravenia.business.record.AudioIconView;
import com.soldetra.feature.bravenia.learn.ui.SentenceLearningActivity;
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
import org.robolectric.shadows.ShadowDialog;


/** T1: a word round from the server's jump URL: words loaded and spoken, each read aloud and scored, the round reported, the
 *  review's way on, a word never heard at first; the free-time gate. */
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

        // the learner says nothing at first: 10 s on, the evaluation is cancelled and the microphone waits for a new try
        TAIOralController.feed(null);
        AudioIconView mic = activity.binding.wordDetailView.getBinding().aiScoreView.getAudioIcon();
        for (int i = 0; i < 300 && mic.getType() != AudioIconView.ShowType.SEND; i++) StudyDevice.step(activity);
        long silentFrom = SystemClock.uptimeMillis();
        for (int i = 0; i < 200 && mic.getType() == AudioIconView.ShowType.SEND; i++) StudyDevice.step(activity);
        assertEquals(AudioIconView.ShowType.RECORD, mic.getType());
        assertTrue(SystemClock.uptimeMillis() - silentFrom < 12000);
        activity.binding.wordDetailView.getBinding().aiScoreView.getStopButton().performClick();

        String detail = "";
        String firstCard = null;
        for (int i = 0; i < 600 && !detail.contains("\"number\":\"3\""); i++) {
            StudyDevice.step(activity);
            // the learner reads the shown card aloud
            String card = activity.binding.wordDetailView.getCurCard().getWordText();
            if (firstCard == null && activity.binding.wordDetailView.getVisibility() == View.VISIBLE) {
                firstCard = card;
                // the card's word has its own place below the back button, not over it
                assertTrue(StudyDevice.below(activity.binding.wordDetailView.getCurCard().getBinding().wordText, activity.binding.backButton));
            }
            TAIOralController.feed(card);
            if (i % 25 == 0) detail = StudyDevice.post("v1/study/learnDetail", "{\"lessonId\":1001}", token);
        }
        assertEquals("hello", firstCard);
        assertTrue(detail, detail.contains("{\"type\":\"WORDS\",\"content\":\"Words learned\",\"number\":\"3\"}"));
        assertEquals(View.VISIBLE, activity.binding.wordReviewView.getVisibility());

        // the review's action, a word under the review's list, goes on to the lesson's next round, the sentences (taps half a
        // second apart at least)
        TextView action = activity.binding.wordReviewView.getBinding().actionText;
        assertEquals("Next", action.getText().toString());
        assertTrue(StudyDevice.below(action, activity.binding.wordReviewView.getBinding().wordList));
        Thread.sleep(600);
        action.performClick();
        Intent next = StudyDevice.nextStarted();
        assertEquals(SentenceLearningActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001 COURSE_365", next.getExtras().get("lessonId") + " " + next.getExtras().get("bizCode"));
        assertTrue(activity.isFinishing());
    }

    private static WordLearningActivity open() throws Exception {
        NavigationHelper.navigateTo(RuntimeEnvironment.getApplication(), "aistudy://study/word?lessonId=1001&bizCode=COURSE_365");
        return Robolectric.buildActivity(WordLearningActivity.class, StudyDevice.nextStarted()).setup().get();
    }

    @Test
    public void freeTimeCountsDownAndStopsTheRoundAtTheLimit() throws Exception {
        String token = StudyDevice.signIn("t1-limit");
        // 894 of the day's 900 free seconds went in an earlier round
        StudyDevice.post("v1/usage/report", "{\"bizCode\":\"COURSE_365\",\"sessionId\":\"earlier\",\"totalSeconds\":894}", token);
        WordLearningActivity activity = open();
        View gate = activity.binding.usageCountdownView;
        TextView countdown = gate.findViewById(com.cyvonex.aistudy.learn.R.id.countdownText);
        for (int i = 0; i < 50 && gate.getVisibility() != View.VISIBLE; i++) StudyDevice.step(activity);
        assertEquals("0:06", countdown.getText().toString());

        // the limit's dialog (an alert; the loading dialog is another kind)
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()); i++) {
            StudyDevice.step(activity);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0:00", countdown.getText().toString());
        // the round stopped at the limit: the server was told of the 6 s, no more
        String summary = StudyDevice.post("v1/usage/summary", "{\"bizCode\":\"COURSE_365\"}", token);
        assertTrue(summary, summary.contains("\"usedSeconds\":900") && summary.contains("\"canContinue\":false"));
    }
}
