/*
 * Maps the cloud name carried by the access token to an upload kit: the KODO name gives a
 * KodoUploadWrapper, the OSS name an OssUploadWrapper built with the context, and any other value
 * gives null, which UploadWrapper reports as an error.
 */
package cyvonex.app.uploadsdk.upload;

import android.content.Context;

import cyvonex.app.uploadsdk.enums.SupportFactory;
import cyvonex.app.uploadsdk.kodo.KodoUploadWrapper;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.oss.OssUploadWrapper;

/**
 * desc:   实例化目标云类型
 */
public class CloudFactory {
    private static final String TAG = "CloudFactory";

    public static IUploadKit get(Context context, String cloudName) {

        if (SupportFactory.KODO.getFactory().equals(cloudName)) {
            return new KodoUploadWrapper();
        }
        if (SupportFactory.OSS.getFactory().equals(cloudName)) {
            return new OssUploadWrapper(context);
        }
        return null;
    }

}
