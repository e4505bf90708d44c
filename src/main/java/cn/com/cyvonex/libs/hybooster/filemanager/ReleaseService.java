/*
 * Releases a package bundled in assets so that a module has an unpacked version before any
 * download. Early exits happen when the version check fails, when a path escapes its root, or when
 * the version directory already exists. Copy, unzip and config failures call cleanupRelease. The
 * base.back it writes is the same file DownloadService later uses as the base for patch downloads.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.PackageStatusUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.router.RouterUtils;
import app.billing.MiscUtils;

/**
 * 该service会提前释放assets目录下的bundle包，分两步
 * 1.assets --> files/hybooster/{moduleName}/hybooster_baskup/base.back
 * 2.unzip base.back --> files/hybooster/{moduleName}/hybooster_offline/{targetVersion}/ 即最终路由需的文件目录，该目录已经按版本号做了子文件夹
 */

public final class ReleaseService extends HyBoosterBaseService {

    public ReleaseService(){
        super("release_server");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // Uses the same foreground setup as DownloadService: the hybooster channel is created
        // once, and notification 1000 is posted with startForeground before any work.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == manager.getNotificationChannel("hybooster")) {
            NotificationChannel channel = new NotificationChannel("hybooster", "hybooster", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new Notification.Builder(this)
                .setChannelId("hybooster")
                .build();
        startForeground(1000, notification);

        ReleaseEntry re = intent.getParcelableExtra("release_entry");
        // An intent without a release_entry extra is ignored.
        if(null == re) return;
        String version = HyBooster.getInstance().getVersion(re.moduleName);
        // The empty branch is the pass case. Work continues only when a version is known for the
        // module and isVersionLessOrEqual(installed, target) holds; any other case returns
        // silently.
        if(!TextUtils.isEmpty(version) && PackageStatusUtil.isVersionLessOrEqual(version, re.targetVersion)){

        }else{
            return;
        }
        File hyboosterRoot = new File(getFilesDir(), "hybooster");
        File offlineRoot = new File(getFilesDir(), "hybooster/" + re.moduleName + "/hybooster_offline");
        // Rejects a module name or target version that is empty or resolves outside its root, such
        // as ../other, before any file is touched.
        if (!isWithin(hyboosterRoot, new File(hyboosterRoot, re.moduleName))
                || !isWithin(offlineRoot, new File(offlineRoot, re.targetVersion))) {
            return;
        }
        File downLoadFile = new File(getFilesDir(), "hybooster/" + re.moduleName + "/hybooster_offline/" + re.targetVersion);
        // An existing version directory means this version was already released, so nothing is
        // copied or unzipped again. A plain file at that path does not count.
        if(downLoadFile.exists() && downLoadFile.isDirectory()){
            //释放包已存在
            return;
        }
        //释放assets
        File backupDirRoot = new File(this.getFilesDir(), new StringBuilder("hybooster/").append(re.moduleName).append("/hybooster_baskup").toString());
        ensureDirectory(backupDirRoot);
        //删除之前的文件
        File unZipFileDirRoot = new File(this.getFilesDir(), "hybooster/" + re.moduleName + "/hybooster_offline/" + re.targetVersion);
        // At this point the path is not a directory, so delete can only remove a plain file left
        // there, which lets ensureDirectory create the directory.
        unZipFileDirRoot.delete();
        ensureDirectory(unZipFileDirRoot);
        File backupFile = new File(backupDirRoot,"base.back");
        // base.back is created if it is missing, and the method gives up if it still does not
        // exist. An existing base.back, for example one from an earlier download, is truncated and
        // overwritten by the asset copy.
        if(!backupFile.exists()) {
            try {
                boolean mkResult = backupFile.createNewFile();
                Log.d("hybooster", "file: " + backupFile.getAbsolutePath() + "  create result" + mkResult);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(!backupFile.exists()) return;

        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = this.getAssets().open(re.filePath);
            fos = new FileOutputStream(backupFile);
            // Copies the asset in 2048-byte chunks.
            byte[] buffer = new byte[2 << 10];
            int len = 0;
            while ((len = in.read(buffer)) != -1){
                fos.write(buffer, 0 , len);
                fos.flush();
            }
        } catch (IOException e) {
            // A read or write error removes the partial base.back and the version directory
            // through cleanupRelease.
            e.printStackTrace();
            HyBooster.getInstance().getReleaseInnerMonitor();
            Log.d("hybooster_monitor", "releaseAssetsError: path=" + re.filePath);
            cleanupRelease(re);
            return ;
        } finally {
            // Both streams are closed in finally whether or not the copy succeeded; a close
            // failure is only printed.
            if(null != in){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(null != fos){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //开始解压缩
        ensureDirectory(unZipFileDirRoot);
        // A failed unzip removes both the backup and the extracted directory.
        boolean unZipResult = MiscUtils.unzip(backupFile,unZipFileDirRoot);
        if(!unZipResult){
            HyBooster.getInstance().getReleaseInnerMonitor();
            Log.d("hybooster_monitor", "onUnZipFileError: path=" + re.filePath);
            cleanupRelease(re);
            return;
        }
        File realProjectConfigFile = new File(unZipFileDirRoot, "project.json");
        // Without project.json the release is undone. The version directory then no longer exists,
        // so the next intent for this version tries the release again.
        if(realProjectConfigFile.exists()){
            RouterUtils.loadRouterConfig(re.moduleName, re.targetVersion, realProjectConfigFile.getAbsolutePath());
        }else{
            HyBooster.getInstance().getReleaseInnerMonitor();
            Log.e("hybooster", "onRouterConfigFileNoExist: path=" + re.filePath);
            cleanupRelease(re);
        }
    }
    /**
     * Removes base.back from the module's backup directory and the whole target-version directory,
     * which are the two paths onHandleIntent fills. Either one may be absent.
     */
    public final void cleanupRelease(ReleaseEntry re){
        File backupFile = new File(this.getFilesDir(), new StringBuilder("hybooster/").append(re.moduleName).append("/hybooster_baskup").toString());
        File backUpFile = new File(backupFile,"base.back");
        if(backUpFile.exists()){
            backUpFile.delete();
        }
        File unZipDirs =new File(this.getFilesDir(),"hybooster/"+re.moduleName+"/hybooster_offline/"+re.targetVersion);
        if(unZipDirs.exists() && unZipDirs.isDirectory()){
            deleteDirectory(unZipDirs.getAbsolutePath());
        }
    }

    /**
     * Performs the same check as in DownloadService: the canonical path must start with the
     * canonical base plus a separator. The base itself, and siblings that share its prefix,
     * therefore count as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            return file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
