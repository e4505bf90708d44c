package base;

import mvp.MvpView;

/**
 * Base of the feature screens' view interfaces (SentenceView, ExerciseView).
 */
public interface BaseView extends MvpView {
}
