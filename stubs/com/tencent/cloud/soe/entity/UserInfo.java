// Stand-in for Tencent Cloud SOE's UserInfo (the SDK ships only as a local AAR): the account an
// evaluation is signed for.
package com.tencent.cloud.soe.entity;

public class UserInfo {
    private final int appid;
    private final String secretId;

    public UserInfo(int appid, String secretId) {
        this.appid = appid;
        this.secretId = secretId;
    }

    public int getAppid() {
        return appid;
    }

    public String getSecretId() {
        return secretId;
    }
}
