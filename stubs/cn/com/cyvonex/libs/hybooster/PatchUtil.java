// Stand-in for the Java face of the native bspatch library ("patch", loaded by DownloadEntry),
// which isn't built for this host. It applies no patch: it leaves the output empty and returns -1,
// so DownloadService takes its "patch failed" branch (-8006) for a patch package.
package cn.com.cyvonex.libs.hybooster;

import java.io.File;

public final class PatchUtil {
    private PatchUtil() {
    }

    /**
     * Would write to newPath the package made of the package at oldPath and the patch at
     * patchPath; 0 on success.
     */
    public static int patch(String oldPath, String newPath, String patchPath) {
        if (!new File(oldPath).isFile() || !new File(patchPath).isFile()) {
            return -2;
        }
        return -1;
    }
}
