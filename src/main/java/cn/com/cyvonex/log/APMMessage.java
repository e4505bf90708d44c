/*
 * Renders a message as a JSON object string with type, event, formatted content and the
 * construction-time millisecond timestamp; getAppInfo must supply raw key/value pairs.
 */
package cn.com.cyvonex.log;

public abstract class APMMessage extends Message {

    private transient String timestamp = "" + System.currentTimeMillis();

    public abstract String getEvent();
    
    public abstract String getAppInfo();

    @Override
    public String toString() {
        return String.format("{\"type\":\"%s\",\"event\":\"%s\",\"content\":%s,\"timestamp\":\"%s\",%s}",
                getType(), getEvent(), getFormatContent(), timestamp, getAppInfo());
    }
}
