package functions;

/** A two-argument hook that checks its inputs and returns the value to go on with. */
public interface Validator {
    Object validate(Object first, Object second);
}
