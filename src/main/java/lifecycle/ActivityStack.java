package lifecycle;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The activities of BaseAppCompatActivity in the order they were created or last resumed, and the
 * listener lists its activities and wrapper views run.
 */
public final class ActivityStack {

    /** Pushed on create and on every resume, so an activity may appear more than once. */
    public static final ArrayList<Activity> activities = new ArrayList<>();

    /** Run after each onActivityResult. */
    public static final ArrayList<Object> resultListeners = new ArrayList<>();

    /** Run after each dispatchDraw of a wrapper view that has an end listener. */
    public static final ArrayList<Object> drawEndListeners = new ArrayList<>();

    private ActivityStack() {
    }

    public static void push(Activity activity) {
        activities.add(activity);
    }
}
