/*
 * Abstract badger with no members, likewise skipped when the resolver scans.
 */
package app.badge;

public abstract class BaseLauncherBadger implements LauncherBadger {
}
