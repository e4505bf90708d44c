package cn.com.cyvonex.libs.hybooster.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.router.RouterUtils;

import cn.com.cyvonex.libs.hybooster.HyBooster;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HyBoosterWebView extends WebView {

    public HyBoosterWebView(Context context) {
        super(context);
    }

    public HyBoosterWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyBoosterWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.startsWith("file://")) {
            super.loadUrl(url);
            return;
        }
        if (!localPathSecurityCheck(url)) {
            return;
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url == null) {
            url = "";
        }
        if (!url.startsWith("file://")) {
            super.loadUrl(url, additionalHttpHeaders);
            return;
        }
        // Same screening as the one-argument overload; the extra headers are forwarded only when
        // the URL passes.
        if (!localPathSecurityCheck(url)) {
            return;
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    private boolean isUrlMatch(String regex, String url) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    private boolean localPathSecurityCheck(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("file://")) {
            return false;
        }
        String path = url.substring("file://".length());
        // Only the two parent-directory forms are rejected: /a/../b and /a/.. fail, while /a/..b
        // and /a/b pass.
        if (!path.contains("../")
                && !path.endsWith("/..")) {
            return true;
        }
        return false;
    }

    public boolean disableHyBooster() {
        return HyBooster.getInstance().isDisableHyBooster();
    }

    public boolean isInWhiteList(String url) {
        ArrayList<String> whiteList = HyBooster.getInstance().getWhiteList();
        // With a missing or empty whitelist this returns false for every URL.
        if (whiteList == null || whiteList.size() <= 0) {
            return false;
        }

        // Entries are tried in order and the first match wins; an entry that is not a valid regex
        // makes Pattern.compile throw PatternSyntaxException.
        for (String value : whiteList) {
            boolean r = isUrlMatch(value, url);
            if (r) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onFinishInflate() {
        // Runs only when the view is inflated from XML, so instances built in code with these
        // constructors keep WebView's default settings.
        super.onFinishInflate();
        WebSettings webSettings = this.getSettings();
        if (webSettings != null) {
            // 允许访问文件
            webSettings.setAllowFileAccess(true);
            // 允许访问内容
            webSettings.setAllowContentAccess(true);
            // 禁止文件URL访问本地文件
            webSettings.setAllowFileAccessFromFileURLs(false);
            //禁止文件URL访问一切资源
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptEnabled(true);
        }
    }

    /**
     * True only when the booster is enabled, the view is non-null and the URL resolves to a
     * non-empty local address; nothing is loaded here.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean resourceInterceptAdjust(WebView view, String url) {
        if (HyBooster.getInstance().isDisableHyBooster()) {
            return false;
        }

        String fileUrl = RouterUtils.resolveLocalUrl(url);

        if (view == null || TextUtils.isEmpty(fileUrl)) {
            return false;
        }

        return true;
    }
}
