package serial.decoder;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;

/**
 * A low-level interface to deserialize a stream of values.
 * <p>
 * The core methods are:
 * 1) [decodeNotNullMark] + [decodeNull] for nullable values
 * 2. [beginStructure] for structured types like class, list, map
 * 3. decodeXxx for primitive types
 * 4. [decodeEnum] for enumerations
 * 5. [decodeInline] for inline types
 */
public interface Decoder {

    CompositeDecoder beginStructure(SerialDescriptor descriptor);

    boolean decodeBoolean();

    byte decodeByte();

    char decodeChar();

    double decodeDouble();

    /**
     * Returns the element's index within enumDescriptor.
     */
    int decodeEnum(SerialDescriptor enumDescriptor);

    float decodeFloat();

    Decoder decodeInline(SerialDescriptor inlineDescriptor);

    int decodeInt();

    long decodeLong();

    /**
     * False means the next value is null; the caller then calls decodeNull instead of decoding the
     * value.
     */
    boolean decodeNotNullMark();

    Void decodeNull();

    Object decodeSerializableValue(DeserializationStrategy deserializer);

    short decodeShort();

    String decodeString();
}
