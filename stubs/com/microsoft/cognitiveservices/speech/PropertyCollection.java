// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

import java.util.EnumMap;
import java.util.Map;

/** String properties by id; an unset id reads as the empty string. */
public final class PropertyCollection {
    private final Map<PropertyId, String> values = new EnumMap<>(PropertyId.class);

    public String getProperty(PropertyId id) {
        String value = values.get(id);
        return value == null ? "" : value;
    }

    public void setProperty(PropertyId id, String value) {
        values.put(id, value);
    }
}
