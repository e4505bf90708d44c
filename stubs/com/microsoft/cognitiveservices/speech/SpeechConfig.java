// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

/** Subscription, region and synthesis settings. Nothing is sent anywhere. */
public class SpeechConfig implements AutoCloseable {
    private final String subscriptionKey;
    private final String region;
    private SpeechSynthesisOutputFormat outputFormat = SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm;
    private String synthesisVoiceName;
    private String synthesisLanguage = "en-US";
    private String recognitionLanguage = "en-US";
    private String endpointId;
    private final PropertyCollection properties = new PropertyCollection();

    protected SpeechConfig(String subscriptionKey, String region) {
        this.subscriptionKey = subscriptionKey;
        this.region = region;
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        if (subscriptionKey == null || subscriptionKey.isEmpty()) {
            throw new IllegalArgumentException("subscriptionKey cannot be null or empty");
        }
        if (region == null || region.isEmpty()) {
            throw new IllegalArgumentException("region cannot be null or empty");
        }
        return new SpeechConfig(subscriptionKey, region);
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public String getRegion() {
        return region;
    }

    public void setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat format) {
        this.outputFormat = format;
    }

    public SpeechSynthesisOutputFormat getSpeechSynthesisOutputFormat() {
        return outputFormat;
    }

    public void setSpeechSynthesisVoiceName(String voiceName) {
        this.synthesisVoiceName = voiceName;
    }

    public String getSpeechSynthesisVoiceName() {
        return synthesisVoiceName;
    }

    public void setSpeechSynthesisLanguage(String language) {
        this.synthesisLanguage = language;
    }

    public String getSpeechSynthesisLanguage() {
        return synthesisLanguage;
    }

    public void setSpeechRecognitionLanguage(String language) {
        this.recognitionLanguage = language;
    }

    public String getSpeechRecognitionLanguage() {
        return recognitionLanguage;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public void setProperty(PropertyId id, String value) {
        properties.setProperty(id, value);
    }

    public String getProperty(PropertyId id) {
        return properties.getProperty(id);
    }

    /**
     * Empty in this stub, while the SDK's close releases the config's native resources.
     */
    @Override
    public void close() {
    }
}
