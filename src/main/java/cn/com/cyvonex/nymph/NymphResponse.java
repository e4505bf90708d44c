package cn.com.cyvonex.nymph;

/**
 * The log service's answer to an upload: code 200 means the file was taken.
 */
public class NymphResponse {
    public int code;
    public String msg;

    public boolean successed() {
        return code == 200;
    }
}
