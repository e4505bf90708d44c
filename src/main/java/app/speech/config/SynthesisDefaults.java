/*
 * Built-in Azure synthesis settings with voice and raw PCM format, volatile so every thread sees
 * reassignments.
 */
package app.speech.config;

public abstract class SynthesisDefaults {
    public static volatile TtsConfig synthesisConfig;
    public static volatile String source;

    static {
        synthesisConfig = new TtsConfig("AZURE", "eastasia", "", "zh-CN-XiaoshuangMultilingualNeural", "Raw24Khz16BitMonoPcm", "en-US");
        source = "BUILTIN";
    }
}
