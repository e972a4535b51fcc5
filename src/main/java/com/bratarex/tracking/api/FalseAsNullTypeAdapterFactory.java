/*
 * Gson asks this factory for an adapter for each type it covers. The returned adapter reads every
 * value into a JsonElement tree first and returns null for a bare false. Any other tree goes to
 * the adapter Gson would have picked without this factory. Writing skips the check and goes
 * straight to that adapter.
 */
package com.bratarex.tracking.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * For fields the server sends as false when they have no value: a JSON false is read as null and
 * anything else is read as usual.
 */
public class FalseAsNullTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the wrapper never ends up calling itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Buffering the value as a tree lets it be inspected and still parsed afterwards.
                // A JSON null becomes JsonNull, which is not a primitive, so it reaches the
                // delegate.
                JsonElement jsonElement = jsonElementAdapter.read(in);
                if (jsonElement.isJsonPrimitive()) {
                    JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                    // Only false is mapped. For example, true, 0 and "false" all reach the
                    // delegate.
                    if (jsonPrimitive.isBoolean() && !jsonPrimitive.getAsBoolean()) {
                        return null;
                    }
                }
                return delegate.fromJsonTree(jsonElement);
            }
        };
    }
}
