package com.cyvonex.aiplayback.presenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap 保存工具
 * 用于将位图保存到应用私有目录
 */
public class BitmapSaveUtils {

    private static final String TAG = "BitmapSaveUtils";

    /**
     * 保存 Bitmap 到私有目录
     * @param context 上下文
     * @param bitmap 要保存的 Bitmap
     * @param fileName 文件名（不带扩展名）
     * @return 保存的文件路径，失败返回 null
     */
    public static String saveToPrivateStorage(Context context, Bitmap bitmap, String fileName) {
        // Defaults to JPEG at quality 100, so "cover" is written as "cover.jpg".
        return saveToPrivateStorage(context, bitmap, fileName, Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * 保存 Bitmap 到私有目录
     * @param context 上下文
     * @param bitmap 要保存的 Bitmap
     * @param fileName 文件名（不带扩展名）
     * @param format 压缩格式
     * @param quality 压缩质量（0-100）
     * @return 保存的文件路径，失败返回 null
     */
    public static String saveToPrivateStorage(Context context, Bitmap bitmap, String fileName, 
                                               Bitmap.CompressFormat format, int quality) {
        // Null input returns null without touching the disk.
        if (context == null || bitmap == null || fileName == null) {
            Log.e(TAG, "Invalid parameters");
            return null;
        }
        
        // 添加扩展名
        String fullFileName = fileName + getFileExtension(format);
        
        FileOutputStream fos = null;
        try {
            // 获取私有目录
            File filesDir = context.getFilesDir();
            // An existing file with the same name is overwritten, not appended to.
            File file = new File(filesDir, fullFileName);
            
            // 创建输出流
            fos = new FileOutputStream(file);
            
            // 压缩并写入
            bitmap.compress(format, quality, fos);
            fos.flush();
            
            Log.d(TAG, "Bitmap saved to: " + file.getAbsolutePath());
            return file.getAbsolutePath();
            
        } catch (IOException e) {
            Log.e(TAG, "Failed to save bitmap", e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    // Closed in finally so the stream is released on both success and IOException.
                    // A close failure is only logged and does not change the returned path.
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close stream", e);
                }
            }
        }
    }

    /**
     * 删除私有目录中的文件
     * @param context 上下文
     * @param fileName 文件名
     * @return 是否删除成功
     */
    public static boolean deleteFromPrivateStorage(Context context, String fileName) {
        if (context == null || fileName == null) {
            return false;
        }
        
        File file = new File(context.getFilesDir(), fileName);
        // fileName must include its extension, since none is added here. Returns false both when
        // the file is missing and when deletion fails.
        return file.exists() && file.delete();
    }

    /**
     * 获取压缩格式对应的文件扩展名
     */
    private static String getFileExtension(Bitmap.CompressFormat format) {
        switch (format) {
            case JPEG:
                return ".jpg";
            case WEBP:
                return ".webp";
            // PNG and any format not listed get ".png". For example, WEBP with "cover" gives
            // "cover.webp".
            case PNG:
            default:
                return ".png";
        }
    }
}
