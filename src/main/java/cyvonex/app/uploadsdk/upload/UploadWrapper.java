/*
 * Shared entry point that parses an access token string, picks the cloud-specific kit through
 * CloudFactory and starts the upload with the caller's callback. getInstance stores the
 * application context on the single instance on every call. upload reports onFail(-1, ...) when
 * the token cannot be parsed or names an unsupported cloud.
 */
package cyvonex.app.uploadsdk.upload;

import android.content.Context;

import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.utils.TokenUtils;

public class UploadWrapper {

    private final String TAG = "UploadWrapper";
    private Context applicationContext;
    private IUploadKit uploadKit;

    /**
     * Holder class whose static field creates the single UploadWrapper when the holder is first
     * used.
     */
    public static class InstanceFactory {
        private static final UploadWrapper instance = new UploadWrapper();

        private InstanceFactory() {}
    }

    public static UploadWrapper getInstance(Context context) {
        // The application context is stored rather than the given one, so the singleton does not
        // keep a shorter-lived context alive.
        InstanceFactory.instance.applicationContext = context.getApplicationContext();
        return InstanceFactory.instance;
    }

    /**
     * @param accessTokenStr accessToken服务端返回生成的字符串
     * @param localPathList  上传本地文件localpath
     * @param mKeyList       上传文件名key 必传，否则上传失败
     * @param callback       上传结果的回调
     */
    public void upload(String accessTokenStr, List<String> localPathList, List<String> mKeyList, IUploadCallback callback) {
        //解析token
        AccessTokenModel accessTokenModel = TokenUtils.parseAccessToken(accessTokenStr);
        // Both a null string and a token that fails to parse end here with an error and no upload.
        if (accessTokenStr == null || accessTokenModel == null) {
            if (callback != null) {
                callback.onFail(-1, "accessToken is invalid!");
            }
            return;
        }
        //生成对应的kit
        upload(accessTokenModel, localPathList, mKeyList, callback);
    }

    private void upload(AccessTokenModel accessTokenModel, List<String> localPathList, List<String> fileNameList, IUploadCallback callback) {
        // A new kit is created for each call, chosen by the cloud name inside the token, and it
        // replaces the previous one.
        uploadKit = CloudFactory.get(applicationContext, accessTokenModel.getCloud());

        //只有云类型受支持时，才去创建上传时需要的对象
        if (uploadKit != null) {
            // The callback is set before upload so that errors raised while starting, such as an
            // unparseable OSS token, reach the caller.
            uploadKit.setCallback(callback);
            uploadKit.upload(accessTokenModel, localPathList, fileNameList);
        } else {
            if (callback != null) {
                callback.onFail(-1, "factory is invalid!");
            }
        }
    }

    /**
     * Delegates to the current kit's release, which drops its client, callback and batch state.
     */
    private void release() {
        if (uploadKit != null) {
            uploadKit.release();
        }
    }

}
