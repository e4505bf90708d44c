/*
 * Helpers that map a remote URL to an existing local file through HyBooster, and that load a JSON
 * routing file into a RouterTable registered with HyBooster. ROUTER_COLUMNS lists the router_entry
 * columns in the order the table declares them.
 */
package app.router;

import android.text.TextUtils;

import cn.com.cyvonex.libs.hybooster.HyBooster;

import app.navigation.NavigationHelper;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class RouterUtils {
    public static final String[] ROUTER_COLUMNS = {"module_name", "origin_url", "target_url"};

    /**
     * Returns the converted local URL only when its path names an existing file. A malformed input
     * URL, an empty conversion result or a missing file each give an empty string.
     */
    public static String resolveLocalUrl(String act_url) {
        URL url;
        try {
            url = new URL(act_url);
        } catch (MalformedURLException e) {
            NavigationHelper.logDebug("MalformedURLException:" + act_url);
            url = null;
        }
        if (url == null) {
            return "";
        }
        String tApp = HyBooster.convertToLocal(url.getPath());
        if (!TextUtils.isEmpty(tApp)) {
            try {
                return new File(new URL(tApp).getPath()).exists() ? tApp : "";
            } catch (MalformedURLException e2) {
                e2.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Reads the JSON file at path content and registers a RouterTable named url, with act_url as
     * its label. If that file does not exist, nothing is registered.
     */
    public static void loadRouterConfig(String url, String act_url, String content) {
        HyBooster.getInstance().getCustomUrlMapping();
        if (new File(content).exists()) {
            // Any I/O, JSON or string error in this block is caught and ignored; if it happens
            // before addRouterTable, no table is registered.
            try {
                Reader reader = new FileReader(content);
                StringBuilder contentBuilder = new StringBuilder();
                // The file is read in chunks of 2048 chars until read returns -1, and only the
                // count actually read is appended each time.
                char[] chunk = new char[2048];
                while (true) {
                    int read = reader.read(chunk);
                    if (read == -1) {
                        break;
                    }
                    contentBuilder.append(chunk, 0, read);
                }
                reader.close();
                String s = contentBuilder.toString();
                JSONObject jsonObject = new JSONObject(s);
                jsonObject.optString("projectId");
                HashMap<String, String> urlMapping = new HashMap<>();
                JSONObject resources = jsonObject.optJSONObject("resources");
                if (resources != null) {
                    Iterator<String> keys = resources.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        String optString = resources.optString(next);
                        // Each resource value is appended directly to the config file's directory,
                        // with no separator added: content /data/cfg/r.json and value /index.html
                        // give /data/cfg/index.html. A content path with no slash makes substring
                        // throw, and the catch below absorbs that error.
                        urlMapping.put(next, content.substring(0, content.lastIndexOf("/")) + optString);
                    }
                }
                NavigationHelper.logDebug("配置文件解析完成");
                RouterTable table = new RouterTable(url);
                table.label = act_url;
                table.path = "";
                table.extra = "";
                table.resources.putAll(urlMapping);
                HyBooster.getInstance().addRouterTable(table);
                com.google.android.gms.common.e.c(table);
                // Logs how many resource mappings were added to the table.
                NavigationHelper.logDebug("" + urlMapping.size() + "");
            } catch (Exception e) {
            }
        }
    }
}
