package cn.com.cyvonex.libs.hybooster.config;

/**
 * Receives the parsed PlatformBean, or a message saying why the request or parse failed.
 */
public interface PlatformDataCallback {

  /**
   * 获取数据成功
   *
   * @param webViewData 数据
   */
  void getPlatformDataSuccess(PlatformBean webViewData);

  /**
   * 获取数据失败
   *
   * @param errorMessage 失败原因
   */
  void getPlatformDataFailed(String errorMessage);
}
