/*
 * Writes text as UTF-8 files under the app's internal files directory, creating any missing
 * subdirectories, and deletes those files by the same relative name. The three-argument save
 * overwrites the file, while the four-argument form can append. Each write ends with a newline, so
 * repeated appends add one line per call. Invalid arguments and I/O failures are logged and
 * reported as false.
 */
package com.cyvonex.aiplayback.presenter.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 字符串保存工具
 * 用于将字符串保存到应用私有目录
 */
public class StringSaveUtils {

    private static final String TAG = "StringSaveUtils";

    /**
     * 保存字符串到私有目录
     *
     * @param context  上下文
     * @param content  要保存的字符串内容
     * @param fileName 完整的文件名或相对路径
     * @return 保存成功返回 true，失败返回 false
     */
    public static boolean saveToPrivateStorage(Context context, String content, String fileName) {
        // The argument order differs between the overloads: content comes before fileName here but
        // after it in the four-argument form. Passing append as false truncates any existing file.
        return saveToPrivateStorage(context, fileName, content, false);
    }

    /**
     * 保存字符串到私有目录，末尾追加换行
     *
     * @param append 是否追加到已有文件
     */
    public static boolean saveToPrivateStorage(Context context, String fileName, String content, boolean append) {
        if (context == null || fileName == null || content == null) {
            Log.e(TAG, "Invalid parameters");
            return false;
        }

        FileOutputStream fos = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            File parentDir = file.getParentFile();
            // fileName may contain separators; for example "logs/a.txt" creates files/logs first.
            // If the directory cannot be made, the FileOutputStream constructor throws and the
            // method returns false.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            fos = new FileOutputStream(file, append);
            fos.write(content.getBytes(StandardCharsets.UTF_8));
            fos.write("\n".getBytes());
            fos.flush();

            Log.d(TAG, "String saved to: " + file.getAbsolutePath());
            return true;

        } catch (IOException e) {
            Log.e(TAG, "Failed to save string", e);
            return false;
        } finally {
            // The stream is closed in finally whether or not the write succeeded; a failure to
            // close is only logged and does not change the return value.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close stream", e);
                }
            }
        }
    }

    /**
     * 读取私有目录中的文件，目前未实现
     *
     * @param context 上下文
     * @param fileName 完整的文件名或相对路径
     * @return 始终返回 null
     */
    public static String readFromPrivateStorage(Context context, String fileName) {
        return null;
    }

    /**
     * 删除私有目录中的文件
     *
     * @param context  上下文
     * @param fileName 完整的文件名或相对路径
     * @return 删除成功返回 true，失败或文件不存在返回 false
     */
    public static boolean deleteFromPrivateStorage(Context context, String fileName) {
        if (context == null || fileName == null) {
            return false;
        }

        File file = new File(context.getFilesDir(), fileName);
        // Checking exists first makes a missing file return false without calling delete.
        return file.exists() && file.delete();
    }
}
