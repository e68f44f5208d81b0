package com.valmerix.retrofit2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of one request to the web API, in the order they were added.
 */
public final class CommonParams {
    private final Map<String, String> params;

    public CommonParams(Builder builder) {
        params = builder.params;
    }

    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final String toString() {
        return params.toString();
    }

    public static final class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();

        // Entries are added as (value, key)
        public final Builder add(String value, String key) {
            params.put(key, value);
            return this;
        }
    }
}
