/*
 * Converts between URI values and JSON strings. Reading maps a JSON null or the literal string
 * "null" to null, and wraps a syntax error in InvalidJsonValueException. Writing emits null for a
 * null URI, and otherwise the ASCII form with non-ASCII characters percent-encoded.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class UriTypeAdapter extends JsonValueAdapter {

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            // The null token must be consumed so the reader moves past it.
            jsonReader.nextNull();
            return null;
        } else {
            try {
                String text = jsonReader.nextString();
                // Example: the text "null" yields null, while "a b" makes new URI throw
                // URISyntaxException, which surfaces as InvalidJsonValueException.
                return text.equals("null") ? null : new URI(text);
            } catch (URISyntaxException e) {
                throw new InvalidJsonValueException(e);
            }
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) throws IOException {
        URI object = (URI) value;
        String ascii = object == null ? null : object.toASCIIString();
        // JsonWriter.value with a null string writes a JSON null.
        jsonWriter.value(ascii);
    }
}
