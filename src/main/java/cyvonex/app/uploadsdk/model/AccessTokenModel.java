/*
 * Mutable holder that TokenUtils.parseAccessToken fills. A parsed model always has a non-empty
 * cloud, while token and bucket may be null and endpoint defaults to an empty string.
 */
package cyvonex.app.uploadsdk.model;

/**
 * The upload access token, decoded: which cloud, its upload token, the bucket and the endpoint.
 */
public class AccessTokenModel {
    /**
     * Compared with the SupportFactory names to choose the cloud.
     */
    private String cloud;
    /**
     * For OSS, this is itself encoded and is read by parseOssTokenByToken.
     */
    private String token;
    private String bucket;
    private String endpoint;

    public String getCloud() {
        return cloud;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
