/*
 * Holds one resource request report as string fields, such as the response time, code and success
 * flag, with a getter and setter for each. It does no conversion or checking, so callers must set
 * text that is already formatted.
 */
package com.cyvonex.libs.hyper.webview;

/**
 * The report of one resource request the bridge made for the page (see
 * HyperBridgeUtils.buildHttpStatus), written out as JSON.
 */
public class HttpStatusBean {
    /**
     * Every field starts null until it is set, so a report may lack any of them.
     */
    private String url;
    private String responseTime;
    private String responseCode;
    private String isSuccess;
    private String netType;
    private String method;
    private String errorDesc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
