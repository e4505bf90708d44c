/*
 * Mutable holder for type-id writing state: the value, its starting JSON token, the inclusion
 * style, the id string and whether the id was written.
 */
package jackson.type;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;

public final class WritableTypeIdHolder {
    public WritableTypeId.Inclusion inclusion;
    public final JsonToken token;
    public Class<?> valueClass;
    public Object currentValue;
    public Object value;
    public boolean idWritten;
    public String id;

    /**
     * Only the value and token are set here; the other fields keep their defaults (null or false)
     * until callers fill them.
     */
    public WritableTypeIdHolder(JsonToken token, Object value) {
        this.value = value;
        this.currentValue = null;
        this.token = token;
    }
}
