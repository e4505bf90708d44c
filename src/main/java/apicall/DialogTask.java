package apicall;

/**
 * A step run on the main thread for an error-resolution dialog.
 */
public abstract class DialogTask implements Runnable {
}
