package cn.com.cyvonex.libs.hybooster.webview;

import logging.HyLogger;
import app.router.RouterUtils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.MimeTypes;
import cn.com.cyvonex.libs.hybooster.PackageStatusUtil;
import cn.com.cyvonex.libs.hybooster.apm.WebViewPerformance;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.cyvonex.apm.eventenum.EventType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HyBoosterWebViewClient extends WebViewClient {

    private static final String TAG = "HyBooster";

    /**
     * Each expression subtracts two Navigation Timing fields to give a duration in milliseconds;
     * the DOM ones are measured from domLoading and the page ones from navigationStart.
     */
    private static final String GET_DOM_COMPLETE_TIME =
            "javascript:window.performance.timing.domComplete-window.performance.timing.domLoading";

    private static final String GET_DOM_CONTENT_LOAD_TIME =
            "javascript:window.performance.timing.domContentLoadedEventStart-window.performance.timing.domLoading";

    private static final String GET_DOM_INTERACTIVE_TIME =
            "javascript:window.performance.timing.domInteractive-window.performance.timing.domLoading";

    private static final String GET_PAGE_LOAD_TIME =
            "javascript:window.performance.timing.loadEventStart-window.performance.timing.navigationStart";

    private static final String GET_PAGE_DOWNLOAD_TIME =
            "javascript:window.performance.timing.responseEnd-window.performance.timing.navigationStart";

    /**
     * Normalized URL of the page in progress; empty or null means no timing read is pending, and
     * it is cleared once loadEventEnd is non-zero.
     */
    private String mPageStartUrl;
    private long mStart;
    /**
     * Per-page counters filled by shouldInterceptRequest and zeroed by onPageFinished only when
     * that page is reported.
     */
    private int hitCount;
    private int missCount;
    /**
     * Set by a local hit and not cleared anywhere in this class, so once true it stays true for
     * every later page that shouldTrack checks.
     */
    public boolean localFlag = false;

    /**
     * Copies the request's method and headers onto the connection and sets a 10 s connect and a 40
     * s read timeout; these must come before getResponseCode, which sends the request. If
     * setRequestMethod throws ProtocolException, the headers and timeouts are skipped as well.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void buildConnection(HttpURLConnection connection, WebResourceRequest request) {
        try {
            connection.setRequestMethod(request.getMethod());

            Map<String, String> map = request.getRequestHeaders();

            if (map != null) {

                for (Map.Entry<String, String> entry : map.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }

            }

            connection.setConnectTimeout(10000);

            connection.setReadTimeout(40000);

        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips pages with no recorded start, then asks for loadEventEnd; only a non-zero value,
     * meaning the load event finished, triggers the five timing reads, each of which fills one
     * field of the shared performance object and calls track. A zero value leaves mPageStartUrl
     * set, so a later onPageFinished can try again.
     */
    private void evaluateJSGetPerformance(final WebView view, final String url) {
        if (TextUtils.isEmpty(mPageStartUrl)) {
            return;
        }

        final WebViewPerformance performance = new WebViewPerformance();
        performance.url = url;
        performance.hitCount = hitCount;
        performance.missCount = missCount;
        performance.localFlag = localFlag;
        performance.byJs = true;

        view.evaluateJavascript("javascript:window.performance.timing.loadEventEnd", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // evaluateJavascript returns the JSON form of the result, so a number arrives as
                // text such as 532 and parses directly.
                double eventEndValue = Double.parseDouble(value);
                if (eventEndValue != 0) {
                    view.evaluateJavascript(GET_PAGE_LOAD_TIME, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            performance.pageLoadTime = Double.parseDouble(value);
                            track(performance);
                        }
                    });
                    view.evaluateJavascript(GET_DOM_INTERACTIVE_TIME, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            performance.domInteractiveTime = Double.parseDouble(value);
                            track(performance);
                        }
                    });
                    view.evaluateJavascript(GET_DOM_CONTENT_LOAD_TIME, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            performance.domContentLoadTime = Double.parseDouble(value);
                            track(performance);
                        }
                    });
                    view.evaluateJavascript(GET_DOM_COMPLETE_TIME, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            performance.domCompleteTime = Double.parseDouble(value);
                            track(performance);
                        }
                    });
                    view.evaluateJavascript(GET_PAGE_DOWNLOAD_TIME, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            performance.pageDownloadTime = Double.parseDouble(value);
                            track(performance);
                        }
                    });
                    // Clearing the start URL marks this page as measured, so a repeated
                    // onPageFinished does not start the reads again.
                    mPageStartUrl = "";
                }
            }
        });
    }

    private String getContentType(String origin, String filePath) {
        String contentType = TextUtils.isEmpty(origin) ? MimeTypes.getMimeType(MimeTypeMap.getFileExtensionFromUrl(filePath)) : origin;
        if(TextUtils.isEmpty(contentType)){
            contentType = "*/*";
        }
        return contentType;
    }

    private Map<String, String> getHttpResponseHeader(HttpURLConnection urlConnection) {
        Map<String, String> headerMap = new LinkedHashMap<>();
        // Headers are walked by index until getHeaderField returns null; in the standard
        // implementation index 0 is the status line with a null key, LinkedHashMap keeps server
        // order, and a repeated name keeps its last value.
        for (int i = 0; ; i++) {
            final String value = urlConnection.getHeaderField(i);
            if (value == null) break;
            final String key = urlConnection.getHeaderFieldKey(i);
            headerMap.put(key, value);
        }
        return headerMap;
    }

    /**
     * Reading the response code sends the request; a 301, 302 or 303 disconnects and recurses on
     * the Location header with the same WebResourceRequest, so each further redirect adds one
     * call. Any other non-200 code is returned as is, and an IOException returns whatever
     * connection was last assigned, possibly null.
     */
    private HttpURLConnection getRealConnection(WebResourceRequest request, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            buildConnection(connection, request);
            //处理重定向使用
            int code = connection.getResponseCode();
            if (code != 200) {
                if (code == 302 || code == 301 || code == 303) {
                    String location = connection.getHeaderField("Location");
                    connection.disconnect();
                    connection = getRealConnection(request, location);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * All three must hold: the view is a HyBoosterWebView, the booster is not disabled for it, and
     * localFlag records a local hit.
     */
    private boolean shouldTrack(WebView view, String url) {
        return view instanceof HyBoosterWebView && !((HyBoosterWebView) view).disableHyBooster() && localFlag;
    }

    /**
     * Called once per timing callback, so up to five times per page with a partly filled object;
     * isValid decides whether the monitor is fetched.
     */
    private void track(WebViewPerformance performance) {
        if (performance.isValid()) {
            HyBooster.getInstance().getSpeedMonitor();
        }
    }

    public void apmTrack(String url, int missCount, int hitCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("missCount", missCount);
            jsonObject.put("hitCount", hitCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // no APM engine runs here: the report goes to the debug log
        HyLogger.logDebug(EventType.performance + " hybooster " + jsonObject);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String partUrl = url;
        try {
            URL mUrl = new URL(url);
            partUrl = mUrl.getProtocol() + "://" + mUrl.getHost() + mUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        view.evaluateJavascript("console.log(\"aa\")", null);
        // The timing reads run asynchronously, so their clearing of mPageStartUrl does not affect
        // the check below in this call.
        evaluateJSGetPerformance(view, url);
        // Counters are reset only when they are reported, so requests from a page that fails this
        // check carry over into the next report.
        if (!TextUtils.isEmpty(mPageStartUrl) && mPageStartUrl.equals(partUrl) && shouldTrack(view, partUrl)) {
            apmTrack(url, missCount, hitCount);
            missCount = 0;
            hitCount = 0;
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The raw URL is kept as the start URL if parsing it fails.
        mStart = System.currentTimeMillis();
        mPageStartUrl = url;
        try {
            URL mUrl = new URL(url);
            mPageStartUrl = mUrl.getProtocol() + "://" + mUrl.getHost() + mUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        super.onPageStarted(view, url, favicon);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse sendBoosterRequest(WebResourceRequest request) {
        if (!"get".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        try {
            String url = request.getUrl().toString();
            long queryStart = System.currentTimeMillis();
            HttpURLConnection conn = getRealConnection(request, url);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            String contentType = getContentType(conn.getContentType(), url);
            long queryEnd = System.currentTimeMillis();
            // The response is fixed to status 200 and utf-8, with the content type from
            // getContentType and the server's headers; the body streams from the open connection.
            WebResourceResponse errorResponse = new WebResourceResponse(
                    contentType,
                    "utf-8",
                    HttpURLConnection.HTTP_OK,
                    "OK",
                    getHttpResponseHeader(conn),
                    conn.getInputStream()
            );
            return errorResponse;
        } catch (Exception e) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();

        // Requests fall through to WebView when the booster is disabled or a HyBoosterWebView's
        // whitelist rejects the URL; other WebView types skip the whitelist check.
        if (HyBooster.getInstance().isDisableHyBooster()) {
            return super.shouldInterceptRequest(view, url);
        }

        if (view instanceof HyBoosterWebView) {
            if (!((HyBoosterWebView) view).isInWhiteList(url)) {
                HyLogger.logDebug("不拦截Url:" + url);
                return super.shouldInterceptRequest(view, url);
            }
        }

        HyLogger.logDebug("拦截Url:" + url);
        File file = null;
        String mimeType = null;

        // Only http and https URLs are looked up locally; anything else, including an empty URL,
        // is counted as a miss below.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            String fileUrl = RouterUtils.resolveLocalUrl(url);

            if (!TextUtils.isEmpty(fileUrl)) {
                try {
                    URL file_url = new URL(fileUrl);
                    new File(file_url.getPath());
                    mimeType = MimeTypes.getMimeType(MimeTypeMap.getFileExtensionFromUrl(fileUrl));
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = "*/*";
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // Covers an empty or malformed fileUrl, where mimeType is still null.
            if (mimeType == null) {
                mimeType = "*/*";
            }

            if (!TextUtils.isEmpty(fileUrl)) {
                try {
                    URL file_url = new URL(fileUrl);
                    file = new File(file_url.getPath());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                // Only attempt a local hit when the local file path could be resolved
                if (file != null) {
                    try {
                        // Opening the stream is the existence test: a missing or unreadable file
                        // throws, is logged with its path, and the request is counted as a miss.
                        FileInputStream fileStream = new FileInputStream(file);
                        HyBooster.getInstance().getHitMonitor();
                        hitCount += 1;
                        HyLogger.logDebug("onHit-->" + hitCount + "次\n 资源地址:" + url + ":" + fileUrl);
                        localFlag = true;
                        WebResourceResponse errorResponse = new WebResourceResponse(mimeType, "utf-8",
                                fileStream);
                        // The common HyBooster headers are attached to every local response.
                        errorResponse.setResponseHeaders(HyBooster.getInstance().getHeader());
                        return errorResponse;
                    } catch (Exception e) {
                        HyLogger.logDebug(file.getAbsolutePath() + ";" + e.getMessage());
                    }
                }
            }
        }

        // Every path that reaches here counts one miss, including non-http URLs and local files
        // that could not be opened.
        HyBooster.getInstance().getHitMonitor();
        missCount += 1;
        HyLogger.logDebug("onMiss-->" + missCount + "次\n 资源地址:" + url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only a HyBoosterWebView can opt out here; any other view always goes through the rewrite
        // below.
        if (view instanceof HyBoosterWebView) {
            if (((HyBoosterWebView) view).disableHyBooster()) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        SparseArray sparseArray = PackageStatusUtil.statusMessages;
        URL mUrl = null;
        String partUrl = url;
        try {
            // A malformed URL leaves mUrl null, which skips the rewrite, and leaves partUrl as the
            // raw string.
            mUrl = new URL(url);
            partUrl = mUrl.getProtocol() + "://" + mUrl.getHost() + mUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(partUrl) && partUrl.endsWith("/")) {
            partUrl = partUrl.substring(0, partUrl.length() - 1);
        }

        String mUrlNew = null;
        // True whenever the URL contains .htm anywhere, which also covers .html, so only
        // navigations without an HTML name are rewritten.
        boolean isHttp = (url.endsWith(".html") || url.endsWith(".htm") || url.contains(".html") || url.contains(".htm"));
        if (!isHttp && mUrl != null) {
            String localFile = HyBooster.convertToLocal(partUrl);
            if (!TextUtils.isEmpty(localFile)) {
                String mPartUrl = partUrl + "/" + localFile.replaceAll("file://", "");
                if (url.contains("#")) {
                    mUrlNew = mPartUrl + "#" + mUrl.getRef() + (!TextUtils.isEmpty(mUrl.getQuery()) ? "?" + mUrl.getQuery() : "");
                    // The rewrite is kept only if convertToLocal also resolves the new path
                    // itself; otherwise the original URL loads normally.
                    if (!(url != null && !TextUtils.isEmpty(mUrlNew) && !TextUtils.isEmpty(HyBooster.convertToLocal(mPartUrl)))) {
                        mUrlNew = null;
                    }
                } else {
                    mUrlNew = mPartUrl + (!TextUtils.isEmpty(mUrl.getQuery()) ? "?" + mUrl.getQuery() : "");
                    if (!(url != null && !TextUtils.isEmpty(mUrlNew) && !TextUtils.isEmpty(HyBooster.convertToLocal(mPartUrl)))) {
                        mUrlNew = null;
                    }
                }
            }
        }

        // Returning true tells WebView the navigation is handled, since the rewritten URL is
        // loaded directly; JSHookAop.loadUrl is called with the same URL first.
        if (!TextUtils.isEmpty(mUrlNew)) {
            JSHookAop.loadUrl(view, mUrlNew);
            view.loadUrl(mUrlNew);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
