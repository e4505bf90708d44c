package app.layout;

import android.view.View;

import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy;

import java.util.List;

/** The clickable views under a root and their texts, as Facebook's suggested events read them. */
public final class ViewScanner {
    private ViewScanner() {
    }

    public static List<View> collectViews(View rootView) {
        return SuggestedEventViewHierarchy.getAllClickableViews(rootView);
    }

    public static String textOf(View view) {
        return SuggestedEventViewHierarchy.getTextOfViewRecursively(view);
    }
}
