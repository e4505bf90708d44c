/*
 * Holds one page's WebView timing figures and cache hit and miss counts, with a range check and a
 * multi-line text dump.
 */
package cn.com.cyvonex.libs.hybooster.apm;

public class WebViewPerformance {

  public String url;
  public int hitCount;
  public int missCount;
  /**
   * The timings start at -1, so isValid stays false until every one of them is set to a positive
   * value.
   */
  public double pageLoadTime = -1;
  public double domInteractiveTime = -1;
  public double domContentLoadTime = -1;
  public double domCompleteTime = -1;
  public double pageDownloadTime = -1;
  public boolean localFlag;
  public boolean byJs = false;

  /**
   * Each of the five timings must lie in the range (0, 100000]. One value outside that range
   * rejects the whole record.
   */
  public boolean isValid() {
    return (pageLoadTime > 0 && pageLoadTime <= 100000)
        && (domInteractiveTime > 0 && domInteractiveTime <= 100000)
        && (domContentLoadTime > 0 && domContentLoadTime <= 100000)
        && (domCompleteTime > 0 && domCompleteTime <= 100000)
        && (pageDownloadTime > 0 && pageDownloadTime <= 100000);
  }

  @Override
  public String toString() {
    // Each field goes on its own line, separated by "\n\r". byJs is not written.
    return "Url:" + url +
        "\n\r" + "hitCount:" + hitCount +
        "\n\r" + "missCount:" + missCount +
        "\n\r" + "pageLoadTime:" + pageLoadTime +
        "\n\r" + "domInteractiveTime:" + domInteractiveTime +
        "\n\r" + "domContentLoadTime:" + domContentLoadTime +
        "\n\r" + "domCompleteTime:" + domCompleteTime +
        "\n\r" + "pageDownloadTime:" + pageDownloadTime +
        "\n\r" + "localFlag:" + localFlag +"\n\r";
  }
}
