package cn.com.cyvonex.libs.hybooster.config;

import java.util.ArrayList;

/**
 * Receives the whitelist string list, or a message when fetching or parsing fails.
 */
public interface ConfigDataCallback {

  /**
   * 获取数据成功
   *
   * @param data 数据
   */
  void getConfigDataSuccess(ArrayList<String> data);

  /**
   * 获取数据失败
   *
   * @param errorMessage 失败原因
   */
  void getConfigDataFailed(String errorMessage);
}
