package cn.com.cyvonex.log;

import org.json.JSONObject;

public abstract class Message {

    /**
     * Creation time in milliseconds, captured once; transient keeps Gson from serializing it.
     */
    private transient String lt = "" + System.currentTimeMillis();

    public abstract String getType();

    public abstract String getContent();

    /**
     * JSON content is returned as is; anything else is escaped and wrapped in double quotes to
     * form a JSON string value.
     */
    public String getFormatContent() {
        String content = getContent();
        if (Utils.isJsonFormat(content)) {
            return content;
        } else {
            return JSONObject.quote(String.valueOf(content));
        }
    }

    @Override
    public String toString() {
        return "{\"type\":\"" + getType() + "\", \"content\":" + getFormatContent()
                + ", \"lt\":\"" + lt + "\"}";
    }
}
