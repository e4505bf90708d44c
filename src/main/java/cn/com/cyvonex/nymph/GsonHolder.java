/*
 * Shares one eagerly created Gson and JsonParser through the static INSTANCE; NymphSubscriber uses
 * its Gson for logging.
 */
package cn.com.cyvonex.nymph;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class GsonHolder {
    public Gson gson;
    public JsonParser jsonParser;

    private GsonHolder() {
        gson = new Gson();
        jsonParser = new JsonParser();
    }

    public static GsonHolder INSTANCE = new GsonHolder();
}
