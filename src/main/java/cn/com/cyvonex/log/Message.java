package cn.com.cyvonex.log;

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
            return "\"" + escape(String.valueOf(content)) + "\"";
        }
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "{\"type\":\"" + getType() + "\", \"content\":" + getFormatContent()
                + ", \"lt\":\"" + lt + "\"}";
    }
}
