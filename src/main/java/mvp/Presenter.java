package mvp;

/**
 * Base of the MVP presenters: holds the attached view, set by MVPBaseActivity on create and
 * cleared on destroy.
 */
public abstract class Presenter {
    public MvpView view;
}
