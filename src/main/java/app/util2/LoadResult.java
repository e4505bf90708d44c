/*
 * Mutable result of a module load: a status plus local and remote versions, each starting at 0.
 */
package app.util2;

public final class LoadResult {
    public int status = 0;
    public int localVersion = 0;
    public int remoteVersion = 0;
}
