/*
 * Shared base for the hybooster IntentServices. It keeps the module name used to build paths,
 * provides directory creation and recursive deletion, and on creation makes sure files/hybooster
 * exists as a directory.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.IntentService;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public abstract class  HyBoosterBaseService extends IntentService {
    /**
     * DownloadService replaces this with the request's module name before building any path;
     * ReleaseService reads the module from its entry instead.
     */
    public String moduleName = "default";
    public HyBoosterBaseService(String name) {
        super(name);
    }
    /**
     * Deletes the path recursively by running rm -rf as a separate process, with the path passed
     * as its own argument, and waits for it to finish. An interrupt restores the thread's
     * interrupt flag instead of dropping it.
     */
    public static void deleteDirectory(String directory) {
        if(new File(directory).exists()){

            String delCmd = "rm -rf " + directory;
            Runtime runtime = Runtime.getRuntime();
            try {
                Process process = runtime.exec(new String[]{"rm", "-rf", directory});
                process.waitFor();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

        }
    }
    /**
     * mkdirs also creates missing parent directories. Its result is only logged, so the directory
     * is not guaranteed to exist afterwards.
     */
    public static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            boolean mkResult = dir.mkdirs();
            Log.d("hybooster", "ensureFileDirSafe: " + dir.getAbsolutePath() + " mkdirs result " + mkResult);
        }
    }
    @Override
    public final void onCreate() {
        super.onCreate();
        File rootDir = new File(this.getFilesDir(), "hybooster");
        // A plain file named hybooster would block directory creation, so it is deleted before
        // mkdir runs.
        if (rootDir.exists() && rootDir.isFile()) {
            rootDir.delete();
        }
        if (!rootDir.exists()) {
            boolean mkResult = rootDir.mkdir();
            Log.d("hybooster", "ensureHyBoosterDirSafe: " + rootDir.getAbsolutePath() + "mkdir result " + mkResult);
        }
    }
}
