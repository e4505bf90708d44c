/*
 * Checks WakeUpHelper's keyword matching under Robolectric. Text given to AiHelper.getInst().feed
 * before start is what the helper hears, and the keyword string passed to start decides whether
 * the listener gets onWakeUpSuccess with the matched keyword. The helper is a singleton taken from
 * getInstance and initialised with the application in each test.
 */
package com.cyvonex.wakeup.iflytek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyvonex.wakeup.inter.WakeUpListener;
import com.iflytek.aikit.core.AiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Wake-up in lessons: WakeUpHelper -> WakeUpRunnable (16 kHz recorder -> AiHelper.write) -> listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WakeUpHelperTest {

    /**
     * Keeps the last success and error message; awaitAnswer stops as soon as either is set.
     */
    private static final class Result implements WakeUpListener {
        String success;
        String error;

        @Override
        public void onWakeUpError(String msg) {
            error = msg;
        }

        @Override
        public void onWakeUpSuccess(String msg) {
            success = msg;
        }
    }

    private static void awaitAnswer(Result result) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s, idling the main looper each round so posted
        // callbacks run.
        for (int i = 0; i < 250 && result.success == null && result.error == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void keywordHeardReachesTheListener() throws Exception {
        WakeUpHelper helper = WakeUpHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication());
        Result result = new Result();
        // the page's keywords, joined as WakeUpUtils joins them; a full-width comma also splits
        AiHelper.getInst().feed("Hello");
        // The string splits on both ',' and '，', and the trailing comma leaves an empty part.
        // Hearing "Hello" matches the keyword "hello", and the listener receives the keyword as
        // written in this string.
        helper.start("hi teacher，hello,", result);
        awaitAnswer(result);

        assertEquals("hello", result.success);
        assertNull(result.error);
    }

    @Test
    public void wordsThatAreNoKeywordDoNotWakeIt() throws Exception {
        WakeUpHelper helper = WakeUpHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication());
        Result result = new Result();
        AiHelper.getInst().feed("good morning");
        helper.start("hi teacher,", result);
        // A fixed pause instead of awaitAnswer, because nothing should arrive; a success here
        // would mean words outside the keywords woke it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.success);

        // Feeding during the same session shows the helper kept listening after the words that did
        // not match.
        AiHelper.getInst().feed("hi teacher");
        awaitAnswer(result);
        assertEquals("hi teacher", result.success);
        // Stops the session started above on the shared singleton.
        helper.stop();
    }
}
