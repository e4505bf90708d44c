package functions;

/** A one-argument function (an Rx hook or mapper). */
public interface Transformer {
    Object call(Object value);
}
