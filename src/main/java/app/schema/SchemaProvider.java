/*
 * Contract for producing a Jackson JsonNode schema for a Java Type, in a two-argument form and in
 * a form that takes an extra boolean flag.
 */
package app.schema;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.lang.reflect.Type;

public interface SchemaProvider {
    JsonNode getSchema(SerializerProvider mapperProvider, Type type);

    JsonNode getSchema(SerializerProvider mapperProvider, Type type, boolean flag);
}
