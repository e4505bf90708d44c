// Stand-in for the Java face of the native bspatch library ("patch", loaded by DownloadEntry),
// which isn't built for this host: it applies a BSDIFF40 patch with jbsdiff (io.sigpipe:jbsdiff).
package cn.com.cyvonex.libs.hybooster;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class PatchUtil {
    private PatchUtil() {
    }

    /**
     * Writes to newPath the package made of the package at oldPath and the patch at patchPath;
     * 0 on success, -2 when either input is missing, -1 when the patch doesn't apply (newPath is
     * left as it was).
     */
    public static int patch(String oldPath, String newPath, String patchPath) {
        if (!new File(oldPath).isFile() || !new File(patchPath).isFile()) {
            return -2;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Patch.patch(Files.readAllBytes(Paths.get(oldPath)), Files.readAllBytes(Paths.get(patchPath)), out);
            Files.write(Paths.get(newPath), out.toByteArray());
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
