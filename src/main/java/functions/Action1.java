package functions;

/** Takes one value. */
public interface Action1 {
    void accept(Object value);
}
