package base;

import mvp.Presenter;

/**
 * Base of the feature presenters that keep their own reference to the screen they serve.
 */
public abstract class BasePresenter extends Presenter {
}
