package mvp;

/**
 * A screen a presenter drives; the MVP activities hand themselves to their presenter as this.
 */
public interface MvpView {
}
