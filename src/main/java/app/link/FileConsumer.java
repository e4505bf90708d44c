package app.link;

import java.io.File;

/** Consumer for a file. */
public interface FileConsumer {
    /**
     * Called with the file once it is ready to use.
     */
    void onFileReady(File file);
}
