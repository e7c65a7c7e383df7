/*
 * Converts control-center message objects to and from JSON with Gson, and returns Optional so that
 * null input and parse failures come back empty instead of throwing. It keeps two Gson instances:
 * the shared plain one for reading and ordinary writing, and one that drops DccExclude fields from
 * outgoing payloads.
 */
package com.hihonor.controlcenter_aar.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.hihonor.controlcenter_aar.annotation.DccExclude;
import com.hihonor.controlcenter_aar.common.DccAarLog;

import java.util.Optional;

/**
 * JSON of the messages exchanged with the control center.
 */
public final class JsonUtils {
    public static Gson sGson = new Gson();

    private static final Gson EXCLUDING_GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // getAnnotation only sees DccExclude because that annotation has RUNTIME retention.
            return field.getAnnotation(DccExclude.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            // No whole class is excluded, only the marked fields.
            return false;
        }
    }).create();

    private JsonUtils() {
    }

    /**
     * Empty for null or malformed JSON.
     */
    public static <T> Optional<T> fromJson(String json, Class<T> type) {
        if (json == null) {
            return Optional.empty();
        }
        try {
            // ofNullable is needed because Gson returns null for empty input.
            return Optional.ofNullable(sGson.fromJson(json, type));
        } catch (JsonParseException e) {
            DccAarLog.error("JsonUtils", "fromJson failed: " + e.getMessage());
            return Optional.empty();
        }
    }

    public static Optional<String> toJson(Object object) {
        // A null object gives empty rather than the string "null" that Gson would write.
        return Optional.ofNullable(object).map(sGson::toJson);
    }

    /**
     * Leaves out the fields marked DccExclude.
     */
    public static Optional<String> toJsonWithExclusionStrategy(Object object) {
        return Optional.ofNullable(object).map(EXCLUDING_GSON::toJson);
    }
}
