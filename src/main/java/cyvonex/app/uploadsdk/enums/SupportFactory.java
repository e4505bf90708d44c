package cyvonex.app.uploadsdk.enums;

/**
 * The clouds the upload SDK supports, by the name the access token carries in its cloud field.
 */
public enum SupportFactory {
    KODO("kodo"),
    OSS("oss");

    private final String factory;

    SupportFactory(String factory) {
        this.factory = factory;
    }

    public String getFactory() {
        return factory;
    }
}
