package config;

/**
 * A fallback for routes nobody handles, registered under a path prefix in the router config's
 * degrade map (see RouterDegradeService).
 */
public interface DegradeStrategy {
}
