/*
 * Abstract badger with no members, which the resolver's scan always skips.
 */
package app.badge;

public abstract class BaseBadger implements LauncherBadger {

}
