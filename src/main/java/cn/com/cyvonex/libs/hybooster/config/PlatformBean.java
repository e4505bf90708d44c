package cn.com.cyvonex.libs.hybooster.config;

/**
 * The offline package the config platform offers for a project ("data" of the source reply): its
 * version, the zip to download and the zip's MD5.
 */
public class PlatformBean {
    private String projectId;
    private String version;
    private String full_zip_url;
    private String md5;

    public String getProjectId() {
        return projectId;
    }

    public String getVersion() {
        return version;
    }

    public String getFull_zip_url() {
        return full_zip_url;
    }

    public String getMd5() {
        return md5;
    }
}
