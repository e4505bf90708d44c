package support;

/** Collects the query parameters of a URL being built. */
public interface Callback {
    void addQueryParam(String key, String value);
}
