package app.layout;

import android.view.View;

import com.facebook.appevents.suggestedevents.ViewOnClickListener;

/** Tracks taps on a view found by the layout scan, as Facebook's suggested events do. */
public final class CardItem {
    private CardItem() {
    }

    public static void track(View view, View rootView, String activityName) {
        ViewOnClickListener.attachListener$facebook_core_release(view, rootView, activityName);
    }
}
