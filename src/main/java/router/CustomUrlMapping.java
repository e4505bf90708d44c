package router;

/**
 * A custom mapping of page URLs to offline files that an app may hand to HyBooster
 * (setCustomUrlMapping).
 */
public interface CustomUrlMapping {
}
