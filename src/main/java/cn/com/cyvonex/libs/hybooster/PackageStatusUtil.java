/*
 * Maps numeric offline-package status codes to readable messages, checks whether the running
 * process is the app's main process, and compares dotted version strings. The message table is
 * filled once by the static block and shared by every caller. The two methods keep no state and do
 * not depend on each other.
 */
package cn.com.cyvonex.libs.hybooster;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import app.text.StringSplitter;

/**
 * 版本比较工具
 */
public abstract class PackageStatusUtil {

  /**
   * 状态码存储
   */
  public static final SparseArray<String> statusMessages = new SparseArray<>();

  static {
    // 正常状态
    statusMessages.put(0, "离线包所有流程完成");
    statusMessages.put(100, "任务开始");
    statusMessages.put(101, "读取缓存成功");
    // 本地读取异常
    statusMessages.put(-100, "读取缓存失败");
    statusMessages.put(-101, "获取配置信息失败");
    // 服务器下载
    statusMessages.put(-8001, "下载失败");
    statusMessages.put(-8002, "解压失败");
    statusMessages.put(-8003, "压缩包md5值不符");
    statusMessages.put(-8004, "找不到路由表文件");
    statusMessages.put(-8005, "包版本过低");
    statusMessages.put(-8006, "增量包合成失");
    statusMessages.put(-8007, "参数不合法");
    // 异常情况
    statusMessages.put(-9000, "更新离线包状态表");
    statusMessages.put(-9001, "将内置包复制到本地失败");
  }

  /**
   * 判断当前进程是否是主进程
   *
   * @param context 上下文对象
   * @return 状态值
   */
  public static boolean isMainProcess(Context context) {
    String packageName = context.getApplicationContext().getPackageName();
    int myPid = android.os.Process.myPid();
    String processName = null;
    BufferedReader reader = null;
    try {
      // On Linux, cmdline holds the process name followed by NUL-separated arguments. String.trim
      // removes the trailing NULs because it strips every char at or below U+0020.
      reader = new BufferedReader(new FileReader("/proc/" + myPid + "/cmdline"));
      String tempName = reader.readLine();
      if (!TextUtils.isEmpty(tempName)) {
        tempName = tempName.trim();
      }
      processName = tempName;
    } catch (Throwable e) {
      // Any read failure leaves processName null, so the method returns false.
      e.printStackTrace();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return packageName.equals(processName);
  }

  /**
   * 版本比较工具
   *
   * @param version1 版本1
   * @param version2 版本2
   * @return 判断
   */
  public static boolean isVersionLessOrEqual(String version1, String version2) {
    if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
      return false;
    }
    // 判断点数是否一样
    int oldCount = StringSplitter.countDots(version1);
    int newCount = StringSplitter.countDots(version2);
    // The shorter version is padded with ".0" segments so both arrays have the same length. For
    // example, "1.2" against "1.2.3" becomes "1.2.0".
    if (oldCount != newCount) {
      int countDiff = Math.abs(oldCount - newCount);
      if (oldCount > newCount) {
        StringBuilder v2 = new StringBuilder(version2);
        for (int i = 1; i <= countDiff; i++) {
          v2.append(".0");
        }
        version2 = v2.toString();
      } else {
        StringBuilder v1 = new StringBuilder(version1);
        for (int i = 1; i <= countDiff; i++) {
          v1.append(".0");
        }
        version1 = v1.toString();
      }
    }
    if (version1 == null || version1.equals(version2)) {
      return false;
    }
    String[] version1Array = StringSplitter.splitDots(version1);
    String[] version2Array = StringSplitter.splitDots(version2);
    for (int i = 0; i < version1Array.length; i++) {
      StringBuilder num1Builder = new StringBuilder();
      StringBuilder num2Builder = new StringBuilder();
      char[] num1Array = version1Array[i].toCharArray();
      for (char c : num1Array) {
        // 字母转换为两位数字
        int code = Character.toLowerCase(c);
        if (Character.isLetter(c)) {
          code -= 96;
          if (code < 10) {
            num1Builder.append(String.valueOf(("0" + code)));
          } else {
            num1Builder.append(String.valueOf(code));
          }
        } else {
          num1Builder.append(String.valueOf(c));
        }
      }
      char[] num2Array = version2Array[i].toCharArray();
      for (char c : num2Array) {
        int code = Character.toLowerCase(c);
        if (Character.isLetter(c)) {
          code -= 96;
          if (code < 10) {
            num2Builder.append(String.valueOf(("0" + code)));
          } else {
            num2Builder.append(String.valueOf(code));
          }
        } else {
          num2Builder.append(String.valueOf(c));
        }
      }
      // The leading "1" keeps leading zeros significant. For example, "05" becomes 105 while "5"
      // becomes 15, and "2" against "10" compares 12 with 110. Any other character, or a segment
      // whose digits exceed int range, makes parseInt throw NumberFormatException.
      version1Array[i] = "1" + num1Builder;
      version2Array[i] = "1" + num2Builder;
      int num1 = Integer.parseInt(version1Array[i]);
      int num2 = Integer.parseInt(version2Array[i]);
      if (num1 != (num2)) {
        return num1 <= (num2);
      }
    }
    return false;
  }
}
