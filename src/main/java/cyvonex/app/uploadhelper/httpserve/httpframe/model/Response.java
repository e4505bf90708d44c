package cyvonex.app.uploadhelper.httpserve.httpframe.model;

/**
 * Envelope of the upload-helper API's answers: code (200 on success), msg and data.
 */
public class Response<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
