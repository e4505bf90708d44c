package cyvonex.app.uploadsdk.oss;

import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;

/**
 * One cloud's uploader (OSS or Kodo), made by CloudFactory: the callback is set first, then
 * upload sends each local path under the key at the same index.
 */
public interface IUploadKit {
    void setCallback(IUploadCallback callback);

    void upload(AccessTokenModel accessModel, List<String> localPathList, List<String> keyList);

    void release();
}
