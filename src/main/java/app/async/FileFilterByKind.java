package app.async;

import com.uxcam.internals.ff;

import java.io.File;
import java.io.FileFilter;

/**
 * Filters files by a kind tag: kind 0 delegates to
 * {@link com.uxcam.internals.ff#a(File)}, any other kind accepts only directories.
 */
public final class FileFilterByKind implements FileFilter {

    public final int filterType;

    public FileFilterByKind(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public boolean accept(File pathname) {
        // Every nonzero kind, negative ones included, accepts only directories.
        if (filterType == 0) {
            return ff.a(pathname);
        }
        // isDirectory() is false for paths that do not exist.
        return pathname.isDirectory();
    }
}
