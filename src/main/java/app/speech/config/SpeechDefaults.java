/*
 * Built-in Azure recognition settings, volatile so every thread sees a later reassignment.
 */
package app.speech.config;

public abstract class SpeechDefaults {
    public static volatile AsrConfig azureConfig;
    public static volatile String source;

    static {
        azureConfig = new AsrConfig("AZURE", "southeastasia", "", "en-US");
        source = "BUILTIN";
    }
}
