/*
 * Captures a rectangle of a HyperWebView's on-screen pixels and returns it to a Weex JS callback
 * as a base64 JPEG string. startCapture validates the input, parses the JSON rect, converts it
 * from dp to px and passes it to the capture path. That path moves to the main thread, clamps the
 * rect to the view, shifts it by the view's window position and requests a window PixelCopy into a
 * half-size bitmap. Each attempt is delayed 200 ms, and a failed or mostly blank copy is retried
 * up to twice with a fresh bitmap. A good bitmap is JPEG-encoded on a worker thread, and the
 * result is posted back to the callback as JSON with flag 0 for success or 1 for error.
 */
package com.cyvonex.aiplayback.presenter.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.PixelCopy;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.aiplayback.presenter.bean.AiClassScreenShotBean;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.BridgeMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class WebViewPixelCopyUtils {

    private static final String TAG = "WebViewPixelCopyUtils";
    
    /**
     * One shared handler on the main looper reposts off-thread captures, delays each attempt,
     * receives PixelCopy results and delivers the encoded result back on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 启动指定区域的 WebView 截图并转换为 base64 字符串
     * 
     * @param webView WebView 实例
     * @param data JSON 格式的字符串数据，包含截图区域信息
     * @param success 回调，返回 base64 格式的图片数据或错误信息
     */
    public static void startCapture(HyperWebView webView, String data, JSCallback success) {
        // On failure validateInputs has already sent the error to the callback, so this only
        // returns.
        if (!validateInputs(webView, data, success)) {
            return;
        }

        AiClassScreenShotBean bean = 
                PBDataParseUtils.getBean(AiClassScreenShotBean.class, data);
        
        // The incoming rect is in dp, and each field is converted to px in place before clamping,
        // because the bounds check and the window offset use the view's px size. For example, at
        // density 3 a value of 10dp becomes 30px.
        if (bean != null && bean.rect != null) {
            bean.rect.x = dp2px((float) bean.rect.x);
            bean.rect.y = dp2px((float) bean.rect.y);
            bean.rect.w = dp2px((float) bean.rect.w);
            bean.rect.h = dp2px((float) bean.rect.h);
            performPixelCopyCapture(webView, bean.rect, success);
        } else {
            invokeErrorCallback(success, "Invalid JSON data or missing rect parameter");
        }
    }

    /**
     * 输入参数验证
     */
    private static boolean validateInputs(HyperWebView webView, String data, JSCallback success) {
        if (webView == null) {
            if(success != null){
                invokeErrorCallback(success, "WebView cannot be null");
            }
            return false;
        }

        // A view that has not been laid out reports a size of 0, and it is rejected here before
        // any capture work starts.
        if (webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            invokeErrorCallback(success, "WebView width and height must be greater than 0");
            return false;
        }

        if (data == null || data.trim().isEmpty()) {
            invokeErrorCallback(success, "Data parameter cannot be null or empty");
            return false;
        }

        return true;
    }

    /**
     * PixelCopy 截图核心实现
     */
    private static void performPixelCopyCapture(
            final HyperWebView webView, 
            AiClassScreenShotBean.CourseRect courseRect, 
            final JSCallback success) {
        
        // View geometry and the PixelCopy request are handled on the main thread. When called from
        // another thread, the same call is reposted to MAIN_HANDLER and this invocation returns.
        // The final local copy is needed because courseRect is reassigned below and so cannot be
        // captured by the lambda.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final AiClassScreenShotBean.CourseRect finalCourseRect = courseRect;
            MAIN_HANDLER.post(() -> performPixelCopyCapture(webView, finalCourseRect, success));
            return;
        }

        try {
            // 获取Activity用于PixelCopy
            Activity activity = getActivityFromView(webView);
            // The Activity supplies the Window that PixelCopy.request reads from.
            if (activity == null) {
                invokeErrorCallback(success, "Cannot get Activity from WebView");
                return;
            }
            
            // 验证并调整截图区域
            AiClassScreenShotBean.CourseRect validRect = clampToBounds(courseRect, webView.getWidth(), webView.getHeight());
            if (validRect == null) {
                invokeErrorCallback(success, "Invalid capture rect");
                return;
            }
            courseRect = validRect;
            
            PBLog.d(TAG, "PixelCopy capture rect: x=" + courseRect.x + ", y=" + courseRect.y + 
                    ", w=" + courseRect.w + ", h=" + courseRect.h);

            // 实现PixelCopy截图
            int[] location = new int[2];
            webView.getLocationInWindow(location);
            // The clamped rect is relative to the view. Adding the view's position in the window
            // turns it into window coordinates for PixelCopy. For example, a view at (0, 200) with
            // rect x=30, y=40, w=300, h=150 gives Rect(30, 240, 330, 390).
            Rect pixelCopyRect = new Rect(
                location[0] + (int)courseRect.x,
                location[1] + (int)courseRect.y,
                location[0] + (int)courseRect.x + (int)courseRect.w,
                location[1] + (int)courseRect.y + (int)courseRect.h
            );
            
            // The bitmap is half the rect's width and height, and PixelCopy scales the source rect
            // to fit it, so the capture comes out downsampled by 2.
            Bitmap bitmap = createOptimizedBitmap((int)courseRect.w, (int)courseRect.h);
            
            // 直接使用基于窗口的PixelCopy（WebView继承自View，可以使用此API）
            PBLog.d(TAG, "Using window capture for PixelCopy");
            performPixelCopyFromWindow(activity, pixelCopyRect, bitmap, success);
            
        } catch (OutOfMemoryError oom) {
            invokeErrorCallback(success, "内存不足，无法完成截图");
        } catch (Exception e) {
            PBLog.e(TAG, "PixelCopy capture failed: " + e.getMessage());
            invokeErrorCallback(success, "PixelCopy截图失败: " + e.getMessage());
        }
    }

    /**
     * 从WebView提取Activity
     */
    private static Activity getActivityFromView(View view) {
        android.content.Context context = view.getContext();
        // Walks the ContextWrapper chain through getBaseContext until an Activity is found. It
        // returns null if a context that is not a wrapper is reached first.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 从窗口执行PixelCopy
     */
    private static void performPixelCopyFromWindow(Activity activity, Rect srcRect, 
                                                 final Bitmap bitmap, final JSCallback success) {
        performPixelCopyWithRetry(activity, srcRect, bitmap, success, 0);
    }

    /**
     * 带重试机制的PixelCopy
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void performPixelCopyWithRetry(final Activity activity, final Rect srcRect,
                                                final Bitmap bitmap, final JSCallback success, 
                                                final int retryCount) {
        // retryCount starts at 0, so maxRetries 2 allows at most three attempts, logged as 1/3 to
        // 3/3.
        final int maxRetries = 2;
        final long delay = 200; // 200ms延迟
        
        PBLog.d(TAG, "PixelCopy attempt: " + (retryCount + 1) + "/" + (maxRetries + 1));
        
        // The first attempt is delayed 200 ms as well. The listener is delivered on MAIN_HANDLER,
        // so result handling and any retry scheduling run on the main thread.
        MAIN_HANDLER.postDelayed(() -> {
            PixelCopy.request(
                activity.getWindow(),
                srcRect,
                bitmap,
                new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        handlePixelCopyResultWithRetry(copyResult, bitmap, success, activity, srcRect, retryCount);
                    }
                },
                MAIN_HANDLER
            );
        }, delay);
    }

    /**
     * 优化的Bitmap创建
     */
    private static Bitmap createOptimizedBitmap(int width, int height) {
        PBLog.d(TAG, "Creating RGB_565 bitmap (" + width + "x" + height + ")");
        
        // Integer division halves each side and rounds odd sizes down, for example 640x360 becomes
        // 320x180.
        int scaleFactor = 2;
        int scaledWidth = (int) (width / scaleFactor);
        int scaledHeight = (int) (height / scaleFactor);
        return Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * 处理智能重试逻辑
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void handlePixelCopyResultWithRetry(int copyResult, Bitmap bitmap,
                                                     JSCallback success, Activity activity, 
                                                     Rect srcRect, int retryCount) {
        final int maxRetries = 2;
        
        if (copyResult == PixelCopy.SUCCESS) {
            // A SUCCESS result can still be mostly white or transparent, and such a copy goes
            // through the same retry path as a failed copy.
            if (isBitmapBlank(bitmap)) {
                PBLog.w(TAG, "Captured blank bitmap, retry count: " + retryCount);
                
                if (retryCount < maxRetries) {
                    // 重新创建Bitmap并重试
                    bitmap.recycle();
                    Bitmap newBitmap = createOptimizedBitmap(srcRect.width(), srcRect.height());
                    performPixelCopyWithRetry(activity, srcRect, newBitmap, success, retryCount + 1);
                } else {
                    bitmap.recycle();
                    // In this branch copyResult is SUCCESS, so the message comes from the default
                    // branch of getPixelCopyErrorMessage, carrying the success code.
                    invokeErrorCallback(success, "截图失败: " + getPixelCopyErrorMessage(copyResult));
                }
                return;
            }
            
            PBLog.d(TAG, "PixelCopy success, processing bitmap");
            // Ownership of the bitmap passes to processPixelCopyBitmap, which recycles it on both
            // its success and its exception paths.
            processPixelCopyBitmap(bitmap, success);
        } else {
            PBLog.e(TAG, "PixelCopy failed: " + getPixelCopyErrorMessage(copyResult));
            
            if (retryCount < maxRetries) {
                // 失败重试
                bitmap.recycle();
                Bitmap newBitmap = createOptimizedBitmap(srcRect.width(), srcRect.height());
                performPixelCopyWithRetry(activity, srcRect, newBitmap, success, retryCount + 1);
            } else {
                bitmap.recycle();
                invokeErrorCallback(success, "截图失败: " + getPixelCopyErrorMessage(copyResult));
            }
        }
    }

    /**
     * 处理PixelCopy获取的bitmap
     */
    public static void processPixelCopyBitmap(final Bitmap bitmap, final JSCallback success) {
        // 将bitmap转换为base64并返回
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Compression and Base64 encoding run on a new thread. The bitmap is recycled
                    // only after encoding, and then the outcome is posted to MAIN_HANDLER for the
                    // callback.
                    String base64 = bitmapToBase64(bitmap);
                    bitmap.recycle();

                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            invokeSuccessCallback(success, base64);
                        }
                    });
                    
                } catch (Exception e) {
                    PBLog.e(TAG, "Failed to process PixelCopy bitmap: " + e.getMessage());
                    bitmap.recycle();
                    
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            invokeErrorCallback(success, "图片处理失败: " + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 检查Bitmap是否为空白或无效
     */
    private static boolean isBitmapBlank(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return true;
        }
        
        // 采样检测像素
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 540x300 bitmap the step is 300/10 = 30, which samples 18 columns by 10 rows, so
        // 180 pixels.
        int sampleStep = Math.max(1, Math.min(width, height) / 10); // 以较短边的十分之一为采样步长
        int totalPixels = 0;
        int blankPixels = 0;
        
        for (int x = 0; x < width; x += sampleStep) {
            for (int y = 0; y < height; y += sampleStep) {
                int pixel = bitmap.getPixel(x, y);
                totalPixels++;
                
                // 检查是否为白色或透明
                if (pixel == 0xFFFFFFFF || pixel == 0x00000000) {
                    blankPixels++;
                }
            }
        }
        
        // 如果超过90%的像素为空白，认为图像无效
        return totalPixels > 0 && (blankPixels * 100 / totalPixels) > 90;
    }

    /**
     * 获取PixelCopy错误信息
     */
    private static String getPixelCopyErrorMessage(int errorCode) {
        // Each PixelCopy error constant gets a message, and any other code, including SUCCESS,
        // falls to the default branch with the numeric code.
        switch (errorCode) {
            case PixelCopy.ERROR_TIMEOUT:
                return "截图超时";
            case PixelCopy.ERROR_SOURCE_NO_DATA:
                return "源Surface没有数据";
            case PixelCopy.ERROR_SOURCE_INVALID:
                return "源Surface无效";
            case PixelCopy.ERROR_DESTINATION_INVALID:
                return "目标Bitmap无效";
            default:
                return "未知错误 (code: " + errorCode + ")";
        }
    }

    /**
     * 错误回调
     */
    public static void invokeErrorCallback(JSCallback success, String errorMessage) {
        if (success == null) {
            return;
        }
        PBLog.d(TAG, "invokeErrorCallback");
        try {
            JSONObject error = new JSONObject();
            // The error payload is flag 1, the message in msg and an empty data string. Any
            // exception from building or invoking it is logged and swallowed, so callers never see
            // it.
            error.put("flag", 1);
            error.put("msg", errorMessage);
            error.put("data", "");
            
            success.invoke(new BridgeMessage(error));
            
        } catch (Exception e) {
            PBLog.e(TAG, "Error invoking error callback: " + e.getMessage());
        }
    }

    /**
     * 成功回调
     */
    public static void invokeSuccessCallback(JSCallback success, String base64) {
        if (success == null) {
            return;
        }
        PBLog.d(TAG, "base64长度：" + base64.length());
        try {
            JSONObject result = new JSONObject();
            // The success payload is flag 0 with the raw base64 string in data.
            result.put("flag", 0);
            result.put("msg", "success");
            result.put("data", base64);
            
            success.invoke(new BridgeMessage(result));
        } catch (Exception e) {
            PBLog.e(TAG, "Error invoking success callback: " + e.getMessage());
            
            // 如果成功回调也失败了，尝试调用错误回调
            invokeErrorCallback(success, "Failed to invoke success callback: " + e.getMessage());
        }
    }

    /**
     * Bitmap转换为base64字符串（激进的JPEG+低质量压缩）
     */
    private static String bitmapToBase64(Bitmap bitmap) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is null or recycled");
        }
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        try {
            // 激进的JPEG压缩
            Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
            // JPEG has no alpha channel, so transparent areas lose their transparency. Quality 30
            // keeps the base64 payload sent over the bridge small.
            int compressQuality = 30; // 大幅降低质量以减小文件大小
            
            // 将Bitmap转换为指定格式的字节数组
            boolean compressSuccess = bitmap.compress(outputFormat, compressQuality, baos);
            
            if (!compressSuccess) {
                throw new IOException("Bitmap compression failed");
            }
            
            // The byte count is logged before encoding. NO_WRAP keeps the base64 output on a
            // single line with no line breaks.
            byte[] bytes = baos.toByteArray();
            PBLog.d(TAG, "JPEG compressed size: " + bytes.length + " bytes");
            
            // 直接将字节数组转换为base64字符串，不添加任何前缀
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } finally {
            try {
                baos.close();
            } catch (IOException ignored) {
                // 忽略关闭流时的异常
            }
        }
    }

    /**
     * dp 单位 转 px 单位
     *
     * @param dpValue dp 单位值
     * @return 计算结果
     */
    public static int dp2px(float dpValue) {
        // Uses the system display density, not the view's own resources. Adding 0.5 before
        // truncating rounds non-negative values to the nearest integer, for example 100dp at
        // density 2.625 gives 262.5 + 0.5 = 263.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Pins x and y to [0, size-1] and width and height to [1, remaining span], so the result is at
     * least 1x1 and lies inside the bounds. With 1080x600 bounds, a rect of (1000, -20, 200, 700)
     * becomes (1000, 0, 80, 600). It returns null only for a null rect or non-positive bounds.
     */
    public static AiClassScreenShotBean.CourseRect clampToBounds(
            AiClassScreenShotBean.CourseRect rect, int bitmapWidth, int bitmapHeight) {
        if (rect == null) {
            return null;
        }
        
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return null;
        }
        
        // 确保坐标不超出视图边界
        int x = (int) Math.max(0.0, Math.min(rect.x, bitmapWidth - 1));
        int y = (int) Math.max(0.0, Math.min(rect.y, bitmapHeight - 1));
        
        // 确保宽高不超出边界
        int w = (int) Math.max(1.0, Math.min(rect.w, bitmapWidth - x));
        int h = (int) Math.max(1.0, Math.min(rect.h, bitmapHeight - y));
        
        return new AiClassScreenShotBean.CourseRect(x, y, w, h);
    }
}
