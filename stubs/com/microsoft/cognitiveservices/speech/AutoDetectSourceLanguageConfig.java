// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

import java.util.ArrayList;
import java.util.List;

/** The candidate languages a recognizer detects among. */
public final class AutoDetectSourceLanguageConfig {
    final List<String> languages;

    private AutoDetectSourceLanguageConfig(List<String> languages) {
        this.languages = languages;
    }

    public static AutoDetectSourceLanguageConfig fromLanguages(List<String> languages) {
        if (languages == null || languages.isEmpty()) {
            throw new IllegalArgumentException("languages cannot be null or empty");
        }
        return new AutoDetectSourceLanguageConfig(new ArrayList<>(languages));
    }
}
